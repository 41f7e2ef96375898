package ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.contract.usecase.Step

/**
 * Действия торговой точки
 */
sealed class SalePointAction : DtkBaseAction {

    /**
     * Действие запуска торговой точки
     */
    object SendStartSalePointAction : SalePointAction()

    /**
     * Действие перехода на другой шаг
     */
    class SendStepSalePointAction(val step: Step) : SalePointAction()
}
