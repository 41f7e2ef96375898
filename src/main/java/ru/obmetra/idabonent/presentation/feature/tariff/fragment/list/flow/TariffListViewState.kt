/*
 * Holds the tariff list state as immutable flags plus the loaded list and an error text. Each
 * transition returns a copy that sets isIdle to false and sets its own field. Fields a transition
 * does not name keep their old values, so an earlier errorMessage survives successTariffList.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

data class TariffListViewState(
    /** первоначальное состояние */
    val isIdle: Boolean = false,

    /** Ожидание загрузки списка тарифов */
    val isAwaitTariffList: Boolean = false,

    /** Пустой список тарифов */
    val isEmptyTariffData: Boolean = false,

    /** Сообщение об успешном выборе тарифа */
    val isSuccessSelectTariff: Boolean = false,

    /** Готовый список тарифов */
    val model: List<SelectTariffModel>? = null,

    /** Сообщение об ошибке */
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Only this transition sets isAwaitTariffList to true; all the others reset it to false.
     */
    fun awaitTariffList() = copy(
        isIdle = false,
        isAwaitTariffList = true
    )

    fun emptyTariffList() = copy(
        isIdle = false,
        isAwaitTariffList = false,
        isEmptyTariffData = true
    )

    fun successTariffList(model: List<SelectTariffModel>) = copy(
        isIdle = false,
        isAwaitTariffList = false,
        model = model
    )

    /**
     * No method here ever sets isSuccessSelectTariff back to false.
     */
    fun successSelectTariff() = copy(
        isIdle = false,
        isAwaitTariffList = false,
        isSuccessSelectTariff = true
    )

    fun errorTariffList(message: String) = copy(
        isIdle = false,
        isAwaitTariffList = false,
        errorMessage = message
    )
}
