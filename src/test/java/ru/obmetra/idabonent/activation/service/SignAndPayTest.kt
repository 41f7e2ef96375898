package ru.obmetra.idabonent.activation.service

import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.ServiceOrder

class SignAndPayTest : ServiceTest() {
    @Test
    fun signsAndPaysKey() {
        val key = openFromTile(R.id.main_key_action_view, R.id.history_continue_action_view) {
            serviceAt(ServiceOrder.TYPE_KEY, ServiceOrder.PASSPORT)
        } as FragmentActivity
        current = key
        key.type(R.id.input_address_search_view, "Тверская")
        key.pick(R.id.input_address_result_list_view)
        key.click(R.id.input_address_continue_view)
        key.click(R.id.contract_next_view)
        key.pick(R.id.compliance_option_list)
        key.click(R.id.compliance_next_view)
        key.sign(R.id.signature_view)
        key.click(R.id.signature_ready_view)
        key.click(R.id.payment_action_pay_view)
        forResult(key) { web -> follow(web, "${BuildConfig.BACKEND_URL}pay/${backend.state().invoices().last().id}/success") }
        settle { false }
    }
}
