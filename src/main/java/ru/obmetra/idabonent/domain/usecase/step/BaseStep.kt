/*
 * Lists the kinds of step as constants implementing Step, and each can serve as a key in
 * BaseDraft.outDataMap. Only some entries, such as CONTACT_DATA or SMS_CODE, have typed getters in
 * BaseDraft. SELECT_TARIFF and TARIFF are separate keys read as different output types.
 */
package ru.obmetra.idabonent.domain.usecase.step

import ru.obmetra.idabonent.domain.contract.usecase.Step

enum class BaseStep : Step {
    DESC_SCAN_BARCODE,
    SCAN_BARCODE,
    INPUT_E_MAIL_OR_PHONE,
    SELECT_COUNTRY,
    SELECT_REGION,
    SELECT_OPERATOR,
    SELECT_TARIFF,
    MNP_CHOICE,
    CHOOSE_COMPANY,
    CONTACT_DATA,
    SMS_CODE,
    ORDER_CODE,
    PROMOCODE,
    TARIFF,
    AGREEMENT,
    SELECT_IDENTIFICATION,
    MISSING_DATA,
    SCAN_FACE,
    DESC_SCAN_DOCUMENT,
    SCAN_DOCUMENT,
    RESULT_SCAN_DOCUMENT,
    DESC_REGISTRATION_DOCUMENT,
    PHOTO_DOCUMENT,
    INPUT_ADDRESS_DOCUMENT,
    INPUT_IMEI,
    INPUT_DATA_FOR_SMEV,
    WAITING_FIND_USER_IN_SMEV,
    INPUT_SMEV_FIND_USER_FAILED,
    CONTRACT,
    COMPLIANCE,
    SIGNATURE_SELLER,
    SIGNATURE_USER,
    GOSKEY_SIGNATURE,
    GOSKEY_PREPARE_DOCS,
    PAYMENT,
    STATE_NEED_VIDEO_RECORD,
    ACCEPT_REGISTRATION, DECLINE;
}
