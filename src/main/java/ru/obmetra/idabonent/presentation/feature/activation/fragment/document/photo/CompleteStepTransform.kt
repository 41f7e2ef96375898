/*
 * Collects sourceFlow through a CompleteStepTransformCollector that wraps the given collector, so
 * every element must be a SuccessConfirmChange; any other element stops collection with an
 * exception.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

/**
 * Обрабатываем событие подтверждения шага активации
 */
internal class CompleteStepTransform(
    private val sourceFlow: Flow<Any?>
) {
    /**
     * Подписываемся на источник изменений [sourceFlow]
     * @throws [ClassCastException]
     */
    suspend fun collectTo(collector: FlowCollector<ConfirmPhotoRegistrationChange>) {
        // The call suspends until sourceFlow completes, and any error from the flow propagates to
        // the caller.
        sourceFlow.collect(
            CompleteStepTransformCollector(collector)
        )
    }
}
