/*
 * Runs the document-photo step: a camera viewfinder where the user shoots a page, previews it,
 * retakes or continues, and the saved JPEG goes to the view model. Each start dispatches a load
 * action and requests camera permission. Once permission is granted, CameraX is created on the
 * finder view. The photo button stores the captured bitmap and switches to preview mode. Continue
 * saves that bitmap and dispatches a send action, and observed view model state drives the loading
 * overlay and error dialogs. The camera and bitmap fields carry state between these callbacks.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import kotlin.UninitializedPropertyAccessException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepPhotoDocumentLayoutBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.camera.CameraX
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.base.view.backstack.SimSellerBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.contract.VideoRecordingHandler
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.enableScreenRecordingVisibility
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.R

@ExperimentalCoroutinesApi
@FlowPreview
class StepPhotoDocumentFragment : BaseFragment(R.layout.step_photo_document_layout),
    SimBackStackContract, EsimBackStackContract,
    SimSellerBackStackContract, SalePointBackStackContract {

    private val binding by viewBinding(StepPhotoDocumentLayoutBinding::bind)

    private val analyticsManager: AnalyticsManager by inject()

    /**
     * Resolved lazily so requireActivity is only called on first use, after the fragment is
     * attached; it comes from the host BaseActivity's scope, and the cast throws if the host is
     * any other activity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ConfirmPhotoRegistrationViewModel>()
    }

    /**
     * Created at construction and subscribed to this fragment. Denial shows the settings dialog, a
     * grant starts the camera, and the rationale dialog receives an action that continues the
     * request.
     */
    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied { renderDeniedPermissionState() }
        .onGranted { initCamera() }
        .onRationale { action: () -> Unit -> renderRationalePermissionState(action) }
        .subscribe(this)

    /**
     * Stays null until permission is granted, so the photo button's safe call does nothing before
     * then.
     */
    private var camera: CameraX? = null

    /**
     * Last captured frame; cancel leaves it in place, and the next capture overwrites it.
     */
    private var bitmap: Bitmap? = null

    private fun initCamera() {
        // Because onStart requests permission every time, each grant builds a fresh CameraX bound
        // to the view lifecycle and replaces the previous instance.
        camera = CameraX(
            requireActivity(),
            binding.scanRegistrationFinderView,
            viewLifecycleOwner
        ).also { camera ->
            camera.start()
        }
    }

    private fun renderDeniedPermissionState() {
        val permissionCameraSettings = getString(R.string.permission_camera_settings)
        PermissionsUtils.showDeniedDialog(this, permissionCameraSettings)
    }

    private fun renderRationalePermissionState(action: () -> Unit) {
        val permissionCameraRationale =
            getString(R.string.permission_camera_rationale)
        PermissionsUtils.showRationaleDialog(this, permissionCameraRationale, action)
    }

    private fun renderShowPreviewPhotoState(bitmap: Bitmap) {
        // Stored before the preview is shown so the continue button can save exactly this frame.
        this.bitmap = bitmap
        binding.scanRegistrationPreviewView.setImage(ImageSource.bitmap(bitmap))
        renderPreviewState(true)
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.scanRegistrationProgressView.root.isVisible = isLoading
    }

    /**
     * Capture mode shows only the shutter button; preview mode shows cancel and continue. The
     * preview uses isInvisible, so it keeps its layout space while hidden.
     */
    private fun renderPreviewState(isPreview: Boolean) {
        binding.run {
            scanRegistrationActionPhotoView.isVisible = !isPreview
            scanRegistrationActionCancelView.isVisible = isPreview
            scanRegistrationActionContinueView.isVisible = isPreview
            scanRegistrationPreviewView.isInvisible = !isPreview
        }
    }

    /**
     * Always returns true. First it asks the host, only if it implements VideoRecordingHandler, to
     * start recording for the address step.
     */
    override fun onBackPressed() = true.also {
        (requireActivity() as? VideoRecordingHandler)
            ?.startRecordingForStep(ActivationViewState(isAddressStep = true))
    }


    /**
     * Assumes the help item exists and its action view is an ItemMenuSupportView; otherwise the
     * cast throws.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)
        (menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView)
            .setColor(R.color.white)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from the background, so the info load and
        // permission request repeat each time.
        viewModel.dispatch(ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction)
        permissionRequester.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateSystemUiForEdgeToEdge(false)

        binding.run {

            scanRegistrationToolbarView
                .paddingTopSystemWindowInsets()

            scanRegistrationFlowView
                .marginBottomSystemWindowInsets()

            val baseActivity = requireActivity().asBase()

            scanRegistrationToolbarView.navigationIcon
                ?.color(baseActivity, R.color.white)

            baseActivity
                .setSupportActionBar(scanRegistrationToolbarView)

            scanRegistrationActionPhotoView.setOnClickListener {
                try {
                    // The capture waits until the fragment is resumed. If takePicture yields null,
                    // or the camera is not yet created, the screen stays in capture mode.
                    lifecycleScope.launchWhenResumed {
                        camera?.takePicture()?.let { bitmap ->
                            renderShowPreviewPhotoState(bitmap)
                        }
                    }
                } catch (skip: UninitializedPropertyAccessException) {
                    // On UninitializedPropertyAccessException the permission request is repeated.
                    permissionRequester.request()
                }
            }

            scanRegistrationActionContinueView.setOnClickListener {
                // With no captured bitmap the file is null, yet the analytics event is still
                // logged and the send action is still dispatched with null.
                val file = bitmap?.saveJpeg(requireContext())
                analyticsManager.logEvent(AnalyticsEvent.RegistrationAddressScanned)
                viewModel.dispatch(ConfirmPhotoRegistrationAction.SendPhotoRegistrationAction(file))
            }

            scanRegistrationActionCancelView.setOnClickListener {
                renderPreviewState(false)
            }

            scanRegistrationPreviewView
                .setMinimumScaleType(
                    SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP
                )

            scanRegistrationFinderView
                .enableScreenRecordingVisibility()

            // Only the first matching branch runs, in this order: empty photo, loading, success,
            // error. For example, a state with isLoadingConfirmState true and an errorMessage set
            // shows only the loading overlay. A state matching none of the branches changes
            // nothing.
            viewModel.observableState.observe(viewLifecycleOwner) { state ->

                when {

                    state.isEmptyPhotoConfirmState -> {
                        renderLoadingState(false)
                        // The dialog text is a fixed literal, not taken from the state.
                        showErrorDialog("empty photo")
                    }

                    state.isLoadingConfirmState -> renderLoadingState(true)

                    state.isSuccessConfirmState -> renderLoadingState(false)

                    state.errorMessage != null -> {
                        renderLoadingState(false)
                        showErrorDialog(state.errorMessage)
                    }

                }

            }

        }

    }
}
