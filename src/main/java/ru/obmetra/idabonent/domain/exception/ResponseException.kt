/*
 * Carries an ErrorModel, uses its displayErrorMessage as message, and defaults the cause to a
 * fresh Throwable, never null.
 */
package ru.obmetra.idabonent.domain.exception

import ru.obmetra.idabonent.domain.model.ErrorModel

class ResponseException(val model: ErrorModel, val throwable: Throwable = Throwable()) :
    Exception(model.displayErrorMessage, throwable)
