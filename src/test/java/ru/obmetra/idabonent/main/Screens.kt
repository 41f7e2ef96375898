package ru.obmetra.idabonent.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.idabonent.presentation.feature.support.activity.SelectSupportActivity
import java.time.Duration

/** Base of the main, sign-in and support tests: the screens they start from. */
abstract class StartedTest : AppTest() {

    /** The launcher activity once its tiles are shown (with [data] as the link it was opened with). */
    fun openedMain(data: String? = null): MainActivity =
        launchMain(data).also { a -> waitUntil { a.findViewById<View>(R.id.main_sim_action_view).isShown } }

    /** Opens the support menu from the main screen's support icon, as the user does. */
    fun openSupport(): SelectSupportActivity {
        openedMain().findViewById<View>(R.id.main_support_view).tap()
        return startNext(SelectSupportActivity::class.java)
    }
}

val app: android.app.Application get() = ApplicationProvider.getApplicationContext()

/** Opens the launcher activity as Android does (with [data] as the link it was opened with). */
fun launchMain(data: String? = null): MainActivity {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setData(data?.let(android.net.Uri::parse))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Starts the activity that the app asked Android to start last (null if none). */
fun <T : Activity> startNext(type: Class<T>): T {
    val intent = shadowOf(app).nextStartedActivity
    check(intent?.component?.className == type.name) { "started ${intent?.component}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The fragment shown by the activity's navigation host. */
fun FragmentActivity.shownFragment(): Fragment? =
    supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.primaryNavigationFragment
        ?: supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.lastOrNull()

/** The first shown view whose text contains [text]. */
fun View.findText(text: String): TextView? = when {
    !isShown -> null
    this is TextView && this.text.contains(text) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}

/** Taps the view showing [text] (or its clickable parent). */
fun View.clickText(text: String) = generateSequence<View>(checkNotNull(findText(text)) { "no '$text' in ${AppTest.shownTexts(this)}" }) { it.parent as? View }
    .first { it.hasOnClickListeners() }.tap()

/** Clicks the view and lets the main clock pass the app's 300 ms click debounce. */
fun View.tap() {
    check(performClick())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
}

/** The decor view of this test's app's dialog shown last, if it is showing (an earlier test's app may still show its own). */
fun shownDialog(): View? = ShadowDialog.getShownDialogs().lastOrNull { it.context.applicationContext === app }?.takeIf { it.isShowing }?.window?.decorView
