/*
 * Tests identification for a company resumed at PHONE_UPDATE, by each external sign-in and by
 * refusing them. openChoice first sets mobileIDAuth on operator 1 in the seed so the mobile ID
 * button appears. Each test then picks a sign-in and completes or refuses it through the stub
 * backend's URLs or Robolectric's shadows. It then checks the session's service stateId and the
 * user's sourceId. The bank test registers the bank's login activity with the shadow package
 * manager. The QR test turns is_esia_as_qr on through EsiaAsQrResources, decodes the shown QR with
 * ZXing and calls the allow URL itself.
 */
package ru.obmetra.idabonent.activation.service

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.View
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.stub.backend.Records
import ru.obmetra.stub.backend.ServiceOrder

/** Identification for a company by an external sign-in: the bank's app, mobile ID, the state services. */
class SignInTest : ServiceTest() {
    /**
     * signsInWithBankApp registers this component and looks for an intent aimed at it.
     * refusedSignInsKeepTheChoice leaves it unregistered, so the app reports the bank app as not
     * found.
     */
    private val bankApp = ComponentName("ru.sberbankmobile", "ru.sberbank.mobile.external.SberbankLoginActivity")

    /** Resumes an identification for a company (number given) at the choice of sign-in; the operator also offers mobile ID. */
    private fun openChoice(): Activity {
        (backend.state().seed().list("operators").first { it.path("operatorId").asInt() == 1 } as ObjectNode).put("mobileIDAuth", true)
        val ident = openFromTile(R.id.main_ident_action_view, R.id.history_continue_action_view) {
            // companyId 1 makes this an identification for a company rather than for the
            // subscriber.
            serviceAt(ServiceOrder.TYPE_IDENTIFICATION, ServiceOrder.PHONE_UPDATE).companyId = 1
        }
        ident.click(R.id.agreement_next_view)
        // This button appears only because of the mobileIDAuth flag set above, so the wait also
        // confirms the seed change took effect.
        ident.shown<View>(R.id.select_identification_action_sign_mobile_view)
        return ident
    }

    /**
     * This stays null until a sign-in succeeds, as the refusal test asserts.
     */
    private fun signedInBy() = backend.state().lastSession().service.user.sourceId

    @Test
    fun refusedSignInsKeepTheChoice() {
        val ident = openChoice()
        ident.click(R.id.select_identification_action_sign_sber_view)
        tapInDialog("Приложение СберБанк Онлайн не найдено")
        tapInDialog("Хорошо")
        ident.click(R.id.select_identification_action_sign_mobile_view)
        // The deny link carries the session's token and kind=service, so the backend refuses this
        // session's mobile ID sign-in.
        forResult(ident) { follow(it, "${BuildConfig.BACKEND_URL}mobileid/deny?token=${backend.state().lastSession().token}&kind=service") }
        tapInDialog("Вход отклонён")
        tapInDialog("Хорошо")
        ident.shown<View>(R.id.select_identification_action_scan_view)
        // State and source are compared in one list so a failure shows both. Expected: still
        // PHONE_UPDATE, and no sign-in source.
        assertEquals(listOf(ServiceOrder.PHONE_UPDATE, null), listOf(backend.state().lastSession().service.stateId, signedInBy()))
    }

    @Test
    fun signsInWithBankApp() {
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().packageManager).addActivityIfNotPresent(bankApp)
        val ident = openChoice()
        ident.click(R.id.select_identification_action_sign_sber_view)
        var asked: Intent? = null
        // Each poll takes the next intent started for a result and keeps it only if it targets the
        // bank app.
        settle { asked = shadowOf(ident).nextStartedActivityForResult?.intent?.takeIf { it.component == bankApp }; asked != null }
        // The reply URI below must carry back the same state value the app put into its request.
        val state = asked!!.getStringExtra("ru.sberbank.mobile.extra.EXTRA_STATE")
        shadowOf(ident).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.parse("app.example/sber-auth?code=A17&state=$state")))
        ident.shown<View>(R.id.contract_content_view)
        // The code A17 from the reply must reach the backend unchanged as authCode.
        assertEquals("A17", backend.state().lastRequest("POST", "/service-sber-auth").param("authCode"))
        assertEquals(Records.UserData.SOURCE_BANK, signedInBy())
    }

    @Test
    fun signsInWithMobileId() {
        val ident = openChoice()
        ident.click(R.id.select_identification_action_sign_mobile_view)
        forResult(ident) { follow(it, "${BuildConfig.BACKEND_URL}mobileid/allow?token=${backend.state().lastSession().token}&kind=service") }
        tapInDialog("Закрыть")
        ident.shown<View>(R.id.contract_content_view)
        assertEquals(Records.UserData.SOURCE_MOBILE_ID, signedInBy())
    }

    @Test
    @Config(shadows = [EsiaAsQrResources::class])
    fun signsInOnAnotherPhoneThroughQr() {
        val ident = openChoice()
        ident.click(R.id.select_identification_action_sign_gosuslugi_view)
        var qr: android.graphics.drawable.Drawable? = null
        // Polls the showing dialogs until one has an image in sharing_image_view.
        settle { qr = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<android.widget.ImageView>(R.id.sharing_image_view)?.drawable }; qr != null }
        val picture = android.graphics.Bitmap.createBitmap(qr!!.intrinsicWidth, qr!!.intrinsicHeight, android.graphics.Bitmap.Config.ARGB_8888)
        qr!!.run { setBounds(0, 0, picture.width, picture.height); draw(android.graphics.Canvas(picture)) }
        // The drawable is drawn at its own size into an ARGB bitmap, whose pixels feed ZXing's
        // RGBLuminanceSource.
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        val link = com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(picture.width, picture.height, pixels)))).text
        // The other phone opens the link and allows; the app hears of it from the backend.
        assertEquals(302, (java.net.URL(link.replace("/esia/login", "/esia/allow")).openConnection() as java.net.HttpURLConnection).run { instanceFollowRedirects = false; responseCode })
        ident.shown<View>(R.id.contract_content_view)
        assertEquals(Records.UserData.SOURCE_STATE_PORTAL, signedInBy())
    }
}

/** The app's resources as a build that shows the state-services sign-in as a QR has them (is_esia_as_qr set). */
@Implements(Resources::class)
class EsiaAsQrResources : ShadowResources() {
    /**
     * The real Resources object lets every other id reach the real lookup.
     */
    @RealObject
    private lateinit var resources: Resources

    /**
     * For is_esia_as_qr this returns true without reading resources. Any other id gets its real
     * value, so only that one flag changes.
     */
    @Implementation
    fun getBoolean(id: Int): Boolean = id == R.bool.is_esia_as_qr || reflector(Real::class.java, resources).getBoolean(id)

    @ForType(Resources::class)
    interface Real {
        // @Direct calls the original method past this shadow, so the fallback does not recurse
        // back into getBoolean above.
        @Direct
        fun getBoolean(id: Int): Boolean
    }
}
