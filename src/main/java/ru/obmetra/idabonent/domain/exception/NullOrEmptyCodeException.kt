package ru.obmetra.idabonent.domain.exception

/**
 * A required confirmation code is null or empty.
 */
class NullOrEmptyCodeException : Exception()
