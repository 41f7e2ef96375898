package ru.obmetra.idabonent.pickers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.web.view.CustomWebView
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

/** Base of the pickers' tests: the main screen opens the session; pickers open with their caller's scope link. */
abstract class PickerTest : AppTest() {
    /**
     * Frames come only as the tests move the clock (settle): unpaused, every frame of the looping loader moves the clock on by
     * itself, endlessly. Views attach to their window and lay out at a frame, so the tests wait for one before acting.
     */
    @Before
    fun pauseFrames() {
        ShadowChoreographer.setPaused(true)
    }

    protected val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The program's start: the main screen, once the backend's session is saved. */
    protected fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { SessionPreferencesUtils.getSessionToken(context) != null }
        return main
    }

    /** From the main screen's tile [tileId]: a new activation in the history sheet, and the activity the app starts then. */
    protected fun <T : Activity> openFromTile(tileId: Int, type: Class<T>): T {
        val main = startMain()
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        settle { main.findViewById<View>(tileId).run { isShown && hasOnClickListeners() } }
        main.findViewById<View>(tileId).performClick()
        settle { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.history_new_action_view)?.hasOnClickListeners() == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.history_new_action_view).performClick()
        settle { shadowOf(main).peekNextStartedActivity()?.component != null }
        return open(type, shadowOf(main).nextStartedActivity).get()
    }

    /** The Koin scope of calling activity [T], as the steps pass it on: its id and `getScopeName().toString()`. */
    protected inline fun <reified T : Any> callerScope(): Pair<String, String> =
        GlobalContext.get().createScope<T>("caller").id to TypeQualifier(T::class).toString()

    /** Opens the activity of [intent] and lets its first frame come, which attaches its views to the window. */
    protected fun <T : Activity> open(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** The shown view whose text is [text] (or, with [part], contains it). */
    protected fun View.withText(text: String, part: Boolean = false): View? = when {
        !isShown -> null
        this is TextView && (if (part) this.text.contains(text) else this.text.toString() == text) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text, part) }
        else -> null
    }

    protected fun Activity.root(): View = window.decorView

    /** Like [waitUntil], with the main looper's clock moving on, so debounced taps and typing go through. */
    protected fun settle(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Taps the shown view with text [text] and lets its (debounced) click run. */
    protected fun Activity.tap(text: String, part: Boolean = false) = root().tap(text, part)

    /** Taps the shown view with text [text] as a finger does: the touch goes to the clickable view under it. */
    protected fun View.tap(text: String, part: Boolean = false) {
        generateSequence(withText(text, part)) { it.parent as? View }.first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** What a browser does with a page's link: the address it is redirected to. */
    protected fun redirectOf(url: String): String =
        (URL(url).openConnection() as HttpURLConnection).run { instanceFollowRedirects = false; getHeaderField("Location") }

    /** The web page of [web] goes to [url]: its CustomWebView's client is asked, as WebView asks it. */
    protected fun pageGoesTo(web: Activity, url: String) {
        val view = web.findViewById<CustomWebView>(R.id.custom_web_view)
        view.webViewClient.shouldOverrideUrlLoading(view, request(url))
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    protected fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
}
