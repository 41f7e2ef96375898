package ru.obmetra.idabonent.domain.contract.mapper

/**
 * Converts one value into another (usually a web-service DTO into a domain model).
 */
interface Mapper<I, O> {
    fun map(input: I): O
}
