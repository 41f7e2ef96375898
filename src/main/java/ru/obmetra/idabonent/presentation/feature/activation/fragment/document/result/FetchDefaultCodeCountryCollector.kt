/*
 * Fills in the country for a scanned document from a list of country codes, then passes the same
 * data object on. It edits the recognized field in place and emits once per received list.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData

/**
 * Берет по умолчанию название страны с id 171; для поля NATIONALITY_MRZ
 * заменяет код страны ее названием из списка.
 */
class FetchDefaultCodeCountryCollector(
    private val collector: FlowCollector<BaseStepInData.ResultScanDocumentInData>,
    private val data: BaseStepInData.ResultScanDocumentInData
) : FlowCollector<List<CodeCountryModel>> {
    override suspend fun emit(value: List<CodeCountryModel>) {
        // If no entry has the default id, nationality starts as an empty string.
        var nationality = value.firstOrNull { it.id == CodeCountryModel.DEFAULT_ID }?.title ?: ""
        data.recognizedModel?.data
            ?.firstOrNull {
                // Only the first field of any of these three types is used; a CITIZENSHIP or
                // NATIONALITY field is left unchanged.
                it.type == FieldDocumentModel.CITIZENSHIP ||
                it.type == FieldDocumentModel.NATIONALITY ||
                it.type == FieldDocumentModel.NATIONALITY_MRZ
            }
            ?.let { field ->
                when(field.type) {
                    FieldDocumentModel.NATIONALITY_MRZ -> {
                        // Example: a field text equal to an entry's codeCountry becomes that
                        // entry's title; with no match, the default title (or an empty string) is
                        // written.
                        val codeCountry = value.find { it.codeCountry == field.text }?.title
                        nationality = codeCountry ?: nationality
                        // The field is changed in place, so the data emitted below carries the new
                        // text.
                        field.text = nationality
                    }
                    else -> { null }
                }
            }
        // Data is emitted even when the recognized model or the matching field is null.
        collector.emit(data)
    }
}
