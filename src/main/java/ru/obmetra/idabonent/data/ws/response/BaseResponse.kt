package ru.obmetra.idabonent.data.ws.response

import com.google.gson.annotations.SerializedName

open class BaseResponse<T> {
    companion object {
        const val TYPE_SUCCESS = "success"
    }

    @SerializedName("status") var status: String? = null
    @SerializedName("data") var data: T? = null
    @SerializedName("error") var error: Error? = null

    /**
     * Exact, case-sensitive match, so a null or missing status counts as failure.
     */
    fun isSuccess() = TYPE_SUCCESS == status

    /** The same check, read as a property. */
    val isSuccess: Boolean
        /**
         * The JVM name keeps this getter from clashing with the isSuccess() method's signature.
         */
        @JvmName("isSuccessProperty") get() = isSuccess()

    data class Error(
            @SerializedName("message") var message: String? = null,
            @SerializedName("errorCode") var code: Int = 0,
            @SerializedName("errorData") val errorDataList: List<ErrorData>? = null
    )

    data class ErrorData(
            @SerializedName("message") val detailMessage: String? = null
    )
}
