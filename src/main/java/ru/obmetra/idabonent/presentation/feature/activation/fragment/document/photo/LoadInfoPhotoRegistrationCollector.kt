package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationAction

/**
 * Коллектор обработки действия [ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction]\
 * [ConfirmPhotoRegistrationAction].\
 * \
 * Получает от источника действия, производим фильтрацию действий.\
 * Конечное действие передаём на следующий уровень\
 * [ConfirmPhotoRegistrationViewModel]
 */
internal class LoadInfoPhotoRegistrationCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {

    /**
     * Получить действие, обработать и передать на следующий уровень
     * @param value Действие полученное от источника [Flow]
     */
    override suspend fun emit(value: Any?) {
        // Every other action is dropped silently, so only this one type reaches the downstream
        // collector. The cast to T is unchecked, so T must accept this action.
        if (value is ConfirmPhotoRegistrationAction.LoadInfoPhotoRegistrationAction) {
            collector.emit(value as T)
        }
    }
}
