package ru.obmetra.idabonent

import android.content.Context

import androidx.startup.Initializer

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

import ru.obmetra.idabonent.di.ClientModule
import ru.obmetra.idabonent.di.DataModule
import ru.obmetra.idabonent.di.DomainModule
import ru.obmetra.idabonent.di.PresentationModule

@ExperimentalCoroutinesApi
@FlowPreview
class AppDependenciesInitializer : Initializer<KoinApplication> {
    /**
     * startKoin throws if Koin is already running, so this must run only once per process.
     */
    override fun create(context: Context): KoinApplication = startKoin {
        androidContext(context)
        modules(
            listOf(
                ClientModule.retrofit(),
                DataModule.data(),
                DomainModule.domain(),
                PresentationModule.presentation()
            )
        )
    }

    /**
     * Has no dependencies, so it can run first; AppConfigurationInitializer lists it as its
     * dependency.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

}
