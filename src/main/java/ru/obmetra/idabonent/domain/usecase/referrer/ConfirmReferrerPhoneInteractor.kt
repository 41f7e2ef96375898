/*
 * Confirms a phone with a code through ReferrerRepository. Each emitted result is wrapped as the
 * Referrer variant of ActivationOrRepresenterModel, so callers of ConfirmUserPhoneUseCase get one
 * shared type.
 */
package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmUserPhoneUseCase
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel
import ru.obmetra.idabonent.domain.usecase.user.param.ConfirmUserPhoneParam

class ConfirmReferrerPhoneInteractor(
    private val repository: ReferrerRepository
) : ConfirmUserPhoneUseCase {

    override fun execute(param: ConfirmUserPhoneParam): Flow<ActivationOrRepresenterModel> {
        // The code goes before the phone, which is the repository's argument order.
        return repository.authorizeByPhoneConfirm(param.code, param.phone)
            .map { ActivationOrRepresenterModel.Referrer(it) }
    }
}
