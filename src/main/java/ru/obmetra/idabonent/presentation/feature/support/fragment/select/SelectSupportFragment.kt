/*
 * Shows the support menu, with chat and FAQ entries, an optional delete-account row, the app
 * version and a progress indicator. The view model comes lazily from the host BaseActivity's Koin
 * scope. Auth state is requested on every resume and again whenever the authorization screen
 * returns through launcherAuth. State emitted by the view model is drawn by ScreenStateAction.
 * selectSupportClick wraps this fragment in a SelectSupportCallback of kind 0, which reads
 * viewModel and launcherAuth from it.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentSelectSupportLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow.SelectSupportAction
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.navigateSafe
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

@ExperimentalCoroutinesApi
@FlowPreview
class SelectSupportFragment : BaseFragment(R.layout.fragment_select_support_layout) {

    /**
     * Resolved on first access, so the host activity must be a BaseActivity by then, or the cast
     * throws.
     */
    val viewModel: SelectSupportViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    val binding by viewBinding { FragmentSelectSupportLayoutBinding.bind(it) }

    override fun badgeView(): TextView = binding.selectSupportBadgeView

    /**
     * Left empty, so this screen inflates no menu items of its own.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
    }

    /**
     * Registered in a property initializer, during construction, so the launcher exists before the
     * fragment is created. The result callback ignores the result code and always re-requests auth
     * state.
     */
    val launcherAuth = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.dispatch(SelectSupportAction.GetStateAuthAction)
    }

    override fun onResume() {
        super.onResume()
        viewModel.dispatch(SelectSupportAction.GetStateAuthAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Insets push the toolbar below the status bar and lift the chat action above the
        // navigation bar.
        with(binding.selectSupportToolbarView) { paddingTopSystemWindowInsets() }
        with(binding.selectSupportActionChatView) { marginBottomSystemWindowInsets() }

        requireActivity().asBase().setSupportActionBar(binding.selectSupportToolbarView)

        binding.selectSupportActionChatView.onClickedDebounce {
            findNavController().navigateSafe(
                SelectSupportFragmentDirections.actionSelectSupportToChat().apply {
                    // The null message text opens the chat with no prefilled message.
                    setMessageText(null)
                },
            )
        }

        binding.selectSupportActionFaqView.onClickedDebounce {
            findNavController().navigateSafe(SelectSupportFragmentDirections.actionSelectSupportToFaq())
        }

        // The delete-account row appears only when this resource flag is true. If a seller model
        // is stored, the row is shown at once with the seller's phone; otherwise partner auth
        // state is requested from the view model.
        val isNeedDeleteAccount = resources.getBoolean(R.bool.is_need_delete_account)
        if (isNeedDeleteAccount) { // ПРИ НЕОБХОДИМОСТИ ВКЛЮЧИТЬ В РАБОУ
            val currentSellerModel = SessionPreferencesUtils.getSellerDistributionModel(requireContext())
            if (currentSellerModel == null) {
                viewModel.dispatch(SelectSupportAction.GetPartnerStateAuthAction)
            } else {
                initDeleteAccountView(
                    message = resources.getString(R.string.choose_help_go_to_delete_please_seller),
                    phoneSeller = currentSellerModel.phone,
                )
            }
        }

        binding.selectSupportVersionView.text = getString(
            R.string.version_format,
            BuildConfig.VERSION_NAME,
            "",
        )

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        // Render body: ScreenStateAction's SelectSupportFragment branch.
        viewModel.observableState.observe(viewLifecycleOwner, {
            ScreenStateAction(this, 10).invoke(it)
        })
    }

    /**
     * Click on the representer row: logout when signed in, otherwise phone sign-in.
     */
    fun selectSupportClick(isAuthorized: Boolean): () -> Unit = SelectSupportCallback(isAuthorized, this, 0)

    /**
     * Clicking the row copies phoneSeller through SctClipboardManager. The row is shown only after
     * the listener is attached.
     */
    fun initDeleteAccountView(message: String, phoneSeller: String) {
        binding.selectSupportActionDeleteAccountView.apply {

            onClickedDebounce {
                SctClipboardManager.from(requireContext())
                    .copyText(phoneSeller, true)
            }

            visibility = View.VISIBLE
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden progress layout takes no space.
     */
    fun renderLoadingState(isLoading: Boolean) {
        with(binding.selectSupportProgressView.root) {
            visibility = if (isLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

}
