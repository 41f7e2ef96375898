package ru.obmetra.idabonent.activation.sim

import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity

class SimActivationTest : ActivationTest() {
    @Test
    fun activatesSim() {
        val sim = openFromTile(R.id.main_sim_action_view, SimActivity::class.java)
        sim.click(R.id.desc_scan_barcode_action_scan_view)
        sim.shown<android.view.View>(R.id.scan_barcode_overlay_view)
        sim.draw()
        cameraSeesBarcode("8970199000000000015")
        sim.type(R.id.sms_code_edit_view, backend.state().lastSmsCode("79001000001"))
        val end = System.currentTimeMillis() + 4000
        await { System.currentTimeMillis() > end }
        println("SIM: " + texts(sim))
    }
}
