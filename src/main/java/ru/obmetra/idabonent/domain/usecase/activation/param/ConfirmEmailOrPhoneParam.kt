/*
 * Carries phone, email and optional coordinates; phone and email cannot be null.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

class ConfirmEmailOrPhoneParam(
    val phone: String,
    val email: String,
    val latitude: Double?,
    val longitude: Double?
)
