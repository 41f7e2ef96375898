/*
 * Error data with a numeric code, two message strings and cause messages; EMPTY_CODE names zero.
 */
package ru.obmetra.idabonent.domain.model

data class ErrorModel(
    val code: Int,
    val displayErrorMessage: String,
    val message: String,
    val causeMessages: List<String>,
) {
    companion object {
        const val EMPTY_CODE = 0
    }
}
