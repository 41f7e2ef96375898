/*
 * Runs the camera screen of the document step. onResume requests the camera permission. Once it is
 * granted, startScanDocument attaches this fragment as listener and restarts the capture with the
 * current pattern. onDataCaptured stops the capture and dispatches the fields and the saved frame
 * to the view model. renderState then finishes the step, restarts for the second side, switches
 * the pattern and restarts, or offers a retry. onPause detaches and stops everything, so scenario
 * and pattern are the only state carried between these callbacks.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.core.parameter.parametersOf

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepScanDocumentLayoutBinding
import ru.obmetra.idabonent.domain.model.document.FieldInModel
import ru.obmetra.idabonent.domain.model.document.PatternDocumentModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.detector.MitavikEngine
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.capture.CustomDataCaptureScenario
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentViewState
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showRepeatDialog
import ru.obmetra.idabonent.presentation.utils.extensions.startScannerLineAnimation
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * On-device document scan (step_scan_document_screen): the capture SDK reads the document's fields
 * with the profile of the current pattern (MRZ first), ProcessDataDocumentViewModel("MITAVIK")
 * turns them into a recognised document, asks for another pattern or the second side, and the step
 * completes with the recognised document.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class StepScanDocumentFragment :
    BaseFragment(R.layout.step_scan_document_layout),
    DataCaptureScenario.Callback,
    SimBackStackContract,
    EsimBackStackContract,
    SimSellerBackStackContract,
    SalePointBackStackContract {

    private val binding by viewBinding(StepScanDocumentLayoutBinding::bind)

    /**
     * Resolved lazily from the activity's scope with the given string as its parameter. The first
     * use is in onViewCreated.
     */
    private val viewModel: ProcessDataDocumentViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(
            ProcessDataDocumentViewModel::class,
            null
        ) { parametersOf("MITAVIK") }
    }

    /**
     * Built at construction so it can subscribe to this fragment's lifecycle. The granted callback
     * leads into startScanDocument, the only place the capture is restarted.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::startScanDocument)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /**
     * Null before onViewCreated and after onDestroyView. Every use goes through ?., so calls made
     * in those windows do nothing.
     */
    private var scenario: CustomDataCaptureScenario? = null

    /** Profile the capture runs with; the recognition may ask for a more precise one. */
    private var pattern: String = PatternDocumentModel.Mrz.pattern

    /**
     * Returns true on every back press, and nothing else is done here.
     */
    override fun onBackPressed(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialisation errors (the licence check included) are swallowed here, as on the crop screen.
        runCatching { MitavikEngine.initialize(requireActivity().application) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scanDocumentToolbarView.paddingTopSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.scanDocumentToolbarView)

        // The capture view gets the scenario itself, while the fragment keeps a
        // CustomDataCaptureScenario wrapping it to set the listener, restart and stop.
        val dataCaptureScenario = DataCaptureScenario(MitavikEngine.get())
        binding.scanDocumentCaptureView.setCaptureScenario(dataCaptureScenario)
        scenario = CustomDataCaptureScenario(dataCaptureScenario)

        // Observed with the view lifecycle owner, so renderState only runs while binding exists.
        viewModel.observableState.observe(viewLifecycleOwner, ::renderState)
        // A new document starts from empty local data.
        viewModel.dispatch(ProcessDataDocumentAction.ClearLocalDataAction)
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume because onPause stops the camera and the capture; the granted
        // path is what starts them again.
        permissionRequester.request()
    }

    override fun onPause() {
        // The camera, listener and capture are all stopped before super.onPause, so no result
        // reaches this fragment while it is paused.
        binding.scanDocumentCaptureView.stopCamera()
        scenario?.setListener(null)
        scenario?.stop()
        super.onPause()
    }

    override fun onDestroyView() {
        // The wrapper goes with its view; onViewCreated builds a new one.
        scenario = null
        super.onDestroyView()
    }

    /**
     * Hides the loader and starts the scanner line, whose travel and height come from two
     * dimension resources.
     */
    private fun startScanDocument() {
        renderLoadingState(false)
        val scannerMaxTranslation = resources.getDimensionPixelSize(R.dimen.scanner_animation_height)
        val scannerHeight = resources.getDimensionPixelSize(R.dimen.scanner_animation_line_height)
        binding.scannerLineView.startScannerLineAnimation(scannerMaxTranslation, scannerHeight)

        // The listener is attached before the restart, so a result from the restarted capture
        // reaches onDataCaptured.
        scenario?.setListener(this)
        scenario?.restart(pattern)
        binding.scanDocumentCaptureView.startCamera()
    }

    /**
     * The capture stops on the first result; its fields and frame go to the recognition.
     */
    override fun onDataCaptured(result: DataCaptureScenario.Result) {
        // Stopped at once so a second result cannot arrive while the first is processed; the
        // loader covers the wait.
        scenario?.stop()
        renderLoadingState(true)
        // Null ids and texts become empty strings, so each captured field gives exactly one
        // FieldInModel.
        val fields = result.dataFields.map { FieldInModel(it.id.orEmpty(), it.text.orEmpty()) }
        // A result without a bitmap gives a null file, which goes into the param as it is.
        val file = result.originalBitmap?.saveJpeg(requireContext())
        viewModel.dispatch(
            ProcessDataDocumentAction.SendProcessDataDocumentAction(
                ProcessDataDocumentParam(result.dataScheme.id, fields, file)
            )
        )
    }

    override fun onError(exception: Exception) {
        // Errors can arrive after the fragment is detached; the dialog needs a context.
        if (context == null) return
        renderLoadingState(false)
        // The retry runs the whole start again with the current pattern.
        showRepeatDialog(R.string.error_scanning) { startScanDocument() }
    }

    private fun renderState(state: ProcessDataDocumentViewState) {
        val recognized = state.recognized
        // Results are checked before loading: a pattern update keeps the loading flag set.
        when {
            // Both conditions are needed. A success without a recognised document falls through to
            // the later branches.
            state.isSuccessProcess && recognized != null -> {
                renderLoadingState(true)
                // The loader stays on while the completion is sent; nothing restarts the capture
                // here.
                viewModel.dispatch(ProcessDataDocumentAction.SendCompletedStepAction(recognized))
            }
            state.isSuccessSide -> {
                // The first side is read; the second one is captured with the same profile.
                renderLoadingState(false)
                binding.scanDocumentInfoText.setText(R.string.scan_document_second_side)
                startScanDocument()
            }
            state.pattern != null -> {
                // The document type is known: capture again with its own profile.
                pattern = state.pattern
                startScanDocument()
            }
            state.errorMessage != null -> {
                renderLoadingState(false)
                showRepeatDialog(R.string.error_scanning) { startScanDocument() }
            }
            // Reached only when no result branch matched, so loading alone keeps the overlay on.
            state.isLoadingState -> renderLoadingState(true)
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        // The loading view is an included layout, and only its root visibility is switched.
        binding.scanDocumentLoadingView.root.isVisible = isLoading
    }

    private fun renderDeniedPermissionState() {
        // Shown when the camera permission is denied; the text points the user to the settings.
        PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_camera_settings))
    }

    private fun renderRationalePermissionState(onProceed: () -> Unit) {
        // onProceed comes from the permission requester, and the dialog calls it to go on with the
        // request.
        PermissionsUtils.showRationaleDialog(this, getString(R.string.permission_camera_rationale), onProceed)
    }
}
