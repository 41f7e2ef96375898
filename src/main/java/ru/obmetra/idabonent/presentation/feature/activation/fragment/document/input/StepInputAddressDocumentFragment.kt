/*
 * Drives the screen for entering a registration address: a field group reports each typed query
 * and each picked suggestion, a continue button confirms the address, and a progress overlay
 * covers the confirm request. Each query is sent to the view model as a search action, and the
 * suggestions it returns come back through observableState into the same field group. Tapping
 * continue sends the field's current value as a confirm action. The view model is resolved from
 * the hosting activity's scope, so this fragment only works inside a BaseActivity.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepAddressRegistrationLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

/**
 * Ввод адреса регистрации.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class StepInputAddressDocumentFragment : BaseFragment(R.layout.step_address_registration_layout) {

    val binding: StepAddressRegistrationLayoutBinding by viewBinding(
        StepAddressRegistrationLayoutBinding::bind
    )

    /**
     * Resolved on first use, which happens inside onViewCreated, so the activity is attached by
     * then; the cast throws if the host is not a BaseActivity.
     */
    private val viewModel: EntryAddressViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<EntryAddressViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mode is set on the activity's window, so the keyboard neither resizes nor pans any
        // screen of that activity, including screens shown after this one.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    override fun onDestroyView() {
        // Runs before the superclass tears the view down, while the focused input still exists.
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the toolbar below the status bar and lifts the continue button above the navigation
        // bar.
        binding.inputAddressToolbarView.paddingTopSystemWindowInsets()
        binding.inputAddressContinueView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.inputAddressToolbarView)

        with(binding.inputAddressFieldGroupView.root) {

            // An empty query, such as the one sent after clearing the field, disables continue but
            // is still sent to the view model.
            setActions(
                submitQueryAction = {
                    with(binding) {
                        inputAddressContinueView.isEnabled = it.isNotEmpty()
                    }

                    viewModel.dispatch(EntryAddressAction.SendQueryAddressAction(query = it))
                },
                selectAddressAction = {
                    hideKeyboard()
                    binding.inputAddressFieldGroupView.root.setPlace(it.suggestion)
                }
            )
        }

        with(binding) {
            // Подтверждение выбранного адреса регистрации.
            inputAddressContinueView.onClickedDebounce {
                // The typed address is sent as it stands; the action takes a nullable address.
                viewModel.dispatch(
                    EntryAddressAction.ConfirmDocumentRegistrationAction(
                        address = inputAddressFieldGroupView.root.value
                    )
                )
            }
        }

        // Only the first matching branch runs, in this order, so while a confirm request is
        // loading or after it succeeds, incoming suggestions are not pushed to the field group.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadingDataRegistrationState -> {
                    renderLoadingDocumentRegistrationState(isLoading = true)
                }
                state.isSuccessDataRegistrationState -> {
                    renderLoadingDocumentRegistrationState(isLoading = false)
                }
                state.suggestions != null -> {
                    binding.inputAddressFieldGroupView.root.updateData(
                        data = state.suggestions
                    )
                }
                state.errorMessage != null -> {
                    renderLoadingDocumentRegistrationState(isLoading = false)
                    showErrorDialog(message = state.errorMessage)
                }
            }
        }
    }

    /**
     * Отрисовка прогресса загрузки операции [потвержения адреса].
     */
    fun renderLoadingDocumentRegistrationState(isLoading: Boolean) {
        // false sets the overlay to GONE, not INVISIBLE.
        binding.inputAddressProgressView.root.isVisible = isLoading
    }
}
