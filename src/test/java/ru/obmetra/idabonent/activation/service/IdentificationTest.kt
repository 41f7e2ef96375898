/*
 * Walks the company identification flow from the main screen's tile, through sign-in at the state
 * services and the contract signature. It then checks the service order the backend holds. The
 * ServiceTest helpers wait for each view before acting on it.
 */
package ru.obmetra.idabonent.activation.service

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.Records
import ru.obmetra.stub.backend.ServiceOrder

/** Identification of a subscriber for a company, from the main screen's tile, signed in at the state services. */
class IdentificationTest : ServiceTest() {
    @Test
    fun identifiesSubscriberForCompany() {
        val ident = openFromTile(R.id.main_ident_action_view)
        // The step label is read on each of the first two screens, so the assertion checks that
        // the counter moved from "Шаг 1/4" to "Шаг 2/4".
        val labels = mutableListOf(ident.shown<TextView>(R.id.organization_step_text_view).text.toString())
        ident.click(R.id.choose_company_view)
        forResult(ident) { it.pick(R.id.base_list_view, 1) }
        ident.click(R.id.organization_continue_action_view)
        // The app takes the device address from its network callbacks. The ip reported here is the
        // one later expected in service.ip.
        networkComesUp("10.0.2.15")
        labels += ident.shown<TextView>(R.id.email_or_phone_step_view).text.toString()
        assertEquals(listOf("Шаг 1/4", "Шаг 2/4"), labels)
        ident.type(R.id.email_or_phone_value_phone_view, "9001000002")
        ident.type(R.id.email_or_phone_value_email_view, "ivan@example.com")
        ident.click(R.id.email_or_phone_action_continue_view)
        ident.click(R.id.agreement_next_view)
        ident.click(R.id.select_identification_action_sign_gosuslugi_view)
        // The URL carries the backend's last session token. follow hands its redirect to the web
        // view's client as the page would.
        forResult(ident) { follow(it, "${BuildConfig.BACKEND_URL}esia/allow?token=${backend.state().lastSession().token}&kind=service") }
        tapInDialog("Закрыть")
        ident.signContract()
        settle { texts(ident).contains("Идентификация пройдена") }

        val service = backend.state().lastSession().service
        // The phone typed as ten digits, "9001000002", is stored with a leading 7, as
        // "79001000002".
        assertEquals(listOf(2, "10.0.2.15", "79001000002", "ivan@example.com"), listOf(service.companyId, service.ip, service.phone, service.email))
        assertEquals(Records.UserData.SOURCE_STATE_PORTAL, service.user.sourceId)
        assertEquals(ServiceOrder.COMPLETE, service.stateId)
    }
}
