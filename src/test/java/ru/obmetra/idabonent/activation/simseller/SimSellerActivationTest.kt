package ru.obmetra.idabonent.activation.simseller

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.activation.sim.ActivationTest
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.VideoPost
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.StepPaymentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.StepScanBarcodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.StepPromocodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.StepSmsCodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller.StepSignatureSellerFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.StepUserSignatureFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.StepDataForSmevFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.StepFailedSmevFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.StepEntryImeiFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.StepContractFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.StepWaitingSmevFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.StepVideoRecordFragment
import ru.obmetra.stub.backend.Activation
import java.io.File

class SimSellerActivationTest : ActivationTest() {

    @Before
    fun sellerApp() {
        backend.state().config().with("variables").put("isAgent", true)
    }

    /** A seller's activation that the backend holds at [stateId] (its passport Sokolov's), with the seed's [flow] flags set. */
    private fun sellerActivationAt(stateId: Int, vararg flow: String): Activation {
        flow.forEach { backend.state().config().with("activationFlow").put(it, true) }
        val activation = activationAt(stateId, tileId = R.id.main_sim_seller_action_view)
        activation.sellerId = backend.state().sellers().first().id
        activation.user.documents["LastName"] = "Соколов"
        return activation
    }

    private fun openSellerActivation() =
        openFromTile(R.id.main_sim_seller_action_view, SimSellerActivity::class.java, R.id.history_continue_action_view)

    /** Job 3 from the main screen: the seller signs in by the seller's barcode; the new activation starts at the SIM card's barcode and goes on to the number's SMS code. */
    @Test
    fun sellerStartsNewActivation() {
        val sim = backend.state().sims().first()
        val seller = backend.state().sellers().first()
        cameraSeesBarcode(seller.code)
        val activity = openFromTile(R.id.main_sim_seller_action_view, SimSellerActivity::class.java)
        activity.click(R.id.desc_scan_barcode_action_scan_view)
        activity.step(StepScanBarcodeFragment::class.java)
        val signedIn = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Вы вошли как продавец ${seller.name}" in shownTexts(it.window!!.decorView) } }
        await { activity.draw(); signedIn() != null }
        cameraSeesBarcode(sim.iccid)
        // a frame of the seller's code still on its way may sign in again: close each such dialog until the SIM is sent
        await { signedIn()?.findViewById<View>(R.id.dialog_button_close)?.performClick(); activity.draw(); backend.state().lastSession().activation?.iccid != null }
        activity.step(StepSmsCodeFragment::class.java)
        activity.type(R.id.sms_code_edit_view, backend.state().lastSmsCode(sim.phone))
        activity.step(StepPromocodeFragment::class.java)
        assertEquals(sim.iccid, backend.state().lastSession().activation.iccid)
        assertEquals(seller.id, backend.state().lastSession().activation.sellerId)
        assertEquals(Activation.PHONE, backend.state().lastSession().activation.stateId)
    }

    /** Job 3 behind the document scan: the state register finds the subscriber, contract, seller's and subscriber's signatures, payment, accept. */
    @Test
    fun sellerActivatesSimWithStateRegisterCheck() {
        val activation = sellerActivationAt(Activation.NEED_DATA_FOR_SMEV, "smevRequired")
        val activity = openSellerActivation()
        activity.step(StepDataForSmevFragment::class.java)
        activity.shown<Spinner>(R.id.spinnerDataSmev).setSelection(2)
        activity.type(R.id.vetDataSmevSnilsView, "112-223-331 81")
        activity.click(R.id.tvDataSmevContinueActionView)
        activity.step(StepWaitingSmevFragment::class.java)
        activity.click(R.id.contract_next_view)
        activity.click(R.id.compliance_next_view)
        activity.step(StepSignatureSellerFragment::class.java)
        assertFalse(activity.shown<View>(R.id.signature_ready_view).isEnabled)
        // a wrong stroke is erased, and continue waits for the next one
        activity.sign(R.id.signature_view)
        activity.click(R.id.signature_erase_view)
        assertFalse(activity.shown<View>(R.id.signature_ready_view).isEnabled)
        activity.sign(R.id.signature_view)
        activity.click(R.id.signature_ready_view)
        activity.step(StepUserSignatureFragment::class.java)
        activity.sign(R.id.signature_view)
        activity.click(R.id.signature_ready_view)
        activity.step(StepPaymentFragment::class.java)
        await { activation.invoiceId != null }
        visit("http://127.0.0.1:${backend.state().port()}/pay/${activation.invoiceId}/success")
        opened.pause().resume()
        activity.step(StepRegistrationAcceptFragment::class.java)
        assertEquals(setOf("sellerSignature", "signature"), activation.files.keys)
        assertEquals("11222333181", activation.smevSnils)
    }

