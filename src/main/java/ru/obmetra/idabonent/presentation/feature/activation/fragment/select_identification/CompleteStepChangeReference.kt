/*
 * Wraps SelectIdentificationViewModel.completeStepChange as a suspend function from
 * ActivationModel to a Flow of SelectIdentificationChange. This lets it be passed wherever such a
 * function type is expected.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

@Suppress("INAPPLICABLE_JVM_NAME")
internal class CompleteStepChangeReference(
    private val viewModel: SelectIdentificationViewModel) :
    suspend (ActivationModel) -> Flow<SelectIdentificationChange> {

    /**
     * The model is forwarded unchanged, and the returned flow is whatever completeStepChange
     * produces.
     */
    override suspend fun invoke(model: ActivationModel) = viewModel.completeStepChange(model)

}
