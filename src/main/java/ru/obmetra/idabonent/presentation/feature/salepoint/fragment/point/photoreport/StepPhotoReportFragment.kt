/*
 * Runs a camera screen that captures one photo, shows it for review and sends it as a photo
 * report. Camera permission is requested on every start, and once it is granted a CameraX preview
 * is built and bound to the view lifecycle. The shutter button captures a bitmap and switches the
 * bottom buttons into review mode. Cancel returns to capture mode, while continue saves the kept
 * bitmap as JPEG and dispatches it to the view model. The view model's state drives a progress
 * overlay and a success or error dialog, and success navigates up.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport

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

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepPhotoDocumentLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.camera.CameraX
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow.StepPhotoReportAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils.cameraPermission
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils.showDeniedDialog
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils.showRationaleDialog
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showSuccessDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * Шаг съемки и отправки фотоотчета
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal class StepPhotoReportFragment : BaseFragment(R.layout.step_photo_document_layout),
    SalePointBackStackContract {

    /**
     * Resolved lazily from the hosting BaseActivity's scope on first use, so the fragment must be
     * attached to a BaseActivity before viewModel is read.
     */
    private val viewModel: StepPhotoReportViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    private val binding: StepPhotoDocumentLayoutBinding by viewBinding(StepPhotoDocumentLayoutBinding::bind)

    /**
     * Built when the fragment is constructed and subscribed to it. Denial shows the settings
     * dialog, a grant runs initCamera, and a rationale shows a dialog that is handed the callback
     * for asking again.
     */
    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(cameraPermission)
        .onDenied(this::renderDeniedPermissionState)
        .onGranted(this::initCamera)
        .onRationale(this::renderRationalePermissionState)
        .subscribe(this)

    /**
     * Stays null until permission is granted. While null on a resumed screen, the shutter button
     * asks for the permission again.
     */
    private var camera: CameraX? = null

    /**
     * The last captured photo, set only in renderShowPreviewPhotoState and read by the continue
     * button. Cancel does not clear it.
     */
    private var bitmap: Bitmap? = null

    // Инициируем работу с камерой устройства
    private fun initCamera() {
        // Needs binding and viewLifecycleOwner, so the view must already exist; requests come from
        // onStart and the shutter click, both after onViewCreated.
        camera = CameraX(
            activity = requireActivity(),
            previewView = binding.scanRegistrationFinderView,
            lifecycleOwner = viewLifecycleOwner
        ).apply { start() }
    }

    // Рендерим состояние отображения диалога о настройках доступа к камере устройства
    private fun renderDeniedPermissionState() {
        showDeniedDialog(getString(R.string.permission_camera_settings))
    }

    // Рендерим состояние отображения диалога для запроса доступа к камере устройства
    private fun renderRationalePermissionState(showRationale: () -> Unit) {
        showRationaleDialog(getString(R.string.permission_camera_rationale), showRationale)
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.scanRegistrationProgressView.root.isVisible = isLoading
    }

    /**
     * With needShow true only cancel, continue and the preview show; with false only the shutter
     * shows. isInvisible keeps the preview's layout space while it is hidden.
     */
    private fun renderPreviewState(needShow: Boolean) = with(binding) {
        scanRegistrationActionPhotoView.isVisible = !needShow
        scanRegistrationActionCancelView.isVisible = needShow
        scanRegistrationActionContinueView.isVisible = needShow
        scanRegistrationPreviewView.isInvisible = !needShow
    }

    /**
     * The photo is stored before it is displayed, so continue sends the same bitmap the user sees.
     */
    private fun renderShowPreviewPhotoState(bitmap: Bitmap) {
        this.bitmap = bitmap
        binding.scanRegistrationPreviewView.setImage(ImageSource.bitmap(this.bitmap!!))
        renderPreviewState(needShow = true)
    }

    /**
     * Tints the help item's action view white to suit the dark toolbar; the cast requires that
     * item's action view to be an ItemMenuSupportView.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)
        (menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView).setColor(R.color.white)
    }

    override fun onStart() {
        super.onStart()
        // Requesting on every start rechecks the permission after the user returns from system
        // settings or another screen.
        permissionRequester.request()
    }

    @ExperimentalCoroutinesApi
    @FlowPreview
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is drawn behind dark system bars, so the toolbar takes top insets and the flow
        // view takes bottom insets.
        updateSystemUiForEdgeToEdge(isLight = false)
        binding.scanRegistrationToolbarView.paddingTopSystemWindowInsets()
        binding.scanRegistrationFlowView.marginBottomSystemWindowInsets()

        val activity = requireActivity().asBase()
        binding.scanRegistrationToolbarView.apply {
            navigationIcon?.color(context = activity, colorIdRes = R.color.white)
            activity.setSupportActionBar(this)
        }

        binding.apply {
            scanRegistrationActionPhotoView.setOnClickListener {
                // A null camera means no grant has arrived yet, so the permission is requested
                // again, but only while the fragment is resumed.
                if (camera == null && isResumed) {
                    permissionRequester.request()
                    return@setOnClickListener
                }
                try {
                    // The capture waits until the fragment is resumed. A null camera or a null
                    // picture leaves the screen in capture mode.
                    lifecycleScope.launchWhenResumed {
                        camera?.takePicture()?.let { bitmap -> renderShowPreviewPhotoState(bitmap) }
                    }
                } catch (uninitializedPropertyAccessException: UninitializedPropertyAccessException) {
                    permissionRequester.request()
                }
            }
            scanRegistrationActionContinueView.setOnClickListener {
                // The bitmap is written as JPEG when continue is clicked; if no photo was
                // captured, the action carries a null photo.
                viewModel.dispatch(StepPhotoReportAction.SendPhotoReportAction(photo = bitmap?.saveJpeg(context = requireContext())))
            }
            scanRegistrationActionContinueView.text = getString(R.string.point_save_photo_report)
            scanRegistrationActionCancelView.setOnClickListener { renderPreviewState(needShow = false) }
            // Center-crop minimum scale makes the photo fill the preview at its smallest zoom.
            scanRegistrationPreviewView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        }

        // Branches are checked in order, so loading takes precedence over success and error. A
        // state that matches none leaves the views unchanged, and the success dialog's callback
        // navigates up.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadingState -> {
                    renderLoadingState(isLoading = true)
                }
                state.isSuccessState -> {
                    renderLoadingState(isLoading = false)
                    showSuccessDialog(getString(R.string.point_photo_report_success)) { navigateUpSafe() }
                }
                state.errorMessage != null -> {
                    renderLoadingState(isLoading = false)
                    showErrorDialog(state.errorMessage)
                }
            }
        }
    }

    override fun onBackPressed() = true
}
