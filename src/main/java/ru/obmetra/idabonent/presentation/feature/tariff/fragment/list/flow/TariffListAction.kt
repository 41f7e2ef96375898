/*
 * Declares the actions for the tariff list flow. Its single action asks to load tariffs using the
 * given GetTariffListParam.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam

sealed class TariffListAction : DtkBaseAction {

    /** Загрузить список тарифов */
    data class LoadTariffsAction( val param: GetTariffListParam) : TariffListAction()

}
