/*
 * Wraps the push token that UpdatePushTokenInteractor rejects when empty.
 */
package ru.obmetra.idabonent.domain.usecase.session.param

class UpdatePushTokenParam(
    val pushToken: String
)
