/*
 * Builds the profile-name map for XmlUISettings.Profile from CaptureView XML attributes, falling
 * back to bundled string resources where an attribute gives no string.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes
import com.mitavik.mobile.uicomponents.R

const val DOCUMENT = "Document"

/**
 * Each of the six listed keys gets an entry; for example, with a null typedArray or an unset
 * profile_mrz attribute, "MRZ" maps to the text of R.string.uic_dcs_profile_mrz.
 */
fun createProfileStrings(
    context: Context,
    typedArray: TypedArray?
): XmlUISettings.Profile {
    val dcsStrings = mutableMapOf<String, String>()
    fun getStringFromAttrOrDefault(@StyleableRes attr: Int, @StringRes stringRes: Int): String =
        typedArray?.getString(attr) ?: context.getString(stringRes)
    for (profile in listOf("Text", "BusinessCards", "BankCards", "IBAN", "MRZ", DOCUMENT)) {
        // Each pair holds the string resource first and the styleable attribute second; the else
        // branch yields null, which the also block below skips.
        val styleablePair = when (profile) {
            "Text" -> R.string.uic_dcs_profile_text to R.styleable.CaptureView_profile_text
            "BusinessCards" -> R.string.uic_dcs_profile_business_cards to R.styleable.CaptureView_profile_business_cards
            "BankCards" -> R.string.uic_dcs_profile_bank_cards to R.styleable.CaptureView_profile_bank_cards
            "IBAN" -> R.string.uic_dcs_profile_iban to R.styleable.CaptureView_profile_iban
            "MRZ" -> R.string.uic_dcs_profile_mrz to R.styleable.CaptureView_profile_mrz
            DOCUMENT -> R.string.uic_dcs_profile_document to R.styleable.CaptureView_profile_document
            else -> null
        }
        styleablePair?.also {
            dcsStrings[profile] = getStringFromAttrOrDefault(it.second, it.first)
        }
    }

    return XmlUISettings.Profile(dcsStrings)
}
