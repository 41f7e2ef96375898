/*
 * Hosts the eSIM activation flow on top of ActivationActivity. It supplies the navigation graph
 * and host fragment, and turns each ActivationViewState from EsimViewModel into a move to the
 * matching step screen. It also decides which fragment handles a back press. The companion flag
 * isExist is true from onCreate until onDestroy. Startup may dispatch RemoteActivationAction first
 * and then always passes the activation argument to checkStartActivation.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.esim

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.fragment.app.Fragment
import androidx.navigation.navArgs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationAction
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.preferences.DocumentScanPrefs

@FlowPreview
@ExperimentalCoroutinesApi
class EsimActivity : ActivationActivity<EsimViewModel>(R.layout.activity_activation_host_view) {

    companion object {
        /**
         * Shared across the process through the companion. It is set in onCreate and cleared in
         * onDestroy, so other code can check whether an instance is alive.
         */
        var isExist: Boolean = false
    }

    override val navigationResId: Int
        @NavigationRes get() = R.navigation.activation_sim_navigation

    override val viewHostResId: Int
        @IdRes get() = R.id.activation_sim_host_fragment

    /**
     * Thanks to the short-circuit &&, onBackPressed is only called on fragments that implement
     * EsimBackStackContract. The fragment handles the back press only when that call returns true;
     * every other fragment gets false.
     */
    override fun isEnabledBackPressFragment(fragment: Fragment): Boolean {
        return fragment is EsimBackStackContract && fragment.onBackPressed()
    }

    /**
     * Read lazily from the launching intent's extras, so the first access in onCreate decides what
     * the activation code is.
     */
    private val arguments by navArgs<EsimActivityArgs>()

    // ViewModel is taken from the activity's Koin scope
    override val controller: EsimViewModel by lazy { scope.get<EsimViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Обработка тех ситуаций когда пришли в активити по Intent и не
        // получили аргументы.
        // Только в данном случае производим проверку состояния savedInstanceState
        // Если NULL то заходим первый раз, а не берем состояние из системы
        if (arguments.activation == null && savedInstanceState != null) {
            // This runs before checkStartActivation. When the activity is recreated with no
            // activation argument, the view model has already been asked for the remote activation
            // by the time the null code is checked.
            controller.dispatch(ActivationAction.RemoteActivationAction)
        }

        // Set before checkStartActivation, so anything it triggers already sees the activity as
        // existing.
        isExist = true

        val activationCode = arguments.activation
        checkStartActivation(activationCode)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy runs.
        isExist = false
        super.onDestroy()
    }

    override fun onHandleBackPressFragment(fragment: Fragment): Boolean {
        // From the tariff step, back pops everything up to and including the SMS code screen. The
        // user lands on whatever came before SMS entry.
        if (fragment is StepTariffFragment) {
            // popBackStack returns false when step_sms_code_screen is not on the back stack. In
            // that case the plain navigate-up path is used instead.
            if (!navController.popBackStack(R.id.step_sms_code_screen, inclusive = true)) {
                return obtainNavigateUp()
            }
            return true
        }

        return obtainNavigateUp()
    }

    /**
     * Переопределяем прежнее поведение
     */
    override fun onNavigateFragment(state: ActivationViewState) {
        // The flags are tested in this fixed order, and only the first true one is acted on. For
        // example, if isStepSmsCodeScreenState and isStepTariffScreenState were both true, only
        // step_sms_code_screen would be opened.
        if (state.isStepEmailOrPhoneScreenState) {
            navAction(R.id.step_email_or_phone_screen)
        }

        else if (state.isStepSelectCountryScreenState) {
            navAction(R.id.step_select_country_screen)
        }

        else if (state.isStepSelectRegionScreenState) {
            navAction(R.id.step_select_region_esim_screen)
        }

        else if (state.isStepSelectOperatorScreenState) {
            navAction(R.id.step_select_operator_screen)
        }

        else if (state.isStepSelectTariffScreenState) {
            navAction(R.id.step_select_tariff_screen)
        }

        else if (state.isStepMnpChoiceScreenState) {
            navAction(R.id.step_mnp_choice_screen)
        }

        else if (state.isStepSmsCodeScreenState) {
            navAction(R.id.step_sms_code_screen)
        }

        else if (state.isStepOrderCodeScreenState) {
            navAction(R.id.step_order_code_screen)
        }

        else if (state.isStepPromocodeScreenState) {
            navAction(R.id.step_promocode_screen)
        }

        else if (state.isStepTariffScreenState) {
            navAction(R.id.step_tariff_screen)
        }

        else if (state.isStepAgreementScreenState) {
            navAction(R.id.step_user_agreement_screen)
        }

        else if (state.isStepSelectIdentificationState) {
            navAction(R.id.step_select_identification_screen)
        }

        else if (state.isStepMissingDataState) {
            navAction(R.id.step_missing_data_screen)
        }

        else if (state.isStepScanFaceScreenState) {
            navAction(R.id.step_scan_face_screen)
        }

        else if (state.isStepDescDocumentScreenState) {
            navAction(R.id.step_desc_document_screen)
        }

        else if (state.isStepScanDocumentScreenState) {
            // The preference is read each time this state arrives. When server-side recognition is
            // enabled the crop-scan destination is used; otherwise the on-device scan screen is
            // used.
            if (DocumentScanPrefs.isServerSideDocumentRecognitionEnabled(this)) {
                navAction(R.id.step_mitavik_crop_scan_document_screen)
            } else {
                navAction(R.id.step_scan_document_screen)
            }
        }

        else if (state.isStepResultScanDocumentScreenState) {
            navAction(R.id.step_result_document_screen)
        }

        else if (state.isStepDescRegistrationScreenState) {
            navAction(R.id.step_desc_registration_screen)
        }

        else if (state.isStepScanRegistrationScreenState) {
            navAction(R.id.step_scan_registration_screen)
        }

        else if (state.isStepAddressRegistrationScreenState) {
            navAction(R.id.step_address_registration_screen)
        }

        else if (state.isStepContractScreenState) {
            navAction(R.id.step_contract_screen)
        }

        else if (state.isStepComplianceScreenState) {
            navAction(R.id.step_compliance_screen)
        }

        else if (state.isStepSignatureScreenState) {
            navAction(R.id.step_user_signature_screen)
        }

        else if (state.isStepGosKeySignatureScreenState) {
            navAction(R.id.step_goskey_signature_screen)
        }
        else if (state.isStepGosKeyPrepareDocsScreenState) {
            navAction(R.id.step_goskey_prepare_docs_screen)
        }
        else if (state.isStepPaymentScreenState) {
            navAction(R.id.step_payment_screen)
        }

        else if (state.isStepAcceptActivationScreenState) {
            navAction(R.id.step_accept_activation_screen)
        }

        else if (state.isStepDeclineState) {
            // A decline closes the activity directly without navigating anywhere.
            finish()
        }
        else {
            // Reached when none of the step flags is set. The activity finishes only from the
            // dialog's callback, so it stays open until the dialog is dismissed.
            showErrorDialog(getString(R.string.unknown_state_activation)) {
                finish()
            }
        }
    }
}
