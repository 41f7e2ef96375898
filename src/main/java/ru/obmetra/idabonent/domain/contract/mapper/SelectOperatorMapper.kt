/*
 * Maps an activation Operator DTO, which may be null, into a SelectOperatorModel that is never
 * null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.activation.Operator
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

interface SelectOperatorMapper : Mapper<Operator?, SelectOperatorModel>
