// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

/**
 * Suspend lambda of arity 2 that sends a SendTariffInfoAction's param through
 * TariffViewModel.sendTariff.
 */
internal class SendTariffHandler(
    val viewModel: TariffViewModel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation),
    Function2<Any?, Any?, Any?> {
    /**
     * Holds the action handed to create; stays null on the instance that create is called on.
     */
    private var action: Any? = null

    /**
     * Casts to SendTariffInfoAction, so any other action type throws here, then runs the new copy
     * with Result.success(Unit).
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as TariffAction.SendTariffInfoAction, completion as Continuation<*>) as SendTariffHandler)
            .invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = SendTariffHandler(
        viewModel,
        completion as Continuation<Any?>
    )
        .apply {
            this.action = value
        }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // After invoke this cast holds, because create stored a value already checked as
        // SendTariffInfoAction.
        val action = this.action as TariffAction.SendTariffInfoAction
        result.getOrThrow()
        return viewModel.sendTariff(action.param)
    }
}
