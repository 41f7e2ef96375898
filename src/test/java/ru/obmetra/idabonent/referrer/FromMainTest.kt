package ru.obmetra.idabonent.referrer

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.stub.backend.Session
import java.time.Duration

/** Tests of this area start the app as its launcher does and go on from the main screen. */
@Config(qualifiers = "w411dp-h891dp")
abstract class FromMainTest : AppTest() {
    protected lateinit var main: ActivityController<MainActivity>

    /**
     * Frames are drawn only as the clock goes on (else the loaders' endless animations keep the looper busy); the user
     * has allowed notifications, so the main screen asks for nothing.
     */
    @Before
    fun drawFramesAsTheClockGoesOn() {
        ShadowChoreographer.setPaused(true)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Opens the main screen; [signIn] runs on the new backend session, then the screen is resumed and refreshes. */
    protected fun startMain(signIn: (Session) -> Unit = {}): MainActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        main = Robolectric.buildActivity(MainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup()
        await { backend.state().requests().any { it.path == "/variables" } }
        signIn(backend.state().lastSession())
        val asked = backend.state().requests().size
        main.pause().resume()
        val loading = main.get().findViewById<View>(R.id.main_loading_view)
        await { backend.state().requests().drop(asked).any { it.path == "/variables" } && !loading.isShown }
        return main.get()
    }

    /** Runs the main looper with its clock (debounces, delays) while background work goes on. */
    protected fun await(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting; last requests: " + backend.state().requests().takeLast(8) }
            Thread.sleep(20)
        }
    }

    /** Starts, as Android would, the activity [from] asked for last; it must be of [type]. */
    protected fun <A : Activity> opened(from: Activity, type: Class<A>): ActivityController<A> {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    protected fun click(view: View) {
        check(view.isShown) { "not shown: $view" }
        view.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
    }

    protected fun type(view: View, text: String) {
        val edit = view as? EditText ?: edits(view).first()
        edit.setText(text)
        await { true }
    }

    private fun edits(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { edits(view.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    protected fun texts(activity: Activity): List<String> = shownTexts(activity.window.decorView)
}
