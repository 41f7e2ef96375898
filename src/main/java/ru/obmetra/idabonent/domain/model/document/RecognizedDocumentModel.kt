/*
 * Holds one document's recognition result (type, country, pattern, field lists, captured images
 * and raw data) as a parcelable model that clear() resets for reuse.
 */
package ru.obmetra.idabonent.domain.model.document

import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.data.ws.response.activation.card.RecognizeData

@Parcelize
data class RecognizedDocumentModel(

	var typeCode: CodeDocumentModel = CodeDocumentModel.Other(),
	var typeCountry: CountryDocumentModel = CountryDocumentModel.Unknown(),
	var typePattern: PatternDocumentModel = PatternDocumentModel.Mrz,

	var data: MutableList<FieldOutModel> = mutableListOf(),
	var filterData: MutableList<FieldOutModel> = mutableListOf(),

	var oneSideFile: File? = null,
	var twoSideFile: File? = null,
	var faceFile: File? = null,

	var recognizeData: RecognizeData? = null

) : Parcelable {

	/**
	 * Resets the type code, the pattern and both field lists, while typeCountry and recognizeData
	 * keep their values.
	 */
	fun clear() {
		typeCode = CodeDocumentModel.Other()
		typePattern = PatternDocumentModel.Mrz
		data.clear()
		filterData.clear()
		// Each image file is deleted from disk before its reference is nulled, so clearing also
		// removes the stored captures.
		oneSideFile?.let { it.delete() }
		oneSideFile = null
		twoSideFile?.let { it.delete() }
		twoSideFile = null
		faceFile?.let { it.delete() }
		faceFile = null
	}
}
