/*
 * Holds one activation as the server returns it, linking the SIM card, seller, tariff, region,
 * currency, operator, user and progress state. It also carries switches for which screens and
 * inputs the flow needs, such as an IMEI, video recording and address as text or photo. A few
 * fields are vars, so the chosen operator, tariff, region and country and the list of missing
 * fields can be replaced on the same object after parsing.
 */
package ru.obmetra.idabonent.data.ws.dto.activation.card

import com.google.gson.annotations.SerializedName

import ru.obmetra.idabonent.data.ws.dto.activation.Operator
import ru.obmetra.idabonent.data.ws.dto.activation.ProgressState
import ru.obmetra.idabonent.data.ws.dto.activation.User
import ru.obmetra.idabonent.data.ws.dto.country.Country
import ru.obmetra.idabonent.data.ws.dto.seller.SellerAgent
import ru.obmetra.idabonent.data.ws.dto.tariff.CurrencyTariff
import ru.obmetra.idabonent.data.ws.dto.tariff.Region
import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff

class ActivationData(
    @SerializedName(value = "activationid")
    val activationId: Int?,
    @SerializedName(value = "activationstateid")
    val activationStateId: Int?,
    @SerializedName(value = "mobileIDData")
    val mobileIdData: MobileIdData? = null,
    @SerializedName(value = "activationTypeID")
    val idType: Int?,
    @SerializedName(value = "SIMCardID")
    val idSimCard: Int?,
    @SerializedName(value = "sellerID")
    val idSeller: Int?,
    @SerializedName(value = "ICCID")
    val simICCID: String? = null,
    @SerializedName(value = "phone")
    val phone: String? = null,
    @SerializedName(value = "contactPhone")
    val contactPhone: String? = null,
    @SerializedName(value = "tariff")
    val nameTariff: String? = null,
    @SerializedName(value = "user")
    val user: User? = null,
    @SerializedName(value = "contractDeclineReason")
    val contractDeclineReason: String? = null,
    @SerializedName(value = "WSHashManualStateChange")
    val stateChangeHash: String? = null,
    @SerializedName(value = "WSHashManualStateChangeRoom")
    val stateChangeRoomHash: String? = null,
    @SerializedName(value = "socketsRoom")
    val socketsRoom: String? = null,
    @SerializedName(value = "sockets")
    val sockets: Array<String>? = null,
    @SerializedName(value = "tariffID")
    val idTariff: Int = 0,
    @SerializedName(value = "regionID")
    val idRegion: Int = 0,
    @SerializedName(value = "price")
    val paymentPrice: Double = 0.0,
    @SerializedName(value = "paymentTitle")
    val paymentTitle: String? = null,
    @SerializedName(value = "currency")
    val currency: CurrencyTariff,
    @SerializedName(value = "videoRecording")
    val videoRecording: Boolean = false,
    @SerializedName(value = "vendorCode")
    val vendorCode: String? = null,
    @SerializedName(value = "passportAddressAsText")
    val isEnabledAddressAsText: Boolean = false,
    @SerializedName(value = "passportAddressPhoto")
    val isEnabledAddressPhoto: Boolean = false,
    @SerializedName(value = "documentDataEdit")
    val isEnabledEditingDocument: Boolean = false,
    @SerializedName(value = "SIMAfter")
    val isSimAfter: Boolean?,
    @SerializedName(value = "activationState")
    val state: ProgressState?,
    @SerializedName(value = "operator")
    var selectOperator: Operator?,
    @SerializedName(value = "needAdditionalData")
    var missingFields: List<String>,
    var selectTariff: Tariff?,
    var selectRegion: Region?,
    var selectCountry: Country?,
    @SerializedName(value = "imeiRequired")
    val isImeiRequired: Boolean = false,
    @SerializedName(value = "seller")
    val sellerAgent: SellerAgent? = null,
    @SerializedName(value = "inFinalState")
    val inFinalState: Boolean = false
)
