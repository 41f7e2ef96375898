package ru.obmetra.idabonent.devices

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.stub.backend.Activation
import ru.obmetra.stub.backend.BackendState
import ru.obmetra.stub.backend.ServiceOrder
import ru.obmetra.stub.backend.Session
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Base of the device tests: the stand-in cameras see the pictures a test names; the app's session is opened by its main screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
abstract class DevicesTest : AppTest() {
    /** Frames come only as the clock goes on: unpaused, each frame of an endless animation moves the clock on by itself, and idling never ends. */
    @Before
    fun grantDevices() {
        ShadowChoreographer.setPaused(true)
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            android.Manifest.permission.CAMERA, android.Manifest.permission.INTERNET, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    @After
    fun clearFrames() {
        System.clearProperty("standin.camera.frames")
        System.clearProperty("standin.camera.frames.front")
    }

    /** Shows [pictures] to the stand-in camera (back, or front when [front]), in turn. */
    fun showToCamera(vararg pictures: BufferedImage, front: Boolean = false) {
        val files = pictures.map { File.createTempFile("frame", ".png").apply { deleteOnExit(); ImageIO.write(it, "png", this) } }
        System.setProperty(if (front) "standin.camera.frames.front" else "standin.camera.frames", files.joinToString(","))
    }

    /** As waitUntil, while the app's clock runs on (delays, debounced clicks, timeouts). */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) = waitUntil(timeoutMs) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        done()
    }

    /** The view [id] of the activity once it is shown. */
    fun <V : View> Activity.shown(id: Int): V {
        waitFor { findViewById<View>(id)?.isShown == true }
        return findViewById(id)
    }

    /** Taps [view] once it is shown and attached (its debounced click listener is set then). */
    fun tapWhenReady(view: () -> View?) {
        waitFor { view()?.run { isShown && hasOnClickListeners() } == true }
        view()!!.performClick()
    }

    /** Draws the screen, as the display does (overlays place their scan frames when drawn). */
    fun Activity.draw() = window.decorView.run { draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888))) }

    /** The texts of the dialogs that are showing. */
    fun shownDialogTexts(): List<String> =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { shownTexts(it.window!!.decorView) }

    fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }
    fun FragmentActivity.fragments() = supportFragmentManager.fragments.flatMap { it.tree() }

    /**
     * Opens the main screen (running [beforeTap] once it is shown, and then showing it again), taps the tile [tileId] and
     * the history sheet's [sheetButton]; opens the activity the app starts.
     */
    fun <T : Activity> openFromTile(tileId: Int, type: Class<T>, sheetButton: Int = R.id.history_new_action_view, beforeTap: (() -> Unit)? = null): T {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.shown<View>(tileId)
        if (beforeTap != null) {
            beforeTap()
            screen.pause().resume()
            main.shown<View>(tileId)
        }
        tapWhenReady { main.findViewById(tileId) }
        tapWhenReady { main.fragments().firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById(sheetButton) } }
        var started: Intent? = null
        waitFor {
            started = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component != null }
            started != null
        }
        check(started!!.component!!.className == type.name) { "started ${started!!.component}" }
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /** Back office: the session's SIM activation has got to [stateId] (number confirmed, tariff chosen). */
    fun activationAt(stateId: Int) {
        val state = backend.state()
        val activation = backOffice("SimRoutes", Activation.TYPE_SIM) as Activation
        val sim = state.sims().first()
        activation.iccid = sim.iccid
        activation.phone = sim.phone
        activation.operatorId = sim.operatorId
        activation.regionId = sim.regionId
        activation.countryId = state.seed().homeCountryId()
        activation.phoneConfirmed = true
        activation.tariffId = 101
        state.setActivationState(activation.id, stateId, null)
    }

    /** Back office: the session's identification (of the seed's first company) has got to [stateId]. */
    fun identificationAt(stateId: Int) {
        val service = backOffice("ServiceRoutes", ServiceOrder.TYPE_IDENTIFICATION) as ServiceOrder
        service.companyId = backend.state().seed().list("companies").first().path("companyID").asInt()
        service.operatorId = null
        backend.state().setServiceState(service.id, stateId, null)
    }

    /** Starts an activation or service of [type] in the app's session, as the stand-in's routes do. */
    private fun backOffice(routes: String, type: Int): Any = Class.forName("ru.obmetra.stub.backend.$routes")
        .getDeclaredMethod("start", BackendState::class.java, Session::class.java, Int::class.javaPrimitiveType)
        .apply { isAccessible = true }
        .invoke(null, backend.state(), backend.state().lastSession(), type)
}
