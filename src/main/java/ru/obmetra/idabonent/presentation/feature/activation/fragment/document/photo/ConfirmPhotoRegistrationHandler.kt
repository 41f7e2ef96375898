package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * Обработчик действия подтверждения скана.
 */
internal class ConfirmPhotoRegistrationHandler(
    private val viewModel: ConfirmPhotoRegistrationViewModel
) {
    
    /**
     * @param activationModel Данные о регистрации.
     */
    suspend operator fun invoke(
        activationModel: ActivationModel
    ) = viewModel.completeStep(null, activationModel)
    
}
