package ru.obmetra.idabonent.domain.mapper.activation

import ru.obmetra.idabonent.data.ws.dto.activation.Operator
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

/**
 * A contract option; its text is sent back as the option's value when the contract is signed.
 */
class OptionMapperImpl : Mapper<Operator.Option, OperatorModel.OptionModel> {
    override fun map(input: Operator.Option): OperatorModel.OptionModel = OperatorModel.OptionModel(
        isChecked = input.isChecked,
        body = input.value.orEmpty(),
        description = input.description.orEmpty()
    )
}