    /** The state register finds no one with that SNILS and that passport: the seller is told and enters the data again. */
    @Test
    fun failedStateRegisterSearchIsRepeated() {
        val activation = sellerActivationAt(Activation.NEED_DATA_FOR_SMEV, "smevRequired")
        val activity = openSellerActivation()
        activity.step(StepDataForSmevFragment::class.java)
        activity.shown<Spinner>(R.id.spinnerDataSmev).setSelection(2)
        activity.type(R.id.vetDataSmevSnilsView, "11222333282")
        activity.click(R.id.tvDataSmevContinueActionView)
        activity.step(StepFailedSmevFragment::class.java)
        activity.click(R.id.tvSmevFailedActionRepeatView)
        activity.step(StepDataForSmevFragment::class.java)
        assertEquals(listOf(Activation.NEED_DATA_FOR_SMEV, Activation.WAITING_SMEV, Activation.SMEV_FAILED, Activation.NEED_DATA_FOR_SMEV), activation.stateHistory.takeLast(4))
    }

    /** The IMEI the backend asks for is scanned from the phone's box and sent; the contract follows. */
    @Test
    fun imeiIsScannedAndSent() {
        val imei = "490154203237518"
        val activation = sellerActivationAt(Activation.NEED_IMEI, "imeiRequired")
        cameraSeesBarcode(imei)
        val activity = openSellerActivation()
        activity.step(StepEntryImeiFragment::class.java)
        activity.click(R.id.input_clear_view)
        // the scan screen reads the barcode as its frames are drawn, and hands the IMEI back to the field
        await { activity.draw(); activity.findViewById<EditText>(R.id.input_view)?.text.toString() == imei }
        activity.click(R.id.input_imei_continue_view)
        activity.step(StepContractFragment::class.java)
        assertEquals(imei, activation.imei)
    }

    /** Merging a session into its earlier merged file, which is one of the session's clips itself, keeps that file's footage ahead of the later clip. */
    @Test
    @Config(shadows = [ShadowStandInExtractor::class])
    fun mergeIntoTheEarlierMergedFileKeepsItsFootage() {
        val session = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "records/merge").apply { mkdirs() }
        val merged = File(session, "ConcatenatedClips.mp4").apply { writeText("earlier"); setLastModified(1_000_000) }
        File(session, "clip_0001.mp4").apply { writeText("later"); setLastModified(2_000_000) }
        assertTrue(VideoPost.concatToSingleMp4(session, merged))
        assertEquals("earlierlater", merged.readText())
    }

    /** The video step: the seller allows recording, the contract and signature screens are recorded, the clip is merged and uploaded, and payment follows. */
    @Test
    @Config(shadows = [ShadowStandInEncoder::class, ShadowStandInExtractor::class])
    fun recordedVideoIsUploaded() {
        ShadowStandInEncoder.install()
        val activation = sellerActivationAt(Activation.SIGNATURE, "videoRecording")
        val activity = openSellerActivation()
        activity.tapText(activity.getString(R.string.allow))
        activity.click(R.id.contract_next_view)
        await { activity.findViewById<TextView>(R.id.compliance_description_view)?.text?.isNotEmpty() == true }
        activity.click(R.id.compliance_next_view)
        activity.step(StepSignatureSellerFragment::class.java)
        activity.sign(R.id.signature_view)
        activity.click(R.id.signature_ready_view)
        activity.step(StepUserSignatureFragment::class.java)
        activity.sign(R.id.signature_view)
        activity.click(R.id.signature_ready_view)
        activity.step(StepVideoRecordFragment::class.java)
        activity.step(StepPaymentFragment::class.java)
        val video = activation.files.getValue("videoRecordingFile").bytes
        // the recorder's fragmented MP4 of the encoded screens, as the merge passed it on
        val boxes = String(video, Charsets.ISO_8859_1)
        assertEquals("ftyp", boxes.substring(4, 8))
        assertTrue(boxes.contains("avcC") && boxes.contains("moof"))
    }
}
