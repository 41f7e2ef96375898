/*
 * Builds a selectable tariff model from a possibly null tariff. Scalar fields get defaults, and
 * the nested info, currency and period parts are built by separate mappers.
 */
package ru.obmetra.idabonent.domain.mapper.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.domain.contract.mapper.SelectTariffMapper
import ru.obmetra.idabonent.domain.mapper.payment.CurrencyMapperImpl
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.presentation.utils.extensions.orZero

class SelectTariffMapperImpl : SelectTariffMapper {
    override fun map(input: Tariff?): SelectTariffModel {
        // Each call creates fresh nested mappers. The info and period mappers receive the whole
        // tariff, while the currency mapper receives only the tariff's currency, which may be
        // null.
        return SelectTariffModel(
            id = input?.idTariff ?: 0,
            title = input?.title.orEmpty(),
            description = input?.description.orEmpty(),
            price = input?.price ?: 0.0,
            urlLogo = input?.urlFile.orEmpty(),
            info = TariffInfoMapperImpl().map(input),
            currency = CurrencyMapperImpl().map(input?.currency),
            tariffPeriod = TariffPeriodMapperImpl().map(input),
            partnerOrderPrice = input?.partnerOrderPrice ?: 0.0,
            availableSimCount = input?.availableSimCount.orZero()
        )
    }
}
