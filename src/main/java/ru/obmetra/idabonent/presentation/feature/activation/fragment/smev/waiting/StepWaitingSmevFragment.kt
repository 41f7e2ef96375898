/*
 * Shows a waiting screen during activation; each resume dispatches a status check to a view model
 * from the host activity's scope, while an on-screen counter shows elapsed seconds.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepWaitingSmevLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow.WaitingSmevAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepWaitingSmevFragment :
    BaseFragment(R.layout.step_waiting_smev_layout) {

    private val binding by viewBinding(StepWaitingSmevLayoutBinding::bind)

    /**
     * Resolved on first use from the host activity's scope, so it must not be read before the
     * fragment is attached to a BaseActivity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<WaitingSmevViewModel>()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen triggers a fresh status check.
        lifecycleScope.launch {
            if (isActive) {
                viewModel.dispatch(WaitingSmevAction.CheckSmevStatusAction)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tlbWaitingSmev.apply {
            paddingTopSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(this)
        }

        // Elapsed time counter shown as mm:ss, ticking once a second
        viewLifecycleOwner.lifecycleScope.launch {
            var sec = 0
            // Tied to the view lifecycle, so counting stops when the view is destroyed and
            // restarts at zero when it is recreated.
            while (isActive) {
                val min: Int = sec / 60
                // For sec = 75 this gives min 1 and shows "01:15"; minutes are not wrapped, so
                // 3600 shows "60:00".
                binding.tvWaitingSmevTimerView.text = "%02d:%02d".format(min, sec % 60)
                delay(1000)
                sec++
            }
        }
    }
}
