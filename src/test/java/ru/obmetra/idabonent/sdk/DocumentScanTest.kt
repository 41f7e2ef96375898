package ru.obmetra.idabonent.sdk

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.mitavik.mobile.rtr.Engine
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.annotation.Config
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.devices.DevicesTest
import ru.obmetra.idabonent.presentation.base.detector.MitavikEngine
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.stub.backend.Activation
import java.awt.Color
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/** The document scan step of a SIM activation, with the capture SDK on the stand-in legacy camera. */
@Config(shadows = [StandInLegacyCamera::class, StandInTextureView::class])
class DocumentScanTest : DevicesTest() {
    @Before
    fun installCameras() = StandInLegacyCamera.install()

    @After
    fun forgetEngine() = MitavikEngine::class.java.getDeclaredField("engine").run { isAccessible = true; set(null, null) }

    /** Resumes the activation that has the subscriber's photo from the main screen and taps "scan" on the document description. */
    private fun openDocumentScan(): SimActivity {
        val sim = openFromTile(R.id.main_sim_action_view, SimActivity::class.java, R.id.history_continue_action_view) { activationAt(Activation.FRONT_PHOTO) }
        waitFor { sim.findViewById<View>(R.id.desc_scan_document_action_scan_view)?.isShown == true }
        sim.findViewById<View>(R.id.desc_scan_document_action_scan_view).performClick()
        return sim
    }

    @Test
    fun licenceIsRefused() {
        backend.state().config().with("variables").put("serverSideDocumentRecognition", false)
        val sim = openDocumentScan()
        waitFor { shownDialogTexts().contains(sim.getString(R.string.error_scanning)) }
        assertThrows(Engine.LicenseException::class.java) {
            Engine.load(ApplicationProvider.getApplicationContext(), "MitavikRtrSdk.LICENSE")
        }
    }

    @Test
    fun capturesAndCropsDocument() {
        org.robolectric.shadows.ShadowLog.stream = System.out // DEBUG
        MitavikEngine.engine = TestEngine()
        // a white card (480 x 320) on a dark table, the picture upright 600 x 800
        showToCamera(BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run {
                color = Color(50, 50, 50); fillRect(0, 0, 600, 800)
                color = Color.WHITE; fillRect(60, 240, 480, 320)
                color = Color.BLACK; fillRect(100, 300, 200, 20)
            }
        })
        val sim = openDocumentScan()
        waitFor { sim.findViewById<View>(R.id.btnContinueScan)?.isShown == true }
        sim.findViewById<View>(R.id.btnContinueScan).performClick()
        waitFor { backend.state().lastSession().activation.files.containsKey("recognized_document") }
        // the frame is 480 x 640 upright (scale 0.8): the card's box plus 3 % of 480 on each side
        val sent = ImageIO.read(backend.state().lastSession().activation.files["recognized_document"]!!.bytes.inputStream())
        assertEquals(384 + 2 * 14, sent.width, 3.0)
        assertEquals(256 + 2 * 14, sent.height, 3.0)
    }

    private fun assertEquals(expected: Int, actual: Int, delta: Double) = assertEquals(expected.toDouble(), actual.toDouble(), delta)
}
