package ru.obmetra.idabonent.domain.usecase.activation

/**
 * The Gosuslugi (ESIA) variant: the user signature is confirmed without a file at the last step of
 * a Gosuslugi flow (see DisableEsiaSellerSignatureInteractor, which does this job).
 */
typealias DisableEsiaUserSignatureInteractor = DisableEsiaSellerSignatureInteractor
