package ru.obmetra.idabonent.domain.contract.usecase

/**
 * Chooses the next step from the result of the completed one.
 */
interface Scenario {
    fun reactOnStepCompletion(stepOut: StepOutData): Step
}
