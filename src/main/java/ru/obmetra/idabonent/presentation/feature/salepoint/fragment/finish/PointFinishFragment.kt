/*
 * Shows a finish screen with a name and a shipment count taken from PointFinishViewModel's state,
 * and offers two exits. The system back button and the points action both pop back past the detail
 * step, while the ship-more action pops past the shipment step. onViewCreated registers the back
 * callback, applies insets and the toolbar, and subscribes to state. Only then does it dispatch
 * GetCountAndNameAction, so the state that action produces reaches a live observer.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointFinishViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow.PointFinishAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointFinishFragment : BaseFragment(R.layout.fragment_point_finish_view) {

    /**
     * Kept so onDestroyView can remove it. addCallback is called without a lifecycle owner, so
     * otherwise each view recreation would leave another callback registered with the dispatcher.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    private val binding by viewBinding(FragmentPointFinishViewBinding::bind)

    /**
     * Resolved lazily from the hosting BaseActivity's scope on first use, so the fragment must be
     * attached to that activity when the view model is first touched.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<PointFinishViewModel>()
    }

    override fun onDestroyView() {
        if (backPressedCallback != null) {
            backPressedCallback?.remove()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback {
            // The inclusive flag also removes the detail destination, returning to whatever screen
            // lies beneath it.
            findNavController().popBackStack(R.id.step_point_detail_screen, true)
        }

        with(binding) {
            // The toolbar is padded by the top system inset and the bottom action gets a margin
            // for the bottom inset, so neither sits under system bars.
            pointFinishToolbarView.paddingTopSystemWindowInsets()
            pointFinishActionPointsView.marginBottomSystemWindowInsets()
        }

        with(requireActivity()) {
            asBase().setSupportActionBar(binding.pointFinishToolbarView)
        }

        binding.pointFinishActionShipMoreView.onClickedDebounce {
            findNavController().popBackStack(R.id.step_point_shipment_screen, true)
        }
        binding.pointFinishActionPointsView.onClickedDebounce {
            findNavController().popBackStack(R.id.step_point_detail_screen, true)
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            binding.pointFinishNameView.text = state.name.orEmpty()
            // A null count is shown as 0 in the formatted description.
            binding.pointFinishDescriptionView.text = getString(R.string.point_finish_ship_format).format(state.count ?: 0)
        }

        viewModel.dispatch(PointFinishAction.GetCountAndNameAction)
    }
}
