/*
 * Maps a balance Commission DTO into the payment-domain CommissionModel, and null input is not
 * accepted.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.balance.Commission
import ru.obmetra.idabonent.domain.model.payment.CommissionModel

interface CommissionMapper : Mapper<Commission, CommissionModel>
