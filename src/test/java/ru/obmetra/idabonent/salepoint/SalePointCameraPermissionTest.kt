package ru.obmetra.idabonent.salepoint

import android.Manifest
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.StepPhotoReportFragment

/** Kept apart from SalePointPhotoReportTest: run after this one in the same JVM, that test once timed out waiting for its picture. */
class SalePointCameraPermissionTest : SalePointTestBase() {
    /** Without the camera permission, the shutter asks for it again. */
    @Test
    fun shutterAsksAgainForTheCamera() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).denyPermissions(Manifest.permission.CAMERA)
        val host = openPoint()
        click(host.findViewById(R.id.point_detail_photo_report_action_view))
        await { host.findViewById<View>(R.id.tvPointPhotoReportEmpty)?.isShown == true }
        click(host.findViewById(R.id.tvPointPhotoReportTakePhotoAction))
        shown(host, StepPhotoReportFragment::class.java)
        val asked = shadowOf(host).lastRequestedPermission
        click(host.findViewById(R.id.scan_registration_action_photo_view))
        assertNotSame(asked, shadowOf(host).lastRequestedPermission)
    }

    /** Once the camera was refused before, the screen says why it needs it and asks only after "Продолжить". */
    @Test
    fun explainsTheCameraBeforeAskingAgain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val host = openPoint()
        click(host.findViewById(R.id.point_detail_photo_report_action_view))
        await { host.findViewById<View>(R.id.tvPointPhotoReportEmpty)?.isShown == true }
        click(host.findViewById(R.id.tvPointPhotoReportTakePhotoAction))
        shown(host, StepPhotoReportFragment::class.java)
        fun askedForCamera() = shadowOf(host).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.CAMERA) == true
        assertEquals(false, askedForCamera())
        answerDialog("Для сканирования нужен доступ к камере.", "Продолжить")
        assertEquals(true, askedForCamera())
    }
}
