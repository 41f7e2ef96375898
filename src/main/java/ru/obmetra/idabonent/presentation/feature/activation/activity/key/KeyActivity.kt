/*
 * Hosts the SIM activation step screens in a navigation host and moves between them as the
 * activation view state changes. After the base setup, onCreate passes the activation from the
 * navigation arguments to the base start check. Each state flag leads to one step destination. A
 * decline closes the screen, and an unrecognised state shows an error before closing. Back presses
 * are taken over only by fragments that implement the back stack contract, and going back from the
 * tariff step skips the SMS code step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.key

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

@ExperimentalCoroutinesApi
@FlowPreview
class KeyActivity : ActivationActivity<KeyViewModel>(R.layout.activity_activation_host_view) {

    override val viewHostResId = R.id.activation_sim_host_fragment

    override val navigationResId = R.navigation.activation_sim_navigation

    /**
     * From the tariff step, back pops up to and including the SMS code destination, so the user
     * lands on the screen before it. popBackStack returns false when that destination is not on
     * the stack, and then the generic navigate-up handling is used instead.
     */
    override fun onHandleBackPressFragment(fragment: Fragment) = when (fragment) {
        is StepTariffFragment -> {
            when (navController.popBackStack(R.id.step_sms_code_screen, true)) {
                true -> true
                else -> obtainNavigateUp()
            }
        }
        else -> obtainNavigateUp()
    }

    /**
     * Custom back handling is enabled only when the fragment implements the back stack contract
     * and its own onBackPressed returns true. Every other fragment gets false.
     */
    override fun isEnabledBackPressFragment(fragment: Fragment) = when (fragment) {
        is EsimBackStackContract -> fragment.onBackPressed()
        else -> false
    }

    private val arguments by navArgs<KeyActivityArgs>()

    override val controller by lazy { scope.get<KeyViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        checkStartActivation(arguments.activation)
    }

    /**
     * The first true flag wins, so the branch order decides the result if several flags are set at
     * once. The unknown-state branch finishes only inside the error dialog's callback, not right
     * away.
     */
    override fun onNavigateFragment(state: ActivationViewState) {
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
            else -> {
                showErrorDialog(getString(R.string.unknown_state_activation)) {
                    finish()
                }
            }
        }
    }
}
