/*
 * Pairs a nullable authorization URL with an optional QR URL that defaults to null.
 */
package ru.obmetra.idabonent.domain.model.activation

data class EsiaDataModel(
    val authUrl: String?,
    val qrUrl: String? = null
)
