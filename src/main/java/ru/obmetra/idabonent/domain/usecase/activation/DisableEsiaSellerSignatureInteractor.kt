/*
 * Decides whether the user-signature step is finished automatically. This happens only when the
 * activation came through isFromGosuslugi and no later screen remains. Otherwise the given model
 * is emitted back unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserSignatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam

class DisableEsiaSellerSignatureInteractor(
    private val confirmUserSignatureUseCase: ConfirmUserSignatureUseCase
) : FakeConfirmUserSignatureInteractor {

    override fun execute(param: FakeUserSignatureParam): Flow<ActivationModel> {
        // This is the last step only when the payment, signature and contract screens are all
        // disabled. If isEnabledPaymentScreen is true, for example, it evaluates to false.
        val isLastActivationStep = with(param.model.flow) {
            !isEnabledPaymentScreen && !isEnabledSignatureScreen && !isEnabledContractScreen
        }

        return if (param.model.flow.isFromGosuslugi && isLastActivationStep) {
            // A null signature file is sent together with param.option, so the signature is
            // confirmed without any captured file.
            confirmUserSignatureUseCase.execute(
                ConfirmUserSignatureParam(null, param.option)
            )
        } else {
            flowOf(param.model)
        }
    }
}
