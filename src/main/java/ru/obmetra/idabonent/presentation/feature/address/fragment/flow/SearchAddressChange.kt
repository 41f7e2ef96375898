/*
 * Lists the results that SearchAddressReducer folds into SearchAddressViewState, one state
 * transition each. Because the class is sealed and the reducer's when has no else branch, every
 * new subclass needs a matching branch there.
 */
package ru.obmetra.idabonent.presentation.feature.address.fragment.flow

import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

sealed class SearchAddressChange {

    /** Сменить данные подсказок */
    class SuccessChange(val model: List<SearchAddressModel>) : SearchAddressChange()

    /** Отобразить ошибку */
    class ErrorChange(val message: String) : SearchAddressChange()

    /**
     * The message is optional; a null is still copied into warningMessage and replaces any earlier
     * warning.
     */
    class ErrorCdekDeliveryChange(val message:String? = null) : SearchAddressChange()

    object LoadingChange : SearchAddressChange()
    object ErrorAddressCompleteChange : SearchAddressChange()
    object SuccessAddressCompleteChange : SearchAddressChange()
    object LoadingCdekDeliveryChange : SearchAddressChange()
    class SuccessCdekDeliveryChange(val message:String? = null) : SearchAddressChange()
}
