/*
 * Binds the Mapper contract to a nullable Tariff input and a SelectTariffModel.TariffPeriod
 * output.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

interface TariffPeriodMapper : Mapper<Tariff?, SelectTariffModel.TariffPeriod>
