/*
 * Drives a key service order, resumed from the history sheet at PASSPORT, through the registration
 * address, the contract with its second compliance option checked, and payment. Payment ends by
 * following the backend's success page for the newest invoice. The test then reads back what the
 * stub backend stored for the session's service: address, options JSON, signature file and the
 * last states.
 */
package ru.obmetra.idabonent.activation.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.ServiceOrder

/** The tail of a service order behind the document scan: registration address, contract, options, signature, payment, accept. */
class SignAndPayTest : ServiceTest() {
    @Test
    fun signsAndPaysKeyOrder() {
        val key = openFromTile(R.id.main_key_action_view, R.id.history_continue_action_view) {
            serviceAt(ServiceOrder.TYPE_KEY, ServiceOrder.PASSPORT)
        }
        key.type(R.id.input_address_search_view, "Тверская")
        key.pick(R.id.input_address_result_list_view)
        key.click(R.id.input_address_continue_view)
        key.shown<android.view.View>(R.id.contract_content_view)
        // The contract view can be shown before its text is in, so this waits for the key
        // contract's heading.
        settle { texts(key).any { it.startsWith("ДОГОВОР на выдачу ключа") } }
        key.signContract { key.pick(R.id.compliance_option_list, 1, R.id.compliance_description_item_checkbox) }
        key.click(R.id.payment_action_pay_view)
        // The invoice is the backend's newest, the one the pay button just made, so the success
        // URL matches the page the app opened.
        forResult(key) { web -> follow(web, "${BuildConfig.BACKEND_URL}pay/${backend.state().invoices().last().id}/success") }
        settle { texts(key).contains("Заявка отправлена") }

        val service = backend.state().lastSession().service
        assertEquals("г Москва, ул Тверская, д 7", service.passportAddress)
        // Options are stored as JSON text, so the check is on a substring; the whole string is the
        // failure message.
        assertTrue(service.contractOptions, service.contractOptions.contains("""{"checked":true,"value":"Согласие на передачу данных партнёрам оператора"}"""))
        assertTrue(service.files.containsKey("signature"))
        // Only the last three states are checked, in this exact order; earlier history is ignored.
        assertEquals(listOf(ServiceOrder.PASSPORT_ADDRESS, ServiceOrder.PAYMENT, ServiceOrder.COMPLETE), service.stateHistory.takeLast(3))
    }
}
