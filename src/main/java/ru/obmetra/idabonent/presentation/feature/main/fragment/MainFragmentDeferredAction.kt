/*
 * Runs one of several deferred UI actions, chosen by classId, on objects held in three untyped
 * slots. Cases 0 and 3 open a payment link in the browser or else go to a payment balance screen.
 * Cases 1 and 2 hold back an activation view state behind a video permission warning that is shown
 * once per activation id. Case 4 confirms a tariff step, and any other id shows a dialog whose
 * first action opens the phone dialer. Case 1 builds a case 2 instance for the dialog, handing it
 * the deferred render, so the warning is stored as shown only when that action runs.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragmentDirections
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.SelectSupportFragment
import ru.obmetra.idabonent.presentation.utils.extensions.formatPhoneNumber
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.openBrowser
import ru.obmetra.idabonent.presentation.utils.extensions.showAppUpdateDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showLogoutDialog
import ru.obmetra.idabonent.presentation.utils.preferences.ActivationPreferencesUtils

/**
 * Each slot must hold the exact type its case casts to; a mismatch throws ClassCastException when
 * invoke runs, not at construction.
 */
internal class MainFragmentDeferredAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                val model = first as FeatureModel.PaymentLinkFeatureModel?

                val textView = second as AppCompatTextView

                val fragment = third as MainFragment

                val link = model?.link
                // A null model, a null link or an empty link all lead to the payment balance
                // screen instead of the browser.
                if (model != null && link != null && link.isNotEmpty()) {
                    textView.openBrowser(model.link)
                } else {
                    fragment.findNavController()
                        .navigateSafe(MainFragmentDirections.actionMainToPaymentBalance())
                }
            }
            1 -> {
                val activity = first as SimSellerActivity
                val model = second as ActivationModel
                val state = third as ActivationViewState
                // Rendering is wrapped so it can run at once or be passed on to run after the
                // warning dialog.
                val actual: () -> Unit = { activity.handleViewState(state) }
                // The flag is stored per activation id, so each new activation id raises the
                // warning once.
                if (ActivationPreferencesUtils.getVideoRecordWarningShown(activity, model.id.toString())) {
                    actual()
                } else {
                    // While a warning is up, the state passed to this call is dropped, not queued,
                    // and no second dialog opens.
                    if (!activity.isRecordWarningShowing) {
                        activity.isRecordWarningShowing = true
                        val message = activity.getString(R.string.need_video_permission)
                        // The case 2 action passed here runs the saved render; the last callback
                        // only clears the showing flag, so a later state can raise the dialog
                        // again.
                        activity.showAppUpdateDialog(
                            message,
                            activity.getString(R.string.allow),
                            activity.getString(R.string.close),
                            MainFragmentDeferredAction(activity, model, actual, 2),
                            { activity.isRecordWarningShowing = false }
                        )
                    }
                }
            }
            2 -> {
                val activity = first as SimSellerActivity
                val model = second as ActivationModel
                @Suppress("UNCHECKED_CAST")
                val actual = third as () -> Unit
                // The warning is stored as shown before rendering, so later states for this
                // activation id skip the dialog.
                ActivationPreferencesUtils.setVideoRecordWarningShown(activity, model.id.toString())
                activity.isRecordWarningShowing = false
                actual()
            }
            3 -> {
                val link = first as String?
                val textView = second as TextView
                val fragment = third as StepRegistrationAcceptFragment
                // Same link-or-fallback choice as case 0, for the registration accept screen;
                // isNullOrEmpty covers both null and an empty link in one test.
                if (!link.isNullOrEmpty()) {
                    textView.openBrowser(link)
                } else {
                    fragment.findNavController()
                        .navigateSafe(StepRegistrationAcceptFragmentDirections.actionToPaymentBalance())
                }
            }
            // The captured model and tariff parameter go to the fragment unchanged; nothing is
            // checked here.
            4 -> {
                val fragment = first as TariffListEsimFragment
                val model = second as ActivationModel
                val param = third as ConfirmSelectTariffParam
                fragment.dispatchCompleteOrConfirmStepAction(model, param)
            }
            else -> {
                // Every classId outside 0 to 4, including negatives, lands in this branch.
                val fragment = first as SelectSupportFragment
                val title = second as String
                val phoneNumber = third as String
                val message = "$title ${phoneNumber.formatPhoneNumber()}"
                // The first callback opens the dialer with the support number; the second does
                // nothing.
                fragment.showLogoutDialog(
                    fragment.getString(R.string.alert_go_to_delete),
                    fragment.getString(R.string.confirm_go_to_delete),
                    fragment.getString(R.string.yes),
                    fragment.getString(R.string.cancel),
                    {
                        // Only digits and '+' of the formatted number are kept, so spaces drop out
                        // and the title stays out; "79001234567" gives "tel:+79001234567".
                        val parseUri = "tel:${phoneNumber.formatPhoneNumber().filter { it.isDigit() || it == '+' }}".toUri()
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed
                        // and the user still places the call.
                        fragment.startActivity(Intent(Intent.ACTION_DIAL, parseUri))
                    },
                    {},
                )
            }
        }
    }
}
