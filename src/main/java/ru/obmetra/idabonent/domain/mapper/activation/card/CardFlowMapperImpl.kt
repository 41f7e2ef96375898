package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.CardFlowMapper
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel

class CardFlowMapperImpl : CardFlowMapper {

    override fun map(input: Activation): ActivationModel.FlowModel {
        val data = input.data
        val country = data?.selectOperator
        // A missing state id counts as STATE_NEW. An unknown id makes valueBy return null, and
        // then every state flag below is false.
        val state = CardStateModel.valueBy(data?.activationStateId ?: CardStateModel.STATE_NEW.id)

        // isEnterPhone holds when checkPhone is 1 or a contact phone is already present. With no
        // data, idSeller compares as null, which is not 0, so isMobileId is true. isFinished
        // covers both COMPLETE and CONFIRMED. isNoneStartMode means no operator is selected.
        return ActivationModel.FlowModel(
            isEnableMNP = input.isEnableMNP,
            isScanDocumentAuth = country?.isEnabledScanDocumentAuth ?: false,
            isSberAuth = country?.isEnabledSberAuth ?: false,
            isMobileAuth = country?.isEnabledMobileAuth ?: false,
            isGosuslugiAuth = country?.isEnabledGosuslugiAuth ?: false,
            isEnterPhone = (input.checkPhone == 1 || !data?.contactPhone.isNullOrEmpty()),
            isSelectTariffScreen = (input.checkOrder == 1),
            videoRecording = data?.videoRecording ?: false,
            isSignDocument = data?.isEnabledAddressAsText ?: false,
            isSignPhoto = data?.isEnabledAddressPhoto ?: false,
            isUserAgreement = country?.isEnabledUserAgreement ?: false,
            isEnabledChooseRegion = input.isEnabledChooseRegion,
            isEnabledChooseTariff = input.isEnabledChooseTariff,
            isEnablePromocode = country?.isEnablePromocode ?: false,
            isEnabledContactScreen = input.isEnabledContactScreen,
            isEnabledOptionsScreen = input.isEnabledOptionsScreen,
            isPaymentState = state == CardStateModel.STATE_PAYMENT,
            isEnableBuyButton = true,
            isNoneStartMode = country == null,
            isFinished = state == CardStateModel.STATE_COMPLETE || state == CardStateModel.STATE_CONFIRMED,
            isEditingDocument = data?.isEnabledEditingDocument ?: false,
            isMobileId = (data?.idSeller != 0),
            isReselling = false,
            isAutoEditDocument = input.data?.user?.userDataSourceID == 60,
            isDocsSuccess = state == CardStateModel.STATE_DOCS_SUCCESS,
            isSimAfter = state == CardStateModel.STATE_SIGNATURE,
            isDocsPreparing = state == CardStateModel.STATE_DOCS_PREPARING,
            isStateDecline = state == CardStateModel.STATE_DECLINE,
            isNeedUserExtraInfo = state == CardStateModel.STATE_REQUIRED_EXTRA_INFO,
            isNeedIMEI = state == CardStateModel.STATE_NEED_IMEI,
            isNeedDataForSmevFindUser = state == CardStateModel.STATE_NEED_DATA_FOR_SMEV_FIND_USER,
            isWaitingFindUserInSmev = state == CardStateModel.STATE_WAITING_FIND_USER_IN_SMEV,
            isSmevFindUserFailed = state == CardStateModel.STATE_SMEV_FIND_USER_FAILED,
            videoRecordingHash = data?.vendorCode
        )
    }
}
