/*
 * Pairs a non-null list of operator option models with an activation model; as a data class it
 * gets value equality and copy.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

data class DataFromComplianceParam(
    val options: List<OperatorModel.OptionModel>,
    val model: ActivationModel
)
