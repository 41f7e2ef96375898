/*
 * Drives a schedule edit through the real screens. The test opens point 701's detail and its
 * schedule, switches Saturday on and moves Monday's start to 09:30. It then saves and checks the
 * backend's records. A second save comes from the detail's own button, which also sets the status
 * and moves on to the scan.
 */
package ru.obmetra.idabonent.salepoint

import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.timepicker.MaterialTimePicker
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.Records

class SalePointScheduleTest : SalePointTestBase() {
    @Test
    fun editsScheduleSavesItWithStatusThenGoesOnToScan() {
        val host = openPoint()
        click(viewWithText(host, "Режим работы"))
        // The list must be shown with its day labels before a label can be tapped.
        await { host.findViewById<View>(R.id.point_schedule_list_view)?.isShown == true && texts(host).contains("SAT") }
        // Tapping the label turns Saturday on; it is saved below with the default 10:00 to 20:00.
        click(viewWithText(host, "SAT"))
        val list = host.findViewById<RecyclerView>(R.id.point_schedule_list_view)
        // The list's first row is Monday, as the saved days[0] below shows.
        click(list.getChildAt(0).findViewById(R.id.item_schedule_start_time_view))
        // shown waits until the time picker's fragment is resumed before its hour and minute are
        // set.
        val picker = shown(host, MaterialTimePicker::class.java)
        picker.hour = 9
        picker.minute = 30
        click(picker.requireView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button))
        click(host.findViewById(R.id.point_schedule_action_view))
        // The detail's summary line starting with Monday's new hours shows that the save returned
        // to the detail.
        await { host.findViewById<View>(R.id.point_detail_action_view)?.isShown == true && texts(host).any { it.startsWith("Mon 09:30-20:00") } }
        val days = backend.state().salePoint(701).schedule
        assertEquals(Records.Day("MONDAY", "09:30", "20:00"), days[0])
        assertEquals(Records.Day("SATURDAY", "10:00", "20:00"), days.last())

        // the detail's button saves the schedule and the status, then opens the scan
        host.findViewById<Spinner>(R.id.item_status_spinner_view).setSelection(1)
        click(host.findViewById(R.id.point_detail_action_view))
        await { host.findViewById<View>(R.id.point_scan_radio_group)?.isShown == true }
        assertEquals(20, backend.state().salePoint(701).stateId)
        // Six days are saved: the five default working days plus Saturday.
        assertEquals(6, backend.state().salePoint(701).schedule.size)
        // There are two schedule requests, one from the schedule screen's save and one from the
        // detail's button.
        assertEquals(2, backend.state().requests("/sales-representative-sales-point-schedule").size)
    }
}
