/*
 * Walks the whole add-a-sale-point flow: text fields, an address picked in the address search, a
 * schedule with Saturday added, a photo written as a camera app would, and SMS confirmation with
 * one wrong code and a resend. Screens started for a result are built by the test from the
 * recorded intent, and their results are handed back by hand. The end checks the point the stub
 * backend stored.
 */
package ru.obmetra.idabonent.salepoint

import android.app.Activity
import android.graphics.Bitmap
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.address.activity.SearchAddressActivity
import ru.obmetra.stub.backend.Records
import java.time.Duration

class SalePointAddingTest : SalePointTestBase() {
    /**
     * type receives the whole row around the label, not the label itself.
     */
    private fun row(host: Activity, label: String) = viewWithText(host, label).parent as View

    @Test
    fun addsPointVerifiedBySmsCode() {
        val host = openSalePoints()
        await { texts(host).contains("Салон на Тверской") }
        click(host.findViewById(R.id.point_add_action_view))
        await { host.findViewById<View>(R.id.point_adding_list_view)?.isShown == true && texts(host).contains("Фото точки") }
        type(row(host, "Представитель"), "Иванов Иван")
        type(row(host, "Телефон представителя"), "9007770009")
        type(row(host, "Email представителя"), "pavilion@example.org")
        type(row(host, "Название"), "Павильон")

        // the address from the address search
        click(viewWithText(host, "Адрес"))
        val addressRequest = shadowOf(host).nextStartedActivityForResult.intent
        // The address search is built from the recorded intent and awaited until its input is
        // attached, before typing into it.
        val search = Robolectric.buildActivity(SearchAddressActivity::class.java, addressRequest).setup().get()
        await { search.findViewById<View>(R.id.input_view).isAttachedToWindow }
        type(search.findViewById(R.id.input_view), "Тверская 12")
        await { texts(search).contains("г Москва, ул Тверская, д 12") }
        click(viewWithText(search, "г Москва, ул Тверская, д 12"))
        click(viewWithText(search, "Продолжить"))
        shadowOf(host).receiveResult(addressRequest, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        await { texts(host).contains("г Москва, ул Тверская, д 12") }

        // the new point's schedule: Saturday too
        click(viewWithText(host, "Режим работы"))
        await { host.findViewById<View>(R.id.point_schedule_list_view)?.isShown == true && texts(host).contains("SAT") }
        click(viewWithText(host, "SAT"))
        click(host.findViewById(R.id.point_schedule_action_view))
        // Once Saturday is saved, the schedule summary ends with Sat 10:00-20:00.
        await { texts(host).any { it.endsWith("Sat 10:00-20:00") } }

        // the photo: the camera app writes it where it is asked to
        click(viewWithText(host, "Фото точки"))
        val shot = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        val uri = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The capture intent names a FileProvider uri in EXTRA_OUTPUT. Creating the provider for
        // that authority lets the test write a 64x48 JPEG at quality 80 there. RESULT_OK then
        // comes back with no data because the picture is already at the uri.
        Robolectric.buildContentProvider(FileProvider::class.java).create(host.packageManager.resolveContentProvider(uri.authority!!, PackageManager.GET_META_DATA)!!)
        host.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        shadowOf(host).receiveResult(shot, Activity.RESULT_OK, null)
        await { host.findViewById<View>(R.id.item_add_image_view).isShown }

        // a wrong code is refused and leads back to the form, whose button waits for the resend timer
        click(host.findViewById(R.id.point_adding_action_view))
        await { host.findViewById<View>(R.id.sms_code_edit_view)?.isShown == true }
        val first = backend.state().lastSmsCode("79007770009")
        // Whatever code was sent, the typed one differs from it: 2222 if the sent code is 1111,
        // otherwise 1111.
        host.findViewById<EditText>(R.id.sms_code_edit_view).setText(if (first == "1111") "2222" else "1111")
        answerDialog("Неверный код подтверждения", "Хорошо")
        await { host.findViewById<View>(R.id.point_adding_action_view)?.isShown == true && host.findViewById<View>(R.id.sms_code_repeat_message_view).isShown }
        assertTrue(!host.findViewById<View>(R.id.point_adding_action_view).isEnabled)
        // While the resend message is shown the button stays disabled. Idling the main looper 61
        // seconds runs the timer out and enables it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        await { host.findViewById<View>(R.id.point_adding_action_view).isEnabled }

        click(host.findViewById(R.id.point_adding_action_view))
        // The second click sends a second code, so exactly two send requests are recorded before
        // the fresh code is typed.
        await { backend.state().requests("/sales-representative-sales-point-phone-code-send").size == 2 && host.findViewById<View>(R.id.sms_code_edit_view)?.isShown == true }
        host.findViewById<EditText>(R.id.sms_code_edit_view).setText(backend.state().lastSmsCode("79007770009"))
        await { host.findViewById<View>(R.id.point_list_view)?.isShown == true && texts(host).contains("Павильон") }

        val point = backend.state().salePoints().last()
        // The stored point keeps the typed fields, with the phone as 7 followed by the ten typed
        // digits.
        assertEquals(listOf("Иванов Иван", "79007770009", "pavilion@example.org", "г Москва, ул Тверская, д 12"), listOf(point.ownerName, point.phone, point.email, point.address))
        // Six schedule days with Saturday last, and a photo starting with FF D8, the JPEG start
        // marker, show the whole form reached the backend.
        assertEquals(Records.Day("SATURDAY", "10:00", "20:00"), point.schedule.last())
        assertEquals(6, point.schedule.size)
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), point.photo.bytes.take(2))
    }
}
