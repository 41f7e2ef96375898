package ru.obmetra.idabonent.sdk

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.mitavik.mobile.rtr.Engine
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.devices.DevicesTest
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.StepScanDocumentFragment
import ru.obmetra.stub.backend.Activation

/** The document scan step of a SIM activation, with the capture SDK. */
class DocumentScanTest : DevicesTest() {
    /** Resumes the activation that has the subscriber's photo from the main screen and taps "scan" on the document description. */
    private fun openDocumentScan(serverSideRecognition: Boolean): SimActivity {
        backend.state().config().with("variables").put("serverSideDocumentRecognition", serverSideRecognition)
        val sim = openFromTile(R.id.main_sim_action_view, SimActivity::class.java, R.id.history_continue_action_view) { activationAt(Activation.FRONT_PHOTO) }
        sim.shown<View>(R.id.desc_scan_document_action_scan_view).performClick()
        return sim
    }

    /** Without a licence the engine does not load, and the on-device scan screen stops at the engine it has not got, as a build without a licence does. */
    @Test
    fun licenceIsRefused() {
        assertThrows(Engine.LicenseException::class.java) {
            Engine.load(ApplicationProvider.getApplicationContext(), "MitavikRtrSdk.LICENSE")
        }
        openDocumentScan(serverSideRecognition = false)
        val stop = assertThrows(UninitializedPropertyAccessException::class.java) { waitFor { false } }
        assertTrue(stop.stackTrace.any { it.className == StepScanDocumentFragment::class.java.name })
    }
}
