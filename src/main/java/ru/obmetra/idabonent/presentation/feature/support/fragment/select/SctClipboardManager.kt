package ru.obmetra.idabonent.presentation.feature.support.fragment.select

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * Puts plain text on the system clipboard; optionally tells the user with a short toast showing
 * the copied text.
 */
class SctClipboardManager private constructor(private val context: Context) {

    companion object {
        fun from(context: Context) = SctClipboardManager(context)
    }

    fun copyText(text: String, showToast: Boolean) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        if (showToast) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
