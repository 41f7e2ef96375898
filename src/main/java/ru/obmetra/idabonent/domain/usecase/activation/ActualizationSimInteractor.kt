/*
 * Passes the actualization id straight to CardRepository.actualizationSim and returns the
 * resulting ActivationModel flow unchanged, without checking the id first.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ActualizationSimUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * param is the actualization id read from the SIM's barcode.
 */
class ActualizationSimInteractor(private val repository: CardRepository) : ActualizationSimUseCase {
    override fun execute(param: String): Flow<ActivationModel> = repository.actualizationSim(param)
}
