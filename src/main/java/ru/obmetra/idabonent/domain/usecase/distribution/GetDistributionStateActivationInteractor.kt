/*
 * Merges two activation fetches into one stream of StateActivationModel. Each value from
 * serviceRepository becomes an ordering feature. The card fetch for that value then finishes
 * before the next one is handled, and its card is filtered by state into a seller feature. Both
 * features reach the output only through the class fields, which execute resets.
 */
package ru.obmetra.idabonent.domain.usecase.distribution

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetDistributionStateActivationUseCase
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.common.FeatureModel

@FlowPreview
class GetDistributionStateActivationInteractor(
    private val cardRepository: CardRepository,
    private val serviceRepository: CardRepository
) : GetDistributionStateActivationUseCase {

    /**
     * Written inside the flow and read by the final map when each model is built.
     */
    var distributionModel: FeatureModel.OrderingFeatureModel? = null
    var simSellerModel: FeatureModel.SimSellerFeatureModel? = null

    override fun execute(): Flow<StateActivationModel> {
        // Resetting here runs when execute is called, not when the flow is collected.
        simSellerModel = null
        distributionModel = null
        return serviceRepository.fetchActivation()
            .onEach {
                distributionModel = FeatureModel.OrderingFeatureModel(
                    model = it
                )
            }
            .flatMapConcat {
                // If this fetch fails, catch emits one Unit, so a model is still produced with
                // simSellerModel unchanged.
                cardRepository.fetchNullableActivation()
                    .map {
                        // Cards in a finished or pending state are not offered to the seller
                        simSellerModel = FeatureModel.SimSellerFeatureModel(
                            model = when (it?.typeCardState) {
                                // A null card falls to else and also yields a null model.
                                CardStateModel.STATE_NEW -> null
                                CardStateModel.STATE_CONFIRMED -> null
                                CardStateModel.STATE_DECLINE -> null
                                CardStateModel.STATE_COMPLETE -> null
                                else -> it
                            }
                        )
                    }
                    .catch { emit(Unit) }
            }
            .map {
                // Only the second and ninth positional slots are filled.
                StateActivationModel(
                    null,
                    simSellerModel,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    distributionModel,
                    null
                )
            }
    }
}
