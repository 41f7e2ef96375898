/*
 * Turns payment navigation inside a WebView into a result Bundle tagged with TYPE. A URL with the
 * success or failure marker becomes a success or error result. Any other non-http link is handed
 * to the system as an ACTION_VIEW intent, which gives a waiting result, or an error and a toast
 * when no app can open it. Callers check isCanExecute before calling execute.
 */
package ru.obmetra.idabonent.presentation.feature.web.delegate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast

import kotlinx.parcelize.Parcelize

import ru.obmetra.idabonent.R

@Parcelize
class PaymentWebClientDelegate : BaseWebClientDelegate {
    override fun execute(view: WebView, request: WebResourceRequest): Bundle? {
        val url = request.url.toString()

        // The marker checks run before the scheme check, so a marker URL yields success or error
        // whatever its scheme.
        return when {
            url.contains("id.world/payment-success") -> {
                //Платежи - Успех
                BaseWebClientDelegateResult.resultSuccess(TYPE)
            }
            url.contains("id.world/payment-fail") -> {
                //Платежи - Ошибка
                BaseWebClientDelegateResult.resultError(TYPE)
            }
            (!url.startsWith("http") && !url.startsWith("https")) -> {
                //Открываем внешний url
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    view.context.startActivity(intent)
                    // Once another app has taken over, the payment outcome is not known yet, so
                    // the result is only waiting.
                    BaseWebClientDelegateResult.resultWaiting(TYPE)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        view.context,
                        view.context.getString(R.string.alert_bank_app_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                    BaseWebClientDelegateResult.resultError(TYPE)
                }
            }
            else -> {
                // Null means nothing was handled; CustomWebView then returns false and lets the
                // WebView load the URL itself.
                null
            }
        }
    }

    override fun isCanExecute(url: String): Boolean =
        url.contains("id.world/payment-success") or
                url.contains("id.world/payment-fail") or
                (!url.startsWith("http://") && !url.startsWith("https://"))

    companion object {
        // Tag passed into every result Bundle built by this delegate.
        const val TYPE = "PAYMENT_TYPE"
    }
}
