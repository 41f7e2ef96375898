/*
 * These are the outcomes that the reducer turns into view state. The class is sealed, so the
 * reducer's when must handle every subtype listed here.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow

import ru.obmetra.idabonent.domain.model.user.PartnerModel

sealed class SelectSupportChange {

    object LoadingChange : SelectSupportChange()

    class EnabledRepresenterChange(val isAuthorize: Boolean) : SelectSupportChange()

    object DisabledRepresenterChange : SelectSupportChange()

    object LogoutRepresenterChange : SelectSupportChange()

    class ErrorChange(val message: String) : SelectSupportChange()

    /**
     * Unlike ErrorChange, this is a data class, so two instances with the same message compare
     * equal.
     */
    data class FailGetStateActivation(val message: String) : SelectSupportChange()

    class StatePartnerChange(val partner: PartnerModel) : SelectSupportChange()

    /**
     * The reducer turns this into a null partner and does not read the message.
     */
    class ErrorPartnerChange(val message: String): SelectSupportChange()

}
