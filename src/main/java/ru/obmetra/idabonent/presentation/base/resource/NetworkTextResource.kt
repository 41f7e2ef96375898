/*
 * Resolves keys to string resources whose names start with "net_".
 */
package ru.obmetra.idabonent.presentation.base.resource

import kotlinx.parcelize.Parcelize

@Parcelize
class NetworkTextResource : AndroidTextResource(PREFIX) {

    companion object {
        private const val PREFIX = "net_"
    }
}
