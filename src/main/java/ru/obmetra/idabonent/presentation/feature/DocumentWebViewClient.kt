/*
 * Hides the progress bar on every page finish. If a start preceded that finish, the WebView is
 * revealed after a brief delay; otherwise the page is reloaded after one second. onPageStarted
 * shows the bar and sets the flag.
 */
package ru.obmetra.idabonent.presentation.feature

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

class DocumentWebViewClient(private val fragment: DocumentFragment) : WebViewClient() {
    var pageStarted = false

    override fun onPageFinished(view: WebView, url: String) {
        fragment.binding?.progressBar?.root?.visibility = View.GONE

        // The delayed posts read fragment.binding only when they run, so once onDestroy has
        // cleared it they do nothing.
        if (pageStarted) Handler(Looper.getMainLooper()).postDelayed({ fragment.binding?.webview?.visibility = View.VISIBLE }, 10)
        else Handler(Looper.getMainLooper()).postDelayed({ fragment.binding?.webview?.reload() }, 1000)

        // Reset so the next finish needs its own start.
        pageStarted = false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        fragment.binding?.progressBar?.root?.visibility = View.VISIBLE
        pageStarted = true
    }
}
