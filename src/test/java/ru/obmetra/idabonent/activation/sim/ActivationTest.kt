package ru.obmetra.idabonent.activation.sim

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.stub.backend.Activation
import ru.obmetra.stub.backend.BackendState
import ru.obmetra.stub.backend.Session
import java.net.HttpURLConnection
import java.net.URL
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Base of the activation tests: reaches an activation activity from the main screen's tile (on a phone-sized screen: CameraX fits its preview to the display) and acts on its steps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
abstract class ActivationTest : AppTest() {

    @Before
    fun grantPermissions() = shadowOf(ApplicationProviderApp.app).grantPermissions(
        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    @After
    fun clearFrames() {
        System.clearProperty("standin.camera.frames")
        System.clearProperty("standin.camera.frames.front")
    }

    private fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }
    fun FragmentActivity.fragments() = supportFragmentManager.fragments.flatMap { it.tree() }

    /** The controller of the activity that openFromTile opened last. */
    lateinit var opened: ActivityController<*>

    /** Opens the main screen, taps the tile [tileId] and the history sheet's [sheetButton], and opens the activity the app starts. */
    fun <T : Activity> openFromTile(tileId: Int, type: Class<T>, sheetButton: Int = R.id.history_new_action_view): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await { main.findViewById<View>(tileId)?.isShown == true }
        main.findViewById<View>(tileId).performClick()
        var started: Intent? = null
        await {
            main.fragments().firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById<View>(sheetButton) }
                ?.takeIf { it.isShown }?.performClick()
            started = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component != null }
            started != null
        }
        check(started!!.component!!.className == type.name) { "started ${started!!.component}" }
        // The steps' frames are drawn only as the clock goes on (else endless animations, as the scanner line's, never let the looper idle).
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(type, started).setup().also { opened = it }.get()
    }

    /**
     * Back office: the app's session has an activation of [type] that has got to [stateId], with the seed's first SIM card
     * (number confirmed, Moscow, tariff 101). Opens the main screen first, as the session is the app's.
     */
    fun activationAt(stateId: Int, type: Int = Activation.TYPE_SIM, tileId: Int = R.id.main_sim_action_view): Activation {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        await { main.get().findViewById<View>(tileId)?.isShown == true }
        val state = backend.state()
        val activation = Class.forName("ru.obmetra.stub.backend.SimRoutes")
            .getDeclaredMethod("start", BackendState::class.java, Session::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(null, state, state.lastSession(), type) as Activation
        val sim = state.sims().first()
        activation.iccid = sim.iccid
        activation.phone = sim.phone
        activation.operatorId = sim.operatorId
        activation.countryId = state.seed().homeCountryId()
        activation.regionId = 77
        activation.phoneConfirmed = true
        activation.tariffId = 101
        state.setActivationState(activation.id, stateId, null)
        main.pause().stop().destroy()
        return activation
    }

    /** A browser opens the stand-in's page [url] (following none of its redirects). */
    fun visit(url: String) = (URL(url).openConnection() as HttpURLConnection).run { instanceFollowRedirects = false; responseCode }

    /** Has the back camera see a CODE 128 barcode of [value] (with a white margin round it). */
    fun cameraSeesBarcode(value: String) {
        val bits = MultiFormatWriter().encode(value, BarcodeFormat.CODE_128, 800, 240)
        val image = BufferedImage(bits.width + 160, bits.height + 160, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height)
            image.setRGB(x, y, if (x - 80 in 0 until bits.width && y - 80 in 0 until bits.height && bits[x - 80, y - 80]) 0 else 0xFFFFFF)
        val file = File.createTempFile("barcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("standin.camera.frames", file.path)
    }

    /** Has the front camera see a face (a skin-coloured oval before a grey wall) that blinks once. */
    fun cameraSeesBlinkingFace() {
        fun face(eyesOpen: Boolean) = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run {
                color = Color(90, 100, 120); fillRect(0, 0, 480, 640)
                color = Color(224, 172, 140); fillOval(120, 150, 240, 320)
                color = Color(20, 20, 20)
                val eyeHeight = if (eyesOpen) 24 else 3
                for (x in listOf(165, 265)) fillOval(x, 270 - eyeHeight / 2, 50, eyeHeight)
            }
        }
        val files = listOf(true, false, false, true, true, true).map { open ->
            File.createTempFile("face", ".png").apply { deleteOnExit(); ImageIO.write(face(open), "png", this) }
        }
        System.setProperty("standin.camera.frames.front", files.joinToString(","))
    }

    /** Waits for the step screen [type], drawing the activity as the display does (scan overlays place their frames when drawn). */
    fun <F : Fragment> FragmentActivity.step(type: Class<F>): F {
        var shown: F? = null
        await {
            draw()
            shown = fragments().filterIsInstance(type).firstOrNull { it.isResumed && it.view?.isShown == true }
            shown != null
        }
        return shown!!
    }

    /** The view [id] once it is shown. */
    fun <V : View> Activity.shown(id: Int): V {
        var v: V? = null
        await { findViewById<V>(id)?.takeIf { it.isShown }.also { v = it } != null }
        return v!!
    }

    fun Activity.click(id: Int) {
        await { shown<View>(id).isEnabled }
        shown<View>(id).performClick()
        idle(350)
    }

    fun Activity.type(id: Int, text: String) {
        val v = shown<View>(id)
        (v as? EditText ?: v.findViewById<EditText>(R.id.input_view) ?: v.findViewById(R.id.base_input_phone_edit_view)).setText(text)
    }

    /** Taps the first shown view with [text] (or its clickable parent), on the screen or in a dialog over it. */
    fun Activity.tapText(text: String) {
        var found: View? = null
        await {
            found = window.decorView.withText(text)
                ?: ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.window?.decorView?.withText(text) }
            found != null
        }
        generateSequence(found) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle(350)
    }

    private fun View.withText(text: String): View? = when {
        !isShown -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps item [index] of the list [id] (or its view [button]) once the list has it. */
    fun Activity.pick(id: Int, index: Int = 0, button: Int = View.NO_ID) {
        val list = shown<RecyclerView>(id)
        await { list.findViewHolderForAdapterPosition(index) != null }
        val item = list.findViewHolderForAdapterPosition(index)!!.itemView
        (item.findViewById<View>(button) ?: item).performClick()
        idle(350)
    }

    /** Opens what [from] started for a result, lets [act] work on it, and hands its result back. */
    fun forResult(from: Activity, act: (Activity) -> Unit) {
        var started: Intent? = null
        await { shadowOf(from).nextStartedActivityForResult?.intent?.also { started = it } != null }
        @Suppress("UNCHECKED_CAST")
        val child = Robolectric.buildActivity(Class.forName(started!!.component!!.className) as Class<Activity>, started).setup().get()
        act(child)
        await { child.isFinishing }
        shadowOf(from).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** Draws a stroke across the signature pad in the view [id]. */
    fun Activity.sign(id: Int) {
        val pad = shown<ViewGroup>(id).getChildAt(0)
        await { pad.width > 0 }
        val t = android.os.SystemClock.uptimeMillis()
        val points = (0..20).map { it * pad.width / 24f + 10 to pad.height / 2f + (it % 4) * 12f }
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
        }
    }

    /** Draws the screen once, as the display does. */
    fun Activity.draw() = window.decorView.run {
        if (width == 0) return@run
        val canvas = screen?.takeIf { it.width == width && it.height == height } ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { screen = it }
        draw(Canvas(canvas))
    }

    private var screen: Bitmap? = null

    fun texts(activity: Activity) = shownTexts(activity.window.decorView)

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** As waitUntil, and lets the clock run so that animations and delayed work end. */
    fun await(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) {
        idle(50)
        done()
    }
}

private object ApplicationProviderApp {
    val app: android.app.Application get() = androidx.test.core.app.ApplicationProvider.getApplicationContext()
}
