package ru.obmetra.idabonent.activation.service

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.main.activity.MainActivity
import ru.obmetra.stub.backend.BackendState
import ru.obmetra.stub.backend.ServiceOrder
import ru.obmetra.stub.backend.Session
import java.time.Duration

/** Base of the service tests: reaches a service activity from the main screen's tile, as a user does, and acts on its views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi")
abstract class ServiceTest : AppTest() {
    @org.junit.Before
    fun grantCamera() {
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.CAMERA)
    }

    private fun Fragment.tree(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.tree() }

    /** Runs the main looper with its clock moving on (animations, debounces), until [done] holds. */
    fun settle(timeoutMs: Long = 15_000, done: () -> Boolean) = try {
        waitUntil(timeoutMs) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }
    } catch (e: IllegalStateException) {
        throw AssertionError("timed out on ${(current as? FragmentActivity)?.screen()?.javaClass?.simpleName} " +
            "${current?.let { texts(it) }} dialogs ${org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.map { shownTexts(it.window!!.decorView) }} " +
            "requests ${backend.state().requests().takeLast(5).map { "$it " + it.response()?.take(200) }}", e)
    }

    @org.junit.After
    fun clearFrames() {
        System.clearProperty("standin.camera.frames")
        System.clearProperty("standin.camera.frames.front")
    }

    /** Shows [pictures] in turn to the stand-in camera (the front one when [front]). */
    fun showToCamera(vararg pictures: java.awt.image.BufferedImage, front: Boolean = false) = System.setProperty(
        if (front) "standin.camera.frames.front" else "standin.camera.frames",
        pictures.joinToString(",") { java.io.File.createTempFile("frame", ".png").apply { deleteOnExit(); javax.imageio.ImageIO.write(it, "png", this) }.path })

    /** A round skin-toned face before a grey wall, its eyes open or shut. */
    fun face(eyesOpen: Boolean) = java.awt.image.BufferedImage(480, 640, java.awt.image.BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().run {
            color = java.awt.Color(90, 100, 120); fillRect(0, 0, 480, 640)
            color = java.awt.Color(224, 172, 140); fillOval(80, 150, 320, 320)
            color = java.awt.Color(20, 20, 20)
            for (x in listOf(165, 265)) fillOval(x, if (eyesOpen) 258 else 269, 50, if (eyesOpen) 24 else 3)
        }
    }

    /** Draws the screen, as the display does (camera overlays place their frames when drawn). */
    fun Activity.draw() = window.decorView.run { draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888))) }

    /** The activity the test acts on last (named in timeouts). */
    var current: Activity? = null

    /**
     * Opens the main screen (running [beforeTap] once it is shown, and showing it again), taps [tileId], picks [sheetButton]
     * in the history sheet and opens the activity the app starts.
     */
    fun openFromTile(tileId: Int, sheetButton: Int = R.id.history_new_action_view, beforeTap: (() -> Unit)? = null): Activity {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        settle { main.findViewById<View>(tileId)?.isShown == true }
        if (beforeTap != null) {
            beforeTap()
            screen.pause().resume()
            settle { main.findViewById<View>(tileId)?.isShown == true }
        }
        main.findViewById<View>(tileId).performClick()
        var started: Intent? = null
        settle {
            main.supportFragmentManager.fragments.flatMap { it.tree() }
                .firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById<View>(sheetButton) }
                ?.performClick()
            started = shadowOf(main).nextStartedActivity
            started?.component != null
        }
        generateSequence { shadowOf(main).nextStartedActivityForResult }.count() // the same start, as seen for results
        return launch(started!!)
    }

    /** Back office: the app's session has a service of [type] (its first tariff, number confirmed) at [stateId], with the subscriber's passport. */
    fun serviceAt(type: Int, stateId: Int): ServiceOrder {
        val state = backend.state()
        val service = Class.forName("ru.obmetra.stub.backend.ServiceRoutes")
            .getDeclaredMethod("start", BackendState::class.java, Session::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .invoke(null, state, state.lastSession(), type) as ServiceOrder
        service.phone = "79001000001"
        service.phoneConfirmed = true
        service.address = "г Москва, ул Тверская, д 7"
        service.tariffId = state.seed().list("serviceTariffs").firstOrNull { it.path("serviceTypeID").asInt() == type }?.path("tariffID")?.asInt()
        service.user.documents.putAll(mapOf("LastName" to "Петров", "FirstName" to "Иван", "Number" to "4510 123456"))
        state.setServiceState(service.id, stateId, null)
        return service
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): Activity {
        // The started screens' frames are drawn only as the clock goes on (else an endless animation never lets the looper idle).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Opens what [from] started for a result, lets [act] work on it, and hands its result back. */
    fun forResult(from: Activity, act: (Activity) -> Unit) {
        var started: Intent? = null
        settle { generateSequence { shadowOf(from).nextStartedActivityForResult?.intent }.firstOrNull { it.component != null }?.also { started = it } != null }
        val child = launch(started!!)
        current = child
        act(child)
        settle { child.isFinishing }
        current = from
        shadowOf(from).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** The view [id] once it is shown. */
    fun <T : View> Activity.shown(id: Int): T {
        var v: T? = null
        settle { findViewById<T>(id)?.takeIf { it.isShown }.also { v = it } != null }
        return v!!
    }

    fun Activity.click(id: Int) {
        current = this
        // a button whose screen binds its listener only with the loaded content waits for it
        settle { shown<View>(id).let { it.isEnabled && (it.hasOnClickListeners() || it is android.widget.CompoundButton) } }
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

    /** The page of the WebActivity [web] goes to [url] (the stand-in's page the user taps through, followed to its redirect): its client is asked, as WebView asks it. */
    fun follow(web: Activity, url: String) {
        val target = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run { instanceFollowRedirects = false; getHeaderField("Location") ?: url }
        val view = web.shown<android.webkit.WebView>(R.id.custom_web_view)
        view.webViewClient.shouldOverrideUrlLoading(view, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(target)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    /** The device's network (address [ip]) comes up for the app's network callbacks, as the system reports it. */
    fun networkComesUp(ip: String) {
        val cm = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(android.net.ConnectivityManager::class.java)
        settle { shadowOf(cm).networkCallbacks.isNotEmpty() }
        val network = org.robolectric.shadows.ShadowNetwork.newInstance(1)
        val properties = android.net.LinkProperties()
        val address = android.net.LinkAddress::class.java.getConstructor(java.net.InetAddress::class.java, Int::class.javaPrimitiveType)
            .newInstance(java.net.InetAddress.getByName(ip), 24)
        android.net.LinkProperties::class.java.getMethod("addLinkAddress", android.net.LinkAddress::class.java).invoke(properties, address)
        shadowOf(cm).setLinkProperties(network, properties)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(network) }
    }

    /** Taps the button [text] of the dialog that shows it. */
    fun tapInDialog(text: String) {
        fun View.find(): View? = if (this is android.widget.TextView && this.text.toString() == text) this
            else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find() } }
        var button: View? = null
        settle { button = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.window!!.decorView.find() }; button != null }
        button!!.performClick()
    }

    /** Goes on from the contract through the compliance (after [choose]) to the subscriber's signature, as the user does. */
    fun Activity.signContract(choose: () -> Unit = {}) {
        click(R.id.contract_next_view)
        choose()
        click(R.id.compliance_next_view)
        // nothing drawn yet: continue doesn't act
        assertFalse(shown<View>(R.id.signature_ready_view).isEnabled)
        sign(R.id.signature_view)
        click(R.id.signature_ready_view)
    }

    /** Draws a stroke across the signature pad in the view [id]. */
    fun Activity.sign(id: Int) {
        val pad = (shown<android.view.ViewGroup>(id)).getChildAt(0)
        settle { pad.width > 0 }
        val t = android.os.SystemClock.uptimeMillis()
        val points = (0..20).map { it * pad.width / 24f + 10 to pad.height / 2f + (it % 4) * 12f }
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; points.lastIndex -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20L, action, x, y, 0))
        }
    }

    fun texts(activity: Activity) = shownTexts(activity.window.decorView)

    fun FragmentActivity.screen(): Fragment? =
        supportFragmentManager.fragments.flatMap { it.tree() }.lastOrNull { it.isResumed && it !is DialogFragment && it.view != null && it.childFragmentManager.fragments.isEmpty() }
}
