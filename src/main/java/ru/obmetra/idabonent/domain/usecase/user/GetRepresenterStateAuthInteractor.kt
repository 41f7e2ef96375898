/*
 * Works out whether the representer feature is on and authorized. Feature state is fetched first
 * and sets the shared representerModel, then the representer itself is fetched for each state, and
 * the output emits representerModel rather than the fetched value.
 */
package ru.obmetra.idabonent.domain.usecase.user

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetUserStateAuthUseCase
import ru.obmetra.idabonent.domain.model.common.FeatureModel
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel

@FlowPreview
class GetRepresenterStateAuthInteractor(
    val commonRepository: CommonRepository,
    val userRepository: UserRepository
) : GetUserStateAuthUseCase {

    /**
     * Reset by execute and written by the flow stages, so subscribers receive its value as it
     * stands at emission time.
     */
    var representerModel: FeatureModel.RepresenterFeatureModel? = null

    private fun parseStateFeatureRepresenterModel(model: FeatureStateModel) {
        with(model) {
            // Only an enabled sale point creates a model, so a disabled one leaves it null.
            if (isEnabledSalePoint) {
                representerModel = FeatureModel.RepresenterFeatureModel(true)
            }
        }
    }

    override fun execute(): Flow<FeatureModel.RepresenterFeatureModel?> {
        representerModel = null
        val representerStateFeature = commonRepository.fetchStateFeature()
            .onEach { parseStateFeatureRepresenterModel(model = it) }
            .flatMapConcat {
                userRepository.fetchNullableRepresenter()
                    .catch {
                        // Failing to fetch the representer means it is not authorized
                        representerModel?.isAuthorize = false
                        // Emitting null after the failure lets the map still produce a value, and
                        // the flow ends normally instead of with the error.
                        emit(null)
                    }
            }
        return representerStateFeature.map { representerModel }
    }
}
