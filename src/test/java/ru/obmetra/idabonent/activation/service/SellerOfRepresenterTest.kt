/*
 * Drives a representer's identification of a new seller, starting at the main screen and its
 * sellers list rather than a tile's history sheet. The test edits backend state mid-flow: it marks
 * the session as a representer, then fills in the passport and moves the order to PASSPORT, which
 * reaches the app through the order's socket room. Finally it checks the service order and the
 * seller list the backend keeps.
 */
package ru.obmetra.idabonent.activation.service

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.stub.backend.ServiceOrder

/**
 * A representer identifies a new seller, from the sellers list: agreement, phone, SMS code, the document description;
 * the passport read behind the scan (the back office holds it), then the address, contract, options, signature, accept.
 */
class SellerOfRepresenterTest : ServiceTest() {
    /**
     * Drains the activities started so far, keeping the first one that has a component. Intents
     * without a component are skipped, and the call waits until a matching intent appears.
     */
    private fun started(from: android.app.Activity): android.content.Intent {
        var started: android.content.Intent? = null
        settle { started = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }; started != null }
        return started!!
    }

    @Test
    fun identifiesNewSeller() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first "/variables" request shows that the session exists before its representer id
        // is set.
        settle { backend.state().requests().any { it.path == "/variables" } }
        backend.state().lastSession().representerId = 601 // signed in as a representer
        // Pausing and resuming runs the main screen's resume path with the representer id now set.
        // The next wait requires a "/sales-representative" answer containing "success".
        main.pause().resume()
        settle { backend.state().requests().count { it.path == "/sales-representative" && it.response()?.contains("success") == true } > 0 }
        main.get().click(R.id.main_sellers_of_representer_action_view)
        val sellers = launch(started(main.get()))
        sellers.click(R.id.btn_create_seller_of_representer_action_view)
        val seller = launch(started(sellers))
        seller.click(R.id.agreement_next_view)
        seller.type(R.id.email_or_phone_value_phone_view, "9001000007")
        seller.type(R.id.email_or_phone_value_email_view, "denis@example.com")
        seller.click(R.id.email_or_phone_action_continue_view)
        seller.shown<View>(R.id.sms_code_edit_view)
        seller.type(R.id.sms_code_edit_view, backend.state().lastSmsCode("79001000007"))
        seller.shown<View>(R.id.desc_scan_document_action_scan_view)

        val service = backend.state().lastSession().service
        // The state change below reaches the app through the order's room, so it waits until the
        // app has joined it.
        waitUntil { backend.state().sockets().clientsIn(service.roomHash) > 0 }
        // The passport fields are filled in before the state moves to PASSPORT, so they are
        // already present when the app reaches that state.
        service.user.documents.putAll(mapOf("LastName" to "Орлов", "FirstName" to "Денис", "Number" to "4512 654321"))
        backend.state().setServiceState(service.id, ServiceOrder.PASSPORT, null)
        seller.type(R.id.input_address_search_view, "Тверская")
        seller.pick(R.id.input_address_result_list_view)
        seller.click(R.id.input_address_continue_view)
        seller.signContract()
        settle { texts(seller).contains("Идентификация пройдена") }

        // representerId 601 matches the id set on the session above. The phone is stored with its
        // 7 prefix.
        assertEquals(listOf(ServiceOrder.TYPE_AUTH_DISTRIBUTOR, 601, "79001000007", ServiceOrder.COMPLETE),
            listOf(service.typeId, service.representerId, service.phone, service.stateId))
        // The backend's seller list must hold an entry for representer 601 with this phone.
        assertTrue(backend.state().sellers().any { it.representerId == 601 && it.phone == "79001000007" })
    }
}
