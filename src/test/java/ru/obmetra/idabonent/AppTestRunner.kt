package ru.obmetra.idabonent

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import ru.obmetra.stub.backend.StubBackend
import java.net.URI

/**
 * Robolectric runner that starts the stand-in backend before the app does, and leaves it (and its netty server)
 * outside the sandboxes, shared by all tests.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        // the backend listens where the app's BuildConfig points
        System.setProperty("stub.backend.port", System.getProperty("stub.backend.port") ?: URI(BuildConfig.BACKEND_URL).port.toString())
        StubBackend.shared()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("ru.obmetra.stub.backend")
            .doNotAcquirePackage("com.corundumstudio")
            .doNotAcquirePackage("io.netty")
            .doNotAcquirePackage("org.slf4j")
            .doNotAcquirePackage("com.fasterxml.jackson")
            .build()
}
