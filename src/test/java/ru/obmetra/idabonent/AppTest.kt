package ru.obmetra.idabonent

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.di.ClientModule
import ru.obmetra.stub.backend.StubBackend

/** Base of the app's tests: the shared stand-in backend (back to its seed after each test), Koin and the app's socket and HTTP clients stopped after each test. */
@RunWith(AppTestRunner::class)
abstract class AppTest {
    protected val backend: StubBackend get() = StubBackend.shared()

    /**
     * Robolectric creates no manifest providers: start androidx.startup's provider as Android does, which starts the app's
     * initializers. AppInitializer is static and would remember an earlier test's run in the same sandbox: forget it first.
     * The device has Google Play when the install-referrer setting asks for it (PlayStoreHost).
     */
    @Before
    fun startInitializers() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        PlayStoreHost.install()
        Robolectric.setupContentProvider(
            InitializationProvider::class.java,
            ApplicationProvider.getApplicationContext<android.content.Context>().packageName + ".androidx-startup",
        )
    }

    /** Stops this app's socket and HTTP threads as well: their late pushes and answers would land in the next test's looper. */
    @After
    fun stopKoinAfterTest() {
        GlobalContext.getOrNull()?.run {
            get<SocketProvider>().disconnect()
            listOf(get<Retrofit>(), get<Retrofit>(ClientModule.DADATA_QUALIFIER)).map { it.callFactory() as OkHttpClient }.forEach {
                it.dispatcher.executorService.shutdownNow()
                it.connectionPool.evictAll()
            }
        }
        stopKoin()
        backend.state().reset()
    }

    /** Runs the main looper until [done] holds, while the app's background work (network, sockets) goes on. */
    protected fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    companion object {
        /** The texts of the views that are shown, in layout order. */
        fun shownTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
            view is TextView && !view.text.isNullOrBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
