package ru.obmetra.idabonent.domain.model.tariff

/**
 * A tariff in a list of tariffs to choose from: the same model as [SelectTariffModel].
 */
typealias TariffModel = SelectTariffModel
