/*
 * Runs a camera screen that reads a barcode or QR code and sends the decoded text, with a JPEG of
 * the frame, to a view model, then renders whatever state the view model publishes. Each
 * camera-permission grant binds CameraX to an analyzer that feeds the shared scanner, while a
 * coroutine job takes the first successful result from that scanner. Error and success dialogs
 * cancel that job, and their callbacks start it again. Two flags hold back permission requests and
 * scan-type lookups while an activation check or a separate authorization screen is pending.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService
import ru.obmetra.idabonent.databinding.StepScanBarcodeLayoutBinding
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.camera.CameraX
import ru.obmetra.idabonent.presentation.base.camera.analyzer.CameraImageAnalyzer
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BARCODE_FORMATS
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeResult
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeScanner
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.QRCODE_FORMATS
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.addBarcodeGraphic
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.base.view.backstack.SimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.enableScreenRecordingVisibility
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.saveJpeg
import ru.obmetra.idabonent.presentation.utils.extensions.showAppUpdateDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showSuccessDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
class StepScanBarcodeFragment : BaseFragment(R.layout.step_scan_barcode_layout), SimBackStackContract {

    /**
     * Only shows a dialog: the camera is started solely from the granted callback, so scanning
     * stays off until a later request is granted.
     */
    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(
            this,
            getString(R.string.permission_camera_settings)
        )
    }

    /**
     * The dialog gets onPositive unchanged, so what happens after the rationale is decided by the
     * permission manager.
     */
    private fun renderRationalePermissionState(onPositive: () -> Unit) =
        PermissionsUtils.showRationaleDialog(
            this,
            getString(R.string.permission_camera_rationale),
            onPositive
        )

    /**
     * Resolved from the host activity's scope on first access, so it must not be touched before
     * the fragment is attached; the cast requires the host to be a BaseActivity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<StepScanBarcodeViewModel>()
    }

    private val binding by viewBinding(StepScanBarcodeLayoutBinding::bind)

    /**
     * Each request() that ends in a grant calls startCamera, which binds a new CameraX instance,
     * so every repeated request below rebinds the camera.
     */
    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::startCamera)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /**
     * Non-null while an error or success dialog from this screen is showing; startCamera skips
     * resubscribing in that case.
     */
    private var dialog: Dialog? = null

    /**
     * True from the activation check in onViewCreated until a scan-type state arrives; onStart and
     * onResume skip their requests meanwhile.
     */
    private var waitingActivationCheck = false
    /**
     * True while the authorization activity is open, so returning to this fragment does not
     * re-request permission or re-fetch the scan type.
     */
    private var awaitingAuthResult = false

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * result API requires.
     */
    private val authorizeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            awaitingAuthResult = false
            if (result.resultCode == Activity.RESULT_OK) {
                // getIntExtra falls back to 0, so representer is null only when the result has no
                // data intent; an OK result without the extra still dispatches
                // SendAuthSellerAction(0).
                val representer = result.data?.getIntExtra(
                    "EXTRA_RESULT_REPRESENTER_AUTH",
                    0
                )
                if (representer != null) {
                    renderLoadingState(true)
                    viewModel.dispatch(
                        BarcodeAction.SendAuthSellerAction(representer)
                    )
                }
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                // Cancelling authorization closes the whole activity; any other result code only
                // clears the flag.
                requireActivity().finish()
            }
        }

    /**
     * Clearing dialog first lets a later startCamera resubscribe too, and cancelling the old job
     * keeps at most one collector on the scanner.
     */
    private fun restartSubscription() {
        dialog = null

        scannerSubscription?.cancel()
        scannerSubscription = lifecycleScope.launchWhenCreated {
            // firstOrNull ends collection after the first successful result, so each subscription
            // sends at most one scan; after an error is recorded the flow completes, firstOrNull
            // yields null and nothing is sent. With no scanner the job does nothing.
            scanner?.observe()
                ?.filterIsInstance<BarcodeResult.SuccessResult>()
                ?.cancellable()
                ?.catch { error ->
                    AbonentCrashlyticsService.recordException(error)
                }
                ?.firstOrNull()
                ?.let(::saveFile)
        }
    }

    /**
     * A missing barcode value is sent as an empty string, but a missing bitmap makes the return
     * inside the argument leave saveFile without dispatching; for example value "123" with no
     * bitmap sends nothing.
     */
    private fun saveFile(result: BarcodeResult) {
        viewModel.dispatch(
            BarcodeAction.SendBarcodeAction(
                result.barcode?.displayValue ?: "",
                result.bitmap?.let { it.saveJpeg(requireContext()) } ?: return
            )
        )
    }

    private var scanner: BarcodeScanner? = null
    private var scannerSubscription: Job? = null
    /**
     * The subscription is renewed only when no dialog is up, so a dialog's callback stays in
     * charge of resuming; the camera itself is bound on every call.
     */
    private fun startCamera() {
        if (dialog == null) {
            scannerSubscription?.cancel()
            scannerSubscription = lifecycleScope.launchWhenCreated {
                scanner?.observe()
                    ?.filterIsInstance<BarcodeResult.SuccessResult>()
                    ?.cancellable()
                    ?.catch { error ->
                        AbonentCrashlyticsService.recordException(error)
                    }
                    ?.firstOrNull()
                    ?.let(::saveFile)
            }
        }

        CameraX(
            requireActivity(),
            binding.scanBarcodePreviewView,
            viewLifecycleOwner
        ).start(CameraImageAnalyzer(scanner, binding.scanBarcodeOverlayView))
    }

    /**
     * INVISIBLE rather than GONE keeps the progress view's place in the layout.
     */
    private fun renderLoadingState(boolean: Boolean) {
        binding.scanBarcodeProgressView.root.visibility =
            if (boolean) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Hiding shows the white cover and makes the preview, overlay and description INVISIBLE,
     * keeping their layout space; showing reverses all four.
     */
    private fun hideScannerUi(hide: Boolean) {
        binding.scanBarcodeWhiteCover.visibility = if (hide) View.VISIBLE else View.GONE
        binding.scanBarcodePreviewView.visibility = if (hide) View.INVISIBLE else View.VISIBLE
        binding.scanBarcodeOverlayView.visibility = if (hide) View.INVISIBLE else View.VISIBLE
        binding.scanBarcodeDescriptionView.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Collection is cancelled before the dialog appears so no scan is sent behind it; a null
     * message shows empty text, and dismissal restarts the subscription.
     */
    private fun renderErrorMessageState(errorMessage: String?) {
        renderLoadingState(false)

        scannerSubscription?.cancel()
        dialog = showErrorDialog(errorMessage.orEmpty()) { restartSubscription() }
    }

    /**
     * Flags are set before launching so that onStart and onResume, which run on return, skip their
     * requests; the scanner is stopped and collection cancelled so no scan is sent while the other
     * screen is open.
     */
    private fun renderOtherAuthTypeState(type: UserAuthTypeModel) {
        waitingActivationCheck = false
        awaitingAuthResult = true
        scanner?.stop()
        scannerSubscription?.cancel()

        hideScannerUi(true)
        renderLoadingState(true)

        authorizeLauncher.launch(
            AuthorizationActivity.intentForResult(
                requireContext(),
                requireActivity().getScopeId(),
                requireActivity().getScopeName().value,
                type
            )
        )
    }

    /**
     * Skipped while a check or authorization is pending; otherwise every start re-requests
     * permission and, if granted, rebinds the camera.
     */
    override fun onStart() {
        super.onStart()
        if (!waitingActivationCheck && !awaitingAuthResult) {
            permissionRequester.request()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateSystemUiForEdgeToEdge(false)
        with(binding) {
            scanBarcodeToolbarView.paddingTopSystemWindowInsets()
            scanBarcodeDescriptionView.paddingBottomSystemWindowInsets()
            with(requireActivity().asBase()) {
                scanBarcodeToolbarView.navigationIcon?.color(this, R.color.white)
                setSupportActionBar(scanBarcodeToolbarView)
            }

            scanBarcodePreviewView.enableScreenRecordingVisibility()
            scanBarcodeOverlayView.addBarcodeGraphic()
            // One scanner for the view: each permission grant starts another camera binding, and
            // whichever binding runs last feeds this same scanner.
            scanner = BarcodeScanner(scanBarcodeOverlayView)
        }

        // The when takes only the first matching branch in this order; a state carrying
        // isActivation together with an error message only updates currentActivation.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isActivation != null -> {
                    if (requireActivity() is SimSellerActivity) {
                        (requireActivity() as SimSellerActivity).currentActivation = state.isActivation
                    }
                }
                state.isLoadingState -> {
                    renderLoadingState(true)
                }
                state.isEmptyBarcodeState -> {
                    renderErrorMessageState("empty barcode")
                }
                state.isSuccessConfirmBarcode -> {
                    renderLoadingState(false)
                }
                // No formats are set here, so the scanner keeps whichever formats it was last
                // given before start.
                state.isTypeBarcodeAndQrState -> {
                    waitingActivationCheck = false
                    renderLoadingState(false)
                    hideScannerUi(false)
                    // The permission request comes before scanner start, and a grant leads to a
                    // fresh camera binding through startCamera.
                    permissionRequester.request()
                    scanner?.start()
                    binding.scanBarcodeDescriptionView.setText(R.string.barcode_all_scanning_description)
                }
                state.isTypeBarcodeState -> {
                    waitingActivationCheck = false
                    renderLoadingState(false)
                    hideScannerUi(false)
                    permissionRequester.request()
                    scanner?.apply {
                        formats = BARCODE_FORMATS
                        start()
                    }
                    binding.scanBarcodeDescriptionView.setText(R.string.barcode_scanning_description)
                }
                state.isTypeQrState -> {
                    waitingActivationCheck = false
                    renderLoadingState(false)
                    hideScannerUi(false)
                    permissionRequester.request()
                    scanner?.apply {
                        formats = QRCODE_FORMATS
                        start()
                    }
                    binding.scanBarcodeDescriptionView.setText(R.string.barcode_qr_scanning_description)
                }
                state.isFaceAuthSellerState -> {
                    renderOtherAuthTypeState(UserAuthTypeModel.FACE)
                }
                state.isPhoneAuthSellerState -> {
                    // A known seller agent gets a confirmation dialog: accepting sends its id for
                    // seller auth, rejecting dispatches a logout; with no agent the phone
                    // authorization screen opens.
                    if (state.sellerAgent != null) {
                        requireActivity().showAppUpdateDialog(
                            messageDescription = getString(
                                R.string.dialog_continue_registration,
                                state.sellerAgent.name,
                            ),
                            acceptButtonText = getString(R.string.dialog_accept_button),
                            disallowButtonText = getString(R.string.dialog_reject_button),
                            acceptActionClick = {
                                viewModel.dispatch(
                                    BarcodeAction.SendAuthSellerAction(state.sellerAgent.id)
                                )
                            },
                            rejectActionClick = {
                                viewModel.dispatch(
                                    BarcodeAction.LogoutSellerAgentAction
                                )
                            }
                        )
                    } else {
                        renderOtherAuthTypeState(UserAuthTypeModel.PHONE)
                    }
                }
                // The seller id comes from session preferences, falling back to 0 when no
                // distribution model is stored.
                state.isAuthSellerState -> {
                    renderLoadingState(false)
                    viewModel.dispatch(
                        BarcodeAction.SendAuthSellerAction(
                            SessionPreferencesUtils.getSellerDistributionModel(
                                requireContext()
                            )?.sellerID ?: 0
                        )
                    )
                }
                state.errorBarcodeMessage != null -> {
                    renderErrorMessageState(state.errorBarcodeMessage)
                }
                // Collection is cancelled while the success dialog shows the seller name, and
                // dismissal restarts it through restartSubscription.
                state.nameSeller != null -> {
                    val nameSeller = state.nameSeller
                    renderLoadingState(false)

                    scannerSubscription?.cancel()
                    dialog = showSuccessDialog(
                        String.format(
                            getString(R.string.barcode_authorization_success_format),
                            nameSeller
                        )
                    ) { restartSubscription() }
                }
                state.errorMessage != null -> {
                    renderErrorMessageState(state.errorMessage)
                }
            }
        }

        // When the host activity carries an activation, the scanner is hidden behind the loader
        // and the flag set until the check ends in a scan-type state.
        if (requireActivity() is SimSellerActivity &&
            (requireActivity() as SimSellerActivity).arguments.activation != null
        ) {
            waitingActivationCheck = true

            renderLoadingState(true)
            hideScannerUi(true)
            viewModel.dispatch(
                BarcodeAction.CheckActivationAction(
                    (requireActivity() as SimSellerActivity).arguments.activation!!
                )
            )
        }
    }

    /**
     * The help item must exist and use an ItemMenuSupportView action view, otherwise the cast
     * fails.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)

        (menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView)
            .setColor(R.color.white)
    }

    /**
     * The scan-type answer drives the type branches above, which restart the scanner and request
     * permission again.
     */
    override fun onResume() {
        super.onResume()

        if (!waitingActivationCheck && !awaitingAuthResult) {
            viewModel.dispatch(BarcodeAction.GetScanBarcodeTypeAction)
        }
    }

    /**
     * The scanner is stopped before super.onPause so analysis ends while the fragment is still
     * resumed.
     */
    override fun onPause() {
        scanner?.stop()

        super.onPause()
    }

    /**
     * Dismissing here keeps a dialog from outliving the fragment; clearing the field drops its
     * reference.
     */
    override fun onDestroy() {
        dialog?.dismiss()
        dialog = null

        super.onDestroy()
    }

    /**
     * Returns true unconditionally; what that value means is decided by whoever calls this through
     * SimBackStackContract.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
