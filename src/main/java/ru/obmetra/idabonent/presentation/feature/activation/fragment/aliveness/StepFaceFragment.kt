/*
 * Runs a face liveness scan: once camera permission is granted, it builds a face scanner bound to
 * the overlay, subscribes to its results to update the hint UI, and feeds CameraX frames into it
 * through an image analyzer. When the scanner reports a finished verification, the captured bitmap
 * is saved as a JPEG and dispatched to the view model. The view model's state then either finishes
 * the activity with the result id or shows an error dialog whose callback restarts scanning. The
 * scanner and its subscription job are shared mutable state: the subscription is cancelled before
 * every resubscribe and on errors, and the scanner is stopped on pause.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService
import ru.obmetra.idabonent.databinding.StepScanFaceLayoutBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmFaceParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.camera.CameraX
import ru.obmetra.idabonent.presentation.base.camera.analyzer.CameraImageAnalyzer
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceEyesState
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceEyesStateMachine
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceResult
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceScanner
import ru.obmetra.idabonent.presentation.base.camera.vision.face.addFaceGraphic
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow.FaceAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class StepFaceFragment : BaseFragment(R.layout.step_scan_face_layout),
    SimBackStackContract,
    EsimBackStackContract,
    SimSellerBackStackContract {
    /**
     * Resolved lazily from the host activity's scope, so it is only reached once the fragment is
     * attached; the cast assumes the host is a BaseActivity.
     */
    private val viewModel: FaceViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }
    private val binding by viewBinding(StepScanFaceLayoutBinding::bind)
    /**
     * Job collecting scanner results; replaced by startSubscription and cancelled when
     * verification finishes or an error state arrives.
     */
    private var scannerSubscription: Job? = null
    /**
     * Stays null until permission is granted and startCamera runs, so the safe calls elsewhere do
     * nothing before then.
     */
    private var scanner: FaceScanner? = null

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Built when the fragment is constructed and subscribed with this fragment as lifecycle owner;
     * a grant starts the camera, and the rationale handler receives a callback that repeats the
     * request.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::startCamera)
        .onRationale(::renderRationalePermissionState)
        .subscribe(lifecycleOwner = this)

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)
        (menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView).setColor(
            R.color.white
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        // The scanner is only stopped here; onStart requests permission again, and a grant goes
        // through startCamera, which builds a new scanner and subscription.
        scanner?.stop()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        permissionRequester.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSystemUiForEdgeToEdge(false)

        // Keeps the toolbar and hint container clear of the system bars while drawing edge to
        // edge.
        binding.alivenessToolbarView.paddingTopSystemWindowInsets()
        binding.alivenessHintContainer.marginBottomSystemWindowInsets()

        with(binding) {
            val activity = requireActivity().asBase()
            alivenessToolbarView.navigationIcon?.color(activity, R.color.white)
            activity.setSupportActionBar(alivenessToolbarView)

            alivenessOverlayView.isFrontMode = true
            alivenessOverlayView.addFaceGraphic()
        }
        // Loading visibility follows isAwaitingUploadFaceState first, then a model wins over an
        // error message. With a model, the activity finishes with RESULT_OK and model.id under the
        // result extra; with an error, hint updates stop while the dialog is shown, and its
        // callback restarts scanning.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            renderLoadingState(state.isAwaitingUploadFaceState)
            val model = state.model
            val errorMessage = state.errorMessage
            if (model != null) {
                renderLoadingState(false)
                val intent = Intent()
                intent.putExtra("EXTRA_RESULT_REPRESENTER_AUTH", model.id)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } else if (errorMessage != null) {
                renderLoadingState(false)
                scannerSubscription?.cancel()
                showErrorDialog(errorMessage) { restartSubscription() }
            }
        }
    }

    override fun onBackPressed(): Boolean = true

    private fun renderDeniedPermissionState() {
        val rationaleMessage = getString(R.string.permission_camera_settings)
        PermissionsUtils.showDeniedDialog(fragment = this, message = rationaleMessage)
    }

    private fun renderRationalePermissionState(onRequest: () -> Unit) {
        val rationaleMessage = getString(R.string.permission_camera_rationale)
        PermissionsUtils.showRationaleDialog(
            fragment = this,
            message = rationaleMessage,
            onRequest = onRequest
        )
    }

    /**
     * Order matters: the scanner is started and subscribed before CameraX begins passing frames to
     * it through the analyzer, and the camera is bound to the view lifecycle.
     */
    private fun startCamera() {
        binding.apply {
            scanner = FaceScanner(alivenessOverlayView, FaceEyesStateMachine())
            scanner?.start()
            startSubscription()
            CameraX(
                activity = requireActivity(),
                previewView = alivenessPreviewView,
                lifecycleOwner = viewLifecycleOwner,
                0
            ).start(
                analyzer = CameraImageAnalyzer(
                    processor = scanner,
                    overlay = alivenessOverlayView
                )
            )
        }
    }

    /**
     * startSubscription cancels any old job itself, so calling this twice leaves a single
     * collector.
     */
    private fun restartSubscription() {
        scanner?.start()
        startSubscription()
    }

    /**
     * The previous job is cancelled first so two collectors never render hints at once. The flow
     * runs in the fragment's lifecycleScope, which outlives the view, so results arriving without
     * a view are dropped before they touch the binding. The catch records the exception for crash
     * reporting, after which the flow ends with no further hints.
     */
    private fun startSubscription() {
        scannerSubscription?.cancel()
        scannerSubscription = scanner?.observe()
            ?.filter { view != null }
            ?.onEach(::renderHintViewState)
            ?.catch { AbonentCrashlyticsService.recordException(it) }
            ?.launchIn(lifecycleScope)
    }

    /**
     * Idle shows the detect hint, FinishVerify uploads the face, and every other state shows the
     * eye hint with its icon.
     */
    private suspend fun renderHintViewState(state: FaceResult) {
        when (state.state) {
            is FaceEyesState.Idle -> {
                renderAlivenessState(R.string.auth_face_stage_detect)
            }
            is FaceEyesState.FinishVerify -> {
                // Stops further results so one finished verification triggers just one upload.
                scannerSubscription?.cancel()
                renderLoadingState(true)
                renderAlivenessState(R.string.auth_face_stage_sending_data)
                // The face is sent only when a bitmap is present and saving it yields a file;
                // otherwise scanning starts again.
                state.bitmap?.saveJpeg(requireContext())?.let { file ->
                    analyticsManager.logEvent(AnalyticsEvent.FaceScan)
                    viewModel.dispatch(FaceAction.SendFaceAction(ConfirmFaceParam(file)))
                } ?: run {
                    renderLoadingState(false)
                    restartSubscription()
                }
            }
            else -> {
                renderAlivenessState(R.string.auth_face_eye, R.drawable.ic_eye)
            }
        }
    }

    /**
     * Animates the hint change through the container's parent; a null icon hides the icon view
     * instead of leaving a stale image.
     */
    private fun renderAlivenessState(@StringRes text: Int, @DrawableRes icon: Int? = null) {
        TransitionManager.beginDelayedTransition(binding.alivenessHintContainer.parent as ViewGroup)
        binding.alivenessHintText.setText(text)
        binding.alivenessHintContainer.isVisible = true
        if (icon != null) {
            binding.alivenessHintIcon.setImageResource(icon)
            binding.alivenessHintIcon.isVisible = true
        } else {
            binding.alivenessHintIcon.isVisible = false
        }
    }

    /**
     * Only toggles the hint container's visibility: true shows it, false hides it.
     * renderAlivenessState makes it visible again, so a state with false hides the hint until the
     * next scanner result arrives.
     */
    private fun renderLoadingState(isLoading: Boolean) {
        binding.alivenessHintContainer.isVisible = isLoading
    }
}
