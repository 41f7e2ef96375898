/*
 * Holds the eSIM choices: country, region, operator and activation data, each null by default.
 */
package ru.obmetra.idabonent.domain.model.operator

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

/**
 * All fields are vals, so change them through copy().
 */
data class EsimSelectionState(
    val selectedCountry: SelectCountryModel? = null,
    val selectedRegion: SelectRegionModel? = null,
    val selectedOperator: SelectOperatorModel? = null,
    val activationModel: ActivationModel? = null
)
