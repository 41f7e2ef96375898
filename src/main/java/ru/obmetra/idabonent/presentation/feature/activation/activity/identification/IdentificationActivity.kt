/*
 * Hosts the identification part of SIM activation as one activity whose navigation graph swaps in
 * step fragments. On creation it takes the activation from its navigation arguments and hands it
 * to the base class. The base class then reports view states, and onNavigateFragment turns each
 * one into a navigation action. The activity finishes on decline or on a state that matches no
 * step. A back press goes first to the current fragment if it implements SimBackStackContract, and
 * when that fragment accepts it, the press becomes an up navigation.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.identification

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.navArgs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivityArgs
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.preferences.DocumentScanPrefs

@ExperimentalCoroutinesApi
@FlowPreview
class IdentificationActivity:
    ActivationActivity<IdentificationViewModel>(R.layout.activity_identification_host_view)
{

    override val viewHostResId = R.id.activation_ident_host_fragment
    override val navigationResId = R.navigation.activation_sim_navigation
    /**
     * Resolved from the scope only on first access, after which the same view model instance is
     * reused for the life of the activity.
     */
    override val controller by lazy { scope.get<IdentificationViewModel>() }

    /**
     * Read lazily from the activity's intent extras the first time it is accessed, which happens
     * in onCreate.
     */
    private val arguments: SimActivityArgs by navArgs()

    /**
     * Short-circuits, so onBackPressed is called only on fragments implementing
     * SimBackStackContract, and every other fragment yields false without being touched.
     */
    override fun isEnabledBackPressFragment(fragment: Fragment): Boolean {
        return fragment is SimBackStackContract && fragment.onBackPressed()
    }

    /**
     * The fragment itself is not consulted here; the press is turned into an up navigation and
     * that call's result is returned.
     */
    override fun onHandleBackPressFragment(fragment: Fragment): Boolean {
        return obtainNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before the activation from the arguments is checked.
        super.onCreate(savedInstanceState)
        checkStartActivation(arguments.activation)
    }

    override fun onNavigateFragment(state: ActivationViewState) {

        // Branches are tested top to bottom and the first true flag wins, so a state with two
        // flags set would show the step listed earlier here.
        when {
            state.isStepChooseCompanyScreenState -> {
                navAction(R.id.step_company_screen)
            }
            state.isStepAgreementScreenState -> {
                navAction(R.id.step_user_agreement_screen)
            }
            state.isStepSelectIdentificationState -> {
                navAction(R.id.step_select_identification_screen)
            }
            state.isStepScanFaceScreenState -> {
                navAction(R.id.step_scan_face_screen)
            }
            state.isStepDescDocumentScreenState -> {
                navAction(R.id.step_desc_document_screen)
            }
            state.isStepScanDocumentScreenState -> {
                // Проверка, включен ли в настройках сервис Mitavik
                if (DocumentScanPrefs.isServerSideDocumentRecognitionEnabled(this)) {
                    navAction(R.id.step_mitavik_crop_scan_document_screen)
                } else {
                    navAction(R.id.step_scan_document_screen)
                }
            }
            state.isStepResultScanDocumentScreenState -> {
                navAction(R.id.step_result_document_screen)
            }
            state.isStepDescRegistrationScreenState -> {
                navAction(R.id.step_desc_registration_screen)
            }
            state.isStepScanRegistrationScreenState -> {
                navAction(R.id.step_scan_registration_screen)
            }
            state.isStepAddressRegistrationScreenState -> {
                navAction(R.id.step_address_registration_screen)
            }
            state.isStepContractScreenState -> {
                navAction(R.id.step_contract_screen)
            }
            state.isStepComplianceScreenState -> {
                navAction(R.id.step_compliance_screen)
            }
            state.isStepSignatureScreenState -> {
                navAction(R.id.step_user_signature_screen)
            }
            state.isStepPaymentScreenState -> {
                navAction(R.id.step_payment_screen)
            }
            state.isStepEmailOrPhoneScreenState -> {
                navAction(R.id.step_email_or_phone_screen)
            }
            state.isStepAcceptActivationScreenState -> {
                navAction(R.id.step_accept_activation_screen)
            }
            // Decline closes the activity directly, with no dialog.
            state.isStepDeclineState -> {
                finish()
            }
            else -> showErrorDialog(getString(R.string.unknown_state_activation)) { finish() }
        }
    }
}
