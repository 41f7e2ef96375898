package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractAction

// Коллектор для фильтрации только действий загрузки контракта
class LoadContractActionFilterCollector<T> (
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> {
    /**
     * Only LoadContractAction values pass downstream; every other value, including null, is
     * dropped without error.
     */
    override suspend fun emit(value: T) {
        // Если действие - загрузка контракта, передаем дальше
        if (value is ContractAction.LoadContractAction) {
            collector.emit(value)
        }
    }
}
