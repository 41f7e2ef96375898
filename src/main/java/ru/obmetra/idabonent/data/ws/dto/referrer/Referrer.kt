/*
 * Gson-mapped referrer profile with phone, referral code and link, balance, total revenue and
 * referral count; each field is nullable when its key is missing.
 */
package ru.obmetra.idabonent.data.ws.dto.referrer

import com.google.gson.annotations.SerializedName

class Referrer(
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("referralCode")
    val referralCode: String?,
    @SerializedName("referralLink")
    val referralLink: String?,
    @SerializedName("balance")
    val balance: Double?,
    @SerializedName("totalRevenue")
    val totalRevenue: Double?,
    @SerializedName("referralsCounter")
    val referralsCounter: Int?,
)
