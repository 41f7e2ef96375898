/*
 * Holds one commission record read by Gson from JSON, each field bound to the key named in its
 * SerializedName.
 */
package ru.obmetra.idabonent.data.ws.dto.balance

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashCode, toString and copy cover all seven fields. Any of them
 * may be null, so callers must check the replenishment bounds and value before using them.
 */
data class Commission(

        /** ID комиссии  */
        @SerializedName("commissionID")
        val commissionID: Int?,

        @SerializedName("commissionTypeID")
        val commissionTypeID: Int?,

        @SerializedName("value")
        val value: Double?,

        @SerializedName("paymentStateID")
        val paymentStateID: Int?,

        /** маркетинговая фраза  */
        @SerializedName("termsAndConditions")
        val termsAndConditions: String?,

        /** максимальная сумма пополнения  */
        @SerializedName("balanceReplenishmentLimit")
        val maxCostReplenish: Int?,

        /** минимальная сумма пополнения  */
        @SerializedName("balanceReplenishmentMin")
        val minCostReplenish: Int?
)
