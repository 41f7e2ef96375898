/*
 * Converts a possibly null CurrencyTariff into a CurrencyModel. A null tariff, sign or code falls
 * back to CurrencyModel.EMPTY_SIGN or EMPTY_CODE.
 */
package ru.obmetra.idabonent.domain.mapper.payment

import ru.obmetra.idabonent.data.ws.dto.tariff.CurrencyTariff
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.payment.CurrencyModel

class CurrencyMapperImpl : Mapper<CurrencyTariff?, CurrencyModel> {
    override fun map(input: CurrencyTariff?): CurrencyModel = CurrencyModel(
        sign = input?.sign ?: CurrencyModel.EMPTY_SIGN,
        code = input?.code ?: CurrencyModel.EMPTY_CODE
    )
}
