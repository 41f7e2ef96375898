/*
 * App Startup initializer that blocks on the IO dispatcher to fetch the scope session for this
 * build's partner id. Each emitted session is saved to preferences. When a session requires a PIN,
 * the secure client module is loaded into Koin first. Flow errors are swallowed, so create always
 * returns true.
 */
package ru.obmetra.idabonent

import android.content.Context

import androidx.startup.Initializer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.loadKoinModules

import ru.obmetra.idabonent.di.ClientModule
import ru.obmetra.idabonent.domain.contract.usecase.ScopeSessionUseCase
import ru.obmetra.idabonent.domain.usecase.session.param.ScopeSessionParam
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
@ObsoleteCoroutinesApi
class AppConfigurationInitializer : Initializer<Boolean>, KoinComponent {

    /**
     * Listing the dependencies initializer makes App Startup run it first, so Koin is started
     * before create resolves the use case.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> =
        mutableListOf(AppDependenciesInitializer::class.java)

    override fun create(context: Context): Boolean {
        // Resolves from the component's own scope if it has one, otherwise from Koin's root scope.
        val scope = (if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope)
        val scopeSessionUseCase = scope.get<ScopeSessionUseCase>()

        // Blocks the calling thread until the session flow completes or fails.
        runBlocking(Dispatchers.IO) {
            val partnerId = context.resources.getInteger(R.integer.partner_id)
            scopeSessionUseCase.execute(ScopeSessionParam(partnerId))
                .onEach { model ->
                    if (model.isRequiredPin) {
                        loadKoinModules(ClientModule.secure())
                    }
                    SessionPreferencesUtils.saveScopeSession(context, model)
                }
                .catch {
                    // Errors are ignored
                }
                .collect()
        }
        return true
    }
}
