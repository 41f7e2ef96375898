/*
 * Uploads a document image through the repository and turns each recognition response into one
 * shared RecognizedDocumentModel. Fields are mapped to known types, deduplicated and sorted by
 * idsOrder. With editing on, a factory template is filled with the recognized text. Otherwise the
 * recognized fields are stored directly, and a narrower list of identity fields becomes the filter
 * data. The model persists across execute calls, so the first uploaded file is stored as one side
 * and the next as the other. The result type tells the caller whether a further side is still
 * expected.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.factory.EditingFieldsFactoryImpl
import ru.obmetra.idabonent.domain.model.document.CodeDocumentModel
import ru.obmetra.idabonent.domain.model.document.CountryDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.model.document.PatternDocumentModel
import ru.obmetra.idabonent.domain.model.document.RecognizedDocumentModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.domain.usecase.activation.result.ProcessDataDocumentResult

class ProcessDataDocumentInteractorServer(
    private val repository: CardRepository
) : ProcessDataDocumentUseCase {

    /**
     * Kept across execute calls and returned by reference in every success result, so callers see
     * later changes made to it.
     */
    private val recognizedDocument = RecognizedDocumentModel()
    /**
     * Read inside the map lambda at emission time, so a later execute call also changes how a flow
     * that is still being collected is mapped.
     */
    private var isEnabledEditing = false

    /**
     * Sort order for display; labels absent from this list sort after all listed ones.
     */
    private val idsOrder = listOf(
        "Nationality_MRZ",
        "Citizenship",
        "LastName",
        "LastName_EX",
        "LastName_MRZ",
        "FirstName",
        "FirstName_EX",
        "FirstName_MRZ",
        "MiddleName",
        "MiddleName_EX",
        "MiddleName_MRZ",
        "Series",
        "Number",
        "Number_FORMATTED",
        "Number_MRZ",
        "PersonalCode_MRZ",
        "PersonalCode",
        "DateOfIssue",
        "DateOfIssue_FORMATTED",
        "IssuedBy",
        "DateOfExpiry",
        "DateOfExpiry_FORMATTED",
        "DateOfExpire",
        "DateOfExpire_FORMATTED",
        "DepartmentCode",
        "Sex",
        "Sex_MRZ",
        "DateOfBirth",
        "DateOfBirth_FORMATTED",
        "PlaceOfBirth",
        "Address",
        "Address_2"
    )

    override fun clear() {
        recognizedDocument.clear()
    }

    override fun execute(
        param: ProcessDataDocumentParam
    ): Flow<ProcessDataDocumentResult> {
        // A null file yields a single ErrorResult without calling the repository or touching
        // shared state.
        val file: File = param.file ?: return flowOf(ProcessDataDocumentResult.ErrorResult)
        isEnabledEditing = param.isEnabledEditing

        // distinctBy keeps the first field per nameResId before empty texts are filtered out. If
        // that first occurrence is empty, later duplicates with text are lost too.
        return repository.uploadForRecognition(file).map { data ->
            val oneSideResult = data.fields
                .mapNotNull { field ->
                    FieldDocumentModel.typeByLabel(field.name)?.let { type ->
                        FieldOutModel(type, field.text)
                    }
                }
                .distinctBy { it.type.nameResId }
                .filter { it.text.isNotEmpty() }
                .sortedBy {
                    // Unknown labels get idsOrder.size, here 32, and so land after "Address_2".
                    // sortedBy is stable, so they keep their relative order.
                    val index = idsOrder.indexOf(it.type.label)
                    if (index < 0) idsOrder.size else index
                }
            // Uses the same mapping as above but keeps empty texts and only the identity fields
            // listed below. It is used as filterData only when editing is off.
            val twoSideResult = data.fields
                .mapNotNull { field ->
                    FieldDocumentModel.typeByLabel(field.name)?.let { type ->
                        FieldOutModel(type, field.text)
                    }
                }
                .distinctBy { it.type.nameResId }
                .filter { field ->
                    when (field.type.label) {
                        // Matching labels pass the filter; every other label is dropped.
                        FieldDocumentModel.FIRST_NAME.label,
                        FieldDocumentModel.FIRST_NAME_MRZ.label,
                        FieldDocumentModel.FIRST_NAME_EX.label,
                        FieldDocumentModel.LAST_NAME.label,
                        FieldDocumentModel.LAST_NAME_MRZ.label,
                        FieldDocumentModel.LAST_NAME_EX.label,
                        FieldDocumentModel.SERIES.label,
                        FieldDocumentModel.SERIES_MRZ.label,
                        FieldDocumentModel.PIN.label,
                        FieldDocumentModel.NUMBER.label,
                        FieldDocumentModel.NUMBER_MRZ.label,
                        FieldDocumentModel.DATE_OF_ISSUE.label -> true

                        else -> false
                    }
                }
                .sortedBy {
                    val index = idsOrder.indexOf(it.type.label)
                    if (index < 0) idsOrder.size else index
                }

            // The template replaces the data list. Recognized fields whose type is not in the
            // template are discarded.
            if (isEnabledEditing) {
                val mockData = EditingFieldsFactoryImpl().create("server_scheme").get()
                recognizedDocument.data.apply {
                    clear()
                    addAll(mockData.sortedBy {
                        val index = idsOrder.indexOf(it.type.label)
                        if (index < 0) idsOrder.size else index
                    })

                    // Each recognized field writes its text into the first template entry of the
                    // same type.
                    oneSideResult.forEach { field ->
                        find {
                            it.type == field.type
                        }?.apply {
                            text = field.text
                        }
                    }
                }
                // In editing mode data and filterData are the same list, so changes to one show up
                // in the other.
                recognizedDocument.filterData = recognizedDocument.data
            } else {
                recognizedDocument.data.apply {
                    clear()
                    addAll(oneSideResult)
                }
                // Copied, so filterData does not alias twoSideResult.
                recognizedDocument.filterData = twoSideResult.toMutableList()
            }
            // The first file fills oneSideFile and the second fills twoSideFile; any later file is
            // not stored.
            if (recognizedDocument.oneSideFile == null) {
                recognizedDocument.oneSideFile = file
            } else if (recognizedDocument.twoSideFile == null) {
                recognizedDocument.twoSideFile = file
            }
            recognizedDocument.recognizeData = data
            recognizedDocument.typePattern = PatternDocumentModel.fromId(data.documentTypeID)
            // The first two characters are the document code, the rest is the country code
            val (code, country) = (data.mrzCode ?: "PNRUS").let {
                it.take(2) to it.drop(2)
            }
            recognizedDocument.typeCode = CodeDocumentModel.typeByCode(code)
            recognizedDocument.typeCountry = CountryDocumentModel.typeByCode(country)

            // The side result is returned only when the response sets additionalAction and no
            // second file is stored yet. On the first upload with additionalAction set,
            // twoSideFile is still null, so the caller is asked for the other side.
            if (data.additionalAction != null && recognizedDocument.twoSideFile == null) {
                ProcessDataDocumentResult.SuccessSideProcessResult(
                    recognizedDocument
                )
            } else {
                ProcessDataDocumentResult.SuccessProcessResult(
                    recognizedDocument
                )
            }
        }

    }
}
