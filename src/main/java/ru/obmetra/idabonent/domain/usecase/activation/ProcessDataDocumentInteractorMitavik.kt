/*
 * Turns OCR output for an identity document into a RecognizedDocumentModel and reports the outcome
 * through a Flow: finished, first side stored, pattern update, or error. execute reads the param,
 * then takes one of two paths. MRZ text resolves a country and document code and picks a pattern.
 * Other text runs a two-step side state machine. The model, the side state and the editing flag
 * live in the instance and carry over between calls until clear resets them. Recognized fields are
 * parsed into sorted FieldOutModel lists, then either merged into an editable template or filtered
 * down to key fields, and each replaced scan file is deleted.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.factory.EditingFieldsFactoryImpl
import ru.obmetra.idabonent.domain.model.document.CodeDocumentModel
import ru.obmetra.idabonent.domain.model.document.CountryDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldInModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.model.document.PatternDocumentModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.domain.usecase.activation.result.ProcessDataDocumentResult

/**
 * Each call builds on what earlier calls left in recognizedDocument and sideDocument, so one
 * instance follows one document capture at a time.
 */
class ProcessDataDocumentInteractorMitavik :
    ProcessDataDocumentUseCase {

    companion object {

        /**
         * Matched with contains, so any field name holding this text counts, including names
         * ending in _MRZ.
         */
        private const val DOCUMENT_TYPE = "DocumentType"

        private const val DOCUMENT_TYPE_MRZ = "DocumentType_MRZ"

        private const val ISSUING_STATE_CODE = "IssuingStateCode"

        private const val ISSUED_BY_MRZ = "IssuedBy_MRZ"

        /** convert result ocr to field document out model sorted by field id */
        private fun parseDocumentFields(
            fields: List<FieldInModel>
        ): List<FieldOutModel> {
            // Unknown labels map to null and are dropped, and the rest are ordered by type id:
            // labels with ids 5, unknown and 2 give [2, 5]. Ids 16 and 17 are then removed even
            // when recognized.
            return fields.asSequence()
                .mapNotNull { model ->
                    FieldDocumentModel.typeByLabel(
                        label = model.name
                    )?.let { type ->
                        FieldOutModel(
                            type = type, text = model.text
                        )
                    }
                }.sortedBy { it.type.id }
                .filter { it.type.id != 16 && it.type.id != 17 } // without part mother, part father name
                .toList()
        }

        /** set in new list before field */
        private fun parseEditingDocumentFields(
            fieldsBefore: List<FieldOutModel>,
            fieldsAfter: MutableList<FieldOutModel>
        ) {
            // Every before field overwrites the text of every after field of the same type, so if
            // before holds two fields of one type the later one wins. After fields with no match
            // keep their template text, and before fields with no match are dropped.
            fieldsBefore.forEach { before ->
                fieldsAfter.forEach { after ->
                    if (after.type == before.type) {
                        // Changes the FieldOutModel in place, so any other list holding the same
                        // object sees the new text.
                        after.text = before.text
                    }
                }
            }
        }

    }

    /** model data document in multi page */
    private val recognizedDocument = RecognizedDocumentModel()

    /** types side document */
    private sealed class SideDocument {
        // A single-page document, or a capture waiting for the first side of a two-sided one.
        data object OneSide : SideDocument()
        // The first side is stored, and the next non-MRZ call is treated as the second side.
        data object TwoSide : SideDocument()
    }

    /** card side document */
    private var sideDocument: SideDocument = SideDocument.OneSide

    private val editingFieldsFactory = EditingFieldsFactoryImpl()

    /** return boolean true if editing document information enable otherwise false */
    private var isEnabledEditing = false

    /**
     * Uses the text of the first field, in list order, whose name holds either key; with no such
     * field the code lookup gets an empty string.
     */
    private fun fetchCodeDocument(fields: List<FieldInModel>) {
        recognizedDocument.typeCode = CodeDocumentModel.typeByCode(
            text = fields.find {
                it.name.contains(DOCUMENT_TYPE) || it.name.contains(DOCUMENT_TYPE_MRZ)
            }?.text ?: ""
        )
    }

    private fun fetchPatternDocument(fields: List<FieldInModel>) {
        // Same lookup rule as fetchCodeDocument, with the issuing-state keys; it must run after
        // fetchCodeDocument because the choice below reads typeCode.
        recognizedDocument.typeCountry = CountryDocumentModel.typeByCode(
            country = fields.find {
                it.name.contains(ISSUING_STATE_CODE) || it.name.contains(ISSUED_BY_MRZ)
            }?.text ?: ""
        )

        // check matching type country with code document
        recognizedDocument.typePattern = when {
            // A pattern is picked only when country and code agree: RUS with PN gives PassportRU,
            // while RUS with P falls through to Mrz.
            recognizedDocument.typeCountry is CountryDocumentModel.CountryRus
                    && recognizedDocument.typeCode is CodeDocumentModel.CodePN -> PatternDocumentModel.PassportRU
            recognizedDocument.typeCountry is CountryDocumentModel.CountryBlr
                    && recognizedDocument.typeCode is CodeDocumentModel.CodeP -> PatternDocumentModel.PassportBY
            recognizedDocument.typeCountry is CountryDocumentModel.CountryArm
                    && recognizedDocument.typeCode.let { it is CodeDocumentModel.CodeI || it is CodeDocumentModel.CodeID } -> {
                PatternDocumentModel.IdAM
            }
            recognizedDocument.typeCountry is CountryDocumentModel.CountryKaz
                    && recognizedDocument.typeCode.let { it is CodeDocumentModel.CodeI || it is CodeDocumentModel.CodeID } -> {
                PatternDocumentModel.IdKZ
            }
            recognizedDocument.typeCountry is CountryDocumentModel.CountryKgz
                    && recognizedDocument.typeCode.let { it is CodeDocumentModel.CodeI || it is CodeDocumentModel.CodeID } -> {
                PatternDocumentModel.IdKG
            }
            // An unknown country and every unmatched pair both end at Mrz, which is stored in this
            // same call.
            recognizedDocument.typeCountry is CountryDocumentModel.Unknown -> PatternDocumentModel.Mrz
            else -> PatternDocumentModel.Mrz
        }
    }

    private fun checkPatternByTypeDocument(fields: List<FieldInModel>, tmpFile: File?): ProcessDataDocumentResult {
        // todo: проверку страны сделать в UI
        val isNonConfirmedPattern = when (recognizedDocument.typePattern) {
            is PatternDocumentModel.PassportRU,
            is PatternDocumentModel.PassportBY,
            is PatternDocumentModel.IdKG,
            is PatternDocumentModel.IdKZ,
            is PatternDocumentModel.IdAM -> true
            else -> false
        }
        // For the five country-specific patterns nothing is stored: the scan file is deleted and
        // the caller receives the chosen pattern.
        return if (isNonConfirmedPattern) {
            tmpFile?.delete()
            ProcessDataDocumentResult.UpdatePatternResult(recognizedDocument.typePattern)
        } else {
            // Only Mrz reaches here, so fields from this scan are stored as a single page.
            resultSinglePageDataDocument(tmpFile, fields)
        }
    }

    /**
     * Leaves code, country and pattern untouched when the text lacks the PassportRU pattern, so
     * values from an earlier call remain.
     */
    private fun checkPatternWithoutMrz(outputText: String) {
        if (outputText.contains(PatternDocumentModel.PassportRU.pattern)) {
            recognizedDocument.typeCode = CodeDocumentModel.CodePN
            recognizedDocument.typeCountry = CountryDocumentModel.CountryRus
            recognizedDocument.typePattern = PatternDocumentModel.PassportRU
        }
    }

    private fun checkPatternWithTwoSide(
        outputText: String,
        fields: List<FieldInModel>,
        tmpFile: File?,
    ) = when (sideDocument) {
        is SideDocument.OneSide -> when {
            (outputText.contains(CodeDocumentModel.CodeI.code)) -> {
                // The I, ID and PassportBY markers all lead to the same steps: the first side is
                // stored, state moves to TwoSide, and a side result is returned instead of a final
                // one.
                resultOneSidePageDataDocument(tmpFile, fields)
                ProcessDataDocumentResult.SuccessSideProcessResult(
                    recognized = recognizedDocument
                )
            }
            (outputText.contains(CodeDocumentModel.CodeID.code)) -> {
                resultOneSidePageDataDocument(tmpFile, fields)
                ProcessDataDocumentResult.SuccessSideProcessResult(
                    recognized = recognizedDocument
                )
            }
            (outputText.contains(PatternDocumentModel.PassportBY.pattern)) -> {
                resultOneSidePageDataDocument(tmpFile, fields)
                ProcessDataDocumentResult.SuccessSideProcessResult(
                    recognized = recognizedDocument
                )
            }
            else -> resultSinglePageDataDocument(tmpFile, fields)
        }
        is SideDocument.TwoSide -> {
            // set data to result
            val filterDataSecondSide = parseDocumentFields(fields)

            // In editing mode data already holds the template filled from the first side.
            // Second-side texts overwrite matching fields, and filterData becomes the same list as
            // data.
            if (isEnabledEditing) {
                recognizedDocument.run {
                    parseEditingDocumentFields(
                        fieldsBefore = filterDataSecondSide,
                        fieldsAfter = data
                    )
                    filterData = data
                }
            } else {
                // Without editing, second-side fields are appended after first-side fields in data
                // before key fields are picked.
                addDataWithoutEditing(filterDataSecondSide)
            }

            // The second side's file goes into oneSideFile, while the first side's stays in
            // twoSideFile.
            recognizedDocument.oneSideFile?.delete()
            recognizedDocument.oneSideFile = tmpFile
            // The next non-MRZ scan is treated as a new first side.
            sideDocument = SideDocument.OneSide

            ProcessDataDocumentResult.SuccessProcessResult(
                recognized = recognizedDocument
            )
        }
    }

    private fun resultSinglePageDataDocument(
        tmpFile: File?,
        fields: List<FieldInModel>,
    ): ProcessDataDocumentResult.SuccessProcessResult {
        val filterDataSecondSide = parseDocumentFields(fields)

        // Both lists are cleared because after an editing pass filterData is the same list as
        // data; otherwise stale key fields from the previous document would remain.
        recognizedDocument.data.clear()
        recognizedDocument.filterData.clear()

        if (isEnabledEditing) {
            // The template fixes which fields appear and in what order; recognized texts are then
            // copied into the matching types.
            recognizedDocument.data.addAll(
                editingFieldsFactory.create(
                    typePattern = recognizedDocument.typePattern.pattern
                ).get()
            )
            recognizedDocument.run {
                data.apply {
                    parseEditingDocumentFields(
                        fieldsBefore = filterDataSecondSide,
                        fieldsAfter = data
                    )
                    // filterData and data now share one list, which addDataWithoutEditing detects
                    // by identity.
                    recognizedDocument.filterData = data
                }
            }
        } else {
            addDataWithoutEditing(filterDataSecondSide)
        }

        recognizedDocument.oneSideFile?.delete()
        recognizedDocument.oneSideFile = tmpFile

        return ProcessDataDocumentResult.SuccessProcessResult(
            recognized = recognizedDocument
        )
    }

    /**
     * Fills data only, leaving filterData empty until the second side arrives, then keeps the file
     * and switches to TwoSide.
     */
    private fun resultOneSidePageDataDocument(
        tmpFile: File?,
        fields: List<FieldInModel>,
    ) {
        val filterDataFirstSide = parseDocumentFields(fields)

        recognizedDocument.data.clear()
        recognizedDocument.filterData.clear()

        if (isEnabledEditing) {
            recognizedDocument.data.addAll(
                editingFieldsFactory.create(
                    typePattern = recognizedDocument.typePattern.pattern
                ).get()
            )
            recognizedDocument.apply {
                parseEditingDocumentFields(
                    fieldsBefore = filterDataFirstSide,
                    fieldsAfter = data
                )
            }
        } else {
            // No key-field filtering happens here; it runs over all of data once the second side
            // is added.
            recognizedDocument.data.addAll(filterDataFirstSide)
        }

        recognizedDocument.twoSideFile?.delete()
        recognizedDocument.twoSideFile = tmpFile
        sideDocument = SideDocument.TwoSide
    }

    private fun addDataWithoutEditing(
        filterDataDocument: List<FieldOutModel>
    ) {
        // Compared by reference: when both point at one list, adding to filterData would also add
        // to data.
        if (recognizedDocument.filterData === recognizedDocument.data) {
            recognizedDocument.filterData = ArrayList<FieldOutModel>()
        }
        // data grows first, and key fields are then taken from all of it, so both sides count.
        // distinctBy keeps the first field for each nameResId, so first-side values win over
        // second-side ones with the same resource id.
        recognizedDocument.filterData.addAll(recognizedDocument.run {
            data.addAll(filterDataDocument)
            data
        }.mapNotNull { fieldOutModel ->
            fieldOutModel.takeIf {
                // Fields are kept by label; every other label stays in data but is left out of
                // filterData.
                when (it.type.label) {
                    FieldDocumentModel.SERIES.label,
                    FieldDocumentModel.SERIES_MRZ.label,
                    FieldDocumentModel.NUMBER.label,
                    FieldDocumentModel.NUMBER_MRZ.label,
                    FieldDocumentModel.FIRST_NAME.label,
                    FieldDocumentModel.FIRST_NAME_MRZ.label,
                    FieldDocumentModel.FIRST_NAME_EX.label,
                    FieldDocumentModel.LAST_NAME.label,
                    FieldDocumentModel.LAST_NAME_MRZ.label,
                    FieldDocumentModel.LAST_NAME_EX.label,
                    FieldDocumentModel.PIN.label,
                    FieldDocumentModel.DATE_OF_ISSUE.label -> true
                    else -> false
                }
            }
        }.distinctBy { it.type.nameResId }.toList())
    }

    /**
     * Both returned flows are cold, so detection, storage and file deletion happen only on
     * collection. isEnabledEditing, however, is set at once.
     */
    override fun execute(
        param: ProcessDataDocumentParam
    ): Flow<ProcessDataDocumentResult> {
        val outputText: String = param.scheme
        val fields: List<FieldInModel> = param.fields
        val tmpFile: File? = param.file
        isEnabledEditing = param.isEnabledEditing

        // With no fields the file is deleted and nothing is stored. An exact match with the Text
        // pattern yields a PassportRU update; any other text yields an error.
        if (fields.isEmpty()) {
            tmpFile?.delete()
            return if (PatternDocumentModel.Text.pattern == outputText) {
                flowOf(ProcessDataDocumentResult.UpdatePatternResult(PatternDocumentModel.PassportRU))
            } else {
                flowOf(ProcessDataDocumentResult.ErrorResult)
            }
        }

        // A substring match on the Mrz pattern picks the MRZ path; all other text goes to the side
        // state machine.
        return if (outputText.contains(PatternDocumentModel.Mrz.pattern)) {
            flowOf(fields).map { _fields ->
                fetchCodeDocument(_fields)
                fetchPatternDocument(_fields)
                checkPatternByTypeDocument(fields, tmpFile)
            }
        } else {
            flow {
                // Runs first so that, when the text matches, any template lookup in the side check
                // already uses PassportRU.
                checkPatternWithoutMrz(outputText)
                emit(
                    checkPatternWithTwoSide(outputText, fields, tmpFile)
                )
            }
        }
    }

    /** clear states processing */
    override fun clear() {
        // Abandons any half-finished two-sided capture; isEnabledEditing is left as is until the
        // next execute overwrites it.
        recognizedDocument.clear()
        sideDocument = SideDocument.OneSide
    }

}
