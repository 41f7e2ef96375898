/*
 * Screen where the user types an address, sees suggestions and returns the chosen value to whoever
 * started SearchAddressActivity. Each submitted query goes to the view model as an action. The
 * fragment observes the view model's state and either fills the suggestion list or shows an error
 * dialog. Picking a suggestion fills the field, and the continue button turns that field value
 * into the activity's OK result.
 */
package ru.obmetra.idabonent.presentation.feature.address.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentSearchAddressViewBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.address.activity.SearchAddressActivity
import ru.obmetra.idabonent.presentation.feature.address.fragment.flow.SearchAddressAction
import ru.obmetra.idabonent.presentation.feature.address.fragment.flow.SearchAddressViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class SearchAddressFragment : BaseFragment(R.layout.fragment_search_address_view) {

    private val binding by viewBinding(FragmentSearchAddressViewBinding::bind)

    /**
     * Resolved from the hosting activity's scope on first use, so the host must be a BaseActivity.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity)
            .scope
            .get<SearchAddressViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set on the activity window, so the window does not resize for the soft keyboard while
        // this screen is used.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onDestroyView() {
        // Runs before super so the keyboard is dismissed while the view still exists.
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the toolbar below the status bar and lifts the continue button above the navigation
        // bar.
        binding.addressToolbarView.paddingTopSystemWindowInsets()
        binding.addressContinueView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.addressToolbarView)

        // Every query both toggles the continue button and is dispatched to the view model. An
        // empty query disables the button but is still sent.
        binding.addressFieldGroupView.root.setActions(submitQueryAction = {
            binding.addressContinueView.isEnabled = it.isNotEmpty()
            viewModel.dispatch(SearchAddressAction.SendQueryAddressAction(it))
        }, selectAddressAction = {
            hideKeyboard()
            binding.addressFieldGroupView.root.setPlace(it.suggestion)
        })

        // Hands the chosen address back to the caller
        binding.addressContinueView.onClickedDebounce {
            // Returns whatever is currently in the field, typed or chosen from suggestions, then
            // finishes so the caller receives it.
            requireActivity().apply {
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(
                        SearchAddressActivity.EXTRA_RESULT,
                        binding.addressFieldGroupView.root.value
                    )
                )
                finish()
            }
        }

        val observer = Observer<SearchAddressViewState> {
            // The first non-null branch wins, so a state carrying both suggestions and an error
            // shows only the suggestions.
            when {
                it.suggestions != null -> binding.addressFieldGroupView.root
                    .updateData(it.suggestions)
                it.errorMessage != null -> showErrorDialog(it.errorMessage)
            }
        }
        // Bound to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // recreated view.
        viewModel.observableState.observe(viewLifecycleOwner, observer)
    }
}
