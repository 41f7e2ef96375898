/*
 * Session data holding a numeric id, a token string and socket settings.
 */
package ru.obmetra.idabonent.domain.model

import ru.obmetra.idabonent.domain.model.common.SocketModel

data class SessionModel(
    val id: Int,
    val token: String,
    val socket: SocketModel
) {
    companion object {
        /**
         * Names id 0 as EMPTY_ID, so callers compare against a constant rather than a bare
         * literal.
         */
        const val EMPTY_ID = 0
    }
}
