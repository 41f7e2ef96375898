package ru.obmetra.idabonent.domain.usecase.salepoint.param

/**
 * @param phone - телефон на который надо отправить код верификации
 */
class GetVerificationSmsRequestParam(val phone: String)
