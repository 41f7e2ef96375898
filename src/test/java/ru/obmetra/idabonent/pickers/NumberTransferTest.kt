/*
 * Runs the number transfer flow: the phone is entered, the SMS code is resent once its timer
 * allows, and the newer code is typed. The proposed transfer date must be the earliest one, and
 * continuing must save it in the backend session.
 */
package ru.obmetra.idabonent.pickers

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

class NumberTransferTest : PickerTest() {
    @Test
    fun transfersNumberOnMinimumDateWithResentCode() {
        startMain()
        val mnp = open(MnpActivity::class.java, MnpActivity.intentForResult(context)).get()
        mnp.type(R.id.base_input_phone_edit_view, "9121234567")
        mnp.tap(context.getString(R.string.go_continue))
        settle { backend.state().lastSmsCode("79121234567") != null && mnp.findViewById<android.view.View>(R.id.mnp_send_code_edit_view) != null }
        // Moves the main looper's clock on 61 seconds, after which the resend action is expected
        // to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        settle { mnp.findViewById<android.view.View>(R.id.mnp_send_code_action_view).isShown }
        mnp.tap(context.getString(R.string.sms_code_send_again))
        settle { backend.state().sentSms().size == 2 }
        // lastSmsCode now gives the resent code, the second of the two SMS.
        mnp.type(R.id.mnp_send_code_edit_view, backend.state().lastSmsCode("79121234567"))
        settle { mnp.root().withText("Уральская связь") != null }
        // The earliest date is today plus 8 days. The screen shows it as dd.MM.yyyy, and the
        // session stores it as yyyy-MM-dd.
        val minDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 8) }.time
        assertEquals(SimpleDateFormat("dd.MM.yyyy", Locale.US).format(minDate),
            mnp.findViewById<android.widget.TextView>(R.id.mnp_implement_transfer_date_text_view).text.toString())
        mnp.tap(context.getString(R.string.go_continue))
        settle { mnp.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(mnp).resultCode)
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(minDate), backend.state().sessions().single().mnp.transferDate.toString())
    }
}
