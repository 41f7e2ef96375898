/*
 * Passes the email, phone and snils fields of a DataForSmevParam to the repository's SMEV send
 * call and returns its flow unchanged, with no validation or mapping of values here.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendDataForSmevUseCase
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevParam

class SendDataForSmevInteractor(
    private val repository: CardRepository
) : SendDataForSmevUseCase {
    override fun execute(param: DataForSmevParam): Flow<Any> {
        with(param) {
            return repository.sendDataForSmev(
                email = email,
                phone = phone,
                snils = snils
            )
        }
    }
}
