package ru.obmetra.idabonent.salepoint

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import java.time.Duration

/** Opens the sale points the way the app does: main screen of a logged-in representer, the marketplace tile. */
@Config(qualifiers = "w400dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class SalePointTestBase : AppTest() {
    @Before
    fun grantCamera() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.CAMERA)
    }

    /** Opens the sale points and the detail of the point titled [title]. */
    protected fun openPoint(title: String = "Салон на Тверской"): Activity {
        val host = openSalePoints()
        await { texts(host).contains(title) }
        click(viewWithText(host, title))
        await { host.findViewById<View>(R.id.point_detail_action_view)?.isShown == true && texts(host).contains("Режим работы") }
        return host
    }

    /** Starts MainActivity, logs the app's session in as representer 601, taps the tile and starts what it opened. */
    protected fun openSalePoints(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val main = Robolectric.buildActivity(type, launch).setup()
        val tile = main.get().findViewById<View>(R.id.main_marketplace_action_view)
        await { backend.state().lastSession() != null && !tile.isShown }
        backend.state().lastSession().representerId = 601
        main.pause().resume()
        await { tile.isShown && tile.hasOnClickListeners() }
        click(tile)
        return opened(main.get()).get()
    }

    /** Builds the activity that [from] started last. */
    protected fun opened(from: Activity): ActivityController<Activity> {
        var next: Intent? = null
        await { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }?.also { next = it } != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup()
    }

    /** As waitUntil, while the app's clock runs on (debounced clicks, delays). */
    protected fun await(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** Taps [view], or the first clickable view that holds it; debounced clicks fire once 300 ms have passed. */
    protected fun click(view: View) {
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** Types [text] into the first text field inside [view]. */
    protected fun type(view: View, text: String) {
        val field = if (view is EditText) view else view.allViews.first { it is EditText } as EditText
        field.setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    /** The first shown view of [host] whose text is [text]. */
    protected fun viewWithText(host: Activity, text: String): View =
        host.window.decorView.allViews.first { it is TextView && it.isShown && it.text.toString() == text }

    /** Waits for a resumed fragment of [type] in any fragment manager of [host] (dialogs of nested fragments included). */
    protected fun <T : Fragment> shown(host: Activity, type: Class<T>): T {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        var found: T? = null
        await { all((host as FragmentActivity).supportFragmentManager).filterIsInstance(type).firstOrNull { it.isResumed }.also { found = it } != null }
        return found!!
    }

    protected fun texts(activity: Activity) = shownTexts(activity.window.decorView)
}
