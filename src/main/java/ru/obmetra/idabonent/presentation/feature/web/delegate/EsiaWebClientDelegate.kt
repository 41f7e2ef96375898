/*
 * Ends the web screen when the page reaches the success or failure url, and maps each of them to a
 * result bundle of type TYPE.
 */
package ru.obmetra.idabonent.presentation.feature.web.delegate

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.resultError
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.resultSuccess
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml

@Parcelize
class EsiaWebClientDelegate : BaseWebClientDelegate {

	override fun execute(view: WebView, request: WebResourceRequest): Bundle? {
		val url = request.url.toString()
		// Starts clearing every cookie on each call, before the url is matched, so even a load
		// that returns null loses its cookies.
		CookieManager.getInstance().removeAllCookies(null)
		return when {
			url.contains("login.example/esia/success")	-> {
				resultSuccess(TYPE)
			}
			url.contains("login.example/esia/fail")	-> {
				// When the error parameter is missing, ERROR_MESSAGE holds an empty string rather
				// than null.
				val errorMsg = request.url.getQueryParameter("error")?.asHtml()
				val data = bundleOf(ERROR_MESSAGE to errorMsg?.toString().orEmpty())
				val final = request.url.getQueryParameter("final")
				// ERROR_CODE is set only when the url has final=1; any other value, or none,
				// leaves it absent.
				if(final == "1") data.putString(ERROR_CODE, "1")
				resultError(TYPE, data)
			}
			else -> null
		}
	}

	override fun isCanExecute(url: String): Boolean {
		return url.contains("login.example/esia/success")
			.or(url.contains("login.example/esia/fail"))
	}

	companion object {

		const val TYPE = "ESIA_TYPE"
		const val ERROR_MESSAGE = "ESIA_ERROR_MESSAGE"
		const val ERROR_CODE = "ESIA_ERROR_CODE"

	}

}
