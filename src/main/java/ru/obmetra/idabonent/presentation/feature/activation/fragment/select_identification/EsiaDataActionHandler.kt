/*
 * Adapts SelectIdentificationViewModel to a suspend function that turns each GetEsiaDataAction
 * into the Flow of SelectIdentificationChange returned by fetchEsiaData. This pairs with
 * EsiaDataActionFlow, which supplies such actions.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

@Suppress("INAPPLICABLE_JVM_NAME")
internal class EsiaDataActionHandler(
    private val viewModel: SelectIdentificationViewModel
) : suspend (SelectIdentificationAction.GetEsiaDataAction) -> Flow<SelectIdentificationChange> {

    /**
     * The action is ignored. Every invocation calls fetchEsiaData afresh, so repeated actions
     * start repeated fetches.
     */
    override suspend fun invoke(action: SelectIdentificationAction.GetEsiaDataAction) = viewModel.fetchEsiaData()
}
