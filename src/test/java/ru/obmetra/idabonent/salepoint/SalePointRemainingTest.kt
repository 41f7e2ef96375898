/*
 * Manages the SIMs remaining at point 701. It lists and counts them, searches by part of an ICCID,
 * deletes one after confirmation and scans another from the search field's icon. After the delete
 * and after the scan, the stub backend's SIM record is checked.
 */
package ru.obmetra.idabonent.salepoint

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import ru.obmetra.idabonent.R

/** A phone's shape, as the scan frame is placed on the camera's picture. */
@Config(qualifiers = "w400dp-h700dp-xxhdpi")
class SalePointRemainingTest : SalePointTestBase() {
    /**
     * The delete icon and the checkbox are looked up inside the row whose ICCID text matches.
     */
    private fun row(host: Activity, iccid: String) = viewWithText(host, iccid).parent as View

    @Test
    fun listsSearchesDeletesAndChecksRemainingSims() {
        val host = openPoint()
        click(host.findViewById(R.id.pointRemainingSimActionView))
        await { texts(host).containsAll(listOf("SIM-карт на точке: 2", "8970199000000000072", "8970199000000000080")) }
        type(host.findViewById(R.id.pointRemainingSearchView), "080")
        await { !texts(host).contains("8970199000000000072") }

        click(row(host, "8970199000000000080").findViewById(R.id.point_item_shipment_delete_element))
        answerDialog("ICCID: 8970199000000000080", "Хорошо")
        await { texts(host).contains("SIM-карт на точке: 1") }
        // Deleting takes the SIM off the point: the count drops to 1 and its salesPointId becomes
        // null.
        assertNull(backend.state().sim("8970199000000000080").salesPointId)

        // cleared, the search field's icon scans the SIMs found at the point
        click(host.findViewById(R.id.input_clear_view))
        showToCamera("8970199000000000072")
        // The first click clears the 080 search. The second, on the same view, starts the scan,
        // with the camera already set to see 8970199000000000072.
        click(host.findViewById(R.id.input_clear_view))
        await { host.findViewById<View>(R.id.point_scan_overlay_view)?.isShown == true && look(host) == Unit &&
            host.findViewById<TextView>(R.id.point_scan_badge_action_view).text == "1" }
        assertTrue(texts(host).contains("Завершить сканирование"))
        click(host.findViewById(R.id.point_scan_action_view))
        await { host.findViewById<View>(R.id.pointRemainingListView)?.isShown == true && texts(host).contains("8970199000000000072") }
        // Finishing the scan shows the scanned SIM in the list, checked, and it stays at point
        // 701.
        assertTrue(row(host, "8970199000000000072").findViewById<CheckBox>(R.id.point_item_shipment_element_checkbox_view).isChecked)
        assertEquals(701, backend.state().sim("8970199000000000072").salesPointId)
    }
}
