/*
 * Camera screen that scans a barcode or QR code and sends the first successful value back to the
 * previous screen as an IMEI string. Each start asks for camera permission. When permission is
 * granted, startCamera creates a scanner, launches a coroutine that waits for one success result,
 * and starts a camera preview whose frames reach the scanner through an analyzer. A denied or
 * rationale state shows a dialog instead. The scanner is stopped on pause, and the waiting job is
 * cancelled on destroy.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.scanimei

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepScanBarcodeLayoutBinding
import ru.obmetra.idabonent.presentation.base.camera.CameraX
import ru.obmetra.idabonent.presentation.base.camera.analyzer.CameraImageAnalyzer
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BARCODE_FORMATS
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeResult
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeScanner
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.QRCODE_FORMATS
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.addBarcodeGraphic
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.base.view.ItemMenuSupportView
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.enableScreenRecordingVisibility
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

class ImeiScanFragment : BaseFragment(R.layout.step_scan_barcode_layout) {

    private val binding by viewBinding(StepScanBarcodeLayoutBinding::bind)

    private var barcodeScanner: BarcodeScanner? = null

    private var barcodeScannerJob: Job? = null

    /**
     * Built once when the fragment is constructed, but onStart calls request every time, so one of
     * these callbacks can run again each time the screen returns to the foreground.
     */
    private val permissionRequester: PermissionRequester = PermissionManagerImpl(this)
        .forPermission(PermissionsUtils.cameraPermission)
        .onDenied(::renderDeniedPermissionState)
        .onGranted(::startCamera)
        .onRationale(::renderRationalePermissionState)
        .subscribe(this)

    /**
     * Передаём результат успешного сканирования и закрываем экран.
     */
    private fun handleScanResult(result: BarcodeResult.SuccessResult) {

        // If the barcode or its display value is missing, an empty string is sent, so the listener
        // still gets a result and the screen still closes.
        val value = result.barcode?.displayValue ?: ""

        // Возвращаем отсканированное значение IMEI.
        parentFragmentManager.setFragmentResult(
            RESULT_IMEI_KEY,
            bundleOf(DATA_IMEI_KEY to value),
        )

        // Возвращаемся назад.
        findNavController().popBackStack()
    }

    private fun renderDeniedPermissionState() {
        PermissionsUtils.showDeniedDialog(this, getString(R.string.permission_camera_settings))
    }

    private fun renderRationalePermissionState(onRequest: () -> Unit) {
        PermissionsUtils.showRationaleDialog(
            fragment = this,
            message = getString(R.string.permission_camera_rationale),
            onRequest = onRequest,
        )
    }

    /**
     * The scanner must be assigned to the field before the job and the analyzer are created,
     * because both read barcodeScanner.
     */
    private fun startCamera() {
        // Создаем сканнер для распознавания штрихкодов и QR-кода.
        barcodeScanner = BarcodeScanner(binding.scanBarcodeOverlayView).apply {
            // Joining both format sets lets either a linear barcode or a QR code finish the scan.
            formats = BARCODE_FORMATS + QRCODE_FORMATS
        }.also {
            it.start()
        }

        // Получаем результат сканирования.
        barcodeScannerJob = lifecycleScope.launchWhenCreated {
            // Non-success results are dropped, and first suspends until one success arrives and
            // then stops collecting, so at most one result is delivered per job. If the scanner is
            // null, the safe-call chain does nothing.
            barcodeScanner?.observe()
                ?.filterIsInstance<BarcodeResult.SuccessResult>()
                ?.cancellable()
                ?.first()
                ?.also { result -> handleScanResult(result) }
        }

        // Начинаем запускать камеру в FrameLayout контейнере.
        CameraX(
            activity = requireActivity(),
            previewView = binding.scanBarcodePreviewView,
            lifecycleOwner = viewLifecycleOwner,
        ).apply { start(CameraImageAnalyzer(barcodeScanner, binding.scanBarcodeOverlayView)) }
    }

    /**
     * The help item's action view is tinted white to match the white navigation icon on the camera
     * toolbar.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateMenu(menu, inflater)

        (menu.findItem(R.id.item_menu_help).actionView as ItemMenuSupportView)
            .setColor(R.color.white)
    }

    override fun onDestroy() {
        // The job runs in the fragment's lifecycleScope, not the view's, so it is cancelled here
        // to end the wait for a result.
        barcodeScannerJob?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        // Stops analysis while the screen is not in the foreground. Scanning resumes only through
        // the permission request that onStart makes.
        barcodeScanner?.stop()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        permissionRequester.request()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Добавляем оверлей камеры.
        addBarcodeGraphic(binding.scanBarcodeOverlayView)

        // The navigation icon is tinted before the toolbar becomes the activity's support action
        // bar.
        requireActivity().asBase().apply {
            binding.scanBarcodeToolbarView.navigationIcon?.color(this, R.color.white)
            setSupportActionBar(binding.scanBarcodeToolbarView)
        }

        // Применяем системные отступы для тулбара.
        binding.scanBarcodeToolbarView.paddingTopSystemWindowInsets()

        // Применяем системные отступы для описания.
        binding.scanBarcodeDescriptionView.paddingBottomSystemWindowInsets()

        binding.scanBarcodeDescriptionView.setText(R.string.barcode_all_scanning_description)

        // Настраиваем видимость превью при записи экрана.
        binding.scanBarcodePreviewView.enableScreenRecordingVisibility()
    }

    /**
     * A caller must listen on the same parent fragment manager under RESULT_IMEI_KEY and read the
     * string stored under DATA_IMEI_KEY.
     */
    companion object {

        const val DATA_IMEI_KEY = "SCANNED_VALUE_IMEI_KEY"

        const val RESULT_IMEI_KEY = "SCAN_RESULT_IMEI_KEY"
    }
}
