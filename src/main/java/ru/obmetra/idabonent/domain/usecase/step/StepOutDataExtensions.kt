package ru.obmetra.idabonent.domain.usecase.step

import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData

/**
 * Returns the terminal step when the activation service has reached its final state, otherwise null.
 */
fun StepOutData.resolveFinalStepOrNull(): Step? {
    // Anything that is not BaseStepOutData never yields a final step.
    val model = (this as? BaseStepOutData)?.model ?: return null
    if (!model.service.inFinalState) {
        return null
    }
    // A decline reason wins; otherwise the final state counts as accepted.
    return if (model.service.hasDeclineReason)
        BaseStep.DECLINE
    else {
        BaseStep.ACCEPT_REGISTRATION
    }
}
