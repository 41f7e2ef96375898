/*
 * Step data is read, saved and completed through Flows, Step changes are observed as a Flow, while
 * initProgressFeature runs synchronously with an optional Step.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow

interface StepUseCase {

    fun getDataForStep(step: Step): Flow<StepData>

    fun saveDataForStep(outData: StepOutData): Flow<Unit>

    fun completeStep(stepOut: StepOutData): Flow<Unit>

    fun observableStep(): Flow<Step>

    fun initProgressFeature(step: Step? = null)
}
