package ru.obmetra.idabonent.activation.sim

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.startup.AppInitializer
import org.junit.After
import org.junit.Before
import org.koin.core.context.GlobalContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.view.View
import java.time.Duration
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity

/** Base of the activation tests: reaches an activation activity from the main screen's tile (on a phone-sized screen: CameraX fits its preview to the display). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
abstract class ActivationTest : AppTest() {

    @After
    fun clearFrames() {
        System.clearProperty("standin.camera.frames")
        System.clearProperty("standin.camera.frames.front")
    }

    private fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }

    /** Opens the main screen, taps the tile [tileId], starts a new activation in the history sheet and opens the activity the app starts. */
    fun <T : Activity> openFromTile(tileId: Int, type: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        grant(main)
        await { main.findViewById<View>(tileId)?.isShown == true }
        main.findViewById<View>(tileId).performClick()
        var started: Intent? = null
        await {
            main.supportFragmentManager.fragments.flatMap { it.tree() }
                .firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById<View>(R.id.history_new_action_view) }
                ?.performClick()
            generateSequence { shadowOf(main).nextStartedActivity }.forEach { if (it.component != null) started = it }
            started != null
        }
        check(started!!.component!!.className == type.name) { "started $started" }
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /** Writes a CODE 128 barcode of [value] to a PNG and has the back camera see it. */
    fun cameraSeesBarcode(value: String) {
        val matrix = MultiFormatWriter().encode(value, BarcodeFormat.CODE_128, 800, 240)
        val image = BufferedImage(matrix.width + 80, matrix.height + 80, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height)
            image.setRGB(x, y, if (matrix.get((x - 40).coerceIn(0, matrix.width - 1), (y - 40).coerceIn(0, matrix.height - 1)) && x in 40 until 40 + matrix.width && y in 40 until 40 + matrix.height) 0 else 0xFFFFFF)
        val file = File.createTempFile("barcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("standin.camera.frames", file.path)
    }

    fun grant(activity: Activity) = shadowOf(activity.application).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /** The view [id] once it is shown. */
    fun <V : View> Activity.shown(id: Int): V {
        await { findViewById<View>(id)?.isShown == true }
        return findViewById(id)
    }

    fun Activity.click(id: Int) = shown<View>(id).performClick()

    fun Activity.type(id: Int, text: String) = shown<TextView>(id).setText(text)

    /** Draws the screen once, as the display does (overlays place their scan frames when drawn). */
    fun Activity.draw() = window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }

    fun texts(activity: Activity) = shownTexts(activity.window.decorView)

    /** As waitUntil, and lets the clock run so that animations and delayed work end. */
    fun await(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }
}
