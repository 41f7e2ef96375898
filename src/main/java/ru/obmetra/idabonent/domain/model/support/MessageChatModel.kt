/*
 * Holds one immutable chat message with its text, date and image link; three separate booleans
 * tell who sent it.
 */
package ru.obmetra.idabonent.domain.model.support

import java.util.Date

data class MessageChatModel(
    val id: Int,
    val body: String,
    val date: Date,
    val urlImage: String,
    val officerName: String,
    val isOfficerMessage: Boolean,
    val isUserMessage: Boolean,
    val isSystemMessage: Boolean
) {
    companion object {
        const val EMPTY_ID_MESSAGE = 0
    }
}
