/*
 * Immutable holder that bundles a tariff's display text, payment title, price and currency, and
 * the optional selected tariff and region. Omitting countryId sets it to 0.
 */
package ru.obmetra.idabonent.domain.model.tariff

import ru.obmetra.idabonent.domain.model.payment.CurrencyModel

data class TariffInfoModel(
        val logoUrl: String,
        val title: String,
        val idBarcode: String,
        val phone: String,
        val address: String,
        val nameTariff: String,
        val paymentTitle: String,
        val paymentPrice: Double,
        val currency: CurrencyModel,
        val selectedTariff: SelectTariffModel?,
        val selectedRegion: SelectRegionModel?,
        val countryId: Int = 0,
)
