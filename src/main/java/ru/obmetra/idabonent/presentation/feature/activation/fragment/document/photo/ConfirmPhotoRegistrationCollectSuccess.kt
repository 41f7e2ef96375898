/*
 * Re-emits every item of a source change flow into the receiving collector, suspending until the
 * source completes.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

internal suspend fun FlowCollector<ConfirmPhotoRegistrationChange>.collectSuccess(
    source: Flow<ConfirmPhotoRegistrationChange>
) {
    // Any item that is not a success change makes the forwarder's cast throw, which ends the
    // collection.
    source.collect(ConfirmPhotoRegistrationSuccessForwarder(this))
}
