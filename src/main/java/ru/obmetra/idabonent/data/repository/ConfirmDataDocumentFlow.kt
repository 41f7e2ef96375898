/*
 * Sends the document form fields, the id type, three named file parts and the MRZ code to the
 * service in one API call. It then emits the activation result, mapped by the repository's
 * serviceMapper, into the collecting flow. Each argument is wrapped by a request helper on
 * ServiceRepositoryImpl first.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File
import ru.obmetra.idabonent.domain.model.document.FieldOutModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.confirmDataDocumentFlow(
    impl: ServiceRepositoryImpl,
    fields: List<FieldOutModel>,
    idType: Int,
    oneSideDocumentFile: File?,
    twoSideDocumentFile: File?,
    faceDocumentFile: File?,
    mrzCode: String?
) {
    try {
        val response = impl.api.sendPassportData(
            impl.buildRequestDocumentData(fields),
            impl.requestValue(idType.toString()),
            impl.requestFile(
                "document_file",
                oneSideDocumentFile
            ),
            impl.requestFile(
                "document_file2",
                twoSideDocumentFile
            ),
            impl.requestFile(
                "photo_document",
                faceDocumentFile
            ),
            impl.requestValue(mrzCode)
        )
        // A successful response with null data emits nothing, so the flow completes without a
        // value.
        if (response.isSuccess()) {
            response.data?.let {
                with(impl) {
                    emit(serviceMapper.map(it))
                }
            }
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        // Cancellation must propagate untouched. The ResponseException raised by the failure
        // branch above is rethrown as is rather than wrapped again below.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
