/*
 * Feeds field lists to the document-processing interactor and checks what it emits: a pattern
 * switch, a side-by-side read, an error, or a recognised document whose filtered and full field
 * lists are compared. Each test reuses one interactor instance, so calls within a test share
 * whatever it keeps between them, which the ID card test relies on. JUnit builds a new test object
 * for each test, so nothing carries over from one test to the next.
 */
package ru.obmetra.idabonent.sdk

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldInModel
import ru.obmetra.idabonent.domain.model.document.PatternDocumentModel
import ru.obmetra.idabonent.domain.usecase.activation.ProcessDataDocumentInteractorMitavik
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.domain.usecase.activation.result.ProcessDataDocumentResult

/** How the fields the capture SDK reads are turned into a recognised document (ProcessDataDocumentInteractorMitavik). */
class DocumentFieldsTest {
    private val interactor = ProcessDataDocumentInteractorMitavik()

    /**
     * Blocks on the interactor's flow and keeps only its first emission; any later emissions are
     * not looked at.
     */
    private fun process(scheme: String, vararg fields: Pair<String, String>) = runBlocking {
        interactor.execute(ProcessDataDocumentParam(scheme, fields.map { FieldInModel(it.first, it.second) }, null)).first()
    }

    /**
     * Fails with the result in the message unless it is a success; filtered picks filterData,
     * otherwise data, turned into type-to-text pairs in list order.
     */
    private fun ProcessDataDocumentResult.types(filtered: Boolean = true) =
        ((this as? ProcessDataDocumentResult.SuccessProcessResult)?.recognized ?: error("not a success: $this"))
            .let { if (filtered) it.filterData else it.data }.map { it.type to it.text }

    @Test
    fun mrzChoosesThePatternOrKeepsTheIdentityFields() {
        // a Russian passport is read again with its own profile
        assertEquals(
            ProcessDataDocumentResult.UpdatePatternResult(PatternDocumentModel.PassportRU),
            process("MRZ", "DocumentType_MRZ" to "PN", "IssuedBy_MRZ" to "RUS"),
        )
        // another country's passport: the fields sorted by id, the identity fields kept, the rest only in data
        val result = process("MRZ", "DocumentType_MRZ" to "P<", "IssuingStateCode" to "UTO",
            "Number_MRZ" to "123", "DateOfBirth_MRZ" to "01.01.1990", "FirstName_MRZ" to "ANNA", "LastName_MRZ" to "ERIKSSON")
        // The date of birth is read but is left out of the filtered list, which holds these three
        // in this order.
        assertEquals(listOf(FieldDocumentModel.LAST_NAME_MRZ to "ERIKSSON", FieldDocumentModel.FIRST_NAME_MRZ to "ANNA",
            FieldDocumentModel.NUMBER_MRZ to "123"), result.types())
        assertTrue(FieldDocumentModel.DATE_OF_BIRTH_MRZ to "01.01.1990" in result.types(filtered = false))
    }

    @Test
    fun idCardIsReadSideBySide() {
        val first = process("I<UTO", "LastName" to "ERIKSSON", "Number" to "123")
        assertTrue(first is ProcessDataDocumentResult.SuccessSideProcessResult)
        // the back side adds its fields; a field on both sides keeps the front's value
        val both = process("Text", "FirstName" to "ANNA", "Number" to "999")
        // Number came as 123 on the front and 999 on the back, and the merged list keeps 123;
        // FIRST_NAME from the back follows the front's fields.
        assertEquals(listOf(FieldDocumentModel.LAST_NAME to "ERIKSSON", FieldDocumentModel.NUMBER to "123",
            FieldDocumentModel.FIRST_NAME to "ANNA"), both.types())
    }

    @Test
    fun noFieldsAskForThePassportPatternOrFail() {
        // An empty field list under scheme Text still asks for the Russian passport pattern, while
        // an empty scheme name gives ErrorResult.
        assertEquals(ProcessDataDocumentResult.UpdatePatternResult(PatternDocumentModel.PassportRU), process("Text"))
        assertEquals(ProcessDataDocumentResult.ErrorResult, process(""))
    }
}
