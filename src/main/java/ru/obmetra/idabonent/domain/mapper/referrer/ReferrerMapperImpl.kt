/*
 * Maps a nullable referrer DTO to a ReferrerModel with no nullable fields left.
 */
package ru.obmetra.idabonent.domain.mapper.referrer

import ru.obmetra.idabonent.data.ws.dto.referrer.Referrer
import ru.obmetra.idabonent.domain.contract.mapper.ReferrerMapper
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

class ReferrerMapperImpl : ReferrerMapper {

  override fun map(input: Referrer?): ReferrerModel {
    // Missing strings become empty, balance and totalRevenue become 0.0, and referralsCounter
    // becomes 0. A null input gives an all-default model.
    return ReferrerModel(
      phone = input?.phone ?: "",
      referralCode = input?.referralCode ?: "",
      referralLink = input?.referralLink ?: "",
      balance = input?.balance ?: 0.00,
      totalRevenue = input?.totalRevenue ?: 0.00,
      referralsCounter = input?.referralsCounter ?: 0
    )
  }
}
