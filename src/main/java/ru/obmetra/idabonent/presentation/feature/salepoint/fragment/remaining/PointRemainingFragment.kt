/*
 * Shows the SIMs remaining at a sale point and lets the user filter, scan, tick or delete them,
 * then return to the point detail screen. User events go to the view model as PointRemainingAction
 * values, and each emitted state is rendered by one observer. The observer is attached before the
 * first load is dispatched, so the loading state of that request is shown.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointRemainingViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.adapter.PointShipmentAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showLogoutDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class PointRemainingFragment :
    BaseFragment(R.layout.fragment_point_remaining_view),
    SalePointBackStackContract {


    private val binding by viewBinding(FragmentPointRemainingViewBinding::bind)

    /**
     * Resolved lazily from the hosting activity's scope, so the host must be a BaseActivity and
     * the fragment must be attached when this is first read.
     */
    private val viewModel: PointRemainingViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<PointRemainingViewModel>()
    }

    /**
     * Built when the fragment is constructed, but its lambdas call requireContext and viewModel
     * only when a row is used, after the view exists. A null iccId is shown as an empty string in
     * the confirmation text.
     */
    private val adapter = PointShipmentAdapter(
        isNeedCheckBox = true,
        actionDelete = { shipment ->
            showLogoutDialog(
                requireContext().getString(R.string.point_remaining_delete_sim),
                requireContext().getString(R.string.point_remaining_sim_iccid, shipment.iccId.orEmpty()),
                requireContext().getString(R.string.dialog_information_okay_action),
                requireContext().getString(R.string.cancel),
                {
                    // Only the confirm button removes the SIM; the cancel lambda does nothing.
                    viewModel.dispatch(
                        PointRemainingAction.DeleteRemainingAction(
                            value = shipment
                        )
                    )
                },
                {}
            )
        },
        onCheckChanged = { iccId, isChecked ->
            viewModel.dispatch(PointRemainingAction.CheckChangedAction(iccId, isChecked))
        }
    )

    @FlowPreview
    @ExperimentalCoroutinesApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pointRemainingToolbarView.paddingTopSystemWindowInsets()
        binding.pointRemainingActionExitView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(binding.pointRemainingToolbarView)

        binding.pointRemainingListView.layoutManager = LinearLayoutManager(requireContext())
        binding.pointRemainingListView.adapter = adapter

        // Pops back to the point detail screen and keeps that screen on the stack, because
        // inclusive is false.
        binding.pointRemainingActionExitView.onClickedDebounce {
            findNavController().popBackStack(R.id.step_point_detail_screen, false)
        }

        // Filtering happens in the adapter on lowercased text, and clearing restores its full
        // list; only the optional action reaches the view model, to start a scan.
        binding.pointRemainingSearchView.setActions(
            clearAction = {
                adapter.releaseFilter()
            },
            afterChangedAction = { filter ->
                adapter.filter(filter.lowercase())
            },
            optionalAction = {
                viewModel.dispatch(PointRemainingAction.ScanRemainingSimAction)
            }
        )

        viewModel.observableState.observe(viewLifecycleOwner, { state ->
            binding.pointRemainingProgressView.root.isVisible = state.isLoadingRemainingState
            val model = state.model
            // A checkbox change only refreshes the rows; the description and the error check are
            // skipped for this emission.
            if (state.isCheckedChange && model != null) {
                adapter.updateItems(model.toList())
                return@observe
            }
            if (state.errorMessage != null) {
                // Hides the progress view even when the same state still reports loading, so it
                // does not stay over the error dialog.
                binding.pointRemainingProgressView.root.isVisible = false
                showErrorDialog(state.errorMessage)
                return@observe
            }
            if (model != null) {

                // The description counts the loaded list: a model of 3 SIMs formats the string
                // with 3.
                binding.pointRemainingDescriptionView.text = getString(
                    R.string.point_remaining_description_format,
                    model.size
                )

                // Clearing before adding replaces the list rather than appending to it.
                adapter.clear()
                adapter.addAll(model.toList())
                return@observe
            }

            // The count is used only when no model is present, so it cannot overwrite the list
            // size set above.
            if (state.count != null) {
                binding.pointRemainingDescriptionView.text =
                    getString(R.string.point_remaining_description_format, state.count)
            }

        })

        viewModel.dispatch(PointRemainingAction.GetRemainingAction)
    }

    override fun onBackPressed(): Boolean {
        return true
    }
}
