/*
 * Forwards to the wrapped collector only values that are BaseStepData.PhotoDocumentData, silently
 * dropping every other emitted value, null included.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData

class PhotoDocumentFilterCollector<T>(
  private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    if (value is BaseStepData.PhotoDocumentData) collector.emit(value)
  }
}
