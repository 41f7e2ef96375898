/*
 * Turns a SendValidateDataAction into the EmailOrPhoneChange that the view model's validate
 * returns, and emits that change instead of the action.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

internal class ValidateContactMapCollector<T>(
    private val collector: FlowCollector<T?>,
    private val viewModel: EmailOrPhoneViewModel,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Null or any other action type makes this cast throw, so this collector belongs after a
        // filter such as ValidateContactFilterCollector.
        val action = value as EmailOrPhoneAction.SendValidateDataAction
        val model = action.model
        val isPhoneEmpty = model.phone.isNullOrEmpty()
        val isEmailEmpty = model.email.isNullOrEmpty()
        // Identification needs both phone and email; otherwise an email is enough
        val result: EmailOrPhoneChange = if (viewModel.isIdentificationScenario)
            // Example: an email with a null phone gives validate(false) here, but validate(true)
            // outside identification.
            viewModel.validate(!isEmailEmpty && !isPhoneEmpty)
        else viewModel.validate(isEmailEmpty.not())
        // Unchecked cast, so downstream receives an EmailOrPhoneChange whatever T is.
        collector.emit(result as T)
    }
}
