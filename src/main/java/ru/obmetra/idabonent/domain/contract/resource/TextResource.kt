package ru.obmetra.idabonent.domain.contract.resource

/**
 * Texts of a feature looked up by key (each feature has its own set of strings).
 */
interface TextResource {
    fun getString(key: String): String
}
