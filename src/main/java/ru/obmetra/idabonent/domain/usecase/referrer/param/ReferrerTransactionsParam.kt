/*
 * Carries the page number and page size for a referrer transactions request.
 */
package ru.obmetra.idabonent.domain.usecase.referrer.param

class ReferrerTransactionsParam(val page: Int, val perPage: Int)
