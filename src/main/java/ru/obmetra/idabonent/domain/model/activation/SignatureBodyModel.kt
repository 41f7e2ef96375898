/*
 * Mutable pair of nullable texts, one for the user and one for signature.
 */
package ru.obmetra.idabonent.domain.model.activation

data class SignatureBodyModel(
    var bodyForUser: String? = null,
    var bodyForSignature: String? = null
)
