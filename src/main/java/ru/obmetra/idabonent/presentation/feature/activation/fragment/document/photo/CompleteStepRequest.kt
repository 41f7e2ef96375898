package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import java.io.File
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

/**
 * Создаем запрос на подтверждение успешной регистрации по скану.
 */
internal class CompleteStepRequest(
    private val viewModel: ConfirmPhotoRegistrationViewModel,
    private val photo: File?
) {
    /**
     * @param model Актуальная анкета
     * @throws [ResponseException]
     */
    suspend operator fun invoke(model: ActivationModel) =
        viewModel.stepUseCase
            .completeStep(
                BaseStepOutData.ScanRegistrationOutData(
                    photo = photo,
                    model = model
                )
            )
}
