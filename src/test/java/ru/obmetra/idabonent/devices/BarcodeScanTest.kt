package ru.obmetra.idabonent.devices

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.awt.image.BufferedImage
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity

class BarcodeScanTest : DevicesTest() {
    @Test
    fun scansSimCardBarcode() {
        val iccid = backend.state().sims().first().iccid
        val bits = MultiFormatWriter().encode(iccid, BarcodeFormat.CODE_128, 600, 200)
        showToCamera(BufferedImage(bits.width, bits.height, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if (bits[x, y]) 0 else 0xFFFFFF)
        })
        val sim = openFromTile(R.id.main_sim_action_view, SimActivity::class.java)
        waitFor { shownTexts(sim.window.decorView).isNotEmpty() }
        println("SIM: " + shownTexts(sim.window.decorView))
        println("fragments: " + sim.fragments())
    }
}
