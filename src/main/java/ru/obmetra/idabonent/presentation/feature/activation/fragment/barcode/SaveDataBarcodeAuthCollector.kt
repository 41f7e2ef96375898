/*
 * For each upstream value, emits a barcode-auth seller change carrying the name from the model
 * given at construction; the upstream value itself is never read.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.user.RepresenterModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange

class SaveDataBarcodeAuthCollector<T>(
    private val collector: FlowCollector<BarcodeChange>,
    private val model: RepresenterModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(BarcodeChange.BarcodeAuthSellerChange(model.name))
    }

}
