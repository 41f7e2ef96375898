/*
 * Shows a web page from navigation arguments in a WebView under a toolbar and returns the page's
 * result to the launching activity. The URL and delegate come from args, which are read lazily
 * from the arguments bundle. When the view reports a result bundle, its extras go into a RESULT_OK
 * intent and the activity finishes.
 */
package ru.obmetra.idabonent.presentation.feature.web.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentWebViewBinding
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.marginTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

@ExperimentalCoroutinesApi
@FlowPreview
class WebFragment : BaseFragment(R.layout.fragment_web_view) {

    /**
     * requireArguments throws on first access if the fragment was created without arguments.
     */
    private val args by lazy { WebFragmentArgs.fromBundle(requireArguments()) }

    val binding: FragmentWebViewBinding by viewBinding(FragmentWebViewBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            toolbarWebView.marginTopSystemWindowInsets()
            customWebView.marginBottomSystemWindowInsets()
            requireActivity().asBase().setSupportActionBar(toolbarWebView)
            // DOM storage is enabled before loadUrl, so the first page load already has it.
            customWebView.settings.domStorageEnabled = true
            customWebView.loadUrl(args.url)
            customWebView.setDelegate(args.delegate)
            customWebView.setResult {
                activity?.let { activity ->
                    val intent = Intent().apply {
                        putExtras(it)
                    }
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }

    override fun onPause() {
        // The WebView is paused before the fragment's own pause and resumed after its resume.
        binding.customWebView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.customWebView.onResume()
    }
}
