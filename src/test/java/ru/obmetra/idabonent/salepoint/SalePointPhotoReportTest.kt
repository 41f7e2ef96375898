/*
 * Takes a photo report for point 701 through the camera step, sends it, then deletes it, checking
 * the stub backend after each step.
 */
package ru.obmetra.idabonent.salepoint

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.R

class SalePointPhotoReportTest : SalePointTestBase() {
    @Test
    fun takesSendsListsAndDeletesPhotoReports() {
        val host = openPoint()
        click(host.findViewById(R.id.point_detail_photo_report_action_view))
        await { host.findViewById<View>(R.id.tvPointPhotoReportEmpty)?.isShown == true }

        // Sets what the camera sees before the photo step opens.
        showToCamera("8970199000000000015")
        click(host.findViewById(R.id.tvPointPhotoReportTakePhotoAction))
        await { host.findViewById<View>(R.id.scan_registration_action_photo_view)?.isShown == true }
        click(host.findViewById(R.id.scan_registration_action_photo_view))
        await { host.findViewById<View>(R.id.scan_registration_action_continue_view).isShown }
        click(host.findViewById(R.id.scan_registration_action_continue_view))
        answerDialog("Фотоотчёт отправлен", "Закрыть")

        await { host.findViewById<View>(R.id.ivPhotoReportItemDeleteAction)?.isShown == true }
        val photo = backend.state().salePoint(701).photos.single()
        // The stored report is a JPEG: its first two bytes are FF D8.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), photo.file().bytes.take(2))
        click(host.findViewById(R.id.ivPhotoReportItemDeleteAction))
        answerDialog("Удалить фото?", "Хорошо")
        await { host.findViewById<View>(R.id.tvPointPhotoReportEmpty).isShown }
        // After the delete is confirmed, the empty-state text is back and the backend holds no
        // photos for the point.
        assertEquals(0, backend.state().salePoint(701).photos.size)
    }
}
