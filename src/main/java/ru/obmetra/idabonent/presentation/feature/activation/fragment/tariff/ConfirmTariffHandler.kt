// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

/**
 * Suspend lambda of arity 2 that forwards a SendSelectTariffAction's param to
 * TariffViewModel.confirmSelectTariff and returns whatever that call yields.
 */
internal class ConfirmTariffHandler(
    val viewModel: TariffViewModel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation),
    Function2<Any?, Any?, Any?> {
    /**
     * Written by create's apply block, so every copy carries the action it was built for.
     */
    private var action: Any? = null

    /**
     * A value of another type fails the cast with ClassCastException; otherwise a new copy tied to
     * completion runs at once.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as TariffAction.SendSelectTariffAction, completion as Continuation<*>) as ConfirmTariffHandler)
            .invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = ConfirmTariffHandler(
        viewModel,
        completion as Continuation<Any?>
    )
        .apply {
            this.action = value
        }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val action = this.action as TariffAction.SendSelectTariffAction
        result.getOrThrow()
        // The view model's return value passes straight back to invoke's caller.
        return viewModel.confirmSelectTariff(action.param)
    }
}
