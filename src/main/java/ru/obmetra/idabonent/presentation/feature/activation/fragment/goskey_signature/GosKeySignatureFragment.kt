/*
 * Shows the signature step screen and reflects only the view model's loading flag as an overlay.
 * Each time the fragment resumes it dispatches a request to verify the step, and the debounced
 * subscribe button navigates straight to step two. The view model is resolved lazily from the
 * hosting activity's scope, so it is first read after the fragment is attached.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepGoskeySignatureBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow.GosKeySignatureAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class GosKeySignatureFragment : BaseFragment(R.layout.step_goskey_signature) {

    // Shared with the hosting activity's scope
    private val viewModel: GosKeySignatureViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    private val binding by viewBinding(StepGoskeySignatureBinding::bind)

    /**
     * Dispatching here rather than once in onViewCreated repeats the check each time the screen
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()

        viewModel.dispatch(GosKeySignatureAction.VerifyCompleteStepAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            goskeySignatureToolbarView.paddingTopSystemWindowInsets()
            goskeySignatureActionSubscribeView.marginBottomSystemWindowInsets()
        }

        requireActivity().asBase().setSupportActionBar(binding.goskeySignatureToolbarView)

        binding.goskeySignatureActionSubscribeView.onClickedDebounce {
            findNavController().navigate(
                GosKeySignatureFragmentDirections.toStepTwo()
            )
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding is not touched after onDestroyView.
        viewModel.observableState.observe(viewLifecycleOwner) {
            renderLoadingState(it.isLoadingState)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    private fun renderLoadingState(isLoading: Boolean) {
        binding.goskeySignatureLoadingView.root.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }
}
