/*
 * Defines the parcelable snapshot of one activation: its card and service states, title and
 * progress, the feature flags that steer the flow, the user, operator, service and payment
 * details, socket data and any missing fields. The nested FlowModel, PaymentModel, ServiceModel
 * and SellerAgentModel are carried inside ActivationModel and travel with it when it is written to
 * a Parcel. Secondary constructors let callers build either a card-side or a service-side
 * activation and fill the other state with STATE_NEW.
 */
package ru.obmetra.idabonent.domain.model.activation

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel
import ru.obmetra.idabonent.domain.model.common.CardTypeModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel
import ru.obmetra.idabonent.domain.model.common.SocketModel
import ru.obmetra.idabonent.domain.model.operator.OperatorModel
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.model.payment.CurrencyModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.model.user.PartnerModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.domain.model.user.UserModel

@Parcelize
data class ActivationModel(
    val id: Int,

    val typeCardState: CardStateModel,
    val typeServiceState: ServiceStateModel,
    val titleState: String,
    val progressState: Float,

    val flow: FlowModel,

    val user: UserModel,
    val operator: OperatorModel,
    val mobileIdAuthUrl: String,

    val service: ServiceModel,

    val payment: PaymentModel,

    val socket: SocketModel,

    val missingFields: List<String>,
    val distributionPartner: PartnerModel?,

    val sellerAgent: SellerAgentModel? = null
) : Parcelable {

    /**
     * Float constant in the same type as progressState (0.0F), so it can be passed without
     * conversion.
     */
    companion object {
        const val EMPTY_PROGRESS_STATE = 0.0F
    }

    /**
     * Card-side constructor with a seller agent. typeServiceState is fixed to
     * ServiceStateModel.STATE_NEW and distributionPartner to null. sellerAgent has no default
     * here, so callers must pass it, even if only as null.
     */
    constructor(
        id: Int,
        typeCardState: CardStateModel,
        titleState: String,
        progressState: Float,

        flow: FlowModel,

        user: UserModel,
        operator: OperatorModel,
        mobileIdAuthUrl: String,

        service: ServiceModel,
        payment: PaymentModel,

        socket: SocketModel,
        missingFields: List<String>,
        sellerAgent: SellerAgentModel?,
    ) : this(
        id = id,

        typeCardState = typeCardState,
        typeServiceState = ServiceStateModel.STATE_NEW,

        titleState = titleState,
        progressState = progressState,

        flow = flow,

        user = user,
        operator = operator,
        mobileIdAuthUrl = mobileIdAuthUrl,

        service = service,

        payment = payment,

        socket = socket,
        missingFields = missingFields,
        distributionPartner = null,

        sellerAgent = sellerAgent,
    )

    /**
     * Service-side constructor. typeCardState is fixed to CardStateModel.STATE_NEW, and the
     * distributorPartner argument is stored as distributionPartner. sellerAgent is always null.
     * None of the secondary constructors sets both a partner and a seller agent; only the primary
     * constructor can.
     */
    constructor(
        id: Int,
        typeServiceState: ServiceStateModel,
        titleState: String,
        progressState: Float,

        flow: FlowModel,

        user: UserModel,
        operator: OperatorModel,
        mobileIdAuthUrl: String,

        service: ServiceModel,

        payment: PaymentModel,

        socket: SocketModel,

        missingFields: List<String>,

        distributorPartner: PartnerModel?,
    ) : this(
        id = id,

        typeCardState = CardStateModel.STATE_NEW,
        typeServiceState = typeServiceState,

        titleState = titleState,
        progressState = progressState,

        flow = flow,

        user = user,
        operator = operator,
        mobileIdAuthUrl = mobileIdAuthUrl,

        service = service,

        payment = payment,

        socket = socket,
        missingFields = missingFields,
        distributionPartner = distributorPartner,

        sellerAgent = null,
    )

    /**
     * Same as the card-side constructor above but without a sellerAgent parameter. Its call
     * therefore has one argument fewer, which is how overload resolution tells the two apart. Both
     * service state and seller agent come out as STATE_NEW and null.
     */
    constructor(
        id: Int,
        typeCardState: CardStateModel,
        titleState: String,
        progressState: Float,
        flow: FlowModel,
        user: UserModel,
        operator: OperatorModel,
        mobileIdAuthUrl: String,
        service: ServiceModel,
        payment: PaymentModel,
        socket: SocketModel,
        missingFields: List<String>,
    ) : this(
        id = id,

        typeCardState = typeCardState,
        typeServiceState = ServiceStateModel.STATE_NEW,

        titleState = titleState,
        progressState = progressState,

        flow = flow,

        user = user,
        operator = operator,
        mobileIdAuthUrl = mobileIdAuthUrl,

        service = service,

        payment = payment,

        socket = socket,
        missingFields = missingFields,
        distributionPartner = null,

        sellerAgent = null,
    )

    /**
     * Boolean switches that shape the activation flow, plus an optional vendorCode. videoRecording
     * has a default but sits between required parameters, so a caller that leaves it out must pass
     * the later arguments by name. The defaulted flags near the end can be left out freely.
     */
    @Parcelize
    data class FlowModel(
        val isEnabledMnp: Boolean,
        val isEnabledScanDocumentAuth: Boolean,
        val isEnabledSberAuth: Boolean,
        val isEnabledMobileAuth: Boolean,
        val isEnabledGosuslugiAuth: Boolean,

        val isEnabledSmsCode: Boolean,
        val isEnabledOrderPartner: Boolean,
        val videoRecording: Boolean = false,

        val isEnabledAddressAsText: Boolean,
        val isEnabledAddressPhoto: Boolean,

        val isEnabledUserAgreement: Boolean,
        val isEnabledChooseRegion: Boolean,
        val isEnabledChooseTariff: Boolean,
        val isEnabledPromocode: Boolean,
        val isEnabledContractScreen: Boolean,
        val isEnabledOptionsScreen: Boolean,
        val isEnabledPaymentScreen: Boolean,
        val isEnabledSignatureScreen: Boolean,
        val isEnabledOperatorScreen: Boolean,
        val isEnabledSkipIdentify: Boolean,
        val isEnabledEditingDocument: Boolean,
        val isEnabledSellerAuth: Boolean,
        val isEnabledTariffScreen: Boolean,
        val isFromGosuslugi: Boolean,

        val isEnabledGosuslugiSignatureScreen: Boolean = false,
        val isEnabledGosuslugiPrepareDocsScreen: Boolean = false,
        val isEnabledGosuslugiSignatureState: Boolean = false,

        val isDeclineActivation: Boolean = false,

        val isRequiredExtraData: Boolean = false,
        val isImeiRequired: Boolean = false,

        val isDataForSmevUser: Boolean = false,
        val isWaitingSmevUser: Boolean = false,
        val isFailedSmevUser: Boolean = false,

        val vendorCode: String? = null
    ) : Parcelable {
        companion object {
            const val ENABLED_ORDER = 1
        }
    }

    /**
     * Title and price shown for the payment step. price is a Double, so amounts are not rounded to
     * a currency's minor units.
     */
    @Parcelize
    data class PaymentModel(
        val title: String,
        val price: Double
    ) : Parcelable {
        /**
         * Values used by the no-argument constructor below.
         */
        companion object {
            const val EMPTY_TITLE = ""
            const val EMPTY_PRICE = 0.0
        }

        /**
         * Builds a payment with EMPTY_TITLE and EMPTY_PRICE. By data class equality,
         * PaymentModel() equals PaymentModel(EMPTY_TITLE, EMPTY_PRICE).
         */
        constructor() : this(
            title = EMPTY_TITLE,
            price = EMPTY_PRICE
        )
    }

    /**
     * Service details of the activation. selectTariff, selectRegion, selectCountry and
     * selectOperator are var, so they can be reassigned after construction. Because they take part
     * in equals and hashCode, reassigning one changes the model's hash; an instance held in a
     * hash-based set or map can then no longer be found by lookup.
     */
    @Parcelize
    data class ServiceModel(
        val isSimAfter: Boolean,
        val typeCard: CardTypeModel,
        val typeService: ServiceTypeModel,

        val idSim: Int,
        val iccId: String,

        val phone: String,
        val address: String,

        val namePartner: String,
        val nameTariff: String,

        val currency: CurrencyModel,

        var selectTariff: SelectTariffModel,
        var selectRegion: SelectRegionModel,
        var selectCountry: SelectCountryModel,

        var selectOperator: SelectOperatorModel,

        val stateChangeHash: String,
        val stateChangeRoomHash: String,

        val userAuthType: UserAuthTypeModel = UserAuthTypeModel.NONE,

        val inFinalState: Boolean,
        val hasDeclineReason: Boolean
    ) : Parcelable {

        /**
         * Placeholder values the secondary constructors use for fields their callers do not
         * supply.
         */
        companion object {
            const val EMPTY_ICC_ID = ""

            const val EMPTY_PARTNER = ""

            const val EMPTY_ADDRESS = ""
            /**
             * Used as the idSim value in the service-side constructor, despite its name.
             */
            const val EMPTY_ID_TYPE_CARD = 0
        }

        /**
         * Card-side constructor. typeService is fixed to ServiceTypeModel.NONE and address to
         * EMPTY_ADDRESS. Every other field, including currency and userAuthType, comes from the
         * caller. For example, a call with typeCard set to some card type yields a model whose
         * typeService is NONE.
         */
        constructor(
            isSimAfter: Boolean,
            typeCard: CardTypeModel,
            idSim: Int,
            iccId: String,
            phone: String,
            namePartner: String,
            nameTariff: String,
            currency: CurrencyModel,
            selectTariff: SelectTariffModel,
            selectRegion: SelectRegionModel,
            selectCountry: SelectCountryModel,
            selectOperator: SelectOperatorModel,
            stateChangeHash: String,
            stateChangeRoomHash: String,
            userAuthType: UserAuthTypeModel,
            inFinalState: Boolean,
            hasDeclineReason: Boolean
        ) : this(
            isSimAfter = isSimAfter,
            typeCard = typeCard,
            typeService = ServiceTypeModel.NONE,

            idSim = idSim, iccId = iccId,

            phone = phone,
            address = EMPTY_ADDRESS,

            namePartner = namePartner,
            nameTariff = nameTariff,
            currency = currency,
            selectTariff = selectTariff,
            selectRegion = selectRegion,
            selectCountry = selectCountry,
            selectOperator = selectOperator,
            stateChangeHash = stateChangeHash,
            stateChangeRoomHash = stateChangeRoomHash,

            userAuthType = userAuthType,

            inFinalState = inFinalState,
            hasDeclineReason = hasDeclineReason
        )

        /**
         * A null isSimAfter is stored as false.
         */
        constructor(
            isSimAfter: Boolean?,

            typeService: ServiceTypeModel,

            phone: String,
            address: String,
            nameTariff: String,
            selectTariff: SelectTariffModel,
            selectRegion: SelectRegionModel,
            selectCountry: SelectCountryModel,
            selectOperator: SelectOperatorModel,

            stateChangeHash: String,
            stateChangeRoomHash: String,

            inFinalState: Boolean,
            hasDeclineReason: Boolean
        ) : this(
            isSimAfter = isSimAfter == true,
            typeCard = CardTypeModel.NONE,
            typeService = typeService,

            idSim = EMPTY_ID_TYPE_CARD, iccId = EMPTY_ICC_ID,

            phone = phone,
            address = address,

            namePartner = EMPTY_PARTNER,
            nameTariff = nameTariff,
            currency = CurrencyModel(),
            selectTariff = selectTariff,
            selectRegion = selectRegion,
            selectCountry = selectCountry,
            selectOperator = selectOperator,

            stateChangeHash = stateChangeHash,
            stateChangeRoomHash = stateChangeRoomHash,

            userAuthType = UserAuthTypeModel.NONE,

            inFinalState = inFinalState,
            hasDeclineReason = hasDeclineReason
        )
    }

    /**
     * Id and name of the seller agent. ActivationModel gets one only through its primary
     * constructor or the card-side constructor that takes sellerAgent; the other secondary
     * constructors leave it null.
     */
    @Parcelize
    data class SellerAgentModel(
        val id: Int,
        val name: String
    ) : Parcelable
}
