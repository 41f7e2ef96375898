/*
 * Feeds the SIM, eSIM and seller step interactors one step output after another and checks the
 * step each one asks for next. The model helper builds every activation from the same mapped empty
 * answer, and each case switches on only the flags it is about. For each output, next builds a new
 * interactor, collects the whole flow from completeStep, and only then reads the first step from
 * observableStep. Each test then compares the full list of steps at once, so a failure shows the
 * whole sequence.
 */
package ru.obmetra.idabonent.activation.sim

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.AppTest
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.mapper.activation.card.CardMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel.FlowModel
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep.*
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.*
import ru.obmetra.idabonent.domain.usecase.step.esim.EsimStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sim.SimStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sim_seller.SimSellerStepInteractor

/** The step machine's branches: each flow flag that a scenario reads picks the next step, through the interactors the activities use. */
class StepScenariosTest : AppTest() {

    /** An activation as the app maps it from an empty server answer, with the flow flags that [flow] sets. */
    private fun model(state: CardStateModel = CardStateModel.STATE_NEW, confirmed: Boolean = false, flow: FlowModel.() -> FlowModel = { this }): ActivationModel {
        // Mapping an Activation with null data gives the mapper's result for an answer that
        // carries nothing, so every case starts from one baseline.
        val empty = CardMapperImpl().map(Activation(data = null))
        // SMS code, operator screen and seller auth are cleared so that whatever the mapper sets
        // for them cannot steer a case; a case that needs one of them turns it back on in its flow
        // block.
        val off = empty.flow.copy(isEnabledSmsCode = false, isEnabledOperatorScreen = false, isEnabledSellerAuth = false)
        // flow runs on the copy with those flags already cleared, so its flags win. For example,
        // model { copy(isEnabledSmsCode = true) } turns the SMS code step back on. Only
        // user.isConfirmUser is taken from confirmed.
        return empty.copy(typeCardState = state, flow = off.flow(), user = empty.user.copy(isConfirmUser = confirmed))
    }

    /**
     * A service already in its final state. The SIM case expects it to end the flow whatever step
     * reports it: DECLINE after a tariff when declined is true, and ACCEPT_REGISTRATION after an
     * SMS code when it is false.
     */
    private fun finished(declined: Boolean) = model().let { it.copy(service = it.service.copy(inFinalState = true, hasDeclineReason = declined)) }

    /** The step that [interactor] asks for after each output, in turn. */
    private fun next(interactor: () -> BaseStepInteractor, vararg outputs: StepOutData) = outputs.map { out ->
        runBlocking { interactor().run { completeStep(out).collect(); observableStep().first() } }
    }

    @Test
    fun simScenarioFollowsTheFlowFlags() {
        // Outputs and expected steps pair up by position: the fifth output must yield the fifth
        // step in the list below.
        val steps = next(
            ::SimStepInteractor,
            ScanBarcodeOutData(model { copy(isEnabledOrderPartner = true, isEnabledSmsCode = true) }),
            ScanBarcodeOutData(model { copy(isEnabledSmsCode = true, isEnabledPromocode = true) }),
            ScanBarcodeOutData(model { copy(isEnabledPromocode = true) }),
            ScanBarcodeOutData(model()),
            ScanBarcodeOutData(model().let { it.copy(service = it.service.copy(userAuthType = UserAuthTypeModel.FACE)) }, isCheckAuthSeller = true),
            TariffOutData(model { copy(isEnabledUserAgreement = true, isEnabledSberAuth = true) }),
            TariffOutData(model { copy(isEnabledMobileAuth = true) }),
            TariffOutData(model()),
            SelectIdentificationOutData(null),
            SelectIdentificationOutData(model { copy(isRequiredExtraData = true, isEnabledContractScreen = true) }),
            SelectIdentificationOutData(model { copy(isFromGosuslugi = true, isRequiredExtraData = true, isEnabledGosuslugiSignatureScreen = true) }),
            ScanFaceOutData(model(confirmed = true)),
            ScanFaceOutData(model()),
            ResultScanDocumentOutData(model { copy(isEnabledAddressPhoto = true, isEnabledAddressAsText = true) }),
            ResultScanDocumentOutData(model { copy(isEnabledAddressAsText = true) }),
            ResultScanDocumentOutData(model(confirmed = true) { copy(isEnabledAddressAsText = true, isEnabledOptionsScreen = true) }),
            SignatureUserOutData(model { copy(isEnabledPaymentScreen = true) }),
            SignatureUserOutData(model()),
            GoskeySignatureOutData(model()),
            TariffOutData(finished(declined = true)),
            SmsCodeOutData(finished(declined = false)),
        )
        // The pairs show which flag the SIM interactor checks first. Order partner comes before
        // the SMS code, the SMS code before the promocode, and address photo before address as
        // text. A confirmed user goes from face scan straight to the document result. A confirmed
        // user with options on reaches COMPLIANCE even when address as text is set.
        assertEquals(
            listOf(
                ORDER_CODE, SMS_CODE, PROMOCODE, TARIFF, DESC_SCAN_BARCODE,
                AGREEMENT, SELECT_IDENTIFICATION, SCAN_FACE,
                SCAN_FACE, MISSING_DATA, GOSKEY_SIGNATURE,
                RESULT_SCAN_DOCUMENT, DESC_SCAN_DOCUMENT,
                DESC_REGISTRATION_DOCUMENT, INPUT_ADDRESS_DOCUMENT, COMPLIANCE,
                PAYMENT, ACCEPT_REGISTRATION, DESC_SCAN_BARCODE,
                DECLINE, ACCEPT_REGISTRATION,
            ),
            steps,
        )
    }

