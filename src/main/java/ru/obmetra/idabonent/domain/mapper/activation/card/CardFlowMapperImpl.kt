/*
 * Works out the activation flow's switches, which decide the screens and checks of the activation,
 * from a card activation response. The values come from top-level response flags, from the
 * activation data and from the selected operator's settings. A null data block or operator turns
 * most of their switches off. The activation state is read once, and most state-based switches are
 * each true for a single state.
 */
package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.CardFlowMapper
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel

class CardFlowMapperImpl : CardFlowMapper {

    /**
     * Two switches are fixed whatever the response says: the signature screen is always on and the
     * tariff screen always off. checkPhone and checkOrder count only when exactly 1, so 0, 2 or
     * null mean off. isFromGosuslugi needs the user's data source id to equal 60. vendorCode is
     * passed through and may be null.
     */
    override fun map(input: Activation): ActivationModel.FlowModel {
        val data = input.data
        // selectOperator is held as country; the auth, user agreement and promocode switches all
        // read it.
        val country = data?.selectOperator
        // A missing data block or state id looks up STATE_NEW's id instead. Unlike CardMapperImpl,
        // no service flags are checked here, so a final activation with no state id still gets the
        // STATE_NEW switches.
        val state = CardStateModel.valueBy(data?.activationStateId ?: CardStateModel.STATE_NEW.id)

        // The SMS code step is on when checkPhone is 1 or a contact phone is already present. With
        // no data, idSeller compares as null, which is not 0, so isEnabledSellerAuth is true.
        // isEnabledSkipIdentify covers both COMPLETE and CONFIRMED. The operator screen is on when
        // no operator is selected.
        return ActivationModel.FlowModel(
            isEnabledMnp = input.isEnableMNP,
            isEnabledScanDocumentAuth = country?.isEnabledScanDocumentAuth ?: false,
            isEnabledSberAuth = country?.isEnabledSberAuth ?: false,
            isEnabledMobileAuth = country?.isEnabledMobileAuth ?: false,
            isEnabledGosuslugiAuth = country?.isEnabledGosuslugiAuth ?: false,
            isEnabledSmsCode = (input.checkPhone == 1 || !data?.contactPhone.isNullOrEmpty()),
            isEnabledOrderPartner = (input.checkOrder == 1),
            videoRecording = data?.videoRecording ?: false,
            isEnabledAddressAsText = data?.isEnabledAddressAsText ?: false,
            isEnabledAddressPhoto = data?.isEnabledAddressPhoto ?: false,
            isEnabledUserAgreement = country?.isEnabledUserAgreement ?: false,
            isEnabledChooseRegion = input.isEnabledChooseRegion,
            isEnabledChooseTariff = input.isEnabledChooseTariff,
            isEnabledPromocode = country?.isEnablePromocode ?: false,
            isEnabledContractScreen = input.isEnabledContactScreen,
            isEnabledOptionsScreen = input.isEnabledOptionsScreen,
            isEnabledPaymentScreen = state == CardStateModel.STATE_PAYMENT,
            isEnabledSignatureScreen = true,
            isEnabledOperatorScreen = country == null,
            isEnabledSkipIdentify = state == CardStateModel.STATE_COMPLETE || state == CardStateModel.STATE_CONFIRMED,
            isEnabledEditingDocument = data?.isEnabledEditingDocument ?: false,
            isEnabledSellerAuth = (data?.idSeller != 0),
            isEnabledTariffScreen = false,
            isFromGosuslugi = input.data?.user?.userDataSourceID == 60,
            isEnabledGosuslugiSignatureScreen = state == CardStateModel.STATE_DOCS_SUCCESS,
            isEnabledGosuslugiSignatureState = state == CardStateModel.STATE_SIGNATURE,
            isEnabledGosuslugiPrepareDocsScreen = state == CardStateModel.STATE_DOCS_PREPARING,
            isDeclineActivation = state == CardStateModel.STATE_DECLINE,
            isRequiredExtraData = state == CardStateModel.STATE_REQUIRED_EXTRA_INFO,
            isImeiRequired = state == CardStateModel.STATE_NEED_IMEI,
            isDataForSmevUser = state == CardStateModel.STATE_NEED_DATA_FOR_SMEV_FIND_USER,
            isWaitingSmevUser = state == CardStateModel.STATE_WAITING_FIND_USER_IN_SMEV,
            isFailedSmevUser = state == CardStateModel.STATE_SMEV_FIND_USER_FAILED,
            vendorCode = data?.vendorCode
        )
    }
}
