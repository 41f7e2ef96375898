/*
 * Plain class holding an activation model, an additionalCondition flag that defaults to true and
 * an option list that defaults to null; it has no value equality.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

class FakeUserSignatureParam(
    val model: ActivationModel,
    val additionalCondition: Boolean = true,
    val option: List<OperatorModel.OptionModel>? = null
)
