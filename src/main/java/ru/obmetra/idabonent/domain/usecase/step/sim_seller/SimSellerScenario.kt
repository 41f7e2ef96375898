/*
 * Picks the next step of a SIM-selling activation once a step completes. reactOnStepCompletion
 * first lets resolveFinalStepOrNull end the flow. Otherwise it branches on the concrete out-data
 * type and reads boolean switches of the flow model carried by that out data. Two companion
 * helpers hold the tails that several branches share: the chain after address registration and the
 * final choice of signature. Inside every when the first true condition wins, so the order of
 * checks is the routing policy. No state is kept between calls.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import java.io.File

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel.FlowModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel.ServiceModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.AddressRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.AgreementOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ComplianceOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ContractOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DataForSmevOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DeclineOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DescRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DescScanBarcodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DescScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ImeiOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.OrderCodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.PaymentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.PromocodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ResultScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanBarcodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SelectIdentificationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SignatureSellerOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SignatureUserOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SmsCodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.TariffOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.VideoRecordOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.WaitingFindUserInSmevOutData
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

class SimSellerScenario : Scenario {

    /**
     * Most branches unwrap model and flow with !!, so they require both to be non-null and throw
     * NullPointerException otherwise. The ScanBarcode, DescScanDocument and ScanRegistration
     * branches differ, as noted there.
     */
    override fun reactOnStepCompletion(stepOut: StepOutData): Step {
        // Any non-null result from resolveFinalStepOrNull returns at once and overrides all of the
        // type-based routing below.
        stepOut.resolveFinalStepOrNull()?.let {
            return it
        }
        // Out data of a type not listed here falls to the final else and restarts the flow at
        // DESC_SCAN_BARCODE.
        return when (stepOut) {
            is DataForSmevOutData -> BaseStep.WAITING_FIND_USER_IN_SMEV
            is WaitingFindUserInSmevOutData -> {
                // While the SMEV lookup is still waiting, the same step is returned again, so the
                // waiting screen repeats until the flow reports another state. For example, with
                // waiting and failed both false and IMEI required, the result is INPUT_IMEI even
                // when the contract screen is enabled.
                val flow = stepOut.model!!.flow!!
                when {
                    flow.isWaitingSmevUser -> BaseStep.WAITING_FIND_USER_IN_SMEV
                    flow.isFailedSmevUser -> BaseStep.INPUT_SMEV_FIND_USER_FAILED
                    flow.isImeiRequired -> BaseStep.INPUT_IMEI
                    flow.isEnabledContractScreen -> BaseStep.CONTRACT
                    flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                    else -> changeScenarioAfterCompliance(flow = flow)
                }
            }
            is ImeiOutData -> {
                // After IMEI input the SMEV and IMEI checks are skipped, leaving contract, then
                // compliance, then the signature choice.
                val flow = stepOut.model!!.flow!!
                when {
                    flow.isEnabledContractScreen -> BaseStep.CONTRACT
                    flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                    else -> changeScenarioAfterCompliance(flow = flow)
                }
            }
            is DescScanBarcodeOutData -> BaseStep.SCAN_BARCODE
            is ScanBarcodeOutData -> {
                // Here a null model or flow is tolerated and leads to TARIFF at the end of the
                // branch. Only service is force-unwrapped, and only after both are known to be
                // non-null.
                val activationModel: ActivationModel? = stepOut.model
                val isCheckAuthSeller: Boolean = stepOut.isCheckAuthSeller
                val flowModel: FlowModel? = activationModel?.flow
                if (activationModel != null && flowModel != null) {
                    val serviceModel: ServiceModel = activationModel.service!!
                    return when {
                        // Sends the user back to the barcode description when a seller check was
                        // requested, seller auth is off in the flow, and the user auth type is
                        // neither NONE nor BARCODE. The !== operator compares these values by
                        // reference.
                        isCheckAuthSeller && !flowModel.isEnabledSellerAuth && serviceModel.userAuthType !== UserAuthTypeModel.NONE && serviceModel.userAuthType !== UserAuthTypeModel.BARCODE -> BaseStep.DESC_SCAN_BARCODE
                        // Otherwise the first enabled of order code, SMS code and promocode is
                        // chosen, and TARIFF if none is enabled.
                        flowModel.isEnabledOrderPartner -> BaseStep.ORDER_CODE
                        flowModel.isEnabledSmsCode -> BaseStep.SMS_CODE
                        flowModel.isEnabledPromocode -> BaseStep.PROMOCODE
                        else -> BaseStep.TARIFF
                    }
                }
                // Reached only when model or flow is null, because the block above always returns.
                BaseStep.TARIFF
            }
            is SmsCodeOutData -> {
                val smsCodeModel = stepOut.model!!
                val isCheckAuthSeller: Boolean = stepOut.isCheckAuthSeller
                val flow = smsCodeModel.flow!!
                val serviceModel = smsCodeModel.service!!
                when {
                    // This is the same seller-auth test as the barcode branch, but it goes
                    // straight to SCAN_BARCODE instead of the description. Order-code and SMS-code
                    // checks are absent here.
                    isCheckAuthSeller && !flow.isEnabledSellerAuth && serviceModel.userAuthType !== UserAuthTypeModel.NONE && serviceModel.userAuthType !== UserAuthTypeModel.BARCODE -> BaseStep.SCAN_BARCODE
                    flow.isEnabledPromocode -> BaseStep.PROMOCODE
                    else -> BaseStep.TARIFF
                }
            }
            is OrderCodeOutData -> {
                val flow = stepOut.model!!.flow!!
                // Promocode, when enabled, comes before the tariff; otherwise the tariff is next.
                if (flow.isEnabledPromocode) BaseStep.PROMOCODE else BaseStep.TARIFF
            }
            is PromocodeOutData -> BaseStep.TARIFF
            is TariffOutData -> {
                val flow = stepOut.model!!.flow!!
                return when {
                    // The agreement takes precedence over identification. Completing the agreement
                    // then runs the same identification test, so both paths converge on
                    // SELECT_IDENTIFICATION or DESC_SCAN_DOCUMENT.
                    flow.isEnabledUserAgreement -> BaseStep.AGREEMENT
                    // Any one of the three auth flags is enough to offer the choice of
                    // identification method.
                    flow.isEnabledGosuslugiAuth || flow.isEnabledSberAuth || flow.isEnabledMobileAuth -> BaseStep.SELECT_IDENTIFICATION
                    else -> BaseStep.DESC_SCAN_DOCUMENT
                }
            }
            is AgreementOutData -> {
                val flow = stepOut.model!!.flow!!
                with(flow) {
                    return when {
                        isEnabledGosuslugiAuth || isEnabledSberAuth || isEnabledMobileAuth -> BaseStep.SELECT_IDENTIFICATION
                        else -> BaseStep.DESC_SCAN_DOCUMENT
                    }
                }
            }
            is DeclineOutData -> BaseStep.DECLINE
            is DescScanDocumentOutData -> {
                // The safe calls mean that a null model or flow yields SCAN_DOCUMENT rather than
                // throwing.
                val flow = stepOut.model?.flow
                if (flow != null && flow.isEnabledContractScreen) {
                    BaseStep.CONTRACT
                } else {
                    BaseStep.SCAN_DOCUMENT
                }
            }
            is ScanDocumentOutData -> BaseStep.RESULT_SCAN_DOCUMENT
            is ResultScanDocumentOutData -> {
                // run makes the model the receiver, so flow and user refer to its properties. The
                // local flow shadows the property with a non-null value.
                return stepOut.model!!
                    .run {
                        val flow = flow!!
                        // A confirmed user skips address collection and continues through
                        // changeScenarioAfterAddressRegistration, which also checks the SMEV
                        // waiting and failed states. The unconfirmed path below tests address
                        // photo, then address text, and lacks those two SMEV checks.
                        if (user!!.isConfirmUser) {
                            changeScenarioAfterAddressRegistration(flow)
                        } else {
                            when {
                                flow.isEnabledAddressPhoto -> BaseStep.DESC_REGISTRATION_DOCUMENT
                                flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                                flow.isDataForSmevUser -> BaseStep.INPUT_DATA_FOR_SMEV
                                flow.isImeiRequired -> BaseStep.INPUT_IMEI
                                flow.isEnabledContractScreen -> BaseStep.CONTRACT
                                flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                                else -> changeScenarioAfterCompliance(flow = flow)
                            }
                        }
                    }
            }
            is DescRegistrationOutData -> {
                return BaseStep.PHOTO_DOCUMENT
            }
            is ScanRegistrationOutData -> {
                val photo: File? = stepOut.photo
                val flow = stepOut.model!!.flow
                when {
                    // Text address input is offered only after a photo exists. With a null photo
                    // the text step is skipped even when enabled. flow!! here is evaluated only
                    // when photo is non-null because of short-circuiting.
                    photo != null && flow!!.isEnabledAddressAsText -> return BaseStep.INPUT_ADDRESS_DOCUMENT
                    // This !! covers the null-photo case. After it, flow is smart-cast to non-null
                    // for the checks below.
                    flow!!.isDataForSmevUser -> return BaseStep.INPUT_DATA_FOR_SMEV
                    flow.isImeiRequired -> return BaseStep.INPUT_IMEI
                    flow.isEnabledContractScreen -> return BaseStep.CONTRACT
                    flow.isEnabledOptionsScreen -> return BaseStep.COMPLIANCE
                    else -> return changeScenarioAfterCompliance(flow = flow)
                }
            }
            is AddressRegistrationOutData -> {
                // Typed address input rejoins the shared chain, so the SMEV, IMEI, contract and
                // compliance checks follow in that order.
                return changeScenarioAfterAddressRegistration(stepOut.model!!.flow!!)
            }
            is ContractOutData -> {
                val flow = stepOut.model!!.flow!!
                // Once the contract is done, only compliance or the signature choice remains.
                return if (flow.isEnabledOptionsScreen) BaseStep.COMPLIANCE else changeScenarioAfterCompliance(flow = flow)
            }
            is ComplianceOutData -> {
                // The model is read through stepOut.param rather than directly from stepOut as in
                // the other branches.
                return changeScenarioAfterCompliance(
                    stepOut.param.model
                        .flow!!
                )
            }
            is SignatureSellerOutData -> {
                // The seller signature is always followed by the user signature.
                return BaseStep.SIGNATURE_USER
            }
            is SignatureUserOutData -> {
                return stepOut.model
                    .run {
                        // The card state is checked before the flow. The flow is unwrapped only
                        // when no video recording is needed.
                        if (typeCardState === CardStateModel.STATE_NEED_VIDEO_RECORD) {
                            BaseStep.STATE_NEED_VIDEO_RECORD
                        } else {
                            if (flow!!.isEnabledPaymentScreen) {
                                BaseStep.PAYMENT
                            } else {
                                BaseStep.ACCEPT_REGISTRATION
                            }
                        }
                    }
            }
            is VideoRecordOutData -> {
                // After a video recording, the payment screen comes next if enabled; otherwise
                // registration is accepted directly.
                return if (stepOut.model!!.flow!!.isEnabledPaymentScreen) BaseStep.PAYMENT else BaseStep.ACCEPT_REGISTRATION
            }
            is PaymentOutData -> {
                // Payment is always the last step before acceptance.
                return BaseStep.ACCEPT_REGISTRATION
            }
            is SelectIdentificationOutData -> {
                // Whatever identification method is chosen, the flow continues with the document
                // scan description.
                return BaseStep.DESC_SCAN_DOCUMENT
            }
            else -> BaseStep.DESC_SCAN_BARCODE
        }
    }

    companion object {
        /**
         * Checks run in the order SMEV data input, SMEV waiting, SMEV failed, IMEI, contract,
         * compliance. For example, with only isImeiRequired and isEnabledContractScreen true, the
         * result is INPUT_IMEI; the contract comes later through the ImeiOutData branch.
         */
        fun changeScenarioAfterAddressRegistration(model: FlowModel): BaseStep {
            return when {
                model.isDataForSmevUser -> BaseStep.INPUT_DATA_FOR_SMEV
                model.isWaitingSmevUser -> BaseStep.WAITING_FIND_USER_IN_SMEV
                model.isFailedSmevUser -> BaseStep.INPUT_SMEV_FIND_USER_FAILED
                model.isImeiRequired -> BaseStep.INPUT_IMEI
                model.isEnabledContractScreen -> BaseStep.CONTRACT
                model.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                else -> changeScenarioAfterCompliance(flow =model)
            }
        }

        /**
         * When seller auth is enabled, the seller signs first and SIGNATURE_USER follows, so both
         * signatures are collected. Otherwise only the user signs.
         */
        fun changeScenarioAfterCompliance(flow: FlowModel): BaseStep {
            return if (flow.isEnabledSellerAuth) {
                BaseStep.SIGNATURE_SELLER
            } else {
                BaseStep.SIGNATURE_USER
            }
        }
    }
}
