/*
 * A WebView that routes link navigation through an optional delegate and passes each Bundle the
 * delegate returns to a callback. The constructor installs the inner client and turns on
 * JavaScript, wide viewport and overview loading. Each navigation reads the delegate and callback
 * fields at that moment, so they can be set at any time before the page navigates. With no
 * delegate nothing is intercepted; with no callback, handled URLs are still swallowed but their
 * results are dropped.
 */
package ru.obmetra.idabonent.presentation.feature.web.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast

import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegate

class CustomWebView : WebView {
    private var delegate: BaseWebClientDelegate? = null
    private var resultAction: ((Bundle) -> Unit)? = null

    fun setDelegate(delegate: BaseWebClientDelegate) {
        this.delegate = delegate
    }

    fun setResult(resultAction: (Bundle) -> Unit) {
        this.resultAction = resultAction
    }

    @SuppressLint("SetJavaScriptEnabled")
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // The client is an inner class so it reads the current delegate and resultAction fields on
        // each navigation.
        webViewClient = WebViewAbonentClient()
        settings.apply {
            useWideViewPort = true // возможность прокрутки страницы
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true // поддержка JavaScript
            loadWithOverviewMode = true // Загрузка страницы полностью
            loadsImagesAutomatically = true // отображение картинок
        }
    }

    inner class WebViewAbonentClient : WebViewClientCompat() {
        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponseCompat
        ) {
            // Backing out happens only when the device's WebView supports this response; the true
            // argument asks it to report the hit.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
                callback.backToSafety(true)
                Toast.makeText(view.context, R.string.web_safe_browsing, Toast.LENGTH_LONG).show()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // Returning true cancels the WebView's own load. This happens only when the delegate
            // accepts the URL and execute returns a Bundle, for example on the success marker
            // page; a null result falls back to normal loading.
            return if (delegate?.isCanExecute(url) == true) {
                delegate?.execute(view, request)
                    ?.also { result ->
                        resultAction?.invoke(result)
                    } != null
            } else {
                false
            }
        }
    }
}
