/*
 * Holds the main screen's state as an immutable value that implements DtkBaseState. Each
 * transition method returns a copy with a few fields changed and keeps the rest of the current
 * state, so callers must keep the returned instance. Apart from idleState, every transition sets
 * isIdle to false. Aside from isIdle, the only flag any method sets back to false is
 * isRetryCreateSession, which sessionCreated clears.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.ErrorModel
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.domain.model.common.HistoryModel

/**
 * With all defaults, no flag is set, every model is null and declineModels is empty, so a fresh
 * instance is neither idle nor showing any result.
 */
data class MainViewState constructor(
    val isIdle: Boolean = false,

    val isRetryCreateSession: Boolean = false,

    val isEmptyPushToken: Boolean = false,

    val isNoRequiredUpdateSession: Boolean = false,

    val isPaymentBalanceActive: Boolean = false,

    val isPaymentBalanceInactive: Boolean = false,

    val isPaymentBalanceDev: Boolean = false,

    val isSuccessStateActivation: Boolean = false,

    val session: SessionModel? = null,

    val declineModels: List<ActivationModel> = emptyList(),

    val simModel: FeatureModel.SimFeatureModel? = null,

    val simSellerModel: FeatureModel.SimSellerFeatureModel? = null,

    val eSimModel: FeatureModel.EsimFeatureModel? = null,

    val keyModel: FeatureModel.KeyFeatureModel? = null,

    val networkModel: FeatureModel.NetworkFeatureModel? = null,

    val identModel: FeatureModel.IdentFeatureModel? = null,

    val paymentLinkModel: FeatureModel.PaymentLinkFeatureModel? = null,

    val salePointModel: FeatureModel.SalePointFeatureModel? = null,

    val referrerModel: FeatureModel.ReferrerFeatureModel? = null,

    val statusModel: HistoryModel? = null,

    val errorModel: ErrorModel? = null,

    val userAgreement: String? = null,

    val privacyAgreement: String? = null,

    val serverSideDocumentRecognition: Boolean? = null,

    val actualizationModel: ActivationModel? = null,

    ) : DtkBaseState {

    fun idleState() = copy(
        isIdle = true
    )

    /**
     * Writes all nine feature models, both agreement texts, declineModels and
     * serverSideDocumentRecognition at once, so a null argument clears a value stored by an
     * earlier call. Session, statusModel, errorModel and actualizationModel are kept. The
     * esimModel parameter is stored in eSimModel.
     */
    fun stateSuccessStateActivation(
        simModel: FeatureModel.SimFeatureModel?,
        simSellerModel: FeatureModel.SimSellerFeatureModel?,
        esimModel: FeatureModel.EsimFeatureModel?,
        keyModel: FeatureModel.KeyFeatureModel?,
        networkModel: FeatureModel.NetworkFeatureModel?,
        identModel: FeatureModel.IdentFeatureModel?,
        paymentLinkModel: FeatureModel.PaymentLinkFeatureModel?,
        salePointModel: FeatureModel.SalePointFeatureModel?,
        referrerModel: FeatureModel.ReferrerFeatureModel?,
        userAgreement: String?,
        privacyAgreement: String?,
        declineModels: List<ActivationModel>,
        serverSideDocumentRecognition: Boolean?,
    ) = copy(
        isIdle = false,
        isSuccessStateActivation = true,
        declineModels = declineModels,
        simModel = simModel,
        simSellerModel = simSellerModel,
        eSimModel = esimModel,
        keyModel = keyModel,
        networkModel = networkModel,
        identModel = identModel,
        paymentLinkModel = paymentLinkModel,
        salePointModel = salePointModel,
        referrerModel = referrerModel,
        userAgreement = userAgreement,
        privacyAgreement = privacyAgreement,
        serverSideDocumentRecognition = serverSideDocumentRecognition
    )

    /**
     * Also clears the retry flag, but any errorModel stored by an earlier failRetryCreateSession
     * stays set.
     */
    fun sessionCreated(session: SessionModel) = copy(
        isIdle = false,
        isRetryCreateSession = false,
        session = session
    )

    /**
     * Unlike sessionCreated, this leaves isRetryCreateSession unchanged.
     */
    fun sessionUpdated(session: SessionModel) = copy(
        isIdle = false,
        session = session
    )

    fun stateLastStatusActivation(lastStatusModel: HistoryModel) = copy(
        isIdle = false,
        statusModel = lastStatusModel
    )

    fun stateActualizationModel(actualizationModel: ActivationModel) = copy(
        isIdle = false,
        actualizationModel = actualizationModel
    )

    /**
     * The three payment balance flags are set independently and none clears the others, so after
     * statePaymentBalanceActive and then statePaymentBalanceDev, both flags are true.
     */
    fun statePaymentBalanceActive() = copy(
        isIdle = false,
        isPaymentBalanceActive = true
    )

    fun statePaymentBalanceInactive() = copy(
        isIdle = false,
        isPaymentBalanceInactive = true
    )

    fun statePaymentBalanceDev() = copy(
        isIdle = false,
        isPaymentBalanceDev = true
    )

    fun noRequiredUpdateSession() = copy(
        isIdle = false,
        isNoRequiredUpdateSession = true
    )

    /**
     * With the default argument, errorModel becomes null and replaces any earlier error.
     */
    fun failRetryCreateSession(errorModel: ErrorModel? = null) = copy(
        isIdle = false,
        isRetryCreateSession = true,
        errorModel = errorModel
    )

    fun failEmptyPushToken() = copy(
        isIdle = false,
        isEmptyPushToken = true
    )

    /**
     * Only the error is replaced, and flags such as isRetryCreateSession keep their values.
     */
    fun errorState(errorModel: ErrorModel) = copy(
        isIdle = false,
        errorModel = errorModel
    )
}
