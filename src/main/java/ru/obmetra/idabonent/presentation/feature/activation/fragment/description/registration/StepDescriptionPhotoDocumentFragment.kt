/*
 * Shows the registration step that introduces the document photo scan and reports its completion
 * to a view model. On view creation it fits the toolbar and scan button to the system insets,
 * makes the toolbar the activity's action bar and fills the step label from TextResource. The view
 * model is looked up lazily in the host activity's scope, so that activity must be a BaseActivity.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration

import android.os.Bundle
import android.view.View

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepDescRegistrationLayoutBinding
import ru.obmetra.idabonent.domain.contract.resource.TextResource
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow.PreviewScanRegistrationAction
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.spanStep
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class StepDescriptionPhotoDocumentFragment(
    private val textResource: TextResource,
) : BaseFragment(R.layout.step_desc_registration_layout) {

    // The view model is shared through the hosting activity's scope
    private val viewModel: PreviewScanRegistrationViewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<PreviewScanRegistrationViewModel>()
    }

    private val binding by viewBinding(StepDescRegistrationLayoutBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Top inset goes to the toolbar and bottom inset to the scan button, so both stay clear of
        // the system bars.
        binding.descScanRegistrationToolbarView.paddingTopSystemWindowInsets()
        val toolbar = binding.descScanRegistrationToolbarView
        binding.descScanRegistrationActionScanView.marginBottomSystemWindowInsets()
        requireActivity().asBase().setSupportActionBar(toolbar)

        // The first click is what triggers the lazy view-model lookup, so the fragment must still
        // be attached to its BaseActivity when the button is tapped.
        binding.descScanRegistrationActionScanView.onClickedDebounce {
            viewModel.dispatch(PreviewScanRegistrationAction.SendCompletedStepAction)
        }

        binding.descScanRegistrationStepView.text = textResource.getString("step_scan_photo")
        binding.descScanRegistrationStepView.spanStep()
    }
}
