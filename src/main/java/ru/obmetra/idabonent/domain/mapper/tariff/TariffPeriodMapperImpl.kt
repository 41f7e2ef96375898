package ru.obmetra.idabonent.domain.mapper.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.domain.contract.mapper.TariffPeriodMapper
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

class TariffPeriodMapperImpl : TariffPeriodMapper {
    override fun map(input: Tariff?): SelectTariffModel.TariffPeriod {
        return SelectTariffModel.TariffPeriod(
            isPackage = input?.packageTariff ?: false,
            periodInMonth = input?.packagePeriod ?: 0,
            periodTitle = input?.pricePeriodTitle
        )
    }
}
