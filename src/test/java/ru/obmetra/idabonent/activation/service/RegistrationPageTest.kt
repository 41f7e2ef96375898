package ru.obmetra.idabonent.activation.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.ServiceOrder
import java.awt.image.BufferedImage

/**
 * Identification by document, past the scan (the back office holds the passport): the operator asks for the registration
 * page, photographed with the back camera, then for the address typed with suggestions; on to the contract.
 */
class RegistrationPageTest : ServiceTest() {
    @Test
    fun photographsRegistrationPageThenTypesAddress() {
        backend.state().config().with("serviceFlow").put("passportAddressPhoto", true)
        showToCamera(BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color.WHITE; fillRect(60, 200, 600, 880) } })
        val key = openFromTile(R.id.main_key_action_view, R.id.history_continue_action_view) { serviceAt(ServiceOrder.TYPE_KEY, ServiceOrder.PASSPORT) }
        key.click(R.id.desc_scan_registration_action_scan_view)
        // a shutter tap before the camera is up takes no picture: tap again, as one would
        var waited = 0
        settle {
            val taken = key.findViewById<android.view.View>(R.id.scan_registration_action_continue_view)?.isShown == true
            if (!taken && waited++ % 20 == 0) key.click(R.id.scan_registration_action_photo_view)
            taken
        }
        key.click(R.id.scan_registration_action_continue_view)
        key.type(R.id.input_address_search_view, "Баумана")
        key.pick(R.id.input_address_result_list_view)
        key.click(R.id.input_address_continue_view)
        key.shown<android.view.View>(R.id.contract_content_view)

        val service = backend.state().lastSession().service
        assertTrue(service.files.containsKey("document_file_address"))
        assertEquals("Респ Татарстан, г Казань, ул Баумана, д 44", service.passportAddress)
        assertEquals(ServiceOrder.PASSPORT_ADDRESS, service.stateId)
    }
}
