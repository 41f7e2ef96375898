/*
 * Turns a confirmed ActivationModel into a Flow of TariffListEsimChange by completing the current
 * step through the view model.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange

internal class ConfirmSelectTariffLambda(private val vm: TariffListEsimViewModel) : suspend (ActivationModel) -> Flow<TariffListEsimChange> {
    override suspend operator fun invoke(model: ActivationModel): Flow<TariffListEsimChange> {
        // Order matters: completeStep runs first, and only its result reaches
        // successConfirmTariffChange. The second argument of the out-data is always null here.
        return vm.successConfirmTariffChange(vm.stepUseCase.completeStep(BaseStepOutData.TariffListEsimOutData(model, null)))
    }
}
