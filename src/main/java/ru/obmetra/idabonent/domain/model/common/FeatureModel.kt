/*
 * Defines a closed set of feature variants, each carrying an optional ActivationModel in the
 * shared, reassignable model property. The link, referrer, representer and sale point variants
 * always start with a null model. The other variants take a model through a constructor argument
 * that defaults to null.
 */
package ru.obmetra.idabonent.domain.model.common

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

sealed class FeatureModel(
    var model: ActivationModel?
) {

    class PaymentLinkFeatureModel(val link: String?) : FeatureModel(model = null)

    class ReferrerFeatureModel(var isAuthorize: Boolean = false) : FeatureModel(model = null)

    class RepresenterFeatureModel(var isAuthorize: Boolean) : FeatureModel(model = null)

    class KeyFeatureModel(
        model: ActivationModel? = null,
    ) : FeatureModel(model)

    class OrderingFeatureModel(
        model: ActivationModel? = null,
    ) : FeatureModel(model)

    class IdentFeatureModel(
        model: ActivationModel? = null,
    ) : FeatureModel(model)

    class SimFeatureModel(
        model: ActivationModel? = null,
        val isSeller: Boolean = false
    ) : FeatureModel(model)

    class SimSellerFeatureModel(
        model: ActivationModel? = null,
    ) : FeatureModel(model)

    class NetworkFeatureModel(
        model: ActivationModel? = null,
    ) : FeatureModel(model)

    /**
     * This is a single shared instance, so a model assigned to it is visible through every
     * reference.
     */
    object SalePointFeatureModel : FeatureModel(model = null)

    class EsimFeatureModel(
        model: ActivationModel? = null,
    ) : FeatureModel(model)
}
