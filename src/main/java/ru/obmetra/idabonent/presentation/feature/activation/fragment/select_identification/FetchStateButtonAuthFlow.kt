/*
 * Wraps a flow of sign-in states as a flow of screen changes. Collecting it collects the source
 * flow through a FetchStateButtonAuthCollector, which maps each state via the view model.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.SignInStateModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

internal class FetchStateButtonAuthFlow(
    private val flow: Flow<SignInStateModel>,
    private val viewModel: SelectIdentificationViewModel,
) : Flow<SelectIdentificationChange> {
    override suspend fun collect(collector: FlowCollector<SelectIdentificationChange>) {
        // Each call to collect starts a new collection of the source flow.
        flow.collect(FetchStateButtonAuthCollector(collector, viewModel))
    }
}
