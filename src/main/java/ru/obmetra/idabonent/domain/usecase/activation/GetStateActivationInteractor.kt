/*
 * Builds one activation-state snapshot from the feature flags, the optional representer, and the
 * card and service activations. Four repository flows are zipped in sequence, so each step waits
 * for one value from every source. Failures of the representer and activation fetches become null;
 * a failure of the feature fetch is not caught. The feature step creates the enabled feature
 * models in fields, the activation steps attach activations to those models or record them as
 * declined, and the final map copies every field into a StateActivationModel.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.zip
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetStateActivationUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.activation.isDeclined
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

@FlowPreview
internal class GetStateActivationInteractor(
    private val cardRepository: CardRepository,
    private val serviceRepository: CardRepository,
    private val commonRepository: CommonRepository,
    private val userRepository: UserRepository
) : GetStateActivationUseCase {

    /**
     * Each feature field stays null unless its flag is enabled. The activation steps assign
     * `model` through a safe call, so an activation for a disabled feature is dropped.
     */
    private var simModel: FeatureModel.SimFeatureModel? = null
    private var simSellerModel: FeatureModel.SimSellerFeatureModel? = null
    private var eSimModel: FeatureModel.EsimFeatureModel? = null
    private var referrerModel: FeatureModel.ReferrerFeatureModel? = null
    private var identModel: FeatureModel.IdentFeatureModel? = null
    private var keyModel: FeatureModel.KeyFeatureModel? = null
    private var networkModel: FeatureModel.NetworkFeatureModel? = null
    private var linkPaymentModel: FeatureModel.PaymentLinkFeatureModel? = null
    private var salePointModel: FeatureModel.SalePointFeatureModel? = null
    private val orderingModel: FeatureModel.OrderingFeatureModel? = null
    /**
     * Collects declined card and service activations in zip order, card first. It is cleared at
     * the start of each execute call.
     */
    private val declineModels: MutableList<ActivationModel> = mutableListOf()
    private var userAgreement: String? = null
    private var privacyAgreement: String? = null

    private var serverSideDocumentRecognition: Boolean = false

    /**
     * Null results mean the activation is not attached. A null receiver makes `typeCardState`
     * null, which matches no constant and falls to `else`, returning null. So only a non-null
     * activation whose card state is outside these four is passed on.
     */
    private fun ActivationModel?.checkStateCardActivationOnSuccess(): ActivationModel? {
        return when (this?.typeCardState) {
            CardStateModel.STATE_NEW -> null
            CardStateModel.STATE_CONFIRMED -> null
            CardStateModel.STATE_DECLINE -> null
            CardStateModel.STATE_COMPLETE -> null
            else -> this
        }
    }

    /**
     * Follows the same rule as the card check, but reads `typeServiceState`. Only activations with
     * a service state outside the four listed pass on to checkTypeService.
     */
    private fun ActivationModel?.checkStateServiceActivationOnSuccess(): ActivationModel? {
        return when (this?.typeServiceState) {
            ServiceStateModel.STATE_NEW -> null
            ServiceStateModel.STATE_CONFIRMED -> null
            ServiceStateModel.STATE_DECLINE -> null
            ServiceStateModel.STATE_COMPLETE -> null
            else -> this
        }
    }

    /**
     * Activations with `isSimAfter` go to the eSim model, and all others to both SIM models. Only
     * one SIM model can exist, because parseStateFeatureModel makes them mutually exclusive.
     */
    private fun ActivationModel?.checkTypeCard() {
        this ?: return
        val service = service ?: return
        if (service.isSimAfter) {
            eSimModel?.model = this
        } else {
            simModel?.model = this
            simSellerModel?.model = this
        }
    }

    /**
     * Routes the activation by service type. Types other than KEY, INTERNET and IDENTIFICATION are
     * ignored.
     */
    private fun ActivationModel?.checkTypeService() {
        this ?: return
        val service = service ?: return
        when (service.typeService) {
            ServiceTypeModel.KEY -> {
                keyModel?.model = this
            }
            ServiceTypeModel.INTERNET -> {
                networkModel?.model = this
            }
            ServiceTypeModel.IDENTIFICATION -> {
                identModel?.model = this
            }
            else -> Unit
        }
    }

    /**
     * Passes the activation on only when isDeclined returns true, and gives null otherwise,
     * including for a null receiver.
     */
    private fun ActivationModel?.getDeclinedActivation(): ActivationModel? {
        return if (this?.isDeclined() == true) this else null
    }

    /**
     * Must run before the activation steps, since they need the models created here. Example:
     * isEnabledSim = true with isEnabledSellerSim = false creates only simModel; with both true,
     * only simSellerModel is created.
     */
    private fun FeatureStateModel.parseStateFeatureModel(representer: RepresenterModel?) {
        if (isEnabledEsim) {
            eSimModel = FeatureModel.EsimFeatureModel()
        }
        if (isEnabledSim && !isEnabledSellerSim) {
            simModel = FeatureModel.SimFeatureModel()
        }
        if (isEnabledSim && isEnabledSellerSim) {
            simSellerModel = FeatureModel.SimSellerFeatureModel()
        }
        if (isEnabledIntercom) {
            keyModel = FeatureModel.KeyFeatureModel()
        }
        if (isEnabledInternet) {
            networkModel = FeatureModel.NetworkFeatureModel()
        }
        if (isEnabledIdent) {
            identModel = FeatureModel.IdentFeatureModel()
        }
        if (isEnabledReferrers) {
            referrerModel = FeatureModel.ReferrerFeatureModel()
        }
        if (representer != null) {
            // The representer only decides whether the sale-point entry appears. Its contents are
            // not used.
            salePointModel = FeatureModel.SalePointFeatureModel
        }
        if (!link.isNullOrEmpty()) {
            linkPaymentModel = FeatureModel.PaymentLinkFeatureModel(this.link)
        }
        // An empty string leaves the agreement null, as reset by execute.
        if (offerUsers.isNotEmpty()) {
            userAgreement = offerUsers
        }
        if (privacy.isNotEmpty()) {
            privacyAgreement = privacy
        }

        // The qualified `this` separates the interactor's field from the receiver's property of
        // the same name.
        this@GetStateActivationInteractor.serverSideDocumentRecognition = this.serverSideDocumentRecognition
    }

    /**
     * All fields are reset here, so values from an earlier call cannot leak into this snapshot.
     */
    override fun execute(): Flow<StateActivationModel> {

        simModel = null
        simSellerModel = null
        eSimModel = null
        keyModel = null
        networkModel = null
        identModel = null
        linkPaymentModel = null
        salePointModel = null
        referrerModel = null
        userAgreement = null
        privacyAgreement = null
        serverSideDocumentRecognition = false
        declineModels.clear()

        // The zip chain fixes the order of steps: feature flags first, then card, then service.
        // The catch operators turn a failed optional fetch into a null value, so the zip still
        // gets its pairing element.
        return commonRepository.fetchStateFeature()
            .zip(userRepository.fetchNullableRepresenter().catch { emit(null) }) { feature, representer ->
                feature.parseStateFeatureModel(representer)
            }
            .zip(cardRepository.fetchNullableActivation().catch { emit(null) }) { _, cardActivation ->
                cardActivation.getDeclinedActivation()?.let(declineModels::add)
                // A declined card state is one of the states mapped to null, so a declined
                // activation is only listed and not attached to a model.
                cardActivation
                    .checkStateCardActivationOnSuccess()
                    .checkTypeCard()
            }
            .zip(serviceRepository.fetchNullableActivation().catch { emit(null) })
            { _, serviceActivation ->
                serviceActivation.getDeclinedActivation()?.let(declineModels::add)
                serviceActivation
                    .checkStateServiceActivationOnSuccess()
                    .checkTypeService()
            }
            .map {
                // `toMutableList` copies the decline list, so a later execute clearing the shared
                // list does not empty an already emitted snapshot.
                StateActivationModel(
                    simModel = simModel,
                    simSellerModel = simSellerModel,
                    eSimModel = eSimModel,
                    keyModel = keyModel,
                    networkModel = networkModel,
                    identModel = identModel,
                    linkPaymentModel = linkPaymentModel,
                    salePointModel = salePointModel,
                    orderingModel = orderingModel,
                    referrerModel = referrerModel,
                    userAgreement = userAgreement,
                    privacyAgreement = privacyAgreement,
                    declineModels = declineModels.toMutableList(),
                    serverSideDocumentRecognition = serverSideDocumentRecognition
                )
            }
    }
}
