/*
 * Runs the document photo step. The Mitavik capture scenario drives the camera, and each captured
 * frame is cropped to the detected document edges and shown as a preview. When the user continues,
 * the preview is saved as a JPEG and sent to the view model. When the view model's state reports a
 * successful result with a recognised document, the face scanner runs on that saved photo. The
 * face file it returns is attached to the document, which is then sent as the completed step.
 * `onResume` restarts the camera and scanners through `startScanDocument`, and `onPause` stops
 * them.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario
import com.davemorrissey.labs.subscaleview.ImageSource
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService
import ru.obmetra.idabonent.databinding.StepScanDocumentAbbyCropLayoutBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceScanner
import ru.obmetra.idabonent.presentation.base.detector.MitavikEngine
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentAction
import ru.obmetra.idabonent.presentation.feature.record.camera.awaitAllCamerasFree
import ru.obmetra.idabonent.presentation.utils.MitavikPatcherUtils
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showRepeatDialog
import ru.obmetra.idabonent.presentation.utils.extensions.startScannerLineAnimation
import ru.obmetra.idabonent.presentation.utils.extensions.vibrate
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * The scenario calls back into `onImageCaptured` and `onError` because the fragment registers
 * itself with `setCallback`.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class StepMitavikCropScanDocumentFragment :
    BaseFragment(R.layout.step_scan_document_abby_crop_layout),
    ImageCaptureScenario.Callback,
    SimBackStackContract,
    EsimBackStackContract,
    SimSellerBackStackContract,
    SalePointBackStackContract {
    companion object {
        /** Длительность вибрации, мс. */
        const val VIBRATE_DURATION = 200L

        /** Отступ от границ документа при определении области захвата. */
        const val MARGIN_RATIO = 0.03f
    }

    private val analyticsManager: AnalyticsManager by inject()
    /**
     * Resolved from the hosting activity's Koin scope with the parameter "SERVER" on first access,
     * so the first use must happen while the fragment is attached.
     */
    private val viewModel: ProcessDataDocumentViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(
            ProcessDataDocumentViewModel::class,
            null
        ) { parametersOf("SERVER") }
    }
    /**
     * Used only when a manual capture throws. Denial shows a settings dialog, and a rationale
     * shows a dialog whose confirmation calls `onProceed`.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied(::renderDeniedPermissionState)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)
    private val binding by viewBinding(StepScanDocumentAbbyCropLayoutBinding::bind)

    /**
     * Cleared in `onDestroyView`, so the safe calls on it do nothing once the view is gone,
     * including a camera start still waiting in a coroutine.
     */
    private var captureView: CaptureView? = null

    private lateinit var customScenario: ImageCaptureScenario

    private lateinit var faceScanner: FaceScanner

    /**
     * Holds the last captured frame, cropped or original; the continue button turns it into
     * `previewFile`.
     */
    private var previewBitmap: Bitmap? = null

    /** The document photo sent for recognition; the face is then looked for on it. */
    private var previewFile: File? = null

    /**
     * Holds the running face flow collection, which is cancelled with the view.
     */
    private var scannerSubscription: Job? = null

    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_camera_settings))
    }

    private fun renderRationalePermissionState(onProceed: () -> Unit) {
        PermissionsUtils.showRationaleDialog(this, getString(R.string.permission_camera_rationale), onProceed)
    }

    /**
     * Choosing retry restarts the whole scan, not only face detection.
     */
    private fun showRepeatMessage(messageRes: Int) {
        showRepeatDialog(messageRes) { startScanDocument() }
    }

    override fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialization errors are swallowed, so MitavikEngine.get() in onViewCreated runs
        // regardless of the outcome here.
        runCatching {
            MitavikEngine.initialize(requireActivity().application)
        }
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)

        val helpView = menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView
        helpView.setColor(R.color.white)
    }

    /**
     * The capture view reference and the face collection are released before the base class tears
     * the view down.
     */
    override fun onDestroyView() {
        captureView = null
        scannerSubscription?.cancel()
        super.onDestroyView()
    }

    override fun onError(exception: Exception) {
        // A detached fragment has no context to build a dialog, so the error is dropped.
        if (context == null) return
        showRepeatDialog(R.string.error_scanning) { startScanDocument() }
    }

    /**
     * For a 3000x4000 frame the margin is 3000 * 0.03 = 90. Corners spanning x 50..2950 give left
     * -40 and right 3040, which are clamped to 0 and 3000, so the crop width is 3000. An empty
     * corner list falls back to the full frame.
     */
    override fun onImageCaptured(result: ImageCaptureScenario.Result) {
        val baseBitmap = result.originalBitmap

        // Если Mitavik не видит границ — сохраняем оригинальный bitmap без кропа.
        val finalBitmap = result.documentBoundary?.let { corners ->
            val margin = (min(baseBitmap.width, baseBitmap.height) * MARGIN_RATIO).toInt()
            val left = (corners.map { it.x }.minOrNull() ?: 0) - margin
            val top = (corners.map { it.y }.minOrNull() ?: 0) - margin
            val right = (corners.map { it.x }.maxOrNull() ?: baseBitmap.width) + margin
            val bottom = (corners.map { it.y }.maxOrNull() ?: baseBitmap.height) + margin

            val safeLeft = left.coerceAtLeast(0)
            val safeTop = top.coerceAtLeast(0)
            val safeRight = right.coerceAtMost(baseBitmap.width)
            val safeBottom = bottom.coerceAtMost(baseBitmap.height)

            Bitmap.createBitmap(
                baseBitmap,
                safeLeft,
                safeTop,
                safeRight - safeLeft,
                safeBottom - safeTop
            )
        } ?: baseBitmap

        previewBitmap = finalBitmap
        // The value was assigned on the line above, so the non-null assertion cannot fail here.
        binding.ivScanDocumentPreview.setImage(ImageSource.bitmap(previewBitmap!!))
        renderPreviewState(true)
    }

    /**
     * The callback is detached so no capture results arrive while paused. `faceScanner` is safe to
     * touch because `onResume` always assigned it first.
     */
    override fun onPause() {
        captureView?.stopCamera()
        customScenario.stop()
        customScenario.setCallback(null)
        faceScanner.stop()
        super.onPause()
    }

    /**
     * Every resume runs the full reset, including a fresh `FaceScanner`.
     */
    override fun onResume() {
        super.onResume()
        startScanDocument()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSystemUiForEdgeToEdge(false)

        val activity = requireActivity().asBase()
        binding.tlbScanDocument.navigationIcon?.color(activity, R.color.white)
        activity.setSupportActionBar(binding.tlbScanDocument)

        // Отвязываем CameraX перед запуском Mitavik.
        runCatching {
            val cameraProvider = ProcessCameraProvider.getInstance(requireContext()).get()
            cameraProvider.unbindAll()
        }

        // The built-in buttons are hidden below, so capture happens only through
        // `captureImageManually` from this screen's own button.
        customScenario = ImageCaptureScenario(MitavikEngine.get()).apply {
            documentSize = ImageCaptureScenario.DocumentSize.ANY
            aspectRatioMax = 2f
            setManualCaptureEnabled(true)
        }
        captureView = binding.cvScanDocumentCapture
        MitavikPatcherUtils.applyBoundaryColor(binding.cvScanDocumentCapture, R.color.color_primary)
        captureView?.setCaptureScenario(customScenario)
        captureView?.uiSettings?.run {
            isAutoCaptureButtonVisible = false
            isCancelButtonVisible = false
            isGalleryButtonVisible = false
            isCaptureButtonVisible = false
            isFlashlightButtonVisible = false
            setMenuVisibility(false)
        }
        // `startScanDocument` sets the callback again because `onPause` clears it.
        customScenario.setCallback(this)

        // An `UninitializedPropertyAccessException` from the scenario is handled by requesting
        // camera permission instead of failing.
        binding.btnScanDocumentPhoto.setOnClickListener {
            try {
                customScenario.captureImageManually()
            } catch (e: UninitializedPropertyAccessException) {
                permissionRequester.request()
            }
        }
        // `previewFile` is kept in a field because the state observer later hands it to the face
        // scanner. It is null if there was no captured bitmap.
        binding.btnContinueScan.setOnClickListener {
            previewFile = previewBitmap?.saveJpeg(requireContext())
            val intent = ProcessDataDocumentAction.SendProcessDataDocumentAction(
                ProcessDataDocumentParam(
                    "",
                    listOf(),
                    previewFile
                )
            )
            viewModel.dispatch(intent)
        }
        // Only the scenario restarts; the camera and face scanner keep running from the last
        // `startScanDocument`.
        binding.btnCancelScan.setOnClickListener {
            renderPreviewState(false)
            customScenario.start()
        }

        binding.tlbScanDocument.paddingTopSystemWindowInsets()
        binding.viewScanDocumentFlow.marginBottomSystemWindowInsets()

        // The face subscription starts only once the state reports the processed document. It
        // carries the recognized document in that state.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            if (state.isSuccessProcess) {
                // A success state without a recognised document is ignored.
                val isRecognized = state.recognized ?: return@observe

                // The face collection starts before the photo is passed to the scanner. Each
                // success state starts another collection.
                observeFaceBitmap(isRecognized)
                // The face scanner gets no camera frames here: it looks for the face on the
                // document photo that was recognised.
                previewFile?.let { faceScanner.process(requireContext(), Uri.fromFile(it)) }
            }
        }
        // Dispatched on each view creation, after the observer is attached.
        viewModel.dispatch(ProcessDataDocumentAction.ClearLocalDataAction)
    }

    /**
     * Сохраняет найденное лицо в файл, прикрепляет его к распознанному документу и завершает шаг.
     */
    private fun observeFaceBitmap(recognized: RecognizedDocumentModel) {
        // Every face emission saves the face and completes the step. A null bitmap stores a null
        // face file.
        scannerSubscription = faceScanner.observe()
            .map { it.bitmap?.saveJpeg(requireContext()) }
            .onEach { faceFile ->
                requireContext().vibrate(VIBRATE_DURATION)
                // The same model instance is changed in place and then sent on.
                recognized.faceFile = faceFile
                dispatchCompleteAction(recognized)
            }
            .catch { throwable ->
                AbonentCrashlyticsService.recordException(throwable)
                // After an error the flow stops. The dialog's retry restarts scanning through
                // `startScanDocument`, which creates a new scanner.
                showRepeatMessage(R.string.error_detect_face)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The analytics event is logged before the completion action for every completed step.
     */
    private fun dispatchCompleteAction(model: RecognizedDocumentModel) {
        analyticsManager.logEvent(AnalyticsEvent.PassportScan)
        viewModel.dispatch(ProcessDataDocumentAction.SendCompletedStepAction(model))
    }

    /**
     * Переключает вид экрана между "камера+анимация" и "превью+кнопки".
     */
    private fun renderPreviewState(isPreview: Boolean) {
        // `isInvisible` keeps the views' layout space, so switching modes does not shift the
        // screen. Only the buttons are fully removed.
        binding.btnScanDocumentPhoto.isVisible = !isPreview
        binding.btnCancelScan.isVisible = isPreview
        binding.btnContinueScan.isVisible = isPreview
        binding.ivScanDocumentPreview.isInvisible = !isPreview
        binding.flScanAnimation.isInvisible = isPreview
        binding.tvScanDocumentInfo.isInvisible = isPreview
        binding.pvScanDocumentFinder.isInvisible = !isPreview
    }

    /**
     * Полный сброс в "камера + анимация".
     */
    private fun startScanDocument() {
        // The screen returns to camera mode and the progress indicator is hidden before the
        // scanner line animation restarts.
        renderPreviewState(false)

        binding.pbScanDocumentProgress.root.isVisible = false
        val scannerMaxTranslation = resources.getDimensionPixelSize(R.dimen.scanner_animation_height)
        val scannerHeight = resources.getDimensionPixelSize(R.dimen.scanner_animation_line_height)
        binding.scannerLineView.startScannerLineAnimation(scannerMaxTranslation, scannerHeight)

        // A new scanner replaces the one stopped in `onPause`. `customScenario` must already
        // exist, so this needs `onViewCreated` to have run.
        faceScanner = FaceScanner()
        customScenario.setCallback(this)
        customScenario.start()

        // Runs in the view's lifecycle scope, so a pending camera start is cancelled with the
        // view. The camera opens only after every camera is free.
        viewLifecycleOwner.lifecycleScope.launch {
            requireContext().awaitAllCamerasFree()
            captureView?.startCamera()
            faceScanner.start()
        }
    }
}
