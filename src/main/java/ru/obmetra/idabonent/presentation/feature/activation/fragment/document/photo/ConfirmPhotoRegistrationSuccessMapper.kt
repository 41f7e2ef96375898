/*
 * Collects a flow of any element type into a change collector, turning every value into
 * SuccessConfirmChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

internal class ConfirmPhotoRegistrationSuccessMapper<T>(
    private val collector: FlowCollector<ConfirmPhotoRegistrationChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The received value is ignored, so each arrival, null included, yields one success
        // change.
        collector.emit(ConfirmPhotoRegistrationChange.SuccessConfirmChange)
    }
}
