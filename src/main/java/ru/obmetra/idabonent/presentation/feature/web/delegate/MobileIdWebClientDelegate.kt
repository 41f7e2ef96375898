/*
 * Ends the web screen on the success url, or on any url that contains error_description, and
 * returns a TYPE result bundle.
 */
package ru.obmetra.idabonent.presentation.feature.web.delegate

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.resultError
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.resultSuccess

@Parcelize
class MobileIdWebClientDelegate : BaseWebClientDelegate {

	override fun execute(view: WebView, request: WebResourceRequest): Bundle? {
		val url = request.url.toString()
		return when {
			url.contains("login.example/mobileid/success")	-> {
				resultSuccess(TYPE)
			}
			// The match is on the whole url text, so error_description anywhere in it counts.
			// ERROR_MESSAGE then holds that query parameter's value, which is null when it is not
			// a query parameter.
			url.contains("error_description")	-> {
				val message = request.url.getQueryParameter("error_description")
				val data = bundleOf(ERROR_MESSAGE to message)
				resultError(TYPE, data)
			}
			else -> null
		}
	}

	override fun isCanExecute(url: String): Boolean {
		return url.contains("login.example/mobileid/success")
			.or(url.contains("error_description"))
	}

	companion object {

		const val TYPE = "MOBILE_ID_TYPE"
		const val ERROR_MESSAGE= "MOBILE_ID_MESSAGE"

	}

}
