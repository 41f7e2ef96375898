package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepMnpEsimLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.view.backstack.EsimBackStackContract
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow.MnpEsimAction
import ru.obmetra.idabonent.presentation.feature.mnp.activity.MnpActivity
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class MnpEsimFragment : BaseFragment(R.layout.step_mnp_esim_layout), EsimBackStackContract {

    /**
     * Lazy because requireActivity() fails before the fragment is attached; the cast throws unless
     * the host is a BaseActivity.
     */
    private val viewModel by lazy { (requireActivity() as BaseActivity).scope.get<MnpEsimViewModel>() }

    private val binding by viewBinding(StepMnpEsimLayoutBinding::bind)

    /**
     * Registered at construction, since the Activity Result API requires registration before the
     * fragment reaches STARTED.
     */
    private val mnpLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK completes the step; a cancelled MNP screen leaves the user here.
            viewModel.dispatch(MnpEsimAction.SendCompletedStepAction)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.observableState.observe(viewLifecycleOwner) { }

        binding.apply {
            tlbMnpEsim.paddingTopSystemWindowInsets()
            btnMnpEsimSkip.marginBottomSystemWindowInsets()

            requireActivity().apply {
                binding.tlbMnpEsim.setNavigationOnClickListener { onBackPressed() }
                (this as AppCompatActivity).setSupportActionBar(binding.tlbMnpEsim)
            }
            btnMnpEsimAction.onClickedDebounce { mnpLauncher.launch(MnpActivity.intentForResult(requireContext())) }
            // Skipping dispatches the same action as a successful MNP result, so both finish the
            // step identically.
            btnMnpEsimSkip.onClickedDebounce { viewModel.dispatch(MnpEsimAction.SendCompletedStepAction) }
        }
    }

    override fun onBackPressed() = true
}
