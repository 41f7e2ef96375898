/*
 * Collects the inputs for each step of a seller-identification flow from the outputs of earlier
 * steps. saveStepOutData stores each finished step's output in the shared draft, keyed by its
 * step, and resolveStepInData reads values from that draft to build the next step's input. A
 * step's input therefore depends on earlier outputs being saved first. If they are missing, the
 * input carries null or false instead.
 */
package ru.obmetra.idabonent.domain.usecase.step.sellerofrepresenter_identification

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseDraft
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

/**
 * Продавец - личность, представитель организации
 *
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SellerOfRepresenterIdentStepInteractor : BaseStepInteractor() {

    override val scenario: Scenario = SellerOfRepresenterIdentScenario()

    /**
     * The flow opens at AGREEMENT, which has no branch in resolveStepInData, so its input resolves
     * to an empty flow.
     */
    override val firstStep: BaseStep = BaseStep.AGREEMENT

    /**
     * One draft per interactor holds every saved output; both methods read and write it, so its
     * state lasts for the life of this instance.
     */
    val draft: BaseDraft = BaseDraft()

    override fun resolveStepInData(step: Step): Flow<StepData> =
        with(draft) {
            when (step) {
                // Editing stays off unless the email-or-phone output's model flow explicitly
                // allows it; a null anywhere in that chain gives false.
                BaseStep.SCAN_DOCUMENT -> flowOf(
                    BaseStepInData.ScanDocumentInData(
                        isEnabledEditing = resultInputEmailOrPhoneOutData?.model?.flow?.isEnabledEditingDocument
                            ?: false
                    )
                )
                    .map { BaseStepData.ScanDocumentData(it) }
                BaseStep.PHOTO_DOCUMENT -> flowOf(
                    BaseStepInData.ScanRegistrationInData(
                        activationModel = resultDocumentOutData?.model
                    )
                )
                    .map { BaseStepData.PhotoDocumentData(it) }
                BaseStep.INPUT_ADDRESS_DOCUMENT -> flowOf(
                    BaseStepInData.AddressRegistrationInData(
                        photo = photoDocumentOutData?.photo
                    )
                )
                    .map { BaseStepData.AddressRegistrationData(it) }
                BaseStep.RESULT_SCAN_DOCUMENT -> flowOf(
                    BaseStepInData.ResultScanDocumentInData(
                        recognizedModel = scanDocumentOutData?.recognizedModel
                    )
                )
                    .map { BaseStepData.ResultScanDocumentData(it) }
                // Prefers the model from resultDocumentOutData and falls back to the address
                // output's model; if neither exists, the contract receives null.
                BaseStep.CONTRACT -> flowOf(
                    BaseStepInData.ContractInData(
                        activationModel = resultDocumentOutData?.model ?: addressRegistrationOutData?.model
                    )
                )
                    .map { BaseStepData.ContractData(it) }
                // Uses the same fallback as CONTRACT, so both steps see the same model.
                BaseStep.COMPLIANCE -> flowOf(
                    BaseStepInData.ComplianceInData(
                        activationModel = resultDocumentOutData?.model ?: addressRegistrationOutData?.model
                    )
                )
                    .map { BaseStepData.ComplianceData(it) }
                // The options come from the saved compliance output, so they are null until a
                // ComplianceOutData has been stored.
                BaseStep.SIGNATURE_USER -> flowOf(
                    BaseStepInData.SignatureUserInData(
                        optionsModel = complianceOutData?.param?.options
                    )
                )
                    .map { BaseStepData.SignatureUserData(it) }
                else -> emptyFlow()
            }
        }

    /**
     * Each known output type is stored under its step key and replaces any earlier entry for that
     * step. Unknown types are dropped without error, and the method always returns a one-element
     * Unit flow.
     */
    override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> {
        when {
            stepOut is BaseStepOutData.InputEmailOrPhoneOutData
            -> draft.outDataMap[BaseStep.INPUT_E_MAIL_OR_PHONE] = stepOut
            stepOut is BaseStepOutData.ScanDocumentOutData
            -> draft.outDataMap[BaseStep.SCAN_DOCUMENT] = stepOut
            stepOut is BaseStepOutData.ResultScanDocumentOutData
            -> draft.outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] = stepOut
            // The registration scan output is filed under PHOTO_DOCUMENT, not under a separate
            // registration key.
            stepOut is BaseStepOutData.ScanRegistrationOutData
            -> draft.outDataMap[BaseStep.PHOTO_DOCUMENT] = stepOut
            stepOut is BaseStepOutData.AddressRegistrationOutData
            -> draft.outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] = stepOut
            stepOut is BaseStepOutData.ComplianceOutData
            -> draft.outDataMap[BaseStep.COMPLIANCE] = stepOut
        }
        return flowOf(Unit)
    }
}
