/*
 * Inflates the rating layout in onCreate, fills in the description and optional button labels, and
 * wires up the rating bar and both buttons. The bar is held at one star or more. The submit button
 * reports the current stars as a whole number and then closes, and skip reports and closes. Any
 * dismiss is also passed to dismissListener.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.obmetra.idabonent.R

/**
 * Star rating prompt. Submit and skip each report and then close.
 */
class RatingDialog(
    context: Context,
    private val messageDescription: String,
    private val acceptButtonText: String? = null,
    private val disallowButtonText: String? = null,
    private val ratingSubmitAction: ((rating: Int) -> Unit)? = null,
    private val skipActionClick: (() -> Unit)? = null,
    private val dismissListener: (() -> Unit)? = null
) : Dialog(context, R.style.BaseDialogTheme) {

    private val messageDescriptionTextView by lazy { findViewById<TextView>(R.id.tvDialogMessageDescription) }
    private val ratingBar by lazy { findViewById<RatingBar>(R.id.rbRating) }
    private val actionSubmitButton by lazy { findViewById<MaterialButton>(R.id.mbPositive) }
    private val actionSkipButton by lazy { findViewById<MaterialButton>(R.id.mbNegative) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_rate_us)

        // Back press and outside touches are ignored, so only a button that has a callback, or the
        // caller, can dismiss the dialog.
        setCancelable(false)

        messageDescriptionTextView.text = messageDescription

        // Submit button configuration
        acceptButtonText?.let { actionSubmitButton.text = it }

        // Skip button configuration
        disallowButtonText?.let { actionSkipButton.text = it }
        // Rating cannot go below one star
        ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            if (rating < 1.0f) {
                // Setting the rating here fires the listener again with 1.0, which passes the
                // check, so it stops after one repeat. A 0.5 tap ends at 1.0.
                ratingBar.rating = 1.0f
            }
        }
        setOnDismissListener { dismissListener?.invoke() }
        // toInt truncates half stars, e.g. 4.5 gives 4. The dismiss also fires dismissListener.
        ratingSubmitAction?.let { actionSubmitButton.setOnClickListener { ratingSubmitAction.invoke(ratingBar.rating.toInt()); this.dismiss() } }
        skipActionClick?.let { actionSkipButton.setOnClickListener { skipActionClick.invoke(); this.dismiss() } }
    }

}
