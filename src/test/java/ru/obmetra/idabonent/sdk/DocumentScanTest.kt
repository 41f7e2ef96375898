package ru.obmetra.idabonent.sdk

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.CaptureView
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
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.detector.MitavikEngine
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemPlaceOfBirthDelegate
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

    private val engine = TestEngine()

    /**
     * Opens the document scan (the on-device one or the crop screen) with the engine test double handed to the app behind
     * the licence, and holds a document in the SDK camera's view until the SDK has it.
     */
    private fun scanDocument(serverSideRecognition: Boolean, captureViewId: Int): SimActivity {
        MitavikEngine.engine = engine
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val sim = openDocumentScan(serverSideRecognition)
        // the scanner line's animation would keep the main looper busy: frames are drawn only as the clock goes on
        ShadowChoreographer.setPaused(true)
        val captureView = sim.shown<CaptureView>(captureViewId)
        // the crop screen starts the SDK's camera once the device's cameras are free
        shadowOf(sim.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        waitFor { captureView.awaitsPreview }
        captureView.showPreview()
        waitFor { engine.starts == 1 }
        captureView.camera.holdInView(engine, DOCUMENT) { waitFor(100) { true } }
        return sim
    }

    /**
     * The on-device scan reads the passport's fields, and the next step shows them for checking; once they are sent,
     * the activation goes on to the registration page.
     */
    @Test
    fun documentFieldsAreReadOnDevice() {
        backend.state().config().with("activationFlow").put("passportAddressPhoto", true)
        engine.fields = mapOf("DocumentType_MRZ" to "P<", "IssuingStateCode" to "UTO", "Number_MRZ" to "123",
            "FirstName_MRZ" to "ANNA", "LastName_MRZ" to "ERIKSSON")
        val sim = scanDocument(serverSideRecognition = false, R.id.scan_document_capture_view)
        val read = listOf("ERIKSSON", "ANNA", "123")
        waitFor { shownTexts(sim.window.decorView).containsAll(read) }
        assertEquals(read, shownTexts(sim.window.decorView).filter { it in read })
        tapWhenReady { sim.findViewById(R.id.result_document_action_continue_view) }
        assertEquals("Шаг 4/4", sim.shown<TextView>(R.id.desc_scan_registration_step_view).text.toString())
    }

    /** On the checking step, an editable field row bound to another field leaves the text of the field it showed before as it was. */
    @Test
    fun reboundFieldRowKeepsTheEarlierFieldsText() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val delegate = ItemPlaceOfBirthDelegate()
        val row = delegate.binding(context, FrameLayout(context))
        val earlier = FieldOutModel(FieldDocumentModel.PLACE_OF_BIRTH, "г. Москва")
        delegate.holder(row, earlier)
        delegate.holder(row, FieldOutModel(FieldDocumentModel.PLACE_OF_BIRTH_RU, "г. Казань"))
        assertEquals("г. Москва", earlier.text)
    }

    /** The crop screen cuts the document the SDK captured out, with a margin, and sends it for recognition. */
    @Test
    fun capturedDocumentIsCroppedAndSent() {
        val sim = scanDocument(serverSideRecognition = true, R.id.cvScanDocumentCapture)
        sim.shown<View>(R.id.btnContinueScan).performClick()
        var sent: StoredFile? = null
        waitFor { sent = backend.state().lastSession().activation?.files?.get("recognized_document"); sent != null }
        // the document's box with a margin of 3 % of the frame's smaller side (14 px)
        val photo = ImageIO.read(ByteArrayInputStream(sent!!.bytes))
        assertEquals(Point(DOCUMENT.width() + 2 * 14, DOCUMENT.height() + 2 * 14), Point(photo.width, photo.height))
        assertTrue(photo.getRGB(photo.width / 2, photo.height / 2) and 0xff > 128)
        assertTrue(photo.getRGB(5, 5) and 0xff < 128)
    }

    private companion object {
        /** Where the document is in the camera's frames. */
        val DOCUMENT = Rect(64, 48, 576, 432)
    }
}
