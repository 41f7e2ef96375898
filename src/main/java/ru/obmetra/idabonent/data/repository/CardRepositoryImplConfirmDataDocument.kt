/*
 * Uploads identity document data for an activation in one api call: the field list is built into a
 * request body, the type id and MRZ code become request values, and up to three images go as named
 * file parts. A successful response with data is mapped into an ActivationModel and emitted once;
 * other outcomes go through throwException.
 */
package ru.obmetra.idabonent.data.repository

import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.emitConfirmDataDocument(
    collector: FlowCollector<ActivationModel>,
    fields: List<FieldOutModel>,
    idType: Int,
    oneSideDocumentFile: File?,
    twoSideDocumentFile: File?,
    faceDocumentFile: File?,
    mrzCode: String?,
    idSeller: Int?
) {
    try {
        val response = api.sendPassportData(
            buildRequestDocumentData(fields),
            requestValue(
                idType.toString()
            ),
            requestFile(
                "document_file",
                oneSideDocumentFile
            ),
            requestFile(
                "document_file2",
                twoSideDocumentFile
            ),
            requestFile(
                "photo_document",
                faceDocumentFile
            ),
            requestValue(
                mrzCode
            ),
            idSeller?.let { requestValue(it.toString()) }
        )
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }

        // A successful response whose data is null emits nothing, so the collector receives no
        // value.
        response.data?.let {
            collector.emit(cardMapper.map(it))
        }
    } catch (e: Throwable) {
        // Cancellation is passed on untouched, and any other error is printed before
        // throwException gets it.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
