/*
 * Screen shown when the SMEV step fails, offering a continue button and a repeat button. Both send
 * ProcessSmevAction to a view model taken from the hosting activity's scope: continue sends
 * confirm = true and repeat sends confirm = false. The view model's observable state is rendered
 * only as the visibility of a progress overlay. The toolbar gets top system-inset padding and
 * becomes the activity's support action bar.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepFailedSmevLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepFailedSmevFragment : BaseFragment(R.layout.step_failed_smev_layout) {

    private val binding by viewBinding(StepFailedSmevLayoutBinding::bind)

    /**
     * Lazy, so the activity cast and scope lookup run on first use once the fragment is attached;
     * the cast throws if the host is not a BaseActivity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<FailedSmevViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tlbSmevFailedToolbar.apply {
            paddingTopSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(this)
        }

        binding.tvSmevFailedActionContinueView.apply {
            marginBottomSystemWindowInsets()
            onClickedDebounce { viewModel.dispatch(action = FailedSmevAction.ProcessSmevAction(confirm = true)) }
            isEnabled = true
        }

        binding.tvSmevFailedActionRepeatView.onClickedDebounce { viewModel.dispatch(action = FailedSmevAction.ProcessSmevAction(confirm = false)) }

        // Observed with viewLifecycleOwner rather than the fragment, so updates stop when the view
        // is destroyed and never touch a binding whose view is gone.
        viewModel
            .observableState
            .observe(this.viewLifecycleOwner, ::renderState)
    }

    /**
     * Only isLoading changes the UI: success and every other state both hide the progress overlay.
     */
    private fun renderState(state: FailedSmevViewState) {
        when {
            state.isLoading -> renderLoadingState(isLoading = true)
            state.isSuccess -> renderLoadingState(isLoading = false)
            else -> renderLoadingState(isLoading = false)
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.failedSmevProgressView.root.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
