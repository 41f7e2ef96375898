/*
 * Drives an eSIM activation through EsimActivity, opened from the main screen's tile, and checks
 * what the backend records along the way. The helpers it calls (openFromTile, type, click,
 * tapText, step, pick, await, visit, opened) come from its base classes. The test reads the
 * backend's request log and the last session's activation between UI actions, so each assertion
 * sits at the point where that state must already hold.
 */
package ru.obmetra.idabonent.activation.esim

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.activation.sim.ActivationTest
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.StepRegistrationAcceptFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.MnpEsimFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.StepPaymentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment
import ru.obmetra.stub.backend.Activation

class EsimActivationTest : ActivationTest() {

    /** Job 2: an eSIM of an operator that asks no identification: contact, country, operator, tariff, MNP skipped, paid, accepted. */
    @Test
    fun activatesEsimToAcceptScreen() {
        val activity = openFromTile(R.id.main_esim_action_view, EsimActivity::class.java)
        activity.type(R.id.email_or_phone_value_email_view, "user@example.org")
        activity.click(R.id.email_or_phone_action_continue_view)
        activity.tapText("Казахстан")
        activity.step(TariffListEsimFragment::class.java)
        activity.pick(R.id.tariff_list_view, button = R.id.btnChooseTariff)
        activity.step(MnpEsimFragment::class.java)
        // The card is unlinked first, and the chosen tariff goes out once, after it.
        val linking = setOf("/activation-eSIM-unlink", "/activation-eSIM", "/activation-tariff")
        // Filtering to the three linking paths ignores every other request. The list must be
        // exactly unlink then eSIM, so a "/activation-tariff" request sent before the MNP step is
        // skipped fails here.
        assertEquals(listOf("/activation-eSIM-unlink", "/activation-eSIM"), backend.state().requests().map { it.path }.filter { it in linking })
        activity.click(R.id.btnMnpEsimSkip)
        activity.step(StepPaymentFragment::class.java)
        val activation = backend.state().lastSession().activation
        // activation is the backend's live object, so this polls until the backend has issued an
        // invoice. The success URL below is built from that id.
        await { activation.invoiceId != null }
        activity.click(R.id.payment_action_pay_view)
        visit("http://127.0.0.1:${backend.state().port()}/pay/${activation.invoiceId}/success")
        // Pausing and resuming the opened activity runs the app's resume path, as when the user
        // comes back from the payment page.
        opened.pause().resume()
        activity.step(StepRegistrationAcceptFragment::class.java)
        assertEquals(Activation.COMPLETE, activation.stateId)
    }
}
