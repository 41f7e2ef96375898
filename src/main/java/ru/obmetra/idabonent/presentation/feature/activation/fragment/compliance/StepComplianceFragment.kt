/*
 * Shows the compliance step of activation: it loads the step's HTML description and a list of
 * options, and sends those options back when the next button is pressed. The view model is fetched
 * from the hosting BaseActivity's scope on first use, and the fragment dispatches actions to it
 * and renders each state it emits. The observer is attached before LoadComplianceAction is
 * dispatched. The adapter is created with the fragment, not with its view, so it survives view
 * recreation.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepComplianceLayoutBinding
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.adapter.ComplianceOptionsAdapter
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow.ComplianceAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showScrollableDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepComplianceFragment : BaseFragment(R.layout.step_compliance_layout) {

    // Binding.
    private val binding by viewBinding(StepComplianceLayoutBinding::bind)

    // Scope.
    private val viewModel: ComplianceViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ComplianceViewModel>()
    }

    // Аналитика.
    private val analyticsManager by inject<AnalyticsManager>()

    // Адаптер.
    private val adapter = ComplianceOptionsAdapter()

    /**
     * Holds the RecyclerView only between onViewCreated and onDestroyView, so the adapter can be
     * detached from it when the view is torn down.
     */
    private var listView: RecyclerView? = null

    init {
        // Registered once per fragment instance, because the adapter outlives each view; the
        // option's action text is rendered as HTML inside a scrollable dialog.
        adapter.setActionClick { text -> showScrollableDialog(text.asHtml()) }
    }

    override fun onDestroyView() {
        // Detaching keeps the fragment-lived adapter from staying bound to a RecyclerView whose
        // view hierarchy is being destroyed.
        listView?.adapter = null
        listView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.complianceToolbarView.paddingTopSystemWindowInsets()
        binding.complianceNextView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.complianceToolbarView)

        binding.complianceOptionList.apply {
            this.isNestedScrollingEnabled = false
            this.layoutManager = LinearLayoutManager(requireContext())
            this.adapter = this@StepComplianceFragment.adapter
            listView = this
        }

        // Подписываемся.
        viewModel.observableState.observe(viewLifecycleOwner) { viewState ->
            when {
                // The first matching branch wins, so loading hides content and errors. A state
                // with a body but null options, and no error, matches no branch and leaves the
                // loader as it was.
                viewState.isLoadingComplianceState -> renderLoadingState(true)
                viewState.body != null && viewState.options != null -> {
                    val body = viewState.body!!
                    val options = viewState.options!!

                    renderLoadingState(false)
                    binding.complianceDescriptionView.text = body.asHtml()

                    renderLoadingState(false)
                    // Clearing before adding replaces the whole list on each content state, so
                    // repeated emissions never duplicate options.
                    adapter.clear()
                    adapter.addAll(options)

                    // Re-bound on every content state, so the click always reads the latest
                    // options; each option carries the subscriber's choice in isChecked.
                    binding.complianceNextView.onClickedDebounce {
                        viewModel.dispatch(ComplianceAction.SendCompletedStepActon(options))
                    }
                }
                viewState.errorMessage != null -> {
                    val errorMessage = viewState.errorMessage!!
                    // Every emitted state that carries an error message hides the loader and opens
                    // a new dialog.
                    renderLoadingState(false)
                    showErrorDialog(errorMessage)
                }
            }
        }

        // Грузим данные.
        viewModel.dispatch(ComplianceAction.LoadComplianceAction)
    }

    private fun renderLoadingState(visible: Boolean) {
        // The loading indicator is an included layout, so its visibility is toggled through its
        // root view.
        binding.complianceLoadingView.root.isVisible = visible
    }
}
