/*
 * Shows the FAQ category list, with a toolbar, progress view and error view. The view model comes
 * from the hosting activity's scope, and this fragment asks it to load on every resume. Its state
 * is observed for the life of the view and handed to ScreenStateAction with case 9 for rendering.
 * Categories reach the adapter only while its list is still empty.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.faq

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentFaqLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.support.adapter.CategoryAdapter
import ru.obmetra.idabonent.domain.model.faq.CategoryModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow.FaqViewState
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class FaqFragment : BaseFragment(R.layout.fragment_faq_layout) {

    /**
     * Resolved lazily on first use, in onViewCreated; if the host is not a BaseActivity, the cast
     * throws ClassCastException.
     */
    private val viewModel: FaqViewModel by lazy { (requireActivity() as BaseActivity).scope.get() }
    private val binding: FragmentFaqLayoutBinding by viewBinding(FragmentFaqLayoutBinding::bind)
    /**
     * Created once per fragment instance, so its list outlives view recreation; this is what the
     * empty check in renderFaqCompleteState relies on.
     */
    internal val adapter = CategoryAdapter()


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen requests a fresh load.
        viewModel.dispatch(FaqAction.LoadFaqAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.faqToolbarView.paddingTopSystemWindowInsets()
        binding.faqListView.paddingBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.faqToolbarView)

        binding.faqListView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(true)
            adapter = this@FaqFragment.adapter
        }


        // Tied to viewLifecycleOwner, so render stops after onDestroyView and never touches a
        // destroyed binding.
        viewModel.observableState.observe(viewLifecycleOwner, ::render)
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) = Unit

    // Render body: ScreenStateAction case 9.
    private fun render(state: FaqViewState) = ScreenStateAction(this, 9).invoke(state)

    internal fun renderLoadingFaqState(state: Boolean) {
        binding.faqProgressView.root.isVisible = state
    }

    private fun renderErrorState(state: FaqViewState) {
        // A null errorMessage hides the error view; any non-null message shows it.
        binding.faqErrorView.errorView.isVisible = state.errorMessage != null

    }

    @Suppress("UNCHECKED_CAST")
    private fun renderFaqCompleteState(state: FaqViewState) {
        // Only the first non-empty result is shown. For example, if 3 categories were submitted, a
        // later load with 4 is ignored. If an empty list was submitted, the next result still goes
        // through.
        if (adapter.currentList.isEmpty()) {
            // The element type is erased and not checked here, but a null or non-List model throws
            // at the cast.
            adapter.submitList(state.model as List<CategoryModel>)
        }
    }
}
