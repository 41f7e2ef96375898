/*
 * Provides string and number helpers for formatting prices, decimals and Russian phone numbers. It
 * also extracts referral codes and validates names, emails and letter-free input with regexes.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import java.text.DecimalFormat

/**
 * Whole values use "%.0f", so 150.0 with "₽" gives "150 ₽". Other values use Double's toString, so
 * 150.5 gives "150.5 ₽". A null currency prints "null".
 */
fun Double.costFormat(currency: String? = null): String = String.format(if (this.toInt().toDouble() == this) "%.0f %s" else "%s %s", this, currency)

fun Double.toUnlessZeroDouble(): String {
    // Keeps at most two decimals and drops trailing zeros, so 3.10 gives "3.1" and 3.0 gives "3".
    return DecimalFormat("0.##").format(this)
}

fun Int?.orZero(): Int = this ?: 0

fun Double?.orZero(): Double = this ?: 0.0

fun String.extractReferralCode(): String? {
    // Takes the run of letters, digits and hyphens right after the first "code". For example,
    // "x?codeAB-12" gives "AB-12".
    val regex = Regex("code([a-zA-Z0-9-]+)")
    val matchResult = regex.find(this)
    return matchResult?.groupValues?.getOrNull(1)
}

fun String.formatPhoneNumber(): String {
    // Only "+7" followed by exactly ten digits is reformatted. For example, "79991234567" gives
    // "+7 999 123 45 67". Other input is returned with at most the added plus sign.
    val phoneWithPlus = if (this.startsWith("7")) "+$this" else this
    val pattern = Regex("^\\+(7)(\\d{3})(\\d{3})(\\d{2})(\\d{2})$")
    return pattern.replace(phoneWithPlus, "+$1 $2 $3 $4 $5")
}

fun String.formatPhoneNumberOrderSmsSign(): String {
    val phoneWithPlus = if (this.startsWith("7")) "+$this" else this
    val pattern = Regex("^\\+(7)(\\d{3})(\\d{3})(\\d{2})(\\d{2})$")
    return pattern.replace(phoneWithPlus, "+$1 ($2) $3-$4-$5")
}

fun String?.exactlyNumbers(): Boolean {
    // True for any non-null string without Latin letters or apostrophes. Punctuation and spaces
    // still pass.
    val regex = Regex("[a-zA-Z']+")
    return this != null && !regex.containsMatchIn(this)
}

fun String?.isNotNullOrEmptyOrBlank(): Boolean = !this.isNullOrEmpty() && !this.isNullOrBlank()

/**
 * Needs two to four words. Each word has at least two Cyrillic or Latin letters with at most one
 * inner hyphen.
 */
fun String?.isValidFIO(): Boolean {
    val regex = Regex(
        pattern = "^\\s*([а-яa-zё]+-?[а-яa-zё]+)(\\s+[а-яa-zё]+-?[а-яa-zё]+){1,3}\\s*$",
        option = RegexOption.IGNORE_CASE
    )
    return this?.matches(regex) == true
}

fun String?.isValidEmail(): Boolean {
    val pattern = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}$".toRegex(RegexOption.IGNORE_CASE)
    return this != null && pattern.matches(this)
}
