/*
 * Maps the server variables DTO into the feature switches and links the app reads. Every boolean
 * switch falls back to false when it is absent. Nested filter and problem-solution data are
 * rebuilt as domain models.
 */
package ru.obmetra.idabonent.domain.mapper.common

import ru.obmetra.idabonent.data.ws.dto.common.Variable
import ru.obmetra.idabonent.domain.contract.mapper.FeatureStateMapper
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel
import ru.obmetra.idabonent.domain.model.common.FilterTypeModel
import ru.obmetra.idabonent.domain.model.common.ProblemSolutionModel

class FeatureStateMapperImpl : FeatureStateMapper {

    override fun map(input: Variable): FeatureStateModel {
        // Each of these ?: false fallbacks means a flag missing from the response disables its
        // feature rather than enabling it.
        val isFeatureSim = input.isEnabledSim ?: false
        val isFeatureESim = input.isEnabledEsim ?: false
        val isFeatureDevice = input.isEnabledIntercom ?: false
        val isFeatureHome = input.isEnabledInternet ?: false
        val isFeatureIdentifications = input.isEnabledIdentifications ?: false
        val isFeatureSalePoint = input.isEnabledSalePoint ?: false
        val isFeatureSellerSims = input.isEnabledSellerSim ?: false
        val isFeatureRefers = input.isEnabledReferrers ?: false
        // The balance link falls back to an empty string. Privacy and offerUsers are passed on
        // unchanged, with no fallback applied.
        val linkPay = input.balanceReplenishmentLink ?: ""
        val urlPrivacy = input.privacy
        val urlOffer = input.offerUsers
        // Each filter entry becomes a FilterTypeModel built from its title and filterIdent. A
        // missing list gives an empty list, not null.
        val alternativeFilters = input.distributorPartnerOrderFiltersType?.map {
            FilterTypeModel(it.title, it.filterIdent)
        } ?: emptyList()
        // This stays null when appEvent or its problemSolution is missing. Otherwise only the
        // request and success texts are copied.
        val troubleShooting = input.appEvent?.problemSolution?.let {
            ProblemSolutionModel(it.requestText, it.successText)
        }
        // Server-side document recognition is off unless the response sets it explicitly.
        val isServerSideRecognition = input.serverSideDocumentRecognition ?: false

        return FeatureStateModel(
            isEnabledSim = isFeatureSim,
            isEnabledEsim = isFeatureESim,
            isEnabledIntercom = isFeatureDevice,
            isEnabledInternet = isFeatureHome,
            isEnabledIdent = isFeatureIdentifications,
            isEnabledSalePoint = isFeatureSalePoint,
            isEnabledSellerSim = isFeatureSellerSims,
            isEnabledReferrers = isFeatureRefers,
            link = linkPay,
            privacy = urlPrivacy,
            offerUsers = urlOffer,
            distributorPartnerOrderFiltersType = alternativeFilters,
            problemSolution = troubleShooting,
            serverSideDocumentRecognition = isServerSideRecognition
        )
    }

}
