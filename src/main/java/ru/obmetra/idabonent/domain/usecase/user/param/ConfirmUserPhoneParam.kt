/*
 * Carries the entered confirmation code together with the phone number.
 */
package ru.obmetra.idabonent.domain.usecase.user.param

class ConfirmUserPhoneParam(val code: String, val phone: String)
