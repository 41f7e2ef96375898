/*
 * Serves as a catch handler for the default-country flow: it ignores the throwable and emits the
 * scan data it was built with to the given collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

/**
 * При ошибке отдает исходные данные без изменений.
 */
class FetchDefaultCodeCountryCatchAction(
    private val data: BaseStepInData.ResultScanDocumentInData
) {
    suspend operator fun invoke(
        collector: FlowCollector<BaseStepInData.ResultScanDocumentInData>,
        throwable: Throwable
    ) {
        collector.emit(data)
    }
}
