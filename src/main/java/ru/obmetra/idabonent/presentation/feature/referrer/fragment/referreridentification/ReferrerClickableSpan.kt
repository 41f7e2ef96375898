/*
 * Renders a phrase as a colored link without underline and, on tap, opens the given document URL
 * in a DocumentFragment dialog over the fragment's activity.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import ru.obmetra.idabonent.presentation.feature.DocumentFragment

/**
 * Вызов документа оферты для пользователя партнера.
 * */
internal class ReferrerClickableSpan(
    private val url: String,
    private val fragment: ReferrerIdentificationFragment,
    @ColorInt private val linkTextColor: Int,
) : ClickableSpan() {
    /**
     * The dialog goes into the activity's fragment manager under the tag "documentDialog".
     */
    override fun onClick(widget: View) = DocumentFragment.newInstance(url).show(
        fragment.requireActivity().supportFragmentManager,
        "documentDialog"
    )

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link look first, so the two lines after it override its
        // underline and color.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = linkTextColor
    }
}
