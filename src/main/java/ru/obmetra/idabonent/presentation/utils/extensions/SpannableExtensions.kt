/*
 * Builds styled and clickable text for TextViews by copying the current text into a spannable,
 * attaching spans and setting it back. The click helpers also install LinkMovementMethod so
 * clickable spans receive taps.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.text.HtmlCompat
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.view.text.DisableSelectedActionMode

fun String.asHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Appends three spaces and puts the image and the click span over the last two. For example,
 * "Tariff" becomes length 9 with a span from 7 to 9. A null description reaches actionClick as the
 * string "null".
 */
fun TextView.doSpanImageClick(actionClick: (String) -> Unit, description: String?, @DrawableRes imageRes: Int) {
    val space = "   "
    val text = this.text.toString() + space
    val start = text.length - space.length + 1
    val end = text.length
    val spannable = SpannableStringBuilder(text)
    val centeredImageSpan = CenteredImageSpan(context, imageRes)
    spannable.setSpan(centeredImageSpan, start, end, Spanned.SPAN_COMPOSING)
    val spanStart = spannable.getSpanStart(centeredImageSpan)
    val spanEnd = spannable.getSpanEnd(centeredImageSpan)
    // The click span reuses the image span's exact range and flags so both cover the same
    // characters.
    val spanFlags = spannable.getSpanFlags(centeredImageSpan)
    spannable.setSpan(
        ClickableLifecycleSpan(this) {
            actionClick(description.toString())
        }, spanStart, spanEnd, spanFlags
    )
    this.setText(spannable)
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Replaces every URLSpan with a ClickableLifecycleSpan over the same range and flags. Every link
 * then calls the same actionClick.
 */
fun TextView.doSpanUrlClick(actionClick: (() -> Unit)) {
    this.setLinkTextColor(this.context.color(R.color.color_primary))
    this.setTextIsSelectable(true)
    this.customSelectionActionModeCallback = DisableSelectedActionMode()
    val spannable = SpannableStringBuilder(this.text)
    val urls = spannable.getSpans(0, this.text.length, URLSpan::class.java)
    urls.forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val spanFlags = spannable.getSpanFlags(span)
        spannable.setSpan(ClickableLifecycleSpan(this, actionClick), start, end, spanFlags)
        spannable.removeSpan(span)
    }
    this.setText(spannable)
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Colours from the first occurrence of element, shifted by offsetIndex, to the end of the text.
 * The element is expected to be present.
 */
fun TextView.spanFrom(element: String, @ColorRes idResColor: Int, offsetIndex: Int? = null) {
    val start: Int
    val end: Int
    val spannable = SpannableString.valueOf(this.text)
    start = if (offsetIndex != null) {
        spannable.indexOf(element) + offsetIndex
    } else spannable.indexOf(element)
    end = spannable.length
    spannable.setSpan(ForegroundColorSpan(this.context.color(idResColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.setText(spannable)
}

fun TextView.spanTariff() {
    // The offset excludes the colon itself. For "Tariff: Basic", characters from index 7 onward
    // turn black.
    this.spanFrom(element = ":", idResColor = R.color.black, offsetIndex = 1)
}

fun TextView.spanStep() {
    // The slash is included. For "2/5", "/5" turns grey.
    this.spanFrom(element = "/", idResColor = R.color.grey_A7)
}
