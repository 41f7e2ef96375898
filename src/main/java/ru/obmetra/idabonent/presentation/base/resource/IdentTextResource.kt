/*
 * Resolves keys to string resources whose names start with "ident_".
 */
package ru.obmetra.idabonent.presentation.base.resource

import kotlinx.parcelize.Parcelize

@Parcelize
class IdentTextResource : AndroidTextResource(PREFIX) {

    companion object {
        private const val PREFIX = "ident_"
    }
}
