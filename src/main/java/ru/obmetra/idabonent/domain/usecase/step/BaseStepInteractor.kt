package ru.obmetra.idabonent.domain.usecase.step

import androidx.annotation.CallSuper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.onCompletion
import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase

abstract class BaseStepInteractor : StepUseCase {

    /**
     * Unlimited capacity means trySend never fails for lack of room, so step changes queue up
     * until a collector reads them.
     */
    val stepChangeChannel = Channel<Step>(Channel.UNLIMITED)

    abstract fun saveStepOutData(stepOut: StepOutData): Flow<Unit>

    abstract val firstStep: Step

    abstract val scenario : Scenario

    abstract fun resolveStepInData(step: Step): Flow<StepData>

    override fun completeStep(stepOut: StepOutData): Flow<Unit> {
        // onCompletion runs when the save flow finishes, fails or is cancelled, so the next step
        // is sent only when it finished normally.
        return saveStepOutData(stepOut).onCompletion { cause ->
            if (cause != null) return@onCompletion
            // Once the data is saved, move on to the step chosen by the scenario
            stepChangeChannel.trySend(scenario.reactOnStepCompletion(stepOut))
        }
    }

    /**
     * Overrides must call super, or no initial step is ever emitted.
     */
    @CallSuper
    override fun initProgressFeature(step: Step?) {
        stepChangeChannel.trySend(step ?: firstStep)
    }

    override fun saveDataForStep(outData: StepOutData): Flow<Unit> {
        return saveStepOutData(outData)
    }

    override fun getDataForStep(step: Step): Flow<StepData> {
        return resolveStepInData(step)
    }

    /**
     * consumeAsFlow allows a single collection; cancelling that collector cancels the channel.
     */
    override fun observableStep(): Flow<Step> = stepChangeChannel.consumeAsFlow()
}
