// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

/**
 * Suspend lambda of arity 2 that passes a SendCompletedStepAction's model to
 * TariffViewModel.successConfirmTariffChange.
 */
internal class CompletedStepHandler(
    val viewModel: TariffViewModel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation),
    Function2<Any?, Any?, Any?> {
    /**
     * Filled only by create on the fresh copy; invokeSuspend reads it back as the action.
     */
    private var action: Any? = null

    /**
     * Each call casts the value, builds a new copy bound to completion, and starts that copy once
     * with Result.success(Unit).
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as TariffAction.SendCompletedStepAction, completion as Continuation<*>) as CompletedStepHandler)
            .invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = CompletedStepHandler(
        viewModel,
        completion as Continuation<Any?>
    )
        .apply {
            this.action = value
        }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val action = this.action as TariffAction.SendCompletedStepAction
        // Rethrows a failed resume result; with the Unit success passed in by invoke it returns
        // normally.
        result.getOrThrow()
        return viewModel.successConfirmTariffChange(action.model)
    }
}
