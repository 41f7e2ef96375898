/*
 * Contract that converts the ReferrerTransactions data-layer DTO into the domain
 * ReferrerTransactionsModel for use by domain code.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.referrer.ReferrerTransactions
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel

interface ReferrerTransactionsMapper : Mapper<ReferrerTransactions, ReferrerTransactionsModel>
