package ru.obmetra.idabonent.presentation.feature.activation.fragment.start

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity

/**
 * nav_start, the start destination of the activation graph: an empty screen shown until the host activity navigates
 * to the first step. The promo code step's skip pops back to it; shown again, it completes that step without a code,
 * so the scenario leads on to the tariff step.
 */
class StepStartFragment : Fragment() {

    // Set when a step covers this screen, so the next resume is this screen shown again.
    private var isCovered = false

    override fun onDestroyView() {
        super.onDestroyView()
        isCovered = true
    }

    override fun onResume() {
        super.onResume()
        if (isCovered) {
            isCovered = false
            (requireActivity() as BaseActivity).scope.get<StepUseCase>()
                .completeStep(BaseStepOutData.PromocodeOutData)
                .launchIn(lifecycleScope)
        }
    }
}
