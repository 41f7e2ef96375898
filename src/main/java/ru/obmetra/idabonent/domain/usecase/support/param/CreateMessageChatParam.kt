/*
 * Holds optional text and an optional file for a chat message; both default to null.
 */
package ru.obmetra.idabonent.domain.usecase.support.param

import java.io.File

data class CreateMessageChatParam(val body: String? = null, val file: File? = null)
