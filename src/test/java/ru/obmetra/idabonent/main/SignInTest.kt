/*
 * Tests the representer sign-in started from the support menu's sign-in row. signInToCode takes
 * the flow to the code screen and returns the support activity, the request intent it started for
 * result, and the authorization activity. The two tests continue from there, one with the
 * backend's code and one with a wrong code.
 */
package ru.obmetra.idabonent.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.phone.CompoundInputPhoneView
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import ru.obmetra.stub.backend.BackendState
import java.time.Duration

class SignInTest : StartedTest() {

    private val phone = "79006660001"

    /**
     * The request is kept so the authorization result can later be handed back to the support
     * activity with the same intent.
     */
    private class SignIn(val support: SelectSupportActivity, val request: Intent, val auth: AuthorizationActivity)

    /** From the support menu's sign-in row to the code screen, the phone sent to the representer endpoint. */
    private fun signInToCode(): SignIn {
        val support = openSupport()
        waitUntil { support.window.decorView.findText("Войти как представитель") != null }
        support.window.decorView.clickText("Войти как представитель")
        /**
         * The support activity started authorization for a result. That intent both builds the
         * authorization activity here and later delivers its result.
         */
        val request = shadowOf(support).nextStartedActivityForResult.intent
        val auth = Robolectric.buildActivity(AuthorizationActivity::class.java, request).setup().get()
        val field = auth.findViewById<CompoundInputPhoneView>(R.id.phone_field_view)
        /**
         * Each step of the sequence is the next level of child views under the phone field, and
         * the sequence ends at an empty level. Flattening lists all views level by level, so the
         * shallowest EditText is filled, with the phone minus its first digit.
         */
        generateSequence(listOf<View>(field)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<EditText>().first().setText(phone.drop(1))
        auth.findViewById<View>(R.id.phone_action_view).tap()
        waitUntil { auth.findViewById<View>(R.id.sms_code_edit_view)?.isShown == true }
        /**
         * Only the sent parameter is normalized. It must equal the full phone, including the first
         * digit that the field did not receive.
         */
        assertEquals(phone, BackendState.normalizePhone(backend.state().lastRequest("POST", "/sales-representative-phone-code-send").param("phone")))
        return SignIn(support, request, auth)
    }

    /** Job 5: the right code returns the representer to the caller, whose row then offers logout. */
    @Test
    fun representerSignsInByPhoneAndCode() {
        val signIn = signInToCode()
        signIn.auth.findViewById<EditText>(R.id.sms_code_edit_view).setText(backend.state().lastSmsCode(phone))
        waitUntil { signIn.auth.isFinishing }
        val result = shadowOf(signIn.auth)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(601, result.resultIntent.getIntExtra(AuthorizationActivity.EXTRA_RESULT_REPRESENTER, 0))

        // The authorization result is delivered to the support activity by hand with
        // receiveResult, using the original request intent.
        shadowOf(signIn.support).receiveResult(signIn.request, result.resultCode, result.resultIntent)
        waitUntil { signIn.support.window.decorView.findText("Выйти из аккаунта представителя") != null }
        assertEquals(601, backend.state().lastSession().representerId)
    }

    /** Job 5: resend shows once its timer has run out and asks for a new code; a wrong code shows the error, whose button ends the sign-in. */
    @Test
    fun resendAfterTimerAndWrongCodeShowsError() {
        val auth = signInToCode().auth
        val resend = auth.findViewById<View>(R.id.sms_code_send_view)
        // Advances the main clock by 61 seconds so the resend timer has run out before the resend
        // view is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitUntil { resend.isShown }
        resend.tap()
        // Two requests are expected: the first from signInToCode and the second from the resend
        // tap.
        waitUntil { backend.state().requests("/sales-representative-phone-code-send").size == 2 }

        auth.findViewById<EditText>(R.id.sms_code_edit_view).setText("0000")
        waitUntil { shownDialog()?.findText("Неверный код подтверждения") != null }
        shownDialog()!!.clickText(auth.getString(R.string.dialog_information_okay_action))
        assertEquals(true, auth.isFinishing)
        assertEquals(null, backend.state().lastSession().representerId)
    }
}
