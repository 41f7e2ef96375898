/*
 * Keeps the outputs of finished steps in one mutable map keyed by BaseStep and exposes typed views
 * over selected entries. Code that finishes a step stores its BaseStepOutData under that step's
 * key, and later steps read earlier results through the getters. Each getter looks the map up
 * again on every access, so it reflects the last value put.
 */
package ru.obmetra.idabonent.domain.usecase.step

import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.AddressRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ComplianceOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ContactDataOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DescScanBarcodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.InputEmailOrPhoneOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.MissingDataOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ResultScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanBarcodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanFaceOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SelectCountryOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SelectIdentificationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SelectRegionOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SmsCodeOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.TariffListEsimOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.TariffOutData

/**
 * The map is public and mutable, so callers write to it directly. Each key holds one output, and
 * putting under the same key again replaces the earlier one.
 */
class BaseDraft(
    val outDataMap: MutableMap<BaseStep, BaseStepOutData> = mutableMapOf()
) {
    /**
     * Empties the map in place. Afterwards the getters that use as? return null, and the hard-cast
     * ones throw.
     */
    fun clear() {
        outDataMap.clear()
    }

    /**
     * Safe cast: returns null both when the step has no entry and when the stored entry is another
     * BaseStepOutData subtype.
     */
    val contactDataOutData
        get() = outDataMap[BaseStep.CONTACT_DATA] as? ContactDataOutData

    val missingDataOutData
        get() = outDataMap[BaseStep.MISSING_DATA] as? MissingDataOutData

    /**
     * Casting to a nullable type gives null when SELECT_REGION is absent but throws if the entry
     * has another type. The SELECT_COUNTRY getter below casts to a non-null type, so it throws
     * when its key is absent as well.
     */
    val resultSelectRegionOutData
        get() = outDataMap[BaseStep.SELECT_REGION] as SelectRegionOutData?

    val resultSelectCountryOutData
        get() = outDataMap[BaseStep.SELECT_COUNTRY] as SelectCountryOutData

    val resultInputEmailOrPhoneOutData
        get() = outDataMap[BaseStep.INPUT_E_MAIL_OR_PHONE] as? InputEmailOrPhoneOutData

    /**
     * Hard cast to a non-null type: reading this before a TariffListEsimOutData is stored under
     * SELECT_TARIFF throws instead of returning null. tariffOutData reads the separate TARIFF key.
     */
    val resultTariffListEsimData
        get() = outDataMap[BaseStep.SELECT_TARIFF] as TariffListEsimOutData

    val resultDocumentOutData
        get() = outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] as? ResultScanDocumentOutData

    val resultSelectIdentificationOutData
        get() = outDataMap[BaseStep.SELECT_IDENTIFICATION] as? SelectIdentificationOutData

    val scanDocumentOutData
        get() = outDataMap[BaseStep.SCAN_DOCUMENT] as? ScanDocumentOutData

    /**
     * Reads the PHOTO_DOCUMENT entry as a ScanRegistrationOutData; any other type stored there
     * yields null.
     */
    val photoDocumentOutData
        get() = outDataMap[BaseStep.PHOTO_DOCUMENT] as? ScanRegistrationOutData

    val scanFaceOutData
        get() = outDataMap[BaseStep.SCAN_FACE] as? ScanFaceOutData

    val addressRegistrationOutData
        get() = outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] as? AddressRegistrationOutData

    val scanBarcodeOutData
        get() = outDataMap[BaseStep.SCAN_BARCODE] as? ScanBarcodeOutData

    val descScanBarcodeOutData
        get() = outDataMap[BaseStep.DESC_SCAN_BARCODE] as? DescScanBarcodeOutData

    val complianceOutData
        get() = outDataMap[BaseStep.COMPLIANCE] as? ComplianceOutData

    val smsCodeOutData
        get() = outDataMap[BaseStep.SMS_CODE] as? SmsCodeOutData

    val tariffOutData
        get() = outDataMap[BaseStep.TARIFF] as? TariffOutData

}
