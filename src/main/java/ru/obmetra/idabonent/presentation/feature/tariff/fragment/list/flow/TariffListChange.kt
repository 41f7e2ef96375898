package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow

import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

/**
 * Sealed, so the reducer's when must list every change. Adding a subclass here breaks compilation
 * there until that change is handled.
 */
sealed class TariffListChange {

    /** Список тарифов пришел, но пустой */
    object TariffsLoadedEmptyChange : TariffListChange()

    /** Список тарифов загрузился */
    data class TariffsLoadedSuccessChange(val model: List<SelectTariffModel>) : TariffListChange()

    /** Ожидание получения списка тарифом */
    object LoadingChange : TariffListChange()

    /** Сообщение об ошибке */
    data class TariffsLoadedError(val message: String) : TariffListChange()

    /** Просто сообщение об успешном выборе тарифов */
    object SuccessSelectTariff : TariffListChange()

}
