package ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.navArgs

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.contract.recording.RecordingPolicy
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.recording.RecordingRule
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.contract.VideoRecordingHandler
import ru.obmetra.idabonent.presentation.feature.main.fragment.MainFragmentDeferredAction
import ru.obmetra.idabonent.presentation.feature.record.manager.RecordingManager
import ru.obmetra.idabonent.presentation.feature.record.model.ServiceOverlayParam
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.preferences.DocumentScanPrefs

/**
 * Seller-assisted SIM activation. Besides the SIM steps it hosts the state-register (SMEV), IMEI,
 * seller signature and video record screens, and records the screen and the front camera on the
 * steps the recording policy names while the activation's flow asks for video recording.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SimSellerActivity :
    ActivationActivity<SimSellerViewModel>(R.layout.activity_activation_host_view),
    VideoRecordingHandler {

    val arguments: SimSellerActivityArgs by navArgs()

    override val controller: SimSellerViewModel
        by lazy { scope.get<SimSellerViewModel>() }

    override val viewHostResId: Int
        get() = R.id.activation_sim_host_fragment

    override val navigationResId: Int
        get() = R.navigation.activation_sim_navigation

    override var recordingManager: RecordingManager? = null

    override val policy: RecordingPolicy = SimSellerRecordingPolicy()

    /**
     * Set by the steps that receive the activation (barcode, tariff); the overlay of a running
     * recording follows it.
     */
    override var currentActivation: ActivationModel? = null
        set(value) {
            field = value
            value?.let { recordingManager?.updateActivation(it) }
        }

    /**
     * Stops a second warning dialog while one is shown.
     */
    var isRecordWarningShowing = false

    override fun isEnabledBackPressFragment(fragment: Fragment) =
        fragment is SimSellerBackStackContract && fragment.onBackPressed()

    override fun onHandleBackPressFragment(fragment: Fragment) =
        obtainNavigateUp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentActivation = arguments.activation
        checkStartActivation(arguments.activation)
    }

    /**
     * With video recording on, the seller is warned once per activation before a screen is shown;
     * the state is handled after Allow.
     */
    override fun onNavigateFragment(state: ActivationViewState) {
        val model = currentActivation
        if (model != null && model.flow.videoRecording) {
            MainFragmentDeferredAction(this, model, state, 1).invoke()
        } else {
            handleViewState(state)
        }
    }

    /**
     * Shows the screen of the state, then applies its recording rule.
     */
    fun handleViewState(state: ActivationViewState) {
        when {
            state.isStepDescBarcodeScreenState -> navAction(R.id.step_desc_barcode_screen)
            state.isStepScanBarcodeScreenState -> navAction(R.id.step_scan_barcode_screen)
            state.isStepSmsCodeScreenState -> navAction(R.id.step_sms_code_screen)
            state.isStepOrderCodeScreenState -> navAction(R.id.step_order_code_screen)
            state.isStepPromocodeScreenState -> navAction(R.id.step_promocode_screen)
            state.isStepTariffScreenState -> navAction(R.id.step_tariff_screen)
            state.isStepAgreementScreenState -> navAction(R.id.step_user_agreement_screen)
            state.isStepSelectIdentificationState -> navAction(R.id.step_select_identification_screen)
            state.isStepDescDocumentScreenState -> navAction(R.id.step_desc_document_screen)
            state.isStepScanDocumentScreenState -> {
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
            state.isStepDataForSmevScreenState -> navAction(R.id.step_data_for_smev_screen)
            state.isStepWaitingFindUserInSmevScreenState -> navAction(R.id.step_waiting_smev_screen)
            state.isStepSmevUserFailedScreenState -> navAction(R.id.step_failed_smev_screen)
            state.isStepEntryImeiScreenState -> navAction(R.id.step_entry_imei_screen)
            state.isStepContractScreenState -> navAction(R.id.step_contract_screen)
            state.isStepComplianceScreenState -> navAction(R.id.step_compliance_screen)
            state.isStepSellerSignatureScreenState -> navAction(R.id.step_signature_seller_screen)
            state.isStepSignatureScreenState -> navAction(R.id.step_user_signature_screen)
            state.isStepVideoRecordScreenState -> navAction(R.id.step_video_record_screen)
            state.isStepPaymentScreenState -> navAction(R.id.step_payment_screen)
            state.isStepAcceptActivationScreenState -> navAction(R.id.step_accept_activation_screen)
            state.isStepDeclineState -> finish()
            else -> showErrorDialog(
                message = getString(R.string.unknown_state_activation),
                actionClick = { finish() }
            )
        }
        startRecordingForStep(state)
    }

    /**
     * Records only while the current activation's flow asks for video; the manager is made on the
     * first recorded step and lives as long as the activity.
     */
    override fun startRecordingForStep(targetState: ActivationViewState) {
        val activation = currentActivation ?: return
        if (!activation.flow.videoRecording) return
        val manager = recordingManager ?: RecordingManager(
            this,
            policy,
            MutableStateFlow(ServiceOverlayParam.fromActivation(activation, null))
        ).also { recordingManager = it }
        manager.applyState(targetState)
    }

    /**
     * Called once the recorded clip has been uploaded and its session files removed: recording
     * ends for this activation, and the step machine moves on by itself.
     */
    fun actForward() {
        recordingManager?.applyRule(RecordingRule(enabledRecording = false))
    }
}
