/*
 * Resolves keys to string resources whose names start with "card_".
 */
package ru.obmetra.idabonent.presentation.base.resource

import kotlinx.parcelize.Parcelize

@Parcelize
class CardTextResource : AndroidTextResource(PREFIX) {

    companion object {
        private const val PREFIX = "card_"
    }
}
