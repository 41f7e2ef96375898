/*
 * Forwards each value of an untyped flow to the wrapped collector after casting it to
 * SuccessConfirmChange; CompleteStepTransform collects its sourceFlow through it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

/**
 * Коллектор изменения [ConfirmPhotoRegistrationChange.SuccessConfirmChange]
 */
internal class CompleteStepTransformCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    
    /**
     * Добавляем обработанное изменение
     * @param value Полученное изменение [Flow]
     */
    override suspend fun emit(value: Any?) {
        // Null or any other type fails the first cast; the cast to T is erased and unchecked.
        collector.emit(value as ConfirmPhotoRegistrationChange.SuccessConfirmChange as T)
    }
}
