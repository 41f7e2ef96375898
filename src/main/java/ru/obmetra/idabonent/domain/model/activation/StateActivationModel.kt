/*
 * Bundles one nullable model per feature kind with agreement texts, a list of ActivationModel
 * entries and a recognition flag.
 */
package ru.obmetra.idabonent.domain.model.activation

import ru.obmetra.idabonent.domain.model.common.FeatureModel

/**
 * Only the first seven models are var, and reassigning one changes equals and hashCode of that
 * instance; the last four properties default to null or an empty list.
 */
data class StateActivationModel(
    var simModel: FeatureModel.SimFeatureModel?,
    var simSellerModel: FeatureModel.SimSellerFeatureModel?,
    var eSimModel: FeatureModel.EsimFeatureModel?,
    var keyModel: FeatureModel.KeyFeatureModel?,
    var networkModel: FeatureModel.NetworkFeatureModel?,
    var identModel: FeatureModel.IdentFeatureModel?,
    var linkPaymentModel: FeatureModel.PaymentLinkFeatureModel?,
    val salePointModel: FeatureModel.SalePointFeatureModel?,
    val orderingModel: FeatureModel.OrderingFeatureModel?,
    val referrerModel: FeatureModel.ReferrerFeatureModel?,
    val userAgreement: String? = null,
    val privacyAgreement: String? = null,
    val declineModels : List<ActivationModel> = emptyList(),
    val serverSideDocumentRecognition: Boolean? = null,
)
