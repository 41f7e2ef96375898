/*
 * Checks that a scanned barcode is not empty, then sends it with the photo file and coordinates to
 * CardRepository.sendBarcode. Each resulting activation is wrapped in
 * ActivationOrRepresenterModel.Activation.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmBarcodeUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam

/**
 * Sends the scanned SIM barcode; unlike ConfirmSellerBarcodeInteractor it never falls back to a
 * seller lookup.
 */
@FlowPreview
class ConfirmBarcodeInteractor(private val repository: CardRepository) : ConfirmBarcodeUseCase {
    /**
     * The parameter is wrapped in flowOf so that the empty check runs inside the flow. A
     * NullOrEmptyValueException then reaches the collector as a flow error, and sendBarcode is
     * never called for an empty id.
     */
    override fun execute(param: ConfirmBarcodeParam): Flow<ActivationOrRepresenterModel> =
        flowOf(param)
            .onEach { if (it.idBarcode.isEmpty()) throw NullOrEmptyValueException() }
            .flatMapConcat {
                repository.sendBarcode(iccId = it.idBarcode, file = it.file, latitude = it.latitude, longitude = it.longitude)
            }
            .map { ActivationOrRepresenterModel.Activation(it) }
}
