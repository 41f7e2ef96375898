/*
 * Shows a document URL in a dialog whose WebView renders it through an embedded online viewer.
 * newInstance stores the URL in the arguments, and onViewCreated hides the WebView and starts
 * loading. DocumentWebViewClient reads the public binding to toggle the progress bar and to reveal
 * or reload the WebView. onStart sizes the window to the display minus margins.
 */
package ru.obmetra.idabonent.presentation.feature

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import ru.obmetra.idabonent.databinding.FragmentDocumentBinding

class DocumentFragment : DialogFragment() {
    var binding: FragmentDocumentBinding? = null

    companion object {
        fun newInstance(url: String): DocumentFragment {
            val fragment = DocumentFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDocumentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Runs on each dialog start, so size, gravity and background are reapplied every time;
        // nothing happens if there is no window.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val displayMetrics = DisplayMetrics()

            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels

            // Margins are 3% per side: a 1080 by 2340 display gives 32 and 70 pixels, so the
            // window becomes 1016 by 2200.
            val horizontalMargin = (width * 0.03).toInt()
            val verticalMargin = (height * 0.03).toInt()

            window.setLayout(width - 2 * horizontalMargin, height - 2 * verticalMargin)

            val attributes = window.attributes
            attributes.gravity = Gravity.CENTER

            window.attributes = attributes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.btnClose?.setOnClickListener { dismiss() }

        binding?.webview?.apply {
            // Hidden until the client sees a finish that followed a start, so only the progress
            // bar shows in the meantime.
            visibility = View.GONE

            settings.javaScriptEnabled = true
            webViewClient = DocumentWebViewClient(this@DocumentFragment)

            val url = arguments?.getString("url")
            // Nothing loads when the url argument is missing.
            url?.let { loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=$it") }
        }
    }
}
