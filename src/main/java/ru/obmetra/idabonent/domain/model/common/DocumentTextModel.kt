/*
 * Pairs an identifier type with its text value and the operator options that go with it.
 */
package ru.obmetra.idabonent.domain.model.common

import ru.obmetra.idabonent.domain.model.operator.OperatorModel

class DocumentTextModel(
    val idType: IdentifiersTypeModel,
    val value: String,
    val options: List<OperatorModel.OptionModel>
)
