/*
 * Shows a representer's sellers using a view model taken from the host activity's Koin scope: the
 * fragment sends actions through dispatch and redraws from one observed state. The list is
 * requested once in onViewCreated, and activation state is requested on every onResume. A disable
 * confirmed in the dialog triggers a reload, and a non-null identification result navigates
 * onward. Activation declines are shown once per id, tracked in session preferences. Search text
 * filters the adapter locally and is also dispatched as a search action.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorWithDescriptionDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showLogoutDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils
import ru.obmetra.idabonent.databinding.FragmentSellerOfRepresenterListLayoutBinding

@ExperimentalCoroutinesApi
@FlowPreview
class SellerOfRepresenterListFragment :
    BaseFragment(R.layout.fragment_seller_of_representer_list_layout) {
    // Init
    private val viewModel: SellersOfRepresenterListViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get(SellersOfRepresenterListViewModel::class)
    }
    private val binding: FragmentSellerOfRepresenterListLayoutBinding by viewBinding(
        FragmentSellerOfRepresenterListLayoutBinding::bind
    )
    /**
     * The adapter is built before any view exists. Its click handler picks the dialog title from
     * the seller's current disabled flag, and only the accept button dispatches the disable action
     * for that seller.
     */
    private val adapter: SellersOfRepresenterListAdapter =
        SellersOfRepresenterListAdapter(onEditClick = {
            val title =
                if (it.isDisabled) R.string.alert_delete_seller_of_representer_enable_title
                else R.string.alert_delete_seller_of_representer_disable_title
            val desc = R.string.alert_delete_seller_of_representer_desc

            showLogoutDialog(
                messageAction = getString(title),
                messageDescription = getString(
                    R.string.alert_delete_seller_of_representer_details,
                    getString(desc),
                    it.name,
                ),
                acceptButtonText = getString(R.string.alert_delete_seller_of_representer_yes),
                disallowButtonText = getString(R.string.cancel),
                acceptActionClick = {
                    viewModel.dispatch(
                        SellerOfRepresenterListAction.DisableSellerOfRepresenter(
                            it
                        )
                    )
                },
                rejectActionClick = {}
            )
        })

    /**
     * Runs on every return to the screen, not only the first, so activation state is refreshed
     * each time.
     */
    override fun onResume() {
        super.onResume()

        // Request activation state
        viewModel.dispatch(SellerOfRepresenterListAction.GetStateActivationAction)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; every branch
        // below is re-evaluated for each emitted state.
        viewModel.observableState.observe(viewLifecycleOwner) {
            with(it) {
                // Progress
                binding.sellersOfRepresenterProgressView.root.visibility =
                    if (isLoading) View.VISIBLE else View.GONE

                // Sellers list
                sellersOfRepresenterList?.also { list ->
                    if (list.isNotEmpty()) {
                        // A non-empty list replaces the adapter contents, and an empty list clears
                        // and hides the RecyclerView. A null list leaves both untouched.
                        adapter.apply {
                            clear()
                            addAll(list)
                        }
                        binding.rvSellersOfRepresenterList.visibility = View.VISIBLE
                    } else {
                        adapter.clear()
                        binding.rvSellersOfRepresenterList.visibility = View.GONE
                    }
                }

                // Open seller identification
                if (sellerIdent != null) {
                    // This navigates for every emitted state whose sellerIdent is non-null, not
                    // just the first one.
                    findNavController().navigate(R.id.action_to_seller_of_representer_identification_activity)
                }

                // Reload list after seller disable
                if (isSellerDisable) {
                    // Disable wins: while isSellerDisable is set, the decline dialogs are skipped
                    // for that state and the full list is requested again.
                    viewModel.dispatch(SellerOfRepresenterListAction.GetAllSellersOfRepresenter)
                }
                // Show each activation decline only once
                else if (isSuccessStateActivation) {
                    // Null entries are skipped, and each decline is keyed by id. For example, if
                    // id 5 is already marked, no dialog appears; a new id shows one dialog and is
                    // then marked.
                    for (decline in declineModels) {
                        decline?.let {
                            val id = decline.id
                            val hasShownDecline = SessionPreferencesUtils.hasShownDeclineForActivation(requireContext(), id)

                            if (!hasShownDecline) {
                                this@SellerOfRepresenterListFragment.showErrorWithDescriptionDialog(
                                    it.titleState,
                                    decline.operator.bodyDeclineReason,
                                    null
                                ) {}
                                // The id is marked as soon as the dialog is shown, since the
                                // dialog's own callback does nothing.
                                SessionPreferencesUtils.markDeclineForActivationAsShown(requireContext(), id)
                            }
                        }
                    }
                }
            }
        }

        // Get all seller
        viewModel.dispatch(SellerOfRepresenterListAction.GetAllSellersOfRepresenter)

        initView()
    }

    // Set UI
    private fun initView() = with(binding) {
        // Pads the toolbar by the top system inset and moves the create button up by the bottom
        // inset.
        sellersOfRepresenterToolbarView.paddingTopSystemWindowInsets()
        btnCreateSellerOfRepresenterActionView.marginBottomSystemWindowInsets()

        // Setting the toolbar as the support action bar sends up-arrow taps to the host activity's
        // onSupportNavigateUp.
        requireActivity().asBase()
            .setSupportActionBar(binding.sellersOfRepresenterToolbarView)

        // RecyclerView
        rvSellersOfRepresenterList.apply {
            // The qualified this is needed because inside apply the bare name adapter refers to
            // the RecyclerView's own property.
            adapter = this@SellerOfRepresenterListFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Create seller action
        btnCreateSellerOfRepresenterActionView.onClickedDebounce {
            viewModel.dispatch(SellerOfRepresenterListAction.CreateSellerOfRepresenter)
        }

        // SearchView
        pointListSearchView.setActions(
            clearAction = {
                adapter.releaseFilter()
                viewModel.dispatch(SellerOfRepresenterListAction.GetAllSellersOfRepresenter)
            },
            afterChangedAction = {
                adapter.filter(it)
                viewModel.dispatch(
                    SellerOfRepresenterListAction.Search(
                        query = it
                    )
                )
            }
        )
    }
}
