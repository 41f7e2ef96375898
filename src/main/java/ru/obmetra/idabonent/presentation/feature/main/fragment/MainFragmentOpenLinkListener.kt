/*
 * Opens url in the browser through the stored textView on each click, not through the clicked
 * view; a null url does nothing, and every classId behaves the same.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import android.view.View
import android.widget.TextView

import ru.obmetra.idabonent.presentation.utils.extensions.openBrowser

private class MainFragmentOpenLinkListener(
    private val classId: Int,
    private val textView: TextView,
    private val url: String?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            else -> {
                url?.let { textView.openBrowser(it) }
            }
        }
    }
}
