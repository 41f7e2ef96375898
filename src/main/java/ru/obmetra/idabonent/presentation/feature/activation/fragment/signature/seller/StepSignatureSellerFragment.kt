/*
 * Shows the screen where the seller draws a signature, uploads it and reads the agreement text.
 * The signature view turns the ready button on and off as the drawing becomes valid or invalid.
 * Ready writes the drawing to a file and sends it to the view model as an action. Every state the
 * view model emits is rendered here as a spinner, content or error dialog. Content is requested
 * again on each resume.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller

import android.os.Bundle
import android.view.View
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.inject
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.databinding.StepSignatureLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureAction
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.doSpanUrlClick
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.openBrowser
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets

@ExperimentalCoroutinesApi
@FlowPreview
class StepSignatureSellerFragment : BaseFragment(R.layout.step_signature_layout) {

    private val analyticsManager: AnalyticsManager by inject()

    private val binding: StepSignatureLayoutBinding by viewBinding(StepSignatureLayoutBinding::bind)

    /**
     * Resolved from the hosting activity's scope on first access, so it must not be read before
     * the fragment is attached, and the activity must be a BaseActivity or the cast throws.
     */
    private val viewModel: ConfirmSignatureSellerViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the screen reloads the description and
        // agreement.
        viewModel.dispatch(ConfirmSignatureAction.GetContentAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.signatureToolbarView.paddingTopSystemWindowInsets()
        binding.signatureReadyView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.signatureToolbarView)
        binding.stepSignatureTitleView.setText(R.string.signature_seller_title)

        // The button stays usable only while the drawing counts as valid, so an empty pad cannot
        // be submitted.
        binding.signatureView.setOnValidDrawListener { binding.signatureReadyView.isEnabled = it }
        binding.signatureEraseView.setOnClickListener { binding.signatureView.clear() }
        // Debounced so a double tap does not send the same signature twice.
        binding.signatureReadyView.onClickedDebounce {
            // doFile may yield a null file; it is passed on unchanged and the view model decides
            // what to do with it.
            binding.signatureView.doFile { saveSignature(it) }
        }

        // Only the first matching branch runs, so order matters: a state that is loading and also
        // carries an error shows just the spinner, and present content hides both error messages.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoadingSignatureState -> renderLoadingState(true)
                state.isSuccessSignatureState -> renderLoadingState(false)
                state.isEmptySignatureState -> {
                    val message = getString(R.string.signature_empty)
                    renderLoadingState(false)
                    showErrorDialog(message)
                }
                state.description != null && state.agreement != null -> {
                    val description = checkNotNull(state.description)
                    binding.signatureDescriptionView.setText(description.asHtml())

                    val agreement = checkNotNull(state.agreement)
                    // Any link span in the description opens the agreement address, whatever URL
                    // the HTML itself holds.
                    binding.signatureDescriptionView.doSpanUrlClick {
                        binding.signatureDescriptionView.openBrowser(agreement)
                    }
                }
                state.errorSignatureMessage != null -> {
                    val message = checkNotNull(state.errorSignatureMessage)
                    renderLoadingState(false)
                    showErrorDialog(message)
                }
                state.errorContentMessage != null -> {
                    val message = checkNotNull(state.errorContentMessage)
                    renderLoadingState(false)
                    showErrorDialog(message)
                }
            }
        }
    }

    private fun saveSignature(file: File?) {
        viewModel.dispatch(ConfirmSignatureAction.SendConfirmSignatureAction(file))
    }

    private fun renderLoadingState(state: Boolean) {
        // GONE removes the overlay from layout instead of just hiding it.
        binding.signatureProgressView.root.visibility = if (state) View.VISIBLE else View.GONE
    }
}
