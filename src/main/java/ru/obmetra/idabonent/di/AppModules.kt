/*
 * Gathers the app's Koin modules into one list to be loaded together. Definitions resolve on first
 * request, so modules can use each other's bindings whatever their order in the list.
 */
package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

object AppModules {
    @ExperimentalCoroutinesApi
    @FlowPreview
    fun get() = listOf(
        ClientModule.common(),
        ApiModule.get(),
        RepositoryModule.get(),
        MapperModule.get(),
        UseCaseModule.get(),
        ViewModelModule.get(),
        ResourceModule.get(),
        FragmentModule.get(),
        AnalyticsBaseModule.get()
    )
}
