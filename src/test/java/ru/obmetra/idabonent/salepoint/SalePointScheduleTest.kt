package ru.obmetra.idabonent.salepoint

import android.view.View
import android.widget.Spinner
import com.google.android.material.timepicker.MaterialTimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.Records

class SalePointScheduleTest : SalePointTestBase() {
    @Test
    fun savesScheduleAndStatusThenGoesOnToScan() {
        val host = openPoint()
        host.findViewById<Spinner>(R.id.item_status_spinner_view).setSelection(1)
        click(host.findViewById(R.id.point_detail_action_view))
        await { host.findViewById<View>(R.id.point_scan_radio_group)?.isShown == true }
        val point = backend.state().salePoint(701)
        assertEquals(20, point.stateId)
        assertEquals(5, point.schedule.size)
        assertEquals("701", backend.state().lastRequest("POST", "/sales-representative-sales-point-schedule").param("salesPointID"))
    }

    @Test
    fun editsThePointsScheduleWithTimePickers() {
        val host = openPoint()
        click(viewWithText(host, "Режим работы"))
        await { host.findViewById<View>(R.id.point_schedule_list_view)?.isShown == true && texts(host).contains("SAT") }
        click(viewWithText(host, "SAT"))
        val list = host.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.point_schedule_list_view)
        click(list.getChildAt(0).findViewById(R.id.item_schedule_start_time_view))
        val picker = shown(host, MaterialTimePicker::class.java)
        picker.hour = 9
        picker.minute = 30
        click(picker.requireView().findViewById(com.google.android.material.R.id.material_timepicker_ok_button))
        click(host.findViewById(R.id.point_schedule_action_view))
        await { host.findViewById<View>(R.id.point_detail_action_view)?.isShown == true }
        val days = backend.state().salePoint(701).schedule
        assertEquals(Records.Day("MONDAY", "09:30", "20:00"), days[0])
        assertEquals(Records.Day("SATURDAY", "10:00", "20:00"), days.last())
        assertTrue(texts(host).any { it.contains("09:30-20:00") })
    }
}
