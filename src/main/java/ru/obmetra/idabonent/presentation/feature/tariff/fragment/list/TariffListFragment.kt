/*
 * Shows the tariffs for the region named in the hosting activity's intent and returns the one the
 * user picks to the activity's caller. Each resume dispatches a load action to the view model, and
 * its observed state drives a progress view, the list, an empty-list dialog or an error dialog. A
 * tap on a row finishes the activity with RESULT_OK and the chosen model, while "more" opens the
 * detail screen. A tariff picked there comes back through a fragment result and is returned to the
 * caller in the same way.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentTariffListViewBinding
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.tariff.adapter.TariffAdapter
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.detail.RequestKey
import ru.obmetra.idabonent.presentation.feature.tariff.fragment.list.flow.TariffListAction
import ru.obmetra.idabonent.presentation.utils.extensions.navigateUpSafe
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showInformDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class TariffListFragment : BaseFragment(R.layout.fragment_tariff_list_view) {

    /**
     * Resolved lazily from the hosting BaseActivity's scope, so it must first be read only after
     * the fragment is attached, as onViewCreated and onResume are; requireActivity throws earlier.
     */
    private val viewModel by lazy { (requireActivity() as BaseActivity).scope.get<TariffListViewModel>() }
    private val binding by viewBinding(FragmentTariffListViewBinding::bind)
    /**
     * The activity must be started with extras; with none, the !! throws on first access.
     */
    private val args by lazy { TariffListFragmentArgs.fromBundle(requireActivity().intent.extras!!) }

    private val tariffAdapter = TariffAdapter().apply {
        setActions(
            actionClick = { model ->
                val intent = Intent().apply {
                    // Uses the same extra key as the detail-result listener below, so the caller
                    // reads one extra whichever screen made the choice.
                    putExtra("EXTRA_RESULT_TARIFF", model)
                }
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            },
            actionMore = { model ->
                val directions = TariffListFragmentDirections.actionToTariffDetail(model)
                findNavController().navigate(directions)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the detail screen, so the list is
        // reloaded each time the fragment becomes active.
        viewModel.dispatch(TariffListAction.LoadTariffsAction(GetTariffListParam(args.idRegion)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Toolbar and list take system window insets as padding, at the top and bottom
        // respectively.
        binding.tariffListToolbarView.paddingTopSystemWindowInsets()
        binding.tariffListView.paddingBottomSystemWindowInsets()

        val activity = requireActivity()

        with(binding) {
            tariffListToolbarView.setNavigationOnClickListener {
                // Back navigation from the toolbar goes through the activity's own back handling.
                activity.onBackPressed()
            }
            (activity as AppCompatActivity).setSupportActionBar(tariffListToolbarView)

            tariffListView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = tariffAdapter
            }
            tariffAdapter.setCurrent(args.idCurrentTariff)
        }

        // A tariff chosen on the detail screen is returned to the caller the same way as one
        // chosen in the list.
        setFragmentResultListener(RequestKey.SELECTED_TARIFF_REQUEST_KEY) { _, bundle ->
            val intent = Intent().apply {
                putExtra("EXTRA_RESULT_TARIFF", bundle.getParcelable<SelectTariffModel>(RequestKey.SELECTED_TARIFF_REQUEST_KEY))
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }

        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                // Only the first matching branch runs, so loading wins over everything else. For
                // example, a state with both a model and an errorMessage shows only the list.
                state.isAwaitTariffList -> {
                    renderLoadingState(true)
                }

                state.model != null -> {
                    val tariffs = state.model!!
                    renderLoadingState(false)
                    // Clearing before adding replaces the contents; without it, each reload on
                    // resume would append duplicate rows.
                    tariffAdapter.clear()
                    tariffAdapter.addAll(tariffs)
                }

                state.isEmptyTariffData -> {
                    renderLoadingState(false)
                    // With no tariffs there is nothing to choose, so dismissing the dialog closes
                    // the activity without setting a result.
                    requireActivity().showInformDialog(R.string.tariffs_empty_tariffs) {
                        requireActivity().finish()
                    }
                }

                state.isSuccessSelectTariff -> {
                    renderLoadingState(false)
                    requireActivity().finish()
                }

                state.errorMessage != null -> {
                    val message = state.errorMessage!!
                    renderLoadingState(false)
                    // After an error the dialog's callback navigates up rather than leaving an
                    // empty list on screen.
                    showErrorDialog(message) { navigateUpSafe() }
                }
            }
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        binding.tariffListProgressView.root.isVisible = isLoading
    }
}
