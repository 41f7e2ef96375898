package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone;

import androidx.annotation.NonNull;

import ru.obmetra.idabonent.MnpNavigationDirections;

/**
 * Actions of the phone screen of the number transfer; they forward to MnpNavigationDirections.
 */
public class MnpConfirmPhoneFragmentDirections {
  @NonNull
  public static MnpNavigationDirections.ActionToSendCode actionToSendCode(@NonNull String phone) {
    return MnpNavigationDirections.actionToSendCode(phone);
  }
}
