/*
 * Holds a phone and a cost, both as strings, for a referrer withdrawal.
 */
package ru.obmetra.idabonent.domain.usecase.referrer.param

data class ReferrerWithdrawParam(val phone: String, val cost: String)
