/*
 * Link-style span whose click sends the host activity back as if back were pressed; it keeps the
 * default link drawing but drops the underline.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PointVerifiedClickableSpan(
    private val fragment: PointVerifiedFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        fragment.requireActivity().onBackPressed()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
