package ru.obmetra.idabonent.activation.service

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import java.time.Duration

/** Base of the service tests: reaches a service activity from the main screen's tile, as a user does, and acts on its views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ServiceTest : AppTest() {
    private fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }

    /** Runs the main looper with its clock moving on (animations, debounces), until [done] holds. */
    fun settle(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done()
    }

    /** Opens the main screen, taps [tileId], picks "new" in the history sheet and opens the activity the app starts. */
    fun openFromTile(tileId: Int): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.findViewById<View>(tileId)?.isShown == true }
        main.findViewById<View>(tileId).performClick()
        var started: Intent? = null
        settle {
            main.supportFragmentManager.fragments.flatMap { it.tree() }
                .firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById<View>(R.id.history_new_action_view) }
                ?.performClick()
            started = shadowOf(main).nextStartedActivity
            started?.component != null
        }
        return launch(started!!)
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Opens what [from] started for a result, lets [act] work on it, and hands its result back. */
    fun forResult(from: Activity, act: (Activity) -> Unit) {
        var started: Intent? = null
        settle { shadowOf(from).nextStartedActivityForResult?.intent?.also { started = it } != null }
        val child = launch(started!!)
        act(child)
        settle { child.isFinishing }
        shadowOf(from).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** The view [id] once it is shown. */
    fun <T : View> Activity.shown(id: Int): T {
        var v: T? = null
        settle { findViewById<T>(id)?.takeIf { it.isShown }.also { v = it } != null }
        return v!!
    }

    fun Activity.click(id: Int) {
        settle { shown<View>(id).isEnabled }
        shown<View>(id).performClick()
    }

    fun Activity.type(id: Int, text: String) {
        val v = shown<View>(id)
        (v as? EditText ?: v.findViewById<EditText>(R.id.base_input_phone_edit_view) ?: v.findViewById(R.id.input_view)).setText(text)
    }

    /** Taps item [index] of the list [id] once it has one. */
    fun Activity.pick(id: Int, index: Int = 0, button: Int = View.NO_ID) {
        val list = shown<RecyclerView>(id)
        settle { list.findViewHolderForAdapterPosition(index) != null }
        val item = list.findViewHolderForAdapterPosition(index)!!.itemView
        (item.findViewById<View>(button) ?: item).performClick()
    }

    fun texts(activity: Activity) = shownTexts(activity.window.decorView)

    fun FragmentActivity.screen(): Fragment? =
        supportFragmentManager.fragments.flatMap { it.tree() }.lastOrNull { it.isResumed && it !is DialogFragment && it.view != null && it.childFragmentManager.fragments.isEmpty() }
}
