package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationAction

/**
 * Обработчик действия [ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction]\
 * [ConfirmPhotoRegistrationAction].\
 */
internal class LoadInfoPhotoRegistrationHandler(
    private val viewModel: ConfirmPhotoRegistrationViewModel
) {
    
    /**
     * @param action Запрашиваемое действие
     */
    suspend operator fun invoke(action: ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction) =
        viewModel.fetchInfoPhotoRegistration()
}
