/*
 * Runs face sign-in. Once camera permission is granted, a FaceScanner is started over the overlay,
 * its results are collected to update the hint, and CameraX feeds it frames through
 * CameraImageAnalyzer. At FinishVerify, collection stops, the bitmap is saved as a JPEG and sent
 * as SendFaceAction to the FaceViewModel. A state with a model finishes the activity with
 * RESULT_OK and the model id. A state with only an error shows a dialog whose callback restarts
 * scanning. scanner and scannerSubscription are shared by all these paths.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.face

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService
import ru.obmetra.idabonent.databinding.FragmentAuthFaceViewBinding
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
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.FaceViewModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow.FaceAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * Face sign-in of a representer (AuthorizationActivity, UserAuthTypeModel.FACE): the liveness check of the front
 * camera sends the best photo through the scope's ConfirmFaceUseCase and returns the representer id to the caller.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class AuthFaceFragment : BaseFragment(R.layout.fragment_auth_face_view) {

    /**
     * Taken from the host activity's scope on first use; the host must be a BaseActivity.
     */
    private val viewModel: FaceViewModel by lazy { (requireActivity() as BaseActivity).scope.get() }
    private val binding by viewBinding(FragmentAuthFaceViewBinding::bind)
    /**
     * The running collection of scanner results. It is cancelled before every new collection,
     * while a photo is sent and while an error dialog is up, so at most one runs.
     */
    private var scannerSubscription: Job? = null
    /**
     * Null until startCamera runs after permission is granted; every use goes through ?., so
     * earlier calls do nothing.
     */
    private var scanner: FaceScanner? = null

    /**
     * Built with the fragment and subscribed to its lifecycle. A grant runs startCamera, a
     * rationale shows a dialog whose action repeats the request, and a denial shows the denied
     * dialog.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied { PermissionsUtils.showDeniedDialog(fragment = this, message = getString(R.string.permission_camera_settings)) }
        .onGranted(::startCamera)
        .onRationale { onRequest ->
            PermissionsUtils.showRationaleDialog(fragment = this, message = getString(R.string.permission_camera_rationale), onRequest = onRequest)
        }
        .subscribe(lifecycleOwner = this)

    override fun onStart() {
        super.onStart()
        // Requested on every onStart, so returning to the screen goes through the permission flow
        // again.
        permissionRequester.request()
    }

    override fun onPause() {
        // Stopped before the pause. Scanning resumes only through restartSubscription or another
        // startCamera.
        scanner?.stop()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSystemUiForEdgeToEdge(false)
        with(binding) {
            faceToolbarView.paddingTopSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(faceToolbarView)
            faceOverlayView.isFrontMode = true
            faceOverlayView.addFaceGraphic()
        }
        // Each emission first sets the overlay from isAwaitingUploadFaceState. A model then takes
        // priority over an error message, and either one hides the overlay again.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            renderLoadingState(state.isAwaitingUploadFaceState)
            val model = state.model
            val errorMessage = state.errorMessage
            if (model != null) {
                renderLoadingState(false)
                // The representer id goes back in the EXTRA_RESULT_REPRESENTER_AUTH extra of the
                // result Intent, then finish closes the activity.
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_RESULT_REPRESENTER_AUTH", model.id))
                requireActivity().finish()
            } else if (errorMessage != null) {
                renderLoadingState(false)
                // Results stop being handled while the dialog is shown; its callback restarts both
                // the scanner and the collection.
                scannerSubscription?.cancel()
                showErrorDialog(errorMessage) { restartSubscription() }
            }
        }
    }

    private fun startCamera() {
        // Each call creates a scanner with a fresh FaceEyesStateMachine, replacing any earlier
        // one, and the same object later serves as the frame processor.
        scanner = FaceScanner(binding.faceOverlayView, FaceEyesStateMachine())
        scanner?.start()
        // Collection is set up before CameraX begins passing frames to the scanner.
        startSubscription()
        CameraX(activity = requireActivity(), previewView = binding.facePreviewView, lifecycleOwner = viewLifecycleOwner, 0)
            .start(analyzer = CameraImageAnalyzer(processor = scanner, overlay = binding.faceOverlayView))
    }

    private fun restartSubscription() {
        scanner?.start()
        startSubscription()
    }

    private fun startSubscription() {
        scannerSubscription?.cancel()
        // Results that arrive while the fragment has no view are dropped, so renderHintViewState
        // never touches a missing binding. Any error in the chain is recorded and ends this
        // collection.
        scannerSubscription = scanner?.observe()
            ?.filter { view != null }
            ?.onEach(::renderHintViewState)
            ?.catch { AbonentCrashlyticsService.recordException(it) }
            ?.launchIn(lifecycleScope)
    }

    private fun renderHintViewState(state: FaceResult) {
        // Idle and FinishVerify have their own texts; every other eye state shows the eye hint.
        when (state.state) {
            is FaceEyesState.Idle -> binding.faceHintView.setText(R.string.auth_face_stage_detect)
            is FaceEyesState.FinishVerify -> {
                // Stops collecting so later frames cannot send a second photo while this one is sent.
                scannerSubscription?.cancel()
                binding.faceHintView.setText(R.string.auth_face_stage_sending_data)
                // If there is no bitmap or saveJpeg yields null, nothing is dispatched, and
                // collection stays cancelled until an error restart.
                state.bitmap?.saveJpeg(requireContext())?.let { file ->
                    viewModel.dispatch(FaceAction.SendFaceAction(ConfirmFaceParam(file)))
                }
            }
            else -> binding.faceHintView.setText(R.string.auth_face_eye)
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.faceLoadingView.root.isVisible = isLoading
    }
}
