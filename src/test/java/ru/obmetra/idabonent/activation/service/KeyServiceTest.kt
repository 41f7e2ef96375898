/*
 * Orders a key from the main screen's tile as far as the document scan, then checks the service
 * order the backend built. The front camera is fed six face pictures in turn so the face scan sees
 * a blink. The flow ends when the scan screen throws UninitializedPropertyAccessException from
 * StepScanDocumentFragment, and the test expects that exception rather than a further screen.
 */
package ru.obmetra.idabonent.activation.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.StepScanDocumentFragment
import ru.obmetra.stub.backend.ServiceOrder

/**
 * A key order from the main screen's tile: contact data with the address search, SMS code, tariff, agreement, the face
 * scan (a blink before the front camera), up to the document scan, which stops at the capture SDK's licence check.
 */
class KeyServiceTest : ServiceTest() {
    @Test
    fun ordersKey() {
        // The pictures run open, shut, shut, open, open, open, which gives the scan an
        // open–shut–open sequence.
        showToCamera(face(true), face(false), face(false), face(true), face(true), face(true), front = true)
        val key = openFromTile(R.id.main_key_action_view) as androidx.fragment.app.FragmentActivity
        key.click(R.id.contact_address_edit_view)
        forResult(key) { search ->
            search.type(R.id.input_address_search_view, "Тверская")
            search.pick(R.id.input_address_result_list_view)
            search.click(R.id.address_continue_view)
        }
        key.type(R.id.contact_name_edit_view, "Иван Петров")
        key.type(R.id.contact_phone_edit_view, "9001000001")
        key.type(R.id.contact_email_edit_view, "ivan@example.com")
        key.click(R.id.contact_offer_view)
        key.click(R.id.contact_accept_action_view)
        key.shown<android.view.View>(R.id.sms_code_edit_view)
        // The SMS code is looked up for the phone with its 7 prefix, the form in which the app
        // sends the number.
        key.type(R.id.sms_code_edit_view, backend.state().lastSmsCode("79001000001"))
        key.click(R.id.tariff_select_tariff_action_view)
        forResult(key) { it.pick(R.id.tariff_list_view, button = R.id.btnChooseTariff) }
        key.click(R.id.tariff_continue_action_view)
        key.click(R.id.agreement_next_view)
        // Drawing runs inside the settle loop, so it repeats on each poll. Camera overlays place
        // their frames only when drawn.
        settle { key.draw(); key.screen() is StepPreviewScanDocFragment }
        key.click(R.id.desc_scan_document_action_scan_view)
        // settle { false } never finishes by itself; it only runs the looper, so the exception
        // raised on the main looper comes out of it. settle catches only IllegalStateException and
        // would otherwise time out with an AssertionError, which fails assertThrows.
        val stop = assertThrows(UninitializedPropertyAccessException::class.java) { settle { false } }
        assertTrue(stop.stackTrace.any { it.className == StepScanDocumentFragment::class.java.name })

        val service = backend.state().lastSession().service
        assertEquals(listOf(ServiceOrder.TYPE_KEY, "г Москва, ул Тверская, д 7", "Иван Петров", "ivan@example.com", 311),
            listOf(service.typeId, service.address, service.fullName, service.email, service.tariffId))
        // stateHistory holds each state the order passed through, in order. With PHOTO last, the
        // face picture was uploaded and no later state was reached.
        assertEquals(listOf(ServiceOrder.NEW, ServiceOrder.PHONE_UPDATE, ServiceOrder.PHONE_CONFIRMED, ServiceOrder.TARIFF, ServiceOrder.PHOTO), service.stateHistory)
        assertTrue(service.files.containsKey("photo"))
    }
}
