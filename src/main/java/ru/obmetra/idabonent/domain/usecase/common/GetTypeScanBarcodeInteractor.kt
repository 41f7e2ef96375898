/*
 * Presents the barcode scan type as a use case, returning the repository Flow of BarcodeTypeModel
 * as is, with no transformation added here.
 */
package ru.obmetra.idabonent.domain.usecase.common

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetTypeScanBarcodeUseCase
import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel

class GetTypeScanBarcodeInteractor(private val repository: CommonRepository) : GetTypeScanBarcodeUseCase {
    override fun execute(): Flow<BarcodeTypeModel> {
        return repository.fetchTypeScanBarcode()
    }
}
