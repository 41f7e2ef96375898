/*
 * Confirms a scanned barcode by first sending it, with the file and coordinates, to the card
 * repository as an ICC ID; if that call fails with SIM_NOT_FOUND_CODE, it looks the same barcode
 * up as a seller through the user repository. The result is a single flow that yields either an
 * Activation or a Representer model. A local variable carries the SIM error from the first stage
 * to the second, so a missing seller surfaces the earlier SIM failure instead of its own.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmBarcodeUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam

@FlowPreview
class ConfirmSellerBarcodeInteractor(
    private val sellerRepository: UserRepository,
    private val cardRepository: CardRepository
) : ConfirmBarcodeUseCase {

    override fun execute(param: ConfirmBarcodeParam): Flow<ActivationOrRepresenterModel> {
        val file = param.file
        // Set by the card-stage catch and read by the seller-stage catch within one execute call;
        // each call gets its own variable.
        var simNotFoundException: Throwable? = null
        // An empty barcode fails the flow with NullOrEmptyValueException before any repository is
        // called.
        return flowOf(param)
            .onEach { if (it.idBarcode.isEmpty()) throw NullOrEmptyValueException() }
            .flatMapConcat { data ->
                cardRepository.sendBarcode(
                    iccId = data.idBarcode,
                    file = file,
                    latitude = data.latitude,
                    longitude = data.longitude
                )
                    .map { ActivationOrRepresenterModel.Activation(it) }
                    .catch {
                        if (it is ResponseException) {
                            when (it.model.code) {
                                SIM_NOT_FOUND_CODE -> {
                                    simNotFoundException = it
                                    // The null Activation marks that the seller lookup should be
                                    // tried. Other response codes are rethrown as a new
                                    // ResponseException with the same model, and any other error
                                    // passes through unchanged.
                                    emit(ActivationOrRepresenterModel.Activation(null))
                                }
                                else -> throw ResponseException(it.model)
                            }
                        } else throw it
                    }
                    .flatMapConcat {
                        // A non-null activation model is passed on as is; only a null model leads
                        // to fetching the user by the same barcode.
                        if (it.model == null) sellerRepository.fetchUser(data.idBarcode)
                            .map { ActivationOrRepresenterModel.Representer(it) }
                            .catch {
                                if (it is ResponseException) {
                                    when (it.model.code) {
                                        // A missing seller rethrows the stored SIM error, so the
                                        // caller learns that the barcode matched neither; other
                                        // errors propagate.
                                        SELLER_NOT_FOUND_CODE -> throw simNotFoundException as Throwable
                                        else -> throw it
                                    }
                                } else throw it
                            }
                        else flowOf(it)
                    }
            }
    }

    private companion object {
        const val SELLER_NOT_FOUND_CODE = 914
        const val SIM_NOT_FOUND_CODE = 832
    }
}
