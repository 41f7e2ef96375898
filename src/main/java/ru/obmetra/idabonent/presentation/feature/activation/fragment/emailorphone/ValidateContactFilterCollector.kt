/*
 * Filters a flow of actions, handing the wrapped collector only SendValidateDataAction values.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneAction

internal class ValidateContactFilterCollector<T>(
    private val collector: FlowCollector<T?>
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Null and every other action type are dropped without any emit.
        if (value is EmailOrPhoneAction.SendValidateDataAction) collector.emit(value)
    }
}
