/*
 * Lists shipments and lets the user delete or upload them, with PointShipmentViewModel holding the
 * data and this fragment only dispatching actions and rendering state. On view creation it sets up
 * the toolbar, list and two buttons, subscribes to the view model's observable state, and then
 * requests the initial list with GetShipmentAction. Row deletes and the ship button become
 * actions, while the scan button just navigates up. Each state is rendered by priority: loading,
 * then error, then a full list, then a bare count.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentPointShipmentViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.SalePointBackStackContract
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.adapter.PointShipmentAdapter
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class PointShipmentFragment : BaseFragment(R.layout.fragment_point_shipment_view), SalePointBackStackContract {

    /**
     * Resolved lazily from the host activity's scope because requireActivity throws before attach;
     * the host must be a BaseActivity or the cast fails.
     */
    private val viewModel: PointShipmentViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(PointShipmentViewModel::class)
    }

    private val binding by viewBinding(FragmentPointShipmentViewBinding::bind)

    /**
     * Built at construction; its delete callback touches viewModel only when a row is deleted, by
     * which time the fragment is attached.
     */
    private val adapter: PointShipmentAdapter = PointShipmentAdapter(actionDelete = {
        viewModel.dispatch(PointShipmentAction.DeleteShipmentAction(value = it))
    })

    override fun onBackPressed(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pointShipmentToolbarView.paddingTopSystemWindowInsets()
        binding.pointShipmentActionShipView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.pointShipmentToolbarView)

        binding.pointShipmentListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PointShipmentFragment.adapter
        }

        binding.pointShipmentActionScanView.onClickedDebounce { navigateUpSafe() }

        binding.pointShipmentActionShipView.onClickedDebounce { viewModel.dispatch(PointShipmentAction.UploadShipmentAction) }

        // Bound to viewLifecycleOwner so updates stop when the view is destroyed; the nested
        // checks mean a loading flag hides any error, list or count in the same state.
        viewModel.observableState.observe(viewLifecycleOwner, Observer {
            if (it.isLoadingShipmentState) {
                binding.pointShipmentProgressView.root.isVisible = true
            } else {
                if (it.errorMessage != null) {
                    val error = it.errorMessage
                    binding.pointShipmentProgressView.root.isVisible = false
                    showErrorDialog(error)
                } else {
                    if (it.model != null) {
                        val model = it.model

                        renderShipmentCountState(model.size)
                        // Clearing before adding replaces the rows, so a repeated emission never
                        // duplicates them.
                        adapter.clear()
                        adapter.addAll(model.toList())
                    } else {
                        if (it.count != null) {
                            val shipmentCount = it.count
                            renderShipmentCountState(shipmentCount)
                        }
                    }
                }
            }
        })

        viewModel.dispatch(PointShipmentAction.GetShipmentAction)
    }

    /**
     * For example 0 disables the ship button and 3 enables it; the count is also formatted into
     * the description text.
     */
    private fun renderShipmentCountState(shipmentCount: Int) {
        binding.pointShipmentDescriptionView.text = String.format(getString(R.string.point_shipment_description_format), shipmentCount)
        binding.pointShipmentActionShipView.isEnabled = shipmentCount != 0
    }
}
