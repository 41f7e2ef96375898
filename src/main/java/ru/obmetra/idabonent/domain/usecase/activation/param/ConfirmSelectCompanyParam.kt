/*
 * Value holder for a company id, an IP address string and latitude and longitude, either of which
 * may be null.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

data class ConfirmSelectCompanyParam(
    val idCompany: String,
    val ipAddress: String,
    val latitude: Double?,
    val longitude: Double?
)
