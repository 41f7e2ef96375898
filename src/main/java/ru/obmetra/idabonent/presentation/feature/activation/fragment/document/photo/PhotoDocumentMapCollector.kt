/*
 * Passes each emitted PhotoDocumentData's inData.activationModel to the wrapped collector; any
 * other value, null included, throws at the cast.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class PhotoDocumentMapCollector<T>(
  private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    collector.emit((value as BaseStepData.PhotoDocumentData).inData.activationModel)
  }
}
