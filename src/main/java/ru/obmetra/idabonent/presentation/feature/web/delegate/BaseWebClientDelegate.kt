/*
 * Declares the contract that decides which web page loads end the web screen, and gives fragments
 * a launcher that unpacks the screen's answer. The result intent carries a type string, a result
 * string and an optional data bundle under the keys in BaseWebClientDelegateResult. The launcher
 * acts only on RESULT_OK with a matching type, then picks the callback by the result string.
 */
package ru.obmetra.idabonent.presentation.feature.web.delegate

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.DATA
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT_ERROR
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT_SUCCESS
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.RESULT_WAITING
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.TYPE

/**
 * Decides which page loads of CustomWebView end the web screen. It travels as a navigation
 * argument, so it is Parcelable. For a url it can handle, execute returns the result bundle
 * (BaseWebClientDelegateResult), or null to let the page go on.
 */
interface BaseWebClientDelegate : Parcelable {

    /**
     * Implementations may have side effects even when they return null; for example,
     * IntentWebClientDelegate loads a fallback url into the view.
     */
    fun execute(view: WebView, request: WebResourceRequest): Bundle?

    fun isCanExecute(url: String): Boolean
}

/**
 * Like any registerForActivityResult call, this must run before the fragment is started, for
 * example as a property initializer.
 */
fun Fragment.registerForWebClientResult(
    delegateType: String,
    successResult: (Bundle?) -> Unit,
    waitingResult: (Bundle?) -> Unit,
    errorResult: (Bundle?) -> Unit
) = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { res ->
    if (res.resultCode == Activity.RESULT_OK) {
        res.data?.let { intent ->
            val type = intent.getStringExtra(TYPE)
            // A result from another delegate type, a missing TYPE or a cancelled screen calls none
            // of the callbacks.
            if (delegateType == type) {
                val result = intent.getStringExtra(RESULT)
                val data = intent.getBundleExtra(DATA)
                when (result) {
                    RESULT_SUCCESS -> successResult(data)
                    RESULT_WAITING -> waitingResult(data)
                    RESULT_ERROR -> errorResult(data)
                    else -> Unit
                }
            }
        }
    }

}

/**
 * Does the same unpacking without a waiting callback, so a RESULT_WAITING answer is dropped like
 * an unknown result string.
 */
fun Fragment.registerForWebClientResult(
    delegateType: String,
    successResult: (Bundle?) -> Unit,
    errorResult: (Bundle?) -> Unit
) = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { res ->
    if (res.resultCode == Activity.RESULT_OK) {
        res.data?.let { intent ->
            val type = intent.getStringExtra(TYPE)
            if (delegateType == type) {
                val result = intent.getStringExtra(RESULT)
                val data = intent.getBundleExtra(DATA)

                when (result) {
                    RESULT_SUCCESS -> successResult(data)
                    RESULT_ERROR -> errorResult(data)
                    else -> Unit
                }
            }
        }
    }
}
