/*
 * App Startup initializer that starts Koin with Android and print loggers, the application
 * context, Koin's fragment factory and the app's module list, and returns the Koin application. It
 * declares no dependencies, so it can run before the configuration initializer that resolves
 * objects from Koin.
 */
package ru.obmetra.idabonent

import android.content.Context

import androidx.startup.Initializer

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import ru.obmetra.idabonent.di.AppModules

@ExperimentalCoroutinesApi
@FlowPreview
class AppDependenciesInitializer : Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication = startKoin {
        androidLogger(Level.DEBUG)
        printLogger()
        androidContext(context)
        fragmentFactory()
        modules(AppModules.get())
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

}
