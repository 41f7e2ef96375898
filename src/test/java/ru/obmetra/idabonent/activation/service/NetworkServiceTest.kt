/*
 * Covers two home internet orders from the main screen's tile. In the first, typed in fresh, an
 * address outside the coverage is refused and a second one is accepted. The second order is
 * resumed from the history sheet, after the back office has moved it ahead. The backend for the
 * resumed order is prepared before the tile is tapped.
 */
package ru.obmetra.idabonent.activation.service

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.Records
import ru.obmetra.stub.backend.ServiceOrder

/** A home internet order from the main screen's tile: an address outside the coverage is refused, another one gets the SMS code. */
class NetworkServiceTest : ServiceTest() {
    /**
     * Opens the address search for a result and picks the first suggestion for query. forResult
     * hands the search screen's result back to this activity.
     */
    private fun Activity.address(query: String) {
        click(R.id.contact_address_edit_view)
        forResult(this) { search ->
            search.type(R.id.input_address_search_view, query)
            search.pick(R.id.input_address_result_list_view)
            search.click(R.id.address_continue_view)
        }
    }

    @Test
    fun ordersHomeInternet() {
        val network = openFromTile(R.id.main_network_action_view)
        network.address("Химки")
        network.type(R.id.contact_name_edit_view, "Анна Смирнова")
        network.type(R.id.contact_phone_edit_view, "9001000003")
        network.type(R.id.contact_email_edit_view, "anna@example.com")
        network.click(R.id.contact_offer_view)
        network.click(R.id.contact_accept_action_view)
        // The first address lies outside the coverage, so continue shows this dialog instead of
        // the SMS step. Afterwards only the address and phone are typed again; name and email are
        // not retyped.
        tapInDialog("Хорошо")
        network.address("Баумана")
        network.type(R.id.contact_phone_edit_view, "9001000004")
        network.click(R.id.contact_accept_action_view)
        network.shown<android.view.View>(R.id.sms_code_edit_view)
        // The code is read for the second phone, 79001000004.
        network.type(R.id.sms_code_edit_view, backend.state().lastSmsCode("79001000004"))
        network.shown<android.view.View>(R.id.tariff_select_tariff_action_view)

        val service = backend.state().lastSession().service
        // The stored address is the second search's pick, and phoneConfirmed shows the SMS code
        // was accepted.
        assertEquals(listOf(ServiceOrder.TYPE_INTERNET, "Респ Татарстан, г Казань, ул Баумана, д 44", true),
            listOf(service.typeId, service.address, service.phoneConfirmed))
    }

    /** A subscriber the operator knows already: resumed past the face scan, the passport kept on file is shown for review, no scan, on to the contract, signature, payment and accept. */
    @Test
    fun resumesForKnownSubscriber() {
        // beforeTap runs once the main screen is shown. openFromTile then pauses and resumes it,
        // so the app sees the order serviceAt placed at PHOTO with a confirmed user, and the
        // sheet's continue button resumes that order.
        val network = openFromTile(R.id.main_network_action_view, R.id.history_continue_action_view) {
            serviceAt(ServiceOrder.TYPE_INTERNET, ServiceOrder.PHOTO).user.stateId = Records.UserData.CONFIRMED
        }
        network.shown<android.view.View>(R.id.result_document_list_view)
        // These values are the passport that serviceAt put into the user's documents.
        settle { texts(network).containsAll(listOf("Петров", "Иван", "4510 123456")) }
        network.click(R.id.result_document_action_continue_view)
        network.signContract()
        network.click(R.id.payment_action_pay_view)
        // The last invoice the backend issued belongs to this order. Following its success URL
        // returns the payment result through the web activity.
        forResult(network) { web -> follow(web, "${BuildConfig.BACKEND_URL}pay/${backend.state().invoices().last().id}/success") }
        settle { texts(network).contains("Заявка отправлена") }
        // Only the last two states are compared, because the earlier ones were set by serviceAt.
        assertEquals(listOf(ServiceOrder.PAYMENT, ServiceOrder.COMPLETE), backend.state().lastSession().service.stateHistory.takeLast(2))
    }
}
