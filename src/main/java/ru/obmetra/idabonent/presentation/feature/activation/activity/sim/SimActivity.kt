/*
 * Hosts the SIM activation wizard. It puts the SIM navigation graph into a host fragment and moves
 * to a step screen for each ActivationViewState the view model emits. Activation starts through
 * checkStartActivation, from the navigation arguments in onCreate and from a qualifying
 * onNewIntent. Both paths set the shared companion flag isExist to true, and onDestroy clears it,
 * so other code can read it. The current fragment takes part in back handling only when it is a
 * SimBackStackContract.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.navArgs

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.preferences.DocumentScanPrefs

@ExperimentalCoroutinesApi
@FlowPreview
class SimActivity : ActivationActivity<SimViewModel>(R.layout.activity_activation_host_view) {

    private val arguments: SimActivityArgs by navArgs()

    /**
     * Resolved from scope on first access and reused for the rest of this activity's life.
     */
    override val controller: SimViewModel
            by lazy { scope.get<SimViewModel>() }

    override val viewHostResId: Int
        get() = R.id.activation_sim_host_fragment

    override val navigationResId: Int
        get() = R.navigation.activation_sim_navigation

    /**
     * The && short-circuits, so onBackPressed is called only on fragments that implement
     * SimBackStackContract. Its boolean result then decides the answer.
     */
    override fun isEnabledBackPressFragment(fragment: Fragment) =
            fragment is SimBackStackContract && fragment.onBackPressed()

    override fun onHandleBackPressFragment(fragment: Fragment) =
            obtainNavigateUp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate and before activation starts, so the flag is already true while
        // the first steps run.
        isExist = true
        checkStartActivation(activation = arguments.activation)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy runs.
        isExist = false
        super.onDestroy()
    }

    override fun onNavigateFragment(state: ActivationViewState) {
        // Branches are checked in order and the first true flag wins, so the order matters if a
        // state sets several flags. A decline state closes the activity. Any unmatched state shows
        // an error dialog whose action also finishes the activity.
        when {
            state.isStepDescBarcodeScreenState -> navAction(R.id.step_desc_barcode_screen)
            state.isStepScanBarcodeScreenState -> navAction(R.id.step_scan_barcode_screen)
            state.isStepSmsCodeScreenState -> navAction(R.id.step_sms_code_screen)
            state.isStepOrderCodeScreenState -> navAction(R.id.step_order_code_screen)
            state.isStepPromocodeScreenState -> navAction(R.id.step_promocode_screen)
            state.isStepTariffScreenState -> navAction(R.id.step_tariff_screen)
            state.isStepAgreementScreenState -> navAction(R.id.step_user_agreement_screen)
            state.isStepSelectIdentificationState -> navAction(R.id.step_select_identification_screen)
            state.isStepMissingDataState -> navAction(R.id.step_missing_data_screen)
            state.isStepScanFaceScreenState -> navAction(R.id.step_scan_face_screen)
            state.isStepDescDocumentScreenState -> navAction(R.id.step_desc_document_screen)
            state.isStepScanDocumentScreenState -> {
                // The preference is read each time this state arrives. A changed setting therefore
                // applies the next time the scan-document step is reached.
                if (DocumentScanPrefs.isServerSideDocumentRecognitionEnabled(this)) {
                    navAction(R.id.step_mitavik_crop_scan_document_screen)
                } else {
                    navAction(R.id.step_scan_document_screen)
                }
            }
            state.isStepResultScanDocumentScreenState -> navAction(R.id.step_result_document_screen)
            state.isStepDescRegistrationScreenState -> navAction(R.id.step_desc_registration_screen)
            state.isStepScanRegistrationScreenState -> navAction(R.id.step_scan_registration_screen)
            state.isStepAddressRegistrationScreenState -> navAction(R.id.step_address_registration_screen)
            state.isStepContractScreenState -> navAction(R.id.step_contract_screen)
            state.isStepComplianceScreenState -> navAction(R.id.step_compliance_screen)
            state.isStepSignatureScreenState -> navAction(R.id.step_user_signature_screen)
            state.isStepGosKeySignatureScreenState -> navAction(R.id.step_goskey_signature_screen)
            state.isStepGosKeyPrepareDocsScreenState -> navAction(R.id.step_goskey_prepare_docs_screen)
            state.isStepPaymentScreenState -> navAction(R.id.step_payment_screen)
            state.isStepAcceptActivationScreenState -> navAction(R.id.step_accept_activation_screen)
            state.isStepDeclineState -> finish()
            else -> showErrorDialog(
                message = getString(R.string.unknown_state_activation),
                actionClick = { finish() }
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        // Arguments are parsed from the new intent's extras when it has any. Otherwise the
        // arguments this activity was created with are reused.
        val newArguments = intent?.extras?.let { SimActivityArgs.fromBundle(it) } ?: arguments
        val isIntentFromActualisationSim = newArguments.isIntentFromActualizationSim
        val isIntentFromEsia = intent?.getBooleanExtra(EXTRA_FROM_ESIA, false) ?: false
        // Removed after reading so the stored intent no longer carries the marker on later reads.
        intent?.removeExtra(EXTRA_FROM_ESIA)

        // Example: actualization true and ESIA false restarts activation. An intent marked as
        // coming from ESIA changes nothing, and the current flow continues.
        if (isIntentFromActualisationSim && !isIntentFromEsia) {
            isExist = true
            checkStartActivation(newArguments.activation)
        }
    }

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance in the process.
         */
        var isExist = false

        /**
         * Key of the boolean extra that onNewIntent reads and then removes.
         */
        const val EXTRA_FROM_ESIA = "isIntentFromEsia"
    }
}
