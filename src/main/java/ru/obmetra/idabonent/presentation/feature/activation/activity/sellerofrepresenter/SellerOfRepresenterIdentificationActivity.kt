/*
 * Hosts the seller-of-representer identification flow in a single layout with a navigation host
 * fragment, and turns each activation view state into a move to the matching step screen. The view
 * model is fetched lazily from the activity's scope. onCreate asks the base class to start
 * activation with no argument. Back presses are offered first to fragments that implement their
 * own back-stack contract. States that match no step end in an error dialog that closes the
 * activity.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.preferences.DocumentScanPrefs

@FlowPreview
@ExperimentalCoroutinesApi
class SellerOfRepresenterIdentificationActivity :
    ActivationActivity<SellerOfRepresenterIdentificationViewModel>(R.layout.activity_identification_host_view) {

    override val viewHostResId: Int = R.id.activation_ident_host_fragment
    override val navigationResId: Int = R.navigation.activation_sim_navigation
    /**
     * Resolved from scope only on first access, so every later read returns that same view model
     * instance.
     */
    override val controller: SellerOfRepresenterIdentificationViewModel by lazy {
        scope.get<SellerOfRepresenterIdentificationViewModel>()
    }

    /**
     * Short-circuits, so onBackPressed is called only on fragments that implement
     * SimBackStackContract, and its result decides the answer; any other fragment yields false.
     */
    override fun isEnabledBackPressFragment(fragment: Fragment): Boolean {
        return fragment is SimBackStackContract && fragment.onBackPressed()
    }

    /**
     * checkStartActivation must run after super.onCreate, so that the base activity's setup is
     * done before activation starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        checkStartActivation(null)
    }

    /**
     * Ignores which fragment is shown and always delegates to obtainNavigateUp, whose result is
     * returned as-is.
     */
    override fun onHandleBackPressFragment(fragment: Fragment): Boolean {
        return obtainNavigateUp()
    }

    /**
     * Flags are checked top to bottom and the first true one wins; for example, a state with both
     * the SMS code and payment flags set goes to the SMS code screen. Decline and unknown states
     * are checked last.
     */
    override fun onNavigateFragment(state: ActivationViewState) {
        when {
            state.isStepSmsCodeScreenState -> {
                navAction(R.id.step_sms_code_screen)
            }
            state.isStepChooseCompanyScreenState -> {
                navAction(R.id.step_company_screen)
            }
            state.isStepAgreementScreenState -> {
                navAction(R.id.step_user_agreement_screen)
            }
            state.isStepScanFaceScreenState -> {
                navAction(R.id.step_scan_face_screen)
            }
            state.isStepDescDocumentScreenState -> {
                navAction(R.id.step_desc_document_screen)
            }
            state.isStepScanDocumentScreenState -> {
                // The preference is read each time this state arrives, so changing it takes effect
                // on the next document scan without restarting the activity.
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
            state.isStepEntryImeiScreenState -> {
                navAction(R.id.step_entry_imei_screen)
            }

            // A declined activation closes the activity directly, with no dialog.
            state.isStepDeclineState -> {
                finish()
            }
            else -> {
                // Reached when no step flag is set; the activity stays open until the dialog's
                // action is clicked, which then finishes it.
                showErrorDialog(
                    message = getString(R.string.unknown_state_activation),
                    actionClick = { finish() }
                )
            }
        }
    }
}
