/*
 * Immutable flags telling which sign-in methods are available, plus a non-null mobile link string.
 */
package ru.obmetra.idabonent.domain.model.activation

data class SignInStateModel(
    val isScanDocumentAvailable: Boolean,
    val isSberAvailable: Boolean,
    val isMobileAvailable: Boolean,
    val isEsiaAvailable: Boolean,
    val mobileLink: String,
)
