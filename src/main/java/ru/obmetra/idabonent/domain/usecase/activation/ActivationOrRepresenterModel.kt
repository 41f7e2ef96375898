package ru.obmetra.idabonent.domain.usecase.activation

import ru.obmetra.idabonent.data.ws.dto.seller.SellerDistributionModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

/**
 * What a confirmation (barcode, face, phone) led to: an activation, or the authorization of a
 * representer, a seller of a distributor or a referrer.
 */
sealed class ActivationOrRepresenterModel {
    class Activation(val model: ActivationModel?) : ActivationOrRepresenterModel()
    class Representer(val model: RepresenterModel) : ActivationOrRepresenterModel()
    class SellerDistribution(val model: SellerDistributionModel) : ActivationOrRepresenterModel()
    class Referrer(val model: ReferrerModel) : ActivationOrRepresenterModel()
}