    @Test
    fun esimScenarioFollowsTheFlowFlags() {
        // An operator with id 1 and empty texts; in these cases what counts is whether any
        // operator is selected at all.
        val operator = SelectOperatorModel(1, "", "")
        val steps = next(
            ::EsimStepInteractor,
            InputEmailOrPhoneOutData(model { copy(isEnabledSmsCode = true) }, EmailOrPhoneModel(phone = "79001000001")),
            InputEmailOrPhoneOutData(model { copy(isEnabledSmsCode = true, isEnabledOperatorScreen = true) }, EmailOrPhoneModel(email = "a@example.com")),
            SmsCodeOutData(model()),
            SelectCountryOutData(EsimSelectionState(SelectCountryModel(1, "", "", hasRegions = true), selectedOperator = operator)),
            SelectCountryOutData(EsimSelectionState(SelectCountryModel(1, "", "", hasRegions = false), selectedOperator = operator)),
            SelectCountryOutData(EsimSelectionState(SelectCountryModel(1, "", "", hasRegions = false))),
            SelectRegionOutData(EsimSelectionState()),
            TariffListEsimOutData(model { copy(isEnabledMnp = true, isEnabledPaymentScreen = true) }, null),
            MnpEsimOutData(model { copy(isEnabledPaymentScreen = true, isEnabledSkipIdentify = true) }),
            MnpEsimOutData(model { copy(isEnabledSkipIdentify = true, isEnabledUserAgreement = true) }),
            TariffListEsimOutData(model { copy(isEnabledUserAgreement = true) }, null),
            TariffListEsimOutData(model { copy(isEnabledGosuslugiAuth = true) }, null),
            TariffListEsimOutData(model(), null),
        )
        // A phone with the SMS code on leads to SMS_CODE. An email with the operator screen also
        // on leads to SELECT_COUNTRY. A country with regions leads to SELECT_REGION, and one
        // without regions leads to SELECT_TARIFF when an operator is chosen and to SELECT_OPERATOR
        // otherwise. MNP comes before payment, payment before skipping identification, and
        // skipping identification before the agreement.
        assertEquals(
            listOf(
                SMS_CODE, SELECT_COUNTRY, TARIFF,
                SELECT_REGION, SELECT_TARIFF, SELECT_OPERATOR, SELECT_OPERATOR,
                MNP_CHOICE, PAYMENT, ACCEPT_REGISTRATION, AGREEMENT, SELECT_IDENTIFICATION, SCAN_FACE,
            ),
            steps,
        )
    }

    @Test
    fun sellerScenarioFollowsTheFlowFlags() {
        val steps = next(
            ::SimSellerStepInteractor,
            TariffOutData(model()),
            AgreementOutData(model { copy(isEnabledSberAuth = true) }),
            DescScanDocumentOutData(model { copy(isEnabledContractScreen = true) }),
            DescScanDocumentOutData(null),
            ResultScanDocumentOutData(model { copy(isDataForSmevUser = true, isImeiRequired = true) }),
            ResultScanDocumentOutData(model { copy(isImeiRequired = true, isEnabledContractScreen = true) }),
            ResultScanDocumentOutData(model(confirmed = true) { copy(isWaitingSmevUser = true, isEnabledAddressAsText = true) }),
            DataForSmevOutData(model()),
            WaitingFindUserInSmevOutData(model { copy(isWaitingSmevUser = true) }),
            WaitingFindUserInSmevOutData(model { copy(isFailedSmevUser = true) }),
            WaitingFindUserInSmevOutData(model { copy(isEnabledSellerAuth = true) }),
            ImeiOutData(model { copy(isEnabledOptionsScreen = true) }),
            ContractOutData(model()),
            SignatureSellerOutData,
            SignatureUserOutData(model(CardStateModel.STATE_NEED_VIDEO_RECORD) { copy(isEnabledPaymentScreen = true) }),
            SignatureUserOutData(model { copy(isEnabledPaymentScreen = true) }),
            VideoRecordOutData(model()),
            DeclineOutData(model()),
        )
        // The seller flow's order: SMEV data comes before the IMEI, and the IMEI before the
        // contract. A waiting SMEV search stays on WAITING_FIND_USER_IN_SMEV until it either fails
        // or seller auth is on. A card in STATE_NEED_VIDEO_RECORD goes to the video step even with
        // payment on. SignatureSellerOutData carries no model.
        assertEquals(
            listOf(
                DESC_SCAN_DOCUMENT, SELECT_IDENTIFICATION, CONTRACT, SCAN_DOCUMENT,
                INPUT_DATA_FOR_SMEV, INPUT_IMEI, WAITING_FIND_USER_IN_SMEV,
                WAITING_FIND_USER_IN_SMEV, WAITING_FIND_USER_IN_SMEV, INPUT_SMEV_FIND_USER_FAILED, SIGNATURE_SELLER,
                COMPLIANCE, SIGNATURE_USER, SIGNATURE_USER,
                STATE_NEED_VIDEO_RECORD, PAYMENT, ACCEPT_REGISTRATION, DECLINE,
            ),
            steps,
        )
    }
}
