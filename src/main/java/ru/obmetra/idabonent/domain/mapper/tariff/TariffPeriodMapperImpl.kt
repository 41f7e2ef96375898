/*
 * Pulls a tariff's package period settings into the period model.
 */
package ru.obmetra.idabonent.domain.mapper.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.domain.contract.mapper.TariffPeriodMapper
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

class TariffPeriodMapperImpl : TariffPeriodMapper {
    override fun map(input: Tariff?): SelectTariffModel.TariffPeriod {
        // A missing packageTariff is treated as not temporary with 0 days. The period title stays
        // nullable.
        return SelectTariffModel.TariffPeriod(
            isTemporarily = input?.packageTariff ?: false,
            days = input?.packagePeriod ?: 0,
            pricePeriodTitle = input?.pricePeriodTitle
        )
    }
}
