/*
 * Adapts SelectIdentificationViewModel to a suspend function mapping GetStateButtonsAuthAction to
 * the Flow of SelectIdentificationChange from fetchStateButtonAuth. It is the handler counterpart
 * to StateButtonsAuthActionFlow.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

@Suppress("INAPPLICABLE_JVM_NAME")
internal class StateButtonsAuthActionHandler(
    private val viewModel: SelectIdentificationViewModel
) : suspend (SelectIdentificationAction.GetStateButtonsAuthAction) -> Flow<SelectIdentificationChange> {

    /**
     * The action carries nothing used here. Every invocation calls fetchStateButtonAuth once and
     * returns its flow.
     */
    override suspend fun invoke(action: SelectIdentificationAction.GetStateButtonsAuthAction) = viewModel.fetchStateButtonAuth()
}
