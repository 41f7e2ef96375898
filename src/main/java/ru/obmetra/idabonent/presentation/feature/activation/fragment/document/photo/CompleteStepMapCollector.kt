/*
 * Turns each Unit from an untyped upstream flow into a SuccessConfirmChange emitted to the wrapped
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

internal class CompleteStepMapCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any?> {
    
    /**
     * Преобразуем [Unit] в  [ConfirmPhotoRegistrationChange.SuccessConfirmChange]
     */
    override suspend fun emit(value: Any?) {
        // Any value other than Unit, null included, throws here before anything is emitted.
        value as Unit
        // T is erased, so this cast is unchecked.
        collector.emit(ConfirmPhotoRegistrationChange.SuccessConfirmChange as T)
    }
}
