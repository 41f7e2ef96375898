package ru.obmetra.idabonent.sdk

import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowChoreographer
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.devices.DevicesTest
import ru.obmetra.idabonent.presentation.base.detector.MitavikEngine
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.StepMitavikCropScanDocumentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.StepScanDocumentFragment
import ru.obmetra.stub.backend.Activation
import ru.obmetra.stub.backend.StoredFile
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.imageio.ImageIO

/** The document scan step of a SIM activation, with the capture SDK. */
class DocumentScanTest : DevicesTest() {
    /** Resumes the activation that has the subscriber's photo from the main screen and taps "scan" on the document description. */
    private fun openDocumentScan(serverSideRecognition: Boolean): SimActivity {
        backend.state().config().with("variables").put("serverSideDocumentRecognition", serverSideRecognition)
        val sim = openFromTile(R.id.main_sim_action_view, SimActivity::class.java, R.id.history_continue_action_view) { activationAt(Activation.FRONT_PHOTO) }
        sim.shown<View>(R.id.desc_scan_document_action_scan_view).performClick()
        return sim
    }

    @After
    fun forgetEngine() {
        MitavikEngine::class.java.getDeclaredField("engine").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Without a licence the engine does not load: both document scan screens (server-side recognition or not) try to load
     * it and stop at the engine they have not got, as a build without a licence does.
     */
    @Test
    fun licenceIsRefused() {
        assertThrows(Engine.LicenseException::class.java) {
            Engine.load(ApplicationProvider.getApplicationContext(), "MitavikRtrSdk.LICENSE")
        }
        for ((serverSide, screen) in listOf(false to StepScanDocumentFragment::class.java, true to StepMitavikCropScanDocumentFragment::class.java)) {
            val printed = ByteArrayOutputStream()
            val err = System.err
            System.setErr(PrintStream(printed, true))
            val stop = try {
                openDocumentScan(serverSide)
                assertThrows(UninitializedPropertyAccessException::class.java) { waitFor { false } }
            } finally {
                System.setErr(err)
            }
            assertTrue(Engine.LicenseException::class.java.name in printed.toString())
            assertTrue(stop.stackTrace.any { it.className == screen.name })
        }
    }

    /** With an engine behind the licence, the crop screen cuts the document the SDK captured out (with a margin) and sends it for recognition. */
    @Test
    fun capturedDocumentIsCroppedAndSent() {
        val engine = TestEngine()
        MitavikEngine.engine = engine
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val sim = openDocumentScan(serverSideRecognition = true)
        // the scanner line's animation would keep the main looper busy: frames are drawn only as the clock goes on
        ShadowChoreographer.setPaused(true)
        val captureView = sim.shown<CaptureView>(R.id.cvScanDocumentCapture)
        // the screen starts the SDK's camera once the device's cameras are free
        shadowOf(sim.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        waitFor { captureView.awaitsPreview }
        captureView.showPreview()
        waitFor { engine.starts == 1 }
        val scenario = sim.fragments().filterIsInstance<StepMitavikCropScanDocumentFragment>().single().let { screen ->
            StepMitavikCropScanDocumentFragment::class.java.getDeclaredField("customScenario").apply { isAccessible = true }.get(screen) as ImageCaptureScenario
        }
        scenario.camera.holdInView(engine, Rect(64, 48, 576, 432)) { waitFor(100) { true } }
        sim.shown<View>(R.id.btnContinueScan).performClick()
        var sent: StoredFile? = null
        waitFor { sent = backend.state().lastSession().activation?.files?.get("recognized_document"); sent != null }
        // the document's box with a margin of 3 % of the frame's smaller side (14 px)
        val photo = ImageIO.read(ByteArrayInputStream(sent!!.bytes))
        assertEquals(Point(576 - 64 + 2 * 14, 432 - 48 + 2 * 14), Point(photo.width, photo.height))
        assertTrue(photo.getRGB(photo.width / 2, photo.height / 2) and 0xff > 128)
        assertTrue(photo.getRGB(5, 5) and 0xff < 128)
    }
}
