/*
 * Gson-serialized pair of an option's checked flag and text, sent as "checked" and "value".
 */
package ru.obmetra.idabonent.data.ws.request.activation

import com.google.gson.annotations.SerializedName
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

class ComplianceOptionRequest(
    @SerializedName("checked") var isChecked: Boolean,
    @SerializedName("value") val body: String
) {
    companion object {
        /**
         * Maps options one-to-one, keeping their order; an empty input gives an empty list.
         */
        fun buildRequestList(data: List<OperatorModel.OptionModel>): List<ComplianceOptionRequest> =
            data.map { ComplianceOptionRequest(it.isChecked, it.body) }.toList()
    }
}
