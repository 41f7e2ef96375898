/*
 * Converts a tariff's social network entry into a SocialNetworkModel, storing urlIcon as urlLogo.
 * A null title or icon URL becomes an empty string.
 */
package ru.obmetra.idabonent.domain.mapper.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

class TariffSocialNetworkMapperImpl : Mapper<Tariff.SocialNetwork, SelectTariffModel.SocialNetworkModel> {
    override fun map(input: Tariff.SocialNetwork): SelectTariffModel.SocialNetworkModel =
        SelectTariffModel.SocialNetworkModel(title = input.title.orEmpty(), urlLogo = input.urlIcon.orEmpty())
}
