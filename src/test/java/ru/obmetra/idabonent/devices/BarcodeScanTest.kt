/*
 * Paints the first SIM's ICCID as a CODE_128 barcode in the middle of a 720x1280 camera frame,
 * opens the SIM activation and checks that the ICCID scanned from the picture reaches the backend
 * session.
 */
package ru.obmetra.idabonent.devices

import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.awt.image.BufferedImage
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity

class BarcodeScanTest : DevicesTest() {
    /** The SIM card's barcode, held inside the scan frame before the back camera, reaches the activation as its ICCID. */
    @Test
    fun scanStepSendsSimCardIccid() {
        val iccid = backend.state().sims().first().iccid
        val bits = MultiFormatWriter().encode(iccid, BarcodeFormat.CODE_128, 480, 160)
        // The barcode is centred in the frame: for a 480x160 bit matrix, left is (720-480)/2 = 120
        // and top is (1280-160)/2 = 560.
        val (left, top) = (720 - bits.width) / 2 to (1280 - bits.height) / 2
        showToCamera(BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) {
                // A pixel is black only inside the barcode's rectangle and where its bit is set;
                // everything else stays white as a quiet zone.
                val bar = x - left in 0 until bits.width && y - top in 0 until bits.height && bits[x - left, y - top]
                setRGB(x, y, if (bar) 0 else 0xFFFFFF)
            }
        })
        val sim = openFromTile(R.id.main_sim_action_view, SimActivity::class.java)
        tapWhenReady { sim.findViewById(R.id.desc_scan_barcode_action_scan_view) }
        sim.shown<View>(R.id.scan_barcode_overlay_view)
        waitFor { sim.draw(); backend.state().lastSession().activation?.iccid != null }
        assertEquals(iccid, backend.state().lastSession().activation.iccid)
        sim.shown<View>(R.id.sms_code_edit_view)
    }
}
