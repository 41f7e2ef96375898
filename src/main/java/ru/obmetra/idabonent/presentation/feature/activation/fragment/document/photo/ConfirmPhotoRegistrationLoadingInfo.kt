/*
 * Emits LoadingInfoChange into the receiving collector on each call, suspending until that
 * collector has handled it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

internal suspend fun FlowCollector<ConfirmPhotoRegistrationChange>.emitLoadingInfo() {
    emit(ConfirmPhotoRegistrationChange.LoadingInfoChange)
}
