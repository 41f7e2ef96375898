/*
 * Defines the fixed set of analytics events the app can report. Each event is a singleton object
 * that holds the event name string passed to the sealed base class. Because the hierarchy is
 * sealed and every case is an object, a when over AnalyticsEvent can be exhaustive, and events
 * compare by identity. No event shown here sets params, so each keeps the empty default map. The
 * top-level eventParam map, keyed by eventName, supplies a parameter name for the four selection
 * events.
 */
package ru.obmetra.idabonent.domain.model.analytics

sealed class AnalyticsEvent(
    val eventName: String,
    val params: Map<String, Any> = emptyMap()
) {

    /**
     * Each event is a stateless singleton, so every report reuses the same instance and its name
     * never changes.
     */
    object AppFirstOpen : AnalyticsEvent("app_first_open")
    object AssignmentDone : AnalyticsEvent("assignment_done")
    object AppUninstall : AnalyticsEvent("app_uninstall")
    object SuccessfulRegistrationPartner : AnalyticsEvent("successful_registration_partner")
    object SuccessfulVerificationPartner : AnalyticsEvent("successful_verification_partner")
    object NewOrder : AnalyticsEvent("new_order")
    object TakeOrder : AnalyticsEvent("take_order")
    object FaceScan : AnalyticsEvent("face_scan")
    object ScanSim : AnalyticsEvent("scan_sim")
    object PassportScan : AnalyticsEvent("passport_scan")
    object RegistrationAddressScanned : AnalyticsEvent("registration_address_scanned")
    object PassportScanned : AnalyticsEvent("passport_scanned")
    object TapOrderSim : AnalyticsEvent("tap_order_sim")
    object OrderFinish : AnalyticsEvent("order_finish")
    object TapNewPartnerRegistration : AnalyticsEvent("tap_new_partner_registration")
    object TapSellerLogin : AnalyticsEvent("tap_saller_login")
    object RegistrationUL : AnalyticsEvent("registration_UL")
    object OperatorContractConfirmed : AnalyticsEvent("operator_contract_confirmred")
    object TapSendPassport : AnalyticsEvent("tap_send_passport")
    object ConfirmContractSimOrder : AnalyticsEvent("confirm_contract_simorder")
    object TapSimOrderFinish : AnalyticsEvent("tap_simorder_finish")

    object ChoiceRF : AnalyticsEvent("choice_RF")
    object CartAdd : AnalyticsEvent("cart_add")

    object TapToGoStartSim : AnalyticsEvent("tap_go_startesim")

    object GetEsimEsia : AnalyticsEvent("get_esim_esia")
    object EnteringPhoneNumberRegistration : AnalyticsEvent("entering_phonenumber_registration")
    object StartGetESim : AnalyticsEvent("start_get_esim")
    object ContractSigned : AnalyticsEvent("contract_signed")
    object EsimReceived : AnalyticsEvent("esim_received")
    /**
     * Distinct from UserAgreementConfirm below. The names "user_agreement_confirmed" and
     * "user_agreement_confirm" are different strings, so they are reported as separate events.
     */
    object UserAgreementConfirmed : AnalyticsEvent("user_agreement_confirmed")

    object TapPaymentSelection : AnalyticsEvent("tap_paymentselection")
    object TapSimActivate : AnalyticsEvent("tap_simactivate")
    object StartSimActivate : AnalyticsEvent("start_simactivate")
    object ResumeEsimProcess : AnalyticsEvent("resume_esim_process")
    object EmailEntered : AnalyticsEvent("email_entered")
    object PaymentFailed : AnalyticsEvent("payment_failed")
    object RegistrationFL : AnalyticsEvent("registration_FL")
    object UserAgreementConfirm : AnalyticsEvent("user_agreement_confirm")
    object LookTariff : AnalyticsEvent("look_tariff")
    object VerificationCode : AnalyticsEvent("verification_code")
    // Tap on the history of an unfinished registration, one event per kind of registration.
    object StartHistoryRegisterSim : AnalyticsEvent("start_history_register_sim")
    object StartHistoryRegisterSimSeller : AnalyticsEvent("start_history_register_sim_seller")
    object StartHistoryRegisterESim : AnalyticsEvent("start_history_register_esim")
    object StartHistoryRegisterKey : AnalyticsEvent("start_history_register_key")
    object StartHistoryRegisterNetwork : AnalyticsEvent("start_history_register_network")
    object StartHistoryRegisterIdentification : AnalyticsEvent("start_history_register_identification")

    /**
     * The eventName of each of these four is a key in eventParam, so "country_selected" maps to
     * the parameter name "country".
     */
    object CountrySelected : AnalyticsEvent("country_selected")
    object RegionSelected : AnalyticsEvent("region_selected")
    object OperatorSelected : AnalyticsEvent("operator_selected")
    object TariffSelected : AnalyticsEvent("tariff_selected")
}
