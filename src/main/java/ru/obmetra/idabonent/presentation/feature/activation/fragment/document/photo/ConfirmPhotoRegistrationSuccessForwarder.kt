/*
 * Lets a flow of any element type be collected into a change collector, passing each value on only
 * as SuccessConfirmChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

internal class ConfirmPhotoRegistrationSuccessForwarder<T>(
    private val flow: FlowCollector<ConfirmPhotoRegistrationChange>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other value, null included, makes this cast throw before anything is emitted.
        flow.emit(value as ConfirmPhotoRegistrationChange.SuccessConfirmChange)
    }
}
