/*
 * Carries the phone number for requesting a user code.
 */
package ru.obmetra.idabonent.domain.usecase.user.param

class GetUserRequestCodeParam(val phone: String)
