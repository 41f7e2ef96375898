/*
 * Carries a referrer's phone, referral code and link, balance, revenue and optional referral
 * count.
 */
package ru.obmetra.idabonent.domain.model.user

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code.
 */
@Parcelize
data class ReferrerModel(
    val phone: String?,
    val referralCode: String?,
    val referralLink: String?,
    val balance: Double,
    val totalRevenue: Double,
    val referralsCounter: Int?
) : Parcelable
