/*
 * Describes the results that feed the reducer: loading markers, loaded contact data and country
 * codes, the validation outcome, activation success, and an error with its message. Each one maps
 * to one state transition.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow

import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

sealed class EmailOrPhoneChange {

    internal object LoadingCreateActivationChange : EmailOrPhoneChange()

    internal class LoadContactDataChange(val model: EmailOrPhoneModel) :EmailOrPhoneChange()

    internal object SuccessCreateActivationChange : EmailOrPhoneChange()

    internal object LoadingGetCodeCountryChange : EmailOrPhoneChange()

    /**
     * The validation outcome is two objects rather than a flag, and the reducer turns them into
     * true or false.
     */
    internal object ValidateContactChange : EmailOrPhoneChange()

    internal object NonValidateContactChange : EmailOrPhoneChange()

    internal data class SuccessGetCodeCountryChange(val model: List<CodeCountryModel>) : EmailOrPhoneChange()

    internal data class ErrorChange(
        val message: String
    ): EmailOrPhoneChange()

}
