/*
 * Shows the step_goskey_prepare_docs layout and, once its view exists, pads the toolbar for the
 * system window insets and installs it as the host activity's support action bar. The fragment
 * keeps no state of its own and sends no actions.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_prepare_docs

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.StepGoskeyPrepareDocsBinding
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@FlowPreview
@ExperimentalCoroutinesApi
class GosKeyPrepareDocsFragment() :
    BaseFragment(R.layout.step_goskey_prepare_docs) {

    private val binding by viewBinding(StepGoskeyPrepareDocsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.goskeyPrepareDocsToolbarView.paddingTopSystemWindowInsets()
        // requireActivity throws if the fragment is not attached, so this call belongs only in
        // view callbacks like this one.
        requireActivity().asBase().setSupportActionBar(binding.goskeyPrepareDocsToolbarView)
    }
}
