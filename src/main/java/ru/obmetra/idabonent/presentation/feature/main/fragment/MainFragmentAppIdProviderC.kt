/*
 * Builds a function object that looks up an AppIdProvider in the component's Koin scope only when
 * invoked, so creating it resolves nothing.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider

private class MainFragmentAppIdProviderC(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AppIdProvider {
    /**
     * Every call performs a fresh Koin lookup; a null qualifier or null parameters are passed
     * unchanged.
     */
    override fun invoke(): AppIdProvider = component.getKoinScope().get(qualifier, parameters)
}
