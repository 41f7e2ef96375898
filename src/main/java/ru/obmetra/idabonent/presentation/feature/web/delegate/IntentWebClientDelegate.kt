package ru.obmetra.idabonent.presentation.feature.web.delegate

import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.resultError
import ru.obmetra.idabonent.presentation.feature.web.delegate.BaseWebClientDelegateResult.resultSuccess

@Parcelize
class IntentWebClientDelegate : BaseWebClientDelegate {

	override fun execute(view: WebView, request: WebResourceRequest): Bundle? {
		val url = request.url.toString()
		return try {
			val context = view.context
			val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
			intent?.let {
				intent.addCategory(Intent.CATEGORY_BROWSABLE)
				// With the component and selector cleared, the URI grant flags removed and the
				// browsable category added, the link can only reach activities that accept
				// browsable intents, and it grants them no URI access.
				intent.component = null
				intent.selector = null
				intent.removeFlags(
					Intent.FLAG_GRANT_READ_URI_PERMISSION or
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
						Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
						Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
				)
				if (intent.resolveActivity(context.packageManager) != null) {
					val data = bundleOf(INTENT_DATA to intent)
					resultSuccess(INTENT_TYPE, data)
				} else {
					// No app handles the intent: open the page's fallback URL instead
					val fallbackUrl = intent.getStringExtra("browser_fallback_url")
					view.loadUrl(fallbackUrl ?: "")
					null
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
			resultError(INTENT_TYPE)
		}
	}

	override fun isCanExecute(url: String): Boolean {
		return url.startsWith("intent://")
	}

	companion object {

		const val INTENT_TYPE = "INTENT_TYPE"
		const val INTENT_DATA = "INTENT_DATA"

	}

}
