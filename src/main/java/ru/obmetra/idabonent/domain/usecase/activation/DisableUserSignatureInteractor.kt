package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam

/**
 * When the signature screen is off and the caller's step is the last one (additionalCondition),
 * the user signature is confirmed without a file; otherwise the model is re-emitted unchanged.
 */
class DisableUserSignatureInteractor(
    private val confirmUserSignatureUseCase: ConfirmUserSignatureUseCase
) : FakeConfirmUserSignatureInteractor {

    override fun execute(param: FakeUserSignatureParam): Flow<ActivationModel> =
        if (param.additionalCondition && !param.model.flow.isEnabledSignatureScreen) {
            confirmUserSignatureUseCase.execute(ConfirmUserSignatureParam(null, param.option))
        } else {
            flowOf(param.model)
        }
}
