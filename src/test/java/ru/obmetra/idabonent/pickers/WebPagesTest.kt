/*
 * Checks how the web screen's delegates turn pages into results. The first case opens the
 * state-services login with the session token and follows the backend's deny link. The screen must
 * finish with RESULT_OK and carry the delegate's type, RESULT_ERROR, and a bundle with a message
 * and a code. The second case calls each delegate directly through on, which runs execute only
 * when isCanExecute takes the URL, against a WebView from an opened web screen.
 */
package ru.obmetra.idabonent.pickers

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.presentation.feature.web.activity.WebActivity
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.DATA
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT_ERROR
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT_SUCCESS
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT_WAITING
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.TYPE
import ru.obmetra.idabonent.presentation.feature.web.delegate.EsiaWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.IntentWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.MobileIdWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.PaymentWebClientDelegate
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class WebPagesTest : PickerTest() {
    /**
     * Trailing slashes are cut so that paths starting with "/" can be appended.
     */
    private val base = BuildConfig.BACKEND_URL.trimEnd('/')

    @Test
    fun stateServicesRefusalComesBackAsError() {
        startMain()
        val token = SessionPreferencesUtils.getSessionToken(context)
        // The token comes from the session that startMain waited for.
        val page = "$base/esia/login?token=$token&kind=activation"
        val web = open(WebActivity::class.java, WebActivity.intentForResult(context, page, EsiaWebClientDelegate())).get()
        // redirectOf asks the backend where the deny link leads, and that address is given to the
        // page's client as a navigation.
        pageGoesTo(web, redirectOf("$base/esia/deny?token=$token&kind=activation"))
        val result = shadowOf(web).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        assertEquals(listOf(EsiaWebClientDelegate.TYPE, RESULT_ERROR), listOf(result.getStringExtra(TYPE), result.getStringExtra(RESULT)))
        val data = result.getBundleExtra(DATA)!!
        assertEquals("Доступ к данным не предоставлен", data.getString(EsiaWebClientDelegate.ERROR_MESSAGE))
        assertEquals("1", data.getString(EsiaWebClientDelegate.ERROR_CODE))
    }

    /**
     * Set at the start of delegatesTurnRedirectsIntoResults; on uses it as its default view.
     */
    private lateinit var page: WebView

    /**
     * Null either when the delegate does not take the URL or when execute itself returns null.
     */
    private fun BaseWebClientDelegate.on(url: String, view: WebView = page): Bundle? =
        if (isCanExecute(url)) execute(view, request(url)) else null

    @Test
    fun delegatesTurnRedirectsIntoResults() {
        page = open(WebActivity::class.java, WebActivity.intentForResult(context, "$base/pay/1", PaymentWebClientDelegate())).get()
            .findViewById(ru.obmetra.idabonent.R.id.custom_web_view)
        val payment = PaymentWebClientDelegate()
        // Success and fail pages give RESULT_SUCCESS and RESULT_ERROR, a foreign scheme gives
        // RESULT_WAITING, and the page's own address is not taken.
        assertEquals(RESULT_SUCCESS, payment.on("$base/id.world/payment-success?invoiceID=1")!!.getString(RESULT))
        assertEquals(RESULT_ERROR, payment.on("$base/id.world/payment-fail")!!.getString(RESULT))
        assertEquals(RESULT_WAITING, payment.on("bankapp://pay?sum=10")!!.getString(RESULT))
        assertNull(payment.on("$base/pay/1"))

        val esia = EsiaWebClientDelegate()
        assertEquals(RESULT_SUCCESS, esia.on("$base/login.example/esia/success")!!.getString(RESULT))
        assertFalse(esia.isCanExecute("$base/esia/login"))

        val mobileId = MobileIdWebClientDelegate()
        assertEquals(RESULT_SUCCESS, mobileId.on("$base/login.example/mobileid/success")!!.getString(RESULT))
        // A refusal carries its error_description query value, here "No", as the error message in
        // DATA.
        val refused = mobileId.on("$base/login.example/mobileid/fail?error_description=No")!!
        assertEquals(listOf(RESULT_ERROR, "No"), listOf(refused.getString(RESULT), refused.getBundle(DATA)!!.getString(MobileIdWebClientDelegate.ERROR_MESSAGE)))

        val intent = IntentWebClientDelegate()
        val link = "intent://pay/1#Intent;scheme=bankapp;package=com.bank;S.browser_fallback_url=https%3A%2F%2Fbank.example%2Fpay;end"
        assertNull(intent.on(link))
        assertEquals("https://bank.example/pay", shadowOf(page).lastLoadedUrl)
        // Once the package manager resolves the parsed link as a browsable intent for com.bank,
        // the same link gives RESULT_SUCCESS. Its DATA holds the intent, whose scheme "bankapp"
        // comes from the link's scheme= part.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent.parseUri(link, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.bank"; name = "Pay" } })
        val opened = intent.on(link)!!
        assertEquals(RESULT_SUCCESS, opened.getString(RESULT))
        assertEquals("bankapp", opened.getBundle(DATA)!!.getParcelable<Intent>(IntentWebClientDelegate.INTENT_DATA)!!.scheme)
        // Plain https addresses are left to the page.
        assertFalse(intent.isCanExecute("https://bank.example/pay"))
    }
}
