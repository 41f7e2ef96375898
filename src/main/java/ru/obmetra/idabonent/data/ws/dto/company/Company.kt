/*
 * Gson-mapped company record holding an id, a title and a logo file path.
 */
package ru.obmetra.idabonent.data.ws.dto.company

import com.google.gson.annotations.SerializedName

class Company(
    @SerializedName("companyID")
    val idCompany: Int = EMPTY_ID,
    @SerializedName("title")
    val title: String?,
    @SerializedName("logoFile")
    val urlImage: String?
) {
    companion object {
        /**
         * The default id when none is passed to the constructor.
         */
        const val EMPTY_ID = 0
    }
}
