/*
 * Converts a History response into a HistoryModel. Each of its four fields (barcode id, contract
 * file URL, MNP file URL, state title) becomes an empty string when null.
 */
package ru.obmetra.idabonent.domain.mapper.common

import ru.obmetra.idabonent.data.ws.dto.common.History
import ru.obmetra.idabonent.domain.contract.mapper.HistoryMapper
import ru.obmetra.idabonent.domain.model.common.HistoryModel

class HistoryMapperImpl : HistoryMapper {
    override fun map(input: History): HistoryModel = HistoryModel(
        idBarcode = input.idBarcode.orEmpty(),
        urlContractFile = input.urlContractFile.orEmpty(),
        urlMnpFile = input.urlMnpFile.orEmpty(),
        stateTitle = input.stateTitle.orEmpty()
    )
}
