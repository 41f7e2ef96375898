package ru.obmetra.idabonent.domain.exception

/**
 * A required value (code, phone, file, ...) is null or empty.
 */
class NullOrEmptyValueException : Exception()
