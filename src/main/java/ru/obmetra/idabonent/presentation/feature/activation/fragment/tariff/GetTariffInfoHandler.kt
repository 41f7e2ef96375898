// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction

/**
 * Suspend lambda of arity 2 that reacts to a GetTariffInfoAction by calling
 * TariffViewModel.fetchTariffInfo.
 */
internal class GetTariffInfoHandler(
    val viewModel: TariffViewModel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation),
    Function2<Any?, Any?, Any?> {

    /**
     * The cast only checks the action type; the action itself carries nothing this handler reads.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as TariffAction.GetTariffInfoAction, completion as Continuation<*>) as GetTariffInfoHandler)
            .invokeSuspend(Result.success(Unit))

    /**
     * Drops value, unlike the other handlers, since invokeSuspend needs only the view model.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = GetTariffInfoHandler(
        viewModel,
        completion as Continuation<Any?>
    )

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failed resume result before asking the view model for tariff info.
        result.getOrThrow()
        return viewModel.fetchTariffInfo()
    }
}
