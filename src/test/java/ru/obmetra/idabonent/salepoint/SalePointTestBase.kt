package ru.obmetra.idabonent.salepoint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import standin.camera.FrameSource

/** Opens the sale points the way the app does: main screen of a logged-in representer, the marketplace tile. */
@Config(qualifiers = "w400dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class SalePointTestBase : AppTest() {
    /** Frames are drawn only as the clock goes on (the scanner line's endless animation would keep the looper busy). */
    @Before
    fun grantCamera() {
        ShadowChoreographer.setPaused(true)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.CAMERA)
    }

    @After
    fun clearFrames() {
        System.clearProperty(FrameSource.FRAMES)
    }

    /**
     * Shows the stand-in camera a Code 128 barcode of [code] (a picture file named by the camera's frames setting):
     * a scene of the frames' shape with the barcode in its middle, inside the screen's scan frame.
     */
    protected fun showToCamera(code: String) {
        val bits = MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 560, 240)
        val picture = BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB)
        val left = (picture.width - bits.width) / 2
        val top = (picture.height - bits.height) / 2
        for (x in 0 until picture.width) for (y in 0 until picture.height) {
            val inside = x - left in 0 until bits.width && y - top in 0 until bits.height
            picture.setRGB(x, y, if (inside && bits[x - left, y - top]) 0 else 0xFFFFFF)
        }
        val file = File.createTempFile("frame", ".png").apply { deleteOnExit() }
        ImageIO.write(picture, "png", file)
        System.setProperty(FrameSource.FRAMES, file.path)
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

    /** Draws the screen of [host] once, as the display would (Robolectric draws nothing by itself; the scan frame is placed when drawn). */
    protected fun look(host: Activity) {
        val screen = host.window.decorView
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
    }

    /** Lets [ms] pass on the app's clock and at least as long in real time (the camera's frames come in real time). */
    protected fun elapse(ms: Long) {
        val clockEnd = SystemClock.uptimeMillis() + ms
        val end = System.currentTimeMillis() + ms
        while (SystemClock.uptimeMillis() < clockEnd || System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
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

    /** Waits for the dialog that shows [text] and taps its button [button]. */
    protected fun answerDialog(text: String, button: String) {
        var dialog: View? = null
        await { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView; dialog?.let { shownTexts(it) }?.contains(text) == true }
        click(dialog!!.allViews.first { it is TextView && it.text.toString() == button })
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
