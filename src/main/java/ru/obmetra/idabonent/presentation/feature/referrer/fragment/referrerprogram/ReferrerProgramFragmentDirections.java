/*
 * Supplies the single navigation action from the referrer programme screen to the withdrawal phone
 * screen; it carries no arguments, so an ActionOnlyNavDirections holding just the action id is
 * enough.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ru.obmetra.idabonent.R;

/**
 * Actions of the referrer programme screen.
 */
public class ReferrerProgramFragmentDirections {
  @NonNull
  public static NavDirections actionReferrerProgramFragmentToReferrerWithdrawPhoneFragment() {
    return new ActionOnlyNavDirections(R.id.action_referrerProgramFragment_to_referrerWithdrawPhoneFragment);
  }
}
