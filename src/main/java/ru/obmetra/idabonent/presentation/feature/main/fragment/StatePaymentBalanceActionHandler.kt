/*
 * Lets a GetStateReplenishBalanceAction be handled by calling this object, which hands the work to
 * MainViewModel.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

/**
 * Получить состояние пополнения баланса.
 */
private class StatePaymentBalanceActionHandler(private val viewModel: MainViewModel) {
    /**
     * The action's fields are not read, and the result is whatever fetchStatePaymentBalance
     * returns.
     */
    suspend operator fun invoke(action: MainAction.GetStateReplenishBalanceAction) =
        viewModel.fetchStatePaymentBalance()
}
