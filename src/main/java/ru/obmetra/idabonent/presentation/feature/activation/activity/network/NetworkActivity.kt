/*
 * Hosts the activation flow as a navigation graph of step screens inside one activity layout. On
 * creation it starts activation from the navigation arguments. Each view state from the base class
 * is turned into a move to the matching step, a finish on decline, or an error dialog. Back
 * presses go to the current fragment first, with a special route back from the tariff step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.network

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.navArgs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog

@FlowPreview
@ExperimentalCoroutinesApi
class NetworkActivity: ActivationActivity<NetworkViewModel>(R.layout.activity_activation_host_view) {

    /**
     * Read from the launching navigation arguments on first access; here that access is in
     * onCreate, to get the activation to start.
     */
    private val arguments by navArgs<NetworkActivityArgs>()
    override val navigationResId = R.navigation.activation_sim_navigation
    override val viewHostResId = R.id.activation_sim_host_fragment

    /**
     * Resolved from the scope only on first access, and the same instance is reused after that.
     */
    override val controller by lazy {
        scope.get<NetworkViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base activity has finished its own setup before
        // activation starts.
        checkStartActivation(arguments.activation)
    }

    /**
     * Only a fragment that implements EsimBackStackContract and returns true from onBackPressed
     * gets this path; any other fragment gives false.
     */
    override fun isEnabledBackPressFragment(fragment: Fragment): Boolean {
        return (fragment as? EsimBackStackContract)?.onBackPressed() == true
    }

    override fun onHandleBackPressFragment(fragment: Fragment): Boolean {
        // Popping inclusively removes the SMS code step as well, so going back from the tariff
        // step skips code entry. If that step is not on the back stack, popBackStack returns
        // false, takeIf gives null, and obtainNavigateUp runs instead.
        return if (fragment is StepTariffFragment) {
            navController.popBackStack(R.id.step_sms_code_screen, true)
                .takeIf { it } ?: obtainNavigateUp()
        } else obtainNavigateUp()
    }

    override fun onNavigateFragment(state: ActivationViewState) {
        // The first true flag in this order wins. If no flag is set, the error dialog's callback
        // closes the activity.
        when {
            state.isStepContactScreenState -> navAction(R.id.step_contact_screen)
            state.isStepSmsCodeScreenState -> navAction(R.id.step_sms_code_screen)
            state.isStepTariffScreenState -> navAction(R.id.step_tariff_screen)
            state.isStepAgreementScreenState -> navAction(R.id.step_user_agreement_screen)
            state.isStepScanFaceScreenState -> navAction(R.id.step_scan_face_screen)
            state.isStepDescDocumentScreenState -> navAction(R.id.step_desc_document_screen)
            state.isStepScanDocumentScreenState -> navAction(R.id.step_scan_document_screen)
            state.isStepResultScanDocumentScreenState -> navAction(R.id.step_result_document_screen)
            state.isStepDescRegistrationScreenState -> navAction(R.id.step_desc_registration_screen)
            state.isStepScanRegistrationScreenState -> navAction(R.id.step_scan_registration_screen)
            state.isStepAddressRegistrationScreenState -> navAction(R.id.step_address_registration_screen)
            state.isStepContractScreenState -> navAction(R.id.step_contract_screen)
            state.isStepComplianceScreenState -> navAction(R.id.step_compliance_screen)
            state.isStepSignatureScreenState -> navAction(R.id.step_user_signature_screen)
            state.isStepPaymentScreenState -> navAction(R.id.step_payment_screen)
            state.isStepAcceptActivationScreenState -> navAction(R.id.step_accept_activation_screen)
            state.isStepDeclineState -> finish()
            else -> showErrorDialog(message = getString(R.string.unknown_state_activation)) {
                finish()
            }
        }
    }
}
