/*
 * Shows a searchable list of companies inside its host activity and returns the picked one to the
 * caller as the activity result. A view model from the activity's scope is asked for companies on
 * every resume, and its observed state drives the list, a progress view and dialogs. The search
 * view filters the adapter locally, and the id read from the activity's intent extras marks the
 * current company.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentBaseFilterListViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.companies.adapter.CompaniesAdapter
import ru.obmetra.idabonent.presentation.feature.companies.fragment.flow.CompanyListAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class CompanyListFragment :
    BaseFragment(R.layout.fragment_base_filter_list_view) {

    /**
     * Resolved lazily from the host BaseActivity's scope, so the first access must come after the
     * fragment is attached to such an activity.
     */
    private val viewModel: CompanyListViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    private val binding by viewBinding(FragmentBaseFilterListViewBinding::bind)
    private lateinit var adapter: CompaniesAdapter

    /**
     * Read from the activity's intent rather than the fragment arguments; the non-null assertion
     * throws if the activity was started without extras.
     */
    private val args: CompanyListFragmentArgs by lazy {
        CompanyListFragmentArgs.fromBundle(
            requireActivity().intent.extras!!
        )
    }

    override fun onResume() {
        super.onResume()
        // Dispatched on each resume, so coming back to this screen reloads the list.
        viewModel.dispatch(CompanyListAction.LoadCompaniesAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.baseToolbarView.paddingTopSystemWindowInsets()
        binding.baseListView.paddingBottomSystemWindowInsets()
        binding.baseTitleView.setText(R.string.identification_organization)

        requireActivity().asBase().setSupportActionBar(
            binding.baseToolbarView
        )

        adapter = CompaniesAdapter(
            idCompany = args.idCurrentCompany
        ).apply {
            // Picking a row ends the activity with RESULT_OK and puts the chosen model in the
            // result under the "EXTRA_RESULT_REGION" key.
            setActionClick { model ->
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("EXTRA_RESULT_REGION", model)
                    }
                )
                requireActivity().finish()
            }
        }

        with(binding) {
            baseListView.layoutManager = LinearLayoutManager(requireContext())
            baseListView.adapter = adapter

            // Clearing the search restores the full list, and each text change filters the adapter
            // again with the new query.
            baseSearchView.setActions(
                clearAction = {
                    adapter.releaseFilter()
                },
                afterChangedAction = { query ->
                    adapter.filter(query)
                }
            )
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->

            when {
                state.isAwaitRegionList -> {
                    renderLoadingState(true)
                }

                state.model != null -> {
                    renderLoadingState(false)

                    adapter.apply {
                        // The list is cleared before adding, so each reload triggered from
                        // onResume replaces the items instead of appending to them.
                        clear()
                        addAll(state.model)
                    }
                }

                state.isEmptyRegionData -> {
                    renderLoadingState(false)

                    // An empty result leaves nothing to pick, so the dialog's action closes the
                    // activity without setting a result.
                    showInformDialog(
                        R.string.identification_empty_companies,
                        actionClick = {
                            requireActivity().finish()
                        }
                    )
                }

                state.errorMessage != null -> {
                    renderLoadingState(false)

                    // On error the dialog's action navigates up instead of finishing the activity.
                    showErrorDialog(
                        state.errorMessage,
                        actionClick = {
                            navigateUpSafe()
                        }
                    )
                }
            }
        }
    }

    private fun renderLoadingState(isVisible: Boolean) {
        binding.baseProgressView.root.isVisible = isVisible
    }
}
