/*
 * Resolves keys to string resources named with the "key_" prefix.
 */
package ru.obmetra.idabonent.presentation.base.resource

import kotlinx.parcelize.Parcelize

@Parcelize
class KeyTextResource : AndroidTextResource(PREFIX) {

    companion object {
        private const val PREFIX = "key_"
    }
}
