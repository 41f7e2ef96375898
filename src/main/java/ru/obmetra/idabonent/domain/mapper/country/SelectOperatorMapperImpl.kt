/*
 * Converts a possibly null Operator into a SelectOperatorModel. When the operator or one of its
 * fields is null, the id takes SelectOperatorModel.EMPTY_ID and the name and logo URL become
 * empty.
 */
package ru.obmetra.idabonent.domain.mapper.country

import ru.obmetra.idabonent.data.ws.dto.activation.Operator
import ru.obmetra.idabonent.domain.contract.mapper.SelectOperatorMapper
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

class SelectOperatorMapperImpl : SelectOperatorMapper {
    override fun map(input: Operator?): SelectOperatorModel = SelectOperatorModel(
        id = input?.idOperator ?: SelectOperatorModel.EMPTY_ID,
        name = input?.title.orEmpty(),
        logoUrl = input?.logoUrl.orEmpty()
    )
}
