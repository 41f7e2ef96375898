package ru.obmetra.idabonent.data.ws.dto.activation.service

import com.google.gson.annotations.SerializedName

import ru.obmetra.idabonent.data.ws.dto.activation.Operator
import ru.obmetra.idabonent.data.ws.dto.activation.Partner
import ru.obmetra.idabonent.data.ws.dto.activation.ProgressState
import ru.obmetra.idabonent.data.ws.dto.activation.User
import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff

/**
 * Заявка / Активация
 */
class Service(

        /** ID сервиса  */
        @SerializedName("serviceID")
        val activationId: Int?,

        /** ID статуса сервиса  */
        @SerializedName("serviceStateID")
        val idState: Int?,

        /** ID типа сервиса  */
        @SerializedName("serviceTypeID")
        val idType: Int?,

        /** номер телефона  */
        @SerializedName("phone")
        val phone: String?,

        /** адрес проживания  */
        @SerializedName("address")
        val address: String?,

        /** наименование тарифа  */
        @SerializedName("tariff")
        val nameTariff: String?,

        /** пользователь  */
        @SerializedName("user")
        val user: User?,

        /** причина отказа в подписании договора  */
        @SerializedName("declineReason")
        val contractDeclineReason: String?,

        /** хеш для WS измен. статуса (заявл.)  */
        @SerializedName("WSHashManualStateChange")
        val stateChangeHash: String?,

        /** хеш для WS измен. статуса (комната)  */
        @SerializedName("WSHashManualStateChangeRoom")
        val stateChangeRoomHash: String?,

        /** ID тарифа  */
        @SerializedName("tariffID")
        val idTariff: Int = 0,

        /** прогресс статуса веток и заявок  */
        @SerializedName("serviceState")
        val state: ProgressState?,

        /** включено ли подтверждение адреса  */
        @SerializedName("passportAddressAsText")
        val isEnabledAddressAsText: Boolean = false,
        @SerializedName("passportAddressPhoto")
        val isEnabledAddressPhoto: Boolean = false,

        /** вкл и выкл выбор тарифов  */
        @SerializedName("tariffsEnabled")
        val isEnabledTariffs: Boolean = false,

        /** вкл и выкл экран оформления договора  */
        @SerializedName("contractScreen")
        val isEnabledContractScreen: Boolean = false,

        /** вкл и выкл экран опций договора  */
        @SerializedName("contractOptionsScreen")
        val isEnabledOptionsScreen: Boolean = false,

        /** вкл и выкл экран подписания догавора  */
        @SerializedName("signatureScreen")
        val isEnabledSignatureScreen: Boolean = false,

        /** выбранный оператор  */
        @SerializedName("operator")
        val selectOperator: Operator?,

        /** выбранный тариф  */
        var selectTariff: Tariff?,

        /** дистрибьютор */
        @SerializedName("distributorPartner")
        val partner: Partner?,

        /** находится ли заявка в финальном состоянии  */
        @SerializedName("inFinalState")
        val inFinalState: Boolean = false
)
