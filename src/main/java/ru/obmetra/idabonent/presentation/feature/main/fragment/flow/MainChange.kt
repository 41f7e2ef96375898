/*
 * Defines the closed set of change values for the main flow: each subclass is either a
 * payload-free object marking a waiting or outcome step, or a data class carrying a loaded model
 * or an ErrorModel. Because the class is sealed, a Kotlin when over MainChange can be exhaustive,
 * so adding a subclass forces every such when to handle it.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment.flow

import ru.obmetra.idabonent.domain.model.ErrorModel
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.domain.model.common.HistoryModel

sealed class MainChange {

    data class FailGetStateActivation(
        val errorModel: ErrorModel
    ) : MainChange()

    /**
     * Each feature model is nullable and may be absent on its own, while declineModels is non-null
     * and can at most be empty; serverSideDocumentRecognition, a nullable Boolean, has three
     * states: true, false or null.
     */
    data class SuccessStateActivation(
        val simModel: FeatureModel.SimFeatureModel?,
        val simSellerModel: FeatureModel.SimSellerFeatureModel?,
        val eSimModel: FeatureModel.EsimFeatureModel?,
        val keyModel: FeatureModel.KeyFeatureModel?,
        val networkModel: FeatureModel.NetworkFeatureModel?,
        val identModel: FeatureModel.IdentFeatureModel?,
        val linkPaymentModel: FeatureModel.PaymentLinkFeatureModel?,
        val salePointModel: FeatureModel.SalePointFeatureModel?,
        val referrerModel: FeatureModel.ReferrerFeatureModel?,
        val userAgreement: String?,
        val privacyAgreement: String?,
        val declineModels: List<ActivationModel>,
        val serverSideDocumentRecognition: Boolean?
    ) : MainChange()

    object AwaitActualizationSim : MainChange()

    data class ActualizationSimStatus(
        val model: ActivationModel
    ) : MainChange()

    object LoadLastActivationStatus : MainChange()

    data class EnableLastActivationStatus(
        val model: HistoryModel
    ) : MainChange()

    object DisableLastActivationStatus : MainChange()

    object AwaitReplenishBalanceState : MainChange()

    data class FailGetStateReplenishBalance(
        val errorModel: ErrorModel
    ) : MainChange()

    /**
     * The replenish-balance outcome is told by which of these three objects is emitted, not by any
     * field.
     */
    object StateReplenishBalanceActive : MainChange()

    object StateReplenishBalanceInactive : MainChange()

    object StateReplenishBalanceDev : MainChange()

    object AwaitCreateSession : MainChange()

    data class FailCreateSession(
        val errorModel: ErrorModel
    ) : MainChange()

    /**
     * Unlike FailCreateSession, the error defaults to null, so this can be built with no
     * ErrorModel, and two such values built that way compare equal.
     */
    data class FailRetryCreateSession(
        val errorModel: ErrorModel? = null
    ) : MainChange()

    data class SessionCreated(
        val model: SessionModel
    ) : MainChange()

    object AwaitUpdateSession : MainChange()

    data class SessionUpdated(
        val model: SessionModel
    ) : MainChange()

    data class FailUpdateSession(
        val errorModel: ErrorModel
    ) : MainChange()

    object NoRequiredUpdateSession : MainChange()

    object AwaitUpdatePushToken : MainChange()

    object PushTokenUpdated : MainChange()

    data class FailUpdatePushToken(
        val errorModel: ErrorModel
    ) : MainChange()

    /**
     * Carries no ErrorModel, which keeps it distinct from FailUpdatePushToken.
     */
    object EmptyPushToken : MainChange()
}
