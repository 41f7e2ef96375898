/*
 * Scans SIM cards through the camera's frames setting on a phone-sized screen, so the scan frame
 * lands where a phone would put it. The first test scans one card singly and a range by its first
 * and last card, deletes one card from the shipment list and ships the rest. The second test
 * checks that switching between range and single mode keeps a range card that was scanned again
 * singly. Both tests show the barcode with showToCamera before opening the scan, and both read
 * progress from the badge's count.
 */
package ru.obmetra.idabonent.salepoint

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import ru.obmetra.idabonent.R
import standin.camera.FrameSource

/** A phone's shape, as the scan frame is placed on the camera's picture. */
@Config(qualifiers = "w400dp-h700dp-xxhdpi")
class SalePointShipmentTest : SalePointTestBase() {
    /**
     * The badge's text is the number of cards in the basket.
     */
    private fun badge(host: Activity) = host.findViewById<TextView>(R.id.point_scan_badge_action_view).text.toString()

    @Test
    fun scansSimsSinglyAndAsRangeThenShips() {
        val host = openPoint()
        // The barcode is put in view before the scan opens, so the scanner reads it from its first
        // frames.
        showToCamera("8970199000000000015")
        click(host.findViewById(R.id.point_detail_action_view))
        // look always returns Unit; it is in the condition only to draw the screen on each pass,
        // which places the scan frame.
        await { host.findViewById<View>(R.id.point_scan_overlay_view)?.isShown == true && look(host) == Unit && badge(host) == "1" }
        // the card stays in view: read again after the scanner's pause, it is skipped without asking the backend
        elapse(3_000)
        assertEquals("1", badge(host))
        assertEquals(1, backend.state().requests("/sales-representative-sales-point-SIM").size)

        // In range mode the first card read fills the first field and the next card fills the last
        // field.
        click(host.findViewById(R.id.point_scan_radio_button_by_range))
        showToCamera("8970199000000000023")
        await { host.findViewById<TextView>(R.id.point_scan_info_first_sim).text == "8970199000000000023" }
        showToCamera("8970199000000000049")
        await { host.findViewById<TextView>(R.id.point_scan_info_last_sim).text == "8970199000000000049" }
        click(host.findViewById(R.id.point_scan_action_view))

        // The list counts 4 and holds a card that was never shown to the camera, so the range also
        // adds the cards between its two ends.
        await { host.findViewById<View>(R.id.point_shipment_list_view)?.isShown == true && texts(host).containsAll(listOf("SIM-карт к отгрузке: 4", "8970199000000000031")) }
        // The delete control sits in the same row as the card's text, so it is looked up from that
        // text view's parent.
        click(viewWithText(host, "8970199000000000031").let { (it.parent as View).findViewById(R.id.point_item_shipment_delete_element) })
        await { texts(host).contains("SIM-карт к отгрузке: 3") }
        click(host.findViewById(R.id.point_shipment_action_ship_view))

        await { host.findViewById<View>(R.id.point_finish_name_view)?.isShown == true }
        // The finish screen names the point's owner and counts the 3 cards left after the
        // deletion.
        assertEquals(listOf("Петров Сергей", "Отгружено SIM-карт: 3").toSet(), texts(host).filter { it.startsWith("Петров") || it.startsWith("Отгружено") }.toSet())
        // The backend's SIMs for point 701 are sorted, so the order in which they were saved does
        // not matter.
        assertEquals(
            listOf("8970199000000000015", "8970199000000000023", "8970199000000000049", "8970199000000000072", "8970199000000000080"),
            backend.state().sims().filter { it.salesPointId == 701 }.map { it.iccid }.sorted(),
        )
    }

    /** Back to single mode, the range's first card is deleted once: scanned again singly, it stays after another switch. */
    @Test
    fun rangeCardScannedAgainSinglyStays() {
        val host = openPoint()
        showToCamera("8970199000000000015")
        click(host.findViewById(R.id.point_detail_action_view))
        await { host.findViewById<View>(R.id.point_scan_overlay_view)?.isShown == true && look(host) == Unit && badge(host) == "1" }
        click(host.findViewById(R.id.point_scan_radio_button_by_range))
        showToCamera("8970199000000000023")
        await { host.findViewById<TextView>(R.id.point_scan_info_first_sim).text == "8970199000000000023" }
        // Clearing the frames setting takes the range's first card out of view before the switch
        // back to single mode.
        System.clearProperty(FrameSource.FRAMES)
        click(host.findViewById(R.id.point_scan_radio_button_by_one))
        // Waiting past the scanner's pause lets the same card be read again once it is back in
        // view.
        elapse(3_000)
        showToCamera("8970199000000000023")
        // A count of 2 means the card now counts as a single scan next to the first one.
        await { badge(host) == "2" }
        System.clearProperty(FrameSource.FRAMES)
        click(host.findViewById(R.id.point_scan_radio_button_by_range))
        // The round trip through range mode, with nothing in view, must not drop the card again.
        click(host.findViewById(R.id.point_scan_radio_button_by_one))
        elapse(500)
        assertEquals("2", badge(host))
    }
}
