/*
 * Builds a function object that looks up an AnalyticsManager in the component's Koin scope, but
 * only when invoked, so creating it resolves nothing.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager

private class MainFragmentAnalyticsManagerProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AnalyticsManager {
    /**
     * Every call performs a fresh Koin lookup; a null qualifier or null parameters are passed to
     * Koin unchanged.
     */
    override fun invoke(): AnalyticsManager = component.getKoinScope().get(qualifier, parameters)
}
