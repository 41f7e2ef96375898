/*
 * Turns a service DTO into the flow switches that say which activation screens and auth steps are
 * offered. Operator-level switches are read from selectOperator and each falls back to false when
 * it is null. Screen switches come from the service itself. The service state id decides the
 * payment, skip-identify and decline flags.
 */
package ru.obmetra.idabonent.domain.mapper.activation.service

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.mapper.ServiceFlowMapper
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel

class ServiceFlowMapperImpl : ServiceFlowMapper {

    override fun map(input: Service): ActivationModel.FlowModel {
        val selectOperator = input.selectOperator
        // Every operator flag here uses the same ?: false fallback, so a service with no selected
        // operator gets all of these auth options switched off.
        val isEnabledScan = selectOperator?.isEnabledScanDocumentAuth ?: false
        val isEnabledSber = selectOperator?.isEnabledSberAuth ?: false
        val isEnabledMobile = selectOperator?.isEnabledMobileAuth ?: false
        val isEnabledGosuslugi = selectOperator?.isEnabledGosuslugiAuth ?: false
        val isEnabledHandAddress = input.isEnabledAddressAsText
        val isEnabledPhotoAddress = input.isEnabledAddressPhoto
        val isEnabledRegulation = selectOperator?.isEnabledUserAgreement ?: false
        val isEnabledTariffs = input.isEnabledTariffs
        val isEnablePromocode = selectOperator?.isEnablePromocode ?: false
        val isEnabledContract = input.isEnabledContractScreen
        val isEnabledOptions = input.isEnabledOptionsScreen
        // The operator screen is switched on only when no operator is selected. The same null that
        // turns off every operator flag above is what asks the user to pick an operator.
        val isCheckWebState = selectOperator == null
        val isEnabledSignatureScreen = input.isEnabledSignatureScreen
        // A missing idState is read as STATE_NEW, so a fresh service gets no payment screen, no
        // skip-identify and no decline.
        val stateId = input.idState ?: ServiceStateModel.STATE_NEW.id
        val state = ServiceStateModel.valueBy(stateId)
        // Any state id that matches none of the compared states leaves isPayment, isDone and
        // isDecline all false.
        val isPayment = state == ServiceStateModel.STATE_PAYMENT
        // Both COMPLETE and CONFIRMED count as done. This flag feeds isEnabledSkipIdentify, so
        // identification is skipped for a finished service.
        val isDone = state == ServiceStateModel.STATE_COMPLETE || state == ServiceStateModel.STATE_CONFIRMED
        // True only when user is present and its userDataSourceID equals 60. A null user or any
        // other id gives false. The result is passed on as isFromGosuslugi.
        val isWorld = input.user?.userDataSourceID == 60
        val isDecline = state == ServiceStateModel.STATE_DECLINE

        // For services, MNP, order code, region choice, document editing and seller auth are always
        // off, and the SMS code and tariff choice are always on, whatever the input says.
        return ActivationModel.FlowModel(
            isEnabledMnp = false,
            isEnabledScanDocumentAuth = isEnabledScan,
            isEnabledSberAuth = isEnabledSber,
            isEnabledMobileAuth = isEnabledMobile,
            isEnabledGosuslugiAuth = isEnabledGosuslugi,
            isEnabledSmsCode = true,
            isEnabledOrderPartner = false,
            isEnabledAddressAsText = isEnabledHandAddress,
            isEnabledUserAgreement = isEnabledRegulation,
            isEnabledChooseRegion = false,
            isEnabledChooseTariff = true,
            isEnabledAddressPhoto = isEnabledPhotoAddress,
            isEnabledTariffScreen = isEnabledTariffs,
            isEnabledPromocode = isEnablePromocode,
            isEnabledContractScreen = isEnabledContract,
            isEnabledOptionsScreen = isEnabledOptions,
            isEnabledPaymentScreen = isPayment,
            isEnabledSignatureScreen = isEnabledSignatureScreen,
            isEnabledOperatorScreen = isCheckWebState,
            isEnabledSkipIdentify = isDone,
            isEnabledEditingDocument = false,
            isEnabledSellerAuth = false,
            isFromGosuslugi = isWorld,
            isDeclineActivation = isDecline,
        )
    }

}
