/*
 * Holds a signature file that may be null; as a plain class, it compares by identity, not by
 * value.
 */
package ru.obmetra.idabonent.domain.usecase.activation.param

import java.io.File

class ConfirmSellerSignatureParam(
    val signatureFile: File?
)
