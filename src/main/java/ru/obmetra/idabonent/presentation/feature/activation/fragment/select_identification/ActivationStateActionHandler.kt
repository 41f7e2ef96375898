/*
 * Adapts SelectIdentificationViewModel to a suspend function from GetActivationStateAction to a
 * Flow of SelectIdentificationChange. This lets a pipeline map that action to the view model's
 * activation-state result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

@Suppress("INAPPLICABLE_JVM_NAME")
internal class ActivationStateActionHandler(private val viewModel: SelectIdentificationViewModel) : suspend (SelectIdentificationAction.GetActivationStateAction) -> Flow<SelectIdentificationChange> {
    /**
     * The action's contents are not read; every invocation simply returns the flow from
     * getActivationState, so two actions with different data yield equivalent calls.
     */
    override suspend fun invoke(action: SelectIdentificationAction.GetActivationStateAction): Flow<SelectIdentificationChange> {
        return viewModel.getActivationState()
    }
}
