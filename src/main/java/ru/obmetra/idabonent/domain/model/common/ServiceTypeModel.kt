/*
 * Service type constants keyed by integer id.
 */
package ru.obmetra.idabonent.domain.model.common

enum class ServiceTypeModel(val id: Int) {
    NONE(-1),
    INTERNET(0),
    IDENTIFICATION(10),
    KEY(20),
    AUTH_DISTRIBUTOR(30);
    companion object {
        /**
         * Returns null for an unlisted id such as 5, not NONE.
         */
        fun valueBy(id: Int) = values().find { it.id == id }
    }
}
