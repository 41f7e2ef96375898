/*
 * Preview screen shown before SIM scanning: it asks for coarse location permission, shows a title,
 * description and image that match the scan type the view model reports, and on the scan button
 * reads a location and sends it as a completion action. onResume asks the view model for the scan
 * type, and the state observer set up in onViewCreated renders the result. The permission
 * requester's callbacks lead either to dialogs or to the location-enabled check. Coming back from
 * the app's settings page runs the permission request again.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.service.LocationProviderWrapper
import ru.obmetra.idabonent.databinding.StepPreviewScanBarcodeLayoutBinding
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow.PreviewScanBarcodeAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.checkEnabledLocationStatus
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.spanStep
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepPreviewScanBarcodeFragment : BaseFragment(
    R.layout.step_preview_scan_barcode_layout
) {

    private val binding by viewBinding(StepPreviewScanBarcodeLayoutBinding::bind)

    /**
     * Taken lazily from the hosting activity's scope, so it is only resolved on first use, after
     * the fragment is attached. The cast throws if the host is not a BaseActivity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<StepPreviewScanBarcodeViewModel>()
    }

    private val analyticsManager by inject<AnalyticsManager>()

    private val permissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.coarseLocationPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::checkEnabledLocationStatus)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /**
     * registerForActivityResult must be called before the fragment is started, so it is a field
     * initializer. The result is ignored: any return from settings re-runs the permission request,
     * and a permission granted there reaches onGranted.
     */
    private val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { permissionRequester.request() }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the scan type is fetched again each time the screen
        // returns to the foreground, for example after leaving the settings screens.
        viewModel.dispatch(PreviewScanBarcodeAction.GetScanBarcodeTypeAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.descScanBarcodeToolbarView.paddingTopSystemWindowInsets()
        binding.descScanBarcodeActionScanView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(
            binding.descScanBarcodeToolbarView
        )

        // Each location the flow emits dispatches its own CompleteStepAction, so a flow that emits
        // twice sends two actions. Collection is tied to the fragment's lifecycleScope, not the
        // view's. The loader shown here is only hidden when a later state arrives.
        binding.descScanBarcodeActionScanView.onClickedDebounce {

            analyticsManager.logEvent(AnalyticsEvent.ScanSim)

            renderLoadingState(true)

            LocationProviderWrapper.execute(requireContext())
                .onEach { location ->
                    dispatchCompleteStepAction(
                        latitude = location.latitude,
                        longitude = location.longitude
                    )
                }
                .launchIn(lifecycleScope)
        }

        binding.descScanBarcodeStepView.spanStep()

        // Branches are checked in order and the first match wins. A state with the loading flag
        // and an error set shows only the loader. A state with a type flag and an error shows the
        // type, not the dialog. If no flag is set, the view is left as it was.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadingScanTypeState -> renderLoadingState(true)
                state.isTypeBarcodeAndQrState -> {
                    renderLoadingState(false)
                    binding.descScanBarcodeTitleView.setText(R.string.barcode_all_selected_title)
                    binding.descScanBarcodeDescriptionView.setText(R.string.barcode_all_selected_description)
                    renderImageTypeState(R.drawable.im_sim_card)
                }
                state.isTypeBarcodeState -> {
                    renderLoadingState(false)
                    binding.descScanBarcodeTitleView.setText(R.string.barcode_selected_title)
                    binding.descScanBarcodeDescriptionView.setText(R.string.barcode_selected_description)
                    renderImageTypeState(R.drawable.im_sim_barcode_card)
                }
                state.isTypeQrState -> {
                    renderLoadingState(false)
                    binding.descScanBarcodeTitleView.setText(R.string.barcode_qr_selected_title)
                    binding.descScanBarcodeDescriptionView.setText(R.string.barcode_qr_selected_description)
                    renderImageTypeState(R.drawable.im_sim_qr_code_card)
                }
                state.errorMessage != null -> {
                    renderLoadingState(false)
                    showErrorDialog(state.errorMessage)
                }
            }
        }

        // Runs each time the view is created, so recreating the view asks again unless the
        // requester decides otherwise.
        permissionRequester.request()
    }

    private fun checkEnabledLocationStatus() {
        // The lambda opens the system location source settings. When it is called is decided by
        // the checkEnabledLocationStatus extension.
        requireActivity().checkEnabledLocationStatus(requireContext()) {
            ContextCompat.startActivity(
                requireContext(),
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                null
            )
        }
    }

    private fun dispatchCompleteStepAction(latitude: Double, longitude: Double) {
        viewModel.dispatch(
            PreviewScanBarcodeAction
                .CompleteStepAction(latitude = latitude, longitude = longitude)
        )
    }

    private fun renderDeniedPermissionState() {
        // The dialog's action opens this app's details page through settingsLauncher, so returning
        // from it triggers a fresh permission request.
        PermissionsUtils.showDeniedDialog(
            fragment = this,
            message = getString(R.string.permission_location_settings),
            actionDenied = {
                settingsLauncher.launch(PermissionsUtils.settingDetailForApp(requireContext()))
            }
        )
    }

    /**
     * The rationale block from the requester is passed on unchanged as the dialog's request
     * action, so confirming the dialog continues the permission flow.
     */
    private fun renderRationalePermissionState(
        rationaleBlock: () -> Unit
    ) = PermissionsUtils.showRationaleDialog(
        fragment = this,
        message = getString(R.string.permission_location_rationale),
        onRequest = rationaleBlock
    )

    private fun renderImageTypeState(@DrawableRes id: Int) {
        // The image is set only when the bound view is an ImageView. For any other view the call
        // does nothing.
        if (binding.descScanBarcodeImageView is ImageView) {
            (binding.descScanBarcodeImageView as ImageView).setImageResource(id)
        }
    }

    private fun renderLoadingState(isVisible: Boolean) {
        // The loading view is an included layout, so visibility is toggled on its root.
        binding.descScanBarcodeLoadingView.root.isVisible = isVisible
    }
}
