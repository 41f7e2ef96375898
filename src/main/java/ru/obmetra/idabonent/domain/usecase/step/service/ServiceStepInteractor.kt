/*
 * Keeps one shared draft of step outputs for a service scenario and turns it into the input for
 * each step of that scenario. saveStepOutData files each step's output in the draft's outDataMap
 * under its step key. resolveStepInData later reads the draft's stored outputs to build the next
 * step's input, wrapped as step data in a one-value flow. So a step's input can only include
 * outputs saved before it is resolved; if a step is resolved earlier, its fields stay null.
 */
package ru.obmetra.idabonent.domain.usecase.step.service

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
 * @description Интерактор для работы с шагами по услуге.
 * Переопределяем [BaseStepInteractor.resolveStepInData] для возврата шага с данными
 * и [BaseStepInteractor.saveStepOutData] для сохранения данных с шага.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ServiceStepInteractor : BaseStepInteractor() {

  /**
   * This is the only state the interactor holds. It is written by saveStepOutData and read by
   * resolveStepInData, and it lives as long as the interactor.
   */
  val draft = BaseDraft()

  /**
   * The scenario starts at contact data, so that step is resolved while the draft is still empty
   * and its fields come through as null.
   */
  override val firstStep = BaseStep.CONTACT_DATA

  override val scenario: Scenario = ServiceScenario()

  /**
   * Возвращает шаг с данными
   * @param step текущий шаг
   * @return [Flow] с данными шага
   */
  override fun resolveStepInData(step: Step): Flow<StepData> {
    // Each listed step gets a flow that emits one value and then completes. Steps not listed fall
    // to emptyFlow, so a collector gets no value for them.
    return when (step) {
      BaseStep.CONTACT_DATA -> {
        flowOf(
          BaseStepInData.ContactDataInData(
            draft.contactDataOutData?.model,
            draft.contactDataOutData?.contactModel
          )
        ).map { BaseStepData.ContactData(it) }
      }
      // The phone comes from the saved contact data, and orEmpty keeps the argument non-null when
      // that data is missing.
      BaseStep.SMS_CODE -> {
        flowOf(
          BaseStepInData.SmsVerificationInData(
            draft.contactDataOutData?.contactModel?.phone.orEmpty()
          )
        ).map { BaseStepData.SmsVerificationInData(it) }
      }
      // If neither flow is present, editing is off. For example, with no face-scan flow and a
      // tariff flow where editing is enabled, the result is true.
      BaseStep.SCAN_DOCUMENT -> {
        // Настройки потока берутся из шага сканирования лица, иначе из тарифа
        val isEditingEnabled = (draft.scanFaceOutData?.model?.flow
          ?: draft.tariffOutData?.model?.flow)?.isEnabledEditingDocument ?: false
        flowOf(
          BaseStepInData.ScanDocumentInData(isEditingEnabled)
        ).map { BaseStepData.ScanDocumentData(it) }
      }
      // Reads the result-scan model, so the output saved under RESULT_SCAN_DOCUMENT must already
      // be in the draft.
      BaseStep.PHOTO_DOCUMENT -> {
        flowOf(BaseStepInData.ScanRegistrationInData(draft.resultDocumentOutData?.model))
          .map { BaseStepData.PhotoDocumentData(it) }
      }
      BaseStep.INPUT_ADDRESS_DOCUMENT -> {
        flowOf(
          BaseStepInData.AddressRegistrationInData(
            draft.photoDocumentOutData?.photo
          )
        ).map { BaseStepData.AddressRegistrationData(it) }
      }
      // Passes on the model recognised by the scan step, or null if nothing has been scanned yet.
      BaseStep.RESULT_SCAN_DOCUMENT -> {
        flowOf(
          BaseStepInData.ResultScanDocumentInData(
            draft.scanDocumentOutData?.recognizedModel
          )
        ).map { BaseStepData.ResultScanDocumentData(it) }
      }
      // The reviewed scan result comes first, and the manually entered address is used only when
      // it is absent.
      BaseStep.CONTRACT -> {
        flowOf(
          BaseStepInData.ContractInData(
            draft.resultDocumentOutData?.model ?: draft.addressRegistrationOutData?.model
          )
        ).map { BaseStepData.ContractData(it) }
      }
      // The first non-null source wins: scan result, then address, then identification choice,
      // then missing data. If none is set, the input model is null.
      BaseStep.COMPLIANCE -> {
        flowOf(
          BaseStepInData.ComplianceInData(
            draft.resultDocumentOutData?.model
              ?: draft.addressRegistrationOutData?.model
              ?: draft.resultSelectIdentificationOutData?.model
              ?: draft.missingDataOutData?.model
          )
        ).map { BaseStepData.ComplianceData(it) }
      }
      // The options come from the parameters of the saved compliance output.
      BaseStep.SIGNATURE_USER -> {
        flowOf(
          BaseStepInData.SignatureUserInData(draft.complianceOutData?.param?.options)
        ).map { BaseStepData.SignatureUserData(it) }
      }
      else -> emptyFlow()
    }
  }

  /**
   * Сохраняет данные с шага.
   * @param stepOut шаг с данными
   */
  override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> {
    // Any output type not listed here is ignored without an error, and saving it again overwrites
    // the earlier entry for that step.
    stepOut.apply {
      when (stepOut) {
        is BaseStepOutData.ContactDataOutData -> {
          draft.outDataMap[BaseStep.CONTACT_DATA] = stepOut
        }
        is BaseStepOutData.InputEmailOrPhoneOutData -> {
          draft.outDataMap[BaseStep.INPUT_E_MAIL_OR_PHONE] = stepOut
        }
        is BaseStepOutData.TariffOutData -> {
          draft.outDataMap[BaseStep.TARIFF] = stepOut
        }
        is BaseStepOutData.ScanFaceOutData -> {
          draft.outDataMap[BaseStep.SCAN_FACE] = stepOut
        }
        is BaseStepOutData.ScanDocumentOutData -> {
          draft.outDataMap[BaseStep.SCAN_DOCUMENT] = stepOut
        }
        is BaseStepOutData.ResultScanDocumentOutData -> {
          draft.outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] = stepOut
        }
        is BaseStepOutData.ScanRegistrationOutData -> {
          // This output is filed under PHOTO_DOCUMENT, not under a registration key.
          draft.outDataMap[BaseStep.PHOTO_DOCUMENT] = stepOut
        }
        is BaseStepOutData.AddressRegistrationOutData -> {
          draft.outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] = stepOut
        }
        is BaseStepOutData.ComplianceOutData -> {
          draft.outDataMap[BaseStep.COMPLIANCE] = stepOut
        }
      }
    }
    // Always emits one Unit, whether or not the output type was stored.
    return flowOf(Unit)
  }
}
