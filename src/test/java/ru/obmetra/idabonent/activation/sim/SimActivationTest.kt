package ru.obmetra.idabonent.activation.sim

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.StepUserAgreementFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.StepFaceFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.StepScanBarcodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.StepPromocodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.SelectIdentificationFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.StepSmsCodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.StepPaymentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_prepare_docs.GosKeyPrepareDocsFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureFragment
import ru.obmetra.stub.backend.Activation
import ru.obmetra.stub.backend.Records

class SimActivationTest : ActivationTest() {

    /** Job 1 up to the document scan (which stops at the capture SDK's licence check). */
    @Test
    fun activatesSimUpToDocumentScan() {
        val sim = backend.state().sims().first()
        cameraSeesBlinkingFace()
        val activity = openAtPromoCode(sim)
        fun label(id: Int) = activity.shown<TextView>(id).text.toString()
        val labels = mutableListOf<String>()
        activity.type(R.id.promocode_input_view, "START10")
        activity.click(R.id.promocode_activate_action_view)
        activity.step(StepTariffFragment::class.java)
        labels += label(R.id.tariff_step_text_view)
        activity.click(R.id.tariff_select_region_action_view)
        forResult(activity) { it.tapText("Москва") }
        activity.click(R.id.tariff_select_tariff_action_view)
        forResult(activity) { it.pick(R.id.tariff_list_view, button = R.id.btnChooseTariff) }
        activity.click(R.id.tariff_continue_action_view)
        activity.step(StepUserAgreementFragment::class.java)
        activity.click(R.id.agreement_next_view)
        activity.step(SelectIdentificationFragment::class.java)
        activity.click(R.id.select_identification_action_scan_view)
        activity.step(StepFaceFragment::class.java)
        activity.step(StepPreviewScanDocFragment::class.java)
        labels += label(R.id.desc_scan_document_step_view)
        assertEquals(listOf("Шаг 2/4", "Шаг 3/4"), labels)

        val activation = backend.state().lastSession().activation
        assertEquals(Activation.FRONT_PHOTO, activation.stateId)
        assertEquals(listOf(sim.iccid, true, "START10", 77, 101), listOf(activation.iccid, activation.phoneConfirmed, activation.promoCode, activation.regionId, activation.tariffId))
        assertEquals(setOf("ICCIDFile", "photo"), activation.files.keys)
    }

    /** Job 1 with the promo code skipped: "Пропустить" leads on to the tariff step of this activation. */
    @Test
    fun skipsPromoCodeToTariff() {
        val sim = backend.state().sims().first()
        val activity = openAtPromoCode(sim)
        activity.click(R.id.promocode_skip_action_view)
        activity.step(StepTariffFragment::class.java)
        await { texts(activity).any { sim.phone in it } }
    }

    /** Opens a new SIM activation from the main screen and brings the SIM card [sim] to the promo code step. */
    private fun openAtPromoCode(sim: Records.SimCard): SimActivity {
        cameraSeesBarcode(sim.iccid)
        val activity = openFromTile(R.id.main_sim_action_view, SimActivity::class.java)
        assertEquals("Шаг 1/4", activity.shown<TextView>(R.id.desc_scan_barcode_step_view).text.toString())
        activity.click(R.id.desc_scan_barcode_action_scan_view)
        activity.step(StepScanBarcodeFragment::class.java)
        activity.step(StepSmsCodeFragment::class.java)
        activity.type(R.id.sms_code_edit_view, backend.state().lastSmsCode(sim.phone))
        activity.step(StepPromocodeFragment::class.java)
        return activity
    }

    /** Job 1's resume: an activation that the backend holds at its payment is continued from the history sheet, paid and accepted. */
    @Test
    fun resumesUnfinishedActivationAtItsCardState() {
        val activation = activationAt(Activation.PAYMENT)
        val activity = openFromTile(R.id.main_sim_action_view, SimActivity::class.java, R.id.history_continue_action_view)
        activity.step(StepPaymentFragment::class.java)
        await { activation.invoiceId != null }
        activity.click(R.id.payment_action_pay_view)
        val page = shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("url")!!
        assertTrue(page, page.contains("/pay/${activation.invoiceId}"))
        // the subscriber pays on the invoice's page and comes back to the screen
        visit("http://127.0.0.1:${backend.state().port()}/pay/${activation.invoiceId}/success")
        opened.pause().resume()
        activity.step(StepRegistrationAcceptFragment::class.java)
        assertEquals(Activation.COMPLETE, activation.stateId)
    }

    /** Job 1 resumed after the passport, with the registration photo on: its counter's "/4" is coloured like every counter's. */
    @Test
    fun resumesAtRegistrationPhotoWithItsCounter() {
        backend.state().config().with("activationFlow").put("passportAddressPhoto", true)
        activationAt(Activation.PASSPORT)
        val activity = openFromTile(R.id.main_sim_action_view, SimActivity::class.java, R.id.history_continue_action_view)
        val counter = activity.shown<TextView>(R.id.desc_scan_registration_step_view)
        assertEquals("Шаг 4/4", counter.text.toString())
        assertEquals(1, (counter.text as Spanned).getSpans(0, counter.length(), ForegroundColorSpan::class.java).size)
    }

    /**
     * Job 7's state key for a SIM: the subscriber signed in at the state portal and the back office prepares the
     * documents; the app waits on prepare-docs, shows the state-key signature once they are ready, goes on to
     * prepare-docs with "Подписать", and accepts once the subscriber has signed them in the state-key app.
     */
    @Test
    fun signsPreparedDocumentsWithStateKey() {
        val activation = activationAt(Activation.PASSPORT)
        activation.user.sourceId = Records.UserData.SOURCE_STATE_PORTAL
        // held at preparing until this test's back office has the documents ready
        activation.stateId = Activation.DOCS_PREPARING
        val activity = openFromTile(R.id.main_sim_action_view, SimActivity::class.java, R.id.history_continue_action_view)
        activity.step(GosKeyPrepareDocsFragment::class.java)
        backend.state().setActivationState(activation.id, Activation.DOCS_SUCCESS, null)
        activity.step(GosKeySignatureFragment::class.java)
        activity.click(R.id.goskey_signature_action_subscribe_view)
        activity.step(GosKeyPrepareDocsFragment::class.java)
        // the subscriber signs on the state-key page, as the state-key app does; the backend tells the app over the socket
        assertEquals(200, visit("http://127.0.0.1:${backend.state().port()}/goskey/confirm?token=${backend.state().lastSession().token}"))
        activity.step(StepRegistrationAcceptFragment::class.java)
        assertEquals(Activation.CONFIRMED, activation.stateId)
    }
}
