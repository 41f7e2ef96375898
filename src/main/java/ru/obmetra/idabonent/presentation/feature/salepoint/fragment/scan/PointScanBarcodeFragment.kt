/*
 * Scans barcodes with the camera, passes each new value to a view model, and draws the view
 * model's state as either a single-scan mode or a range mode with first and last fields. Once
 * camera permission is granted, a BarcodeScanner is started on the overlay and its result flow is
 * subscribed. CameraX is then started with an analyzer that feeds frames to that scanner. Each
 * read pauses the subscription for two seconds before it resumes. Range mode keeps the first and
 * last barcode models here so it can delete them when a field is tapped or single mode is chosen
 * again.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointScanViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.camera.CameraX
import ru.obmetra.idabonent.presentation.base.camera.analyzer.CameraImageAnalyzer
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.addBarcodeGraphic
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeResult
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeScanner
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.clearText
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.fillTextView
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointScanBarcodeFragment : BaseFragment(R.layout.fragment_point_scan_view), SalePointBackStackContract {
    /**
     * Job of the current collection of scanner results. initSubscription cancels it before
     * replacing it, so through this field at most one collection runs at a time.
     */
    private var scannerSubscription: Job? = null
    /**
     * Hide timer shared by the success and error messages, so a newer message of either kind
     * cancels the older timer.
     */
    private var messageHideJob: Job? = null
    /**
     * Model behind the range's first field, taken from successFirstBarcode state. It is used to
     * dispatch a delete and is null while the field is empty.
     */
    private var firstBarcodeModel: SalePointBarcodeModel? = null
    /**
     * Model behind the range's last field, set from successLastBarcode state and handled the same
     * way as firstBarcodeModel.
     */
    private var lastBarcodeModel: SalePointBarcodeModel? = null
    /**
     * Set only inside the permission grant callback. Until then, onPause's stop and
     * initSubscription do nothing.
     */
    private var scanner: BarcodeScanner? = null
    /**
     * Fetched from the hosting BaseActivity's scope on first access, so the fragment must be
     * attached to that activity by then.
     */
    private val viewModel: PointScanBarcodeViewModel by lazy { (requireActivity() as BaseActivity).scope.get() }
    private val binding: FragmentPointScanViewBinding by viewBinding(FragmentPointScanViewBinding::bind)
    /**
     * Built when the fragment is constructed and subscribed to it; onStart triggers request() each
     * time the fragment starts.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied {
            PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_camera_settings))
        }
        .onGranted {
            // The scanner is started before the subscription and the camera, so the analyzer gets
            // a running scanner and its results are already collected.
            with(binding) {
                val scanner = BarcodeScanner(pointScanOverlayView)
                scanner.start()
                this@PointScanBarcodeFragment.scanner = scanner

                initSubscription()

                // Bound to viewLifecycleOwner, so this grant path needs the view to exist; onStart
                // runs after onViewCreated.
                val camera = CameraX(requireActivity(), pointScanPreviewView, viewLifecycleOwner)
                camera.start(CameraImageAnalyzer(scanner, pointScanOverlayView))
            }
        }
        .onRationale { runnable ->
            PermissionsUtils.showRationaleDialog(this, getString(R.string.permission_camera_rationale), runnable)
        }
        .subscribe(this)
    /**
     * Drawables and the format string are lazy because they need an attached context.
     */
    private val successDrawable by lazy { AppCompatResources.getDrawable(requireContext(), R.drawable.ic_success) }
    private val errorDrawable by lazy { AppCompatResources.getDrawable(requireContext(), R.drawable.ic_error) }
    /**
     * Pattern passed to String.format together with the scanned barcode value in
     * renderSuccessSingleBarcodeState.
     */
    private val iccIdFormatter by lazy { getString(R.string.point_scan_barcode_format) }

    /**
     * The help item's action view is cast to ItemMenuSupportView, so the menu must hold
     * item_menu_help with that view or this cast throws.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)
        (menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView)
            .setColor(R.color.white)
    }

    /**
     * Stops the scanner, if one was created, before the fragment pauses.
     */
    override fun onPause() {
        scanner?.stop()
        super.onPause()
    }

    /**
     * Each resume returns to single mode. If range was checked, checking the by-one button fires
     * the group listener, which deletes the held range barcodes. Mode false is then dispatched,
     * followed by requests for the shipment count and for validation.
     */
    override fun onResume() {
        super.onResume()
        with(binding) {
            pointScanRadioButtonByOne.isChecked = true
            viewModel.dispatch(PointScanBarcodeAction.SetSwitchModeAction(false))
            viewModel.dispatch(PointScanBarcodeAction.GetShipmentAction)
            viewModel.dispatch(PointScanBarcodeAction.CheckValidateAction)
        }
    }

    override fun onStart() {
        super.onStart()
        // Asked on every start. Only the grant callback creates the scanner, subscribes to it and
        // starts the camera.
        permissionRequester.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSystemUiForEdgeToEdge(false)

        with(binding) {
            // Insets padding keeps the toolbar and the description clear of the system bars.
            pointScanToolbarView.paddingTopSystemWindowInsets()
            pointScanDescriptionView.paddingBottomSystemWindowInsets()

            requireActivity().asBase().run {
                pointScanToolbarView.navigationIcon?.color(this, R.color.white)
                setSupportActionBar(pointScanToolbarView)
            }

            // In the by-one branch the delete actions must go out before the local models are
            // nulled; clearing them first would leave nothing to delete.
            pointScanRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.point_scan_radio_button_by_one -> {
                        firstBarcodeModel?.let { viewModel.dispatch(PointScanBarcodeAction.DeleteFirstBarcodeAction(it)) }
                        lastBarcodeModel?.let { viewModel.dispatch(PointScanBarcodeAction.DeleteLastBarcodeAction(it)) }
                        firstBarcodeModel = null
                        lastBarcodeModel = null
                        viewModel.dispatch(PointScanBarcodeAction.SetSwitchModeAction(false))
                    }

                    R.id.point_scan_radio_button_by_range ->
                        viewModel.dispatch(PointScanBarcodeAction.SetSwitchModeAction(true))
                }
            }
            pointScanOverlayView.addBarcodeGraphic()

            // The observer tests flags in a fixed order and draws only the first match. For
            // example, a state with isEnabledSingleMode and errorMessage both set shows the
            // single-mode branch and never the error.
            viewModel.observableState.observe(viewLifecycleOwner) { state ->
                if (state.isEnabledSingleMode) {
                    // A null count is shown as a badge reading 0.
                    val shipmentCount = state.count ?: 0
                    initSingleMode()
                    renderNonEmptySingleShipmentState(shipmentCount)
                } else if (state.isEnabledMultiMode) {
                    // Enabled range mode turns on the complete button without the shipment badge.
                    initMultiMode()
                    with(pointScanActionView) {
                        setBackgroundResource(R.drawable.bg_primary_button)
                        onClickedDebounce { viewModel.dispatch(PointScanBarcodeAction.CompleteStepAction) }
                    }
                } else if (state.isDisabledSingleMode) {
                    initSingleMode()
                    with(binding.pointScanActionView) {
                        setBackgroundResource(R.drawable.bg_disable_primary_button)
                        setOnClickListener(null)
                    }
                    binding.pointScanBadgeActionView.isVisible = false
                } else if (state.isDisabledMultiMode) {
                    initMultiMode()
                    with(binding.pointScanActionView) {
                        setBackgroundResource(R.drawable.bg_disable_primary_button)
                        setOnClickListener(null)
                    }
                    binding.pointScanBadgeActionView.isVisible = false
                } else if (state.successSingleBarcode != null) {
                    renderSuccessSingleBarcodeState(state.successSingleBarcode!!.iccId.orEmpty())
                } else if (state.successFirstBarcode != null) {
                    // The first range barcode is kept locally and shown in the left field with a
                    // filled border. Validation is asked for once by
                    // renderSuccessSingleBarcodeState and once more here.
                    val data = state.successFirstBarcode!!
                    renderSuccessSingleBarcodeState(data.iccId.orEmpty())
                    firstBarcodeModel = data
                    pointScanInfoFirstSim.fillTextView(data.iccId.orEmpty(), R.drawable.bg_white_fill_border_left_radius)
                    viewModel.dispatch(PointScanBarcodeAction.CheckValidateAction)
                } else if (state.successLastBarcode != null) {
                    val data = state.successLastBarcode!!
                    renderSuccessSingleBarcodeState(data.iccId.orEmpty())
                    lastBarcodeModel = data
                    pointScanInfoLastSim.fillTextView(data.iccId.orEmpty(), R.drawable.bg_white_fill_border_right_radius)
                    viewModel.dispatch(PointScanBarcodeAction.CheckValidateAction)
                } else if (state.successReadyRangeToSend) {
                    pointScanActionView.setBackgroundResource(R.drawable.bg_primary_button)
                    pointScanActionView.onClickedDebounce {
                        val firstIccId = pointScanInfoFirstSim.text.toString()
                        val lastIccId = pointScanInfoLastSim.text.toString()
                        viewModel.dispatch(PointScanBarcodeAction.AddRangeBarcodeAction(firstIccId, lastIccId))
                    }
                } else if (state.successRangeBarcodes) {
                    firstBarcodeModel = null
                    lastBarcodeModel = null
                    viewModel.dispatch(PointScanBarcodeAction.CompleteStepAction)
                } else if (state.count != null) {
                    renderNonEmptySingleShipmentState(state.count!!)
                } else if (state.isLoadingBarcodeState) {
                    renderLoadingState(isLoading = true)
                } else if (state.errorMessage != null) {
                    // The error hides the progress view, shows the message with the error icon and
                    // starts the same two-second hide timer.
                    val message = state.errorMessage!!
                    renderLoadingState(isLoading = false)
                    with(pointScanStateMessageView) {
                        setCompoundDrawablesWithIntrinsicBounds(errorDrawable, null, null, null)
                        setText(message)
                        isVisible = true

                        // The error message hides itself after two seconds. A newer message
                        // cancels an earlier timer.
                        messageHideJob?.cancel()
                        messageHideJob = lifecycleScope.launch {
                            delay(DELAY_TIME_SECOND)
                            isVisible = false
                        }
                    }
                } else if (state.isRemainingSimScenario) {
                    with(binding) {
                        pointScanRadioGroup.isGone = true
                        pointScanActionViewText.text = context?.getString(R.string.point_remaining_complete_scanning)
                    }
                }
            }
        }
    }

    /**
     * The state message is hidden whether loading starts or stops, so a stale message never sits
     * over the progress view.
     */
    private fun FragmentPointScanViewBinding.renderLoadingState(isLoading: Boolean) {
        with(pointScanProgressView.root) {
            isVisible = isLoading
        }
        pointScanStateMessageView.isVisible = false
    }

    /**
     * Enables the complete button and shows shipmentCount in the badge, e.g. 3 shows "3".
     */
    private fun renderNonEmptySingleShipmentState(shipmentCount: Int) {
        with(binding) {
            pointScanActionView.setBackgroundResource(R.drawable.bg_primary_button)
            pointScanActionView.onClickedDebounce {
                viewModel.dispatch(PointScanBarcodeAction.CompleteStepAction)
            }
            pointScanBadgeActionView.text = shipmentCount.toString()
            pointScanBadgeActionView.isVisible = true
        }
    }

    /**
     * The barcode is formatted into iccIdFormatter, shown with the success icon for 2000 ms, and
     * then validation and shipment refreshes are dispatched.
     */
    private fun renderSuccessSingleBarcodeState(barcode: String) {
        binding.renderLoadingState(isLoading = false)
        with(binding.pointScanStateMessageView) {
            val successData = String.format(iccIdFormatter, barcode)
            setCompoundDrawablesWithIntrinsicBounds(successDrawable, null, null, null)
            text = successData
            isVisible = true

            messageHideJob?.cancel()
            messageHideJob = lifecycleScope.launch {
                delay(DELAY_TIME_SECOND)
                isVisible = false
            }
        }
        viewModel.dispatch(PointScanBarcodeAction.CheckValidateAction)
        viewModel.dispatch(PointScanBarcodeAction.GetShipmentAction)
    }

    /**
     * Runs on each multi-mode state. It shows the range panel and hides the badge. Each call
     * replaces the two field click listeners instead of adding more.
     */
    private fun initMultiMode() {
        with(binding) {
            pointScanBadgeActionView.isGone = true
            pointScanFlowBarcodesInfo.isVisible = true
            // Tapping a filled field clears it, restores the empty border and deletes the matching
            // held barcode. The stored model is then cleared.
            pointScanInfoFirstSim.setOnClickListener {
                pointScanInfoFirstSim.clearText()
                it.setBackgroundResource(R.drawable.bg_white_border_left_radius)
                firstBarcodeModel?.let { viewModel.dispatch(PointScanBarcodeAction.DeleteFirstBarcodeAction(it)) }
                firstBarcodeModel = null
            }
            pointScanInfoLastSim.setOnClickListener {
                pointScanInfoLastSim.clearText()
                it.setBackgroundResource(R.drawable.bg_white_border_right_radius)
                lastBarcodeModel?.let { viewModel.dispatch(PointScanBarcodeAction.DeleteLastBarcodeAction(it)) }
                lastBarcodeModel = null
            }
        }
    }

    /**
     * Empties both range fields and restores their empty borders. The held models and the view
     * model's barcodes are left as they are.
     */
    private fun initSingleMode() {
        with(binding) {
            pointScanInfoFirstSim.apply {
                clearText()
                setBackgroundResource(R.drawable.bg_white_border_left_radius)
            }
            pointScanInfoLastSim.apply {
                clearText()
                setBackgroundResource(R.drawable.bg_white_border_right_radius)
            }
            pointScanFlowBarcodesInfo.isGone = true
        }
    }

    /**
     * Pipeline: keep successful results, take displayValue, drop nulls, drop repeats, then
     * dispatch each value. distinctUntilChanged is rebuilt with every subscription, so repeats are
     * filtered only within one collection.
     */
    private fun initSubscription() {
        scanner
            ?.let {
                scannerSubscription?.cancel()
                scannerSubscription = it.observe()
                    .filterIsInstance<BarcodeResult.SuccessResult>()
                    .mapLatest { result -> result.barcode?.displayValue }
                    .filterNotNull()
                    .distinctUntilChanged()
                    .onEach { value ->
                        // Stop scanning after a read and resubscribe once the delay has passed
                        scannerSubscription?.cancel()
                        // Cancelling the job does not stop this non-suspending dispatch, since
                        // cancellation only takes effect at the next suspension point.
                        viewModel.dispatch(PointScanBarcodeAction.AddSingleBarcodeAction(value))
                        // Launched in lifecycleScope rather than the cancelled job, so the timer
                        // survives. After 2000 ms a fresh subscription starts, and the same
                        // barcode still in front of the camera can be dispatched again.
                        lifecycleScope.launch {
                            delay(DELAY_TIME_SECOND)
                            initSubscription()
                        }
                    }
                    .cancellable()
                    .catch {AbonentCrashlyticsService.recordException(it)}
                    .launchIn(lifecycleScope)
            }
    }

    /**
     * Always returns true to SalePointBackStackContract's back handling.
     */
    override fun onBackPressed(): Boolean = true

    private companion object {
        /**
         * Milliseconds passed to delay: 2000 ms for hiding messages and for the pause between
         * scans.
         */
        const val DELAY_TIME_SECOND = 2_000L
    }
}
