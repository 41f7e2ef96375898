package ru.obmetra.idabonent.activation.service

import com.google.gson.Gson
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.mapper.activation.service.ServiceMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep.*
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.*
import ru.obmetra.idabonent.domain.usecase.step.identification.IdentStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.sellerofrepresenter_identification.SellerOfRepresenterIdentStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.service.ServiceStepInteractor
import java.io.File

/** The next step the service, identification and seller-identification interactors choose, for services as the server sends them. */
class ServiceScenariosTest {
    /** A service of the server (state [state]) read by the app's mapper; [json] adds or replaces fields. */
    private fun service(state: Int, json: String = ""): ActivationModel = ServiceMapperImpl().map(Gson().fromJson(
        """{"serviceID":7,"serviceStateID":$state,"serviceTypeID":20,"user":{"document":[],"userStateID":0},"inFinalState":false,
            "operator":{"operatorId":1,"title":"Мобильная связь","esiaAuth":false,"sberAuth":false,"mobileIDAuth":false,"userAgreementScreen":false}
            ${if (json.isEmpty()) "" else ",$json"}}""", Service::class.java))

    private fun BaseStepInteractor.next(out: StepOutData): Step = runBlocking {
        completeStep(out).collect()
        stepChangeChannel.tryReceive().getOrThrow()
    }

    @Test
    fun serviceOrder() = with(ServiceStepInteractor()) {
        // skip-identify (a service already sent) goes from the SMS code straight to accept, before the tariff
        assertEquals(ACCEPT_REGISTRATION, next(SmsCodeOutData(service(70, """"tariffsEnabled":true"""))))
        assertEquals(TARIFF, next(SmsCodeOutData(service(20, """"tariffsEnabled":true"""))))
        assertEquals(SCAN_FACE, next(TariffOutData(service(30))))
        // a confirmed subscriber skips the document scan
        assertEquals(RESULT_SCAN_DOCUMENT, next(ScanFaceOutData(service(40, """"user":{"document":[],"userStateID":1}"""))))
        assertEquals(DESC_SCAN_DOCUMENT, next(ScanFaceOutData(service(40))))
        // the typed address follows the registration page only when a photo was taken
        assertEquals(CONTRACT, next(ScanRegistrationOutData(null, service(50, """"passportAddressAsText":true,"contractScreen":true"""))))
        assertEquals(INPUT_ADDRESS_DOCUMENT, next(ScanRegistrationOutData(File("page.jpg"), service(50, """"passportAddressAsText":true"""))))
        assertEquals(PAYMENT, next(SignatureUserOutData(service(65))))
        assertEquals(ACCEPT_REGISTRATION, next(SignatureUserOutData(service(70))))
        // a service the operator declined ends the flow whatever step it comes from
        assertEquals(DECLINE, next(TariffOutData(service(90, """"inFinalState":true,"declineReason":"Нет покрытия""""))))
    }

    @Test
    fun identificationForCompany() = with(IdentStepInteractor()) {
        val signIn = """"operator":{"operatorId":1,"esiaAuth":true,"userAgreementScreen":false}"""
        assertEquals(SELECT_IDENTIFICATION, next(InputEmailOrPhoneOutData(service(10, signIn))))
        assertEquals(AGREEMENT, next(InputEmailOrPhoneOutData(service(10, """"operator":{"operatorId":1,"esiaAuth":true,"userAgreementScreen":true}"""))))
        assertEquals(SCAN_FACE, next(AgreementOutData(service(10))))
        // the scan chosen instead of a sign-in, then a sign-in at the state services with and without a contract
        assertEquals(SCAN_FACE, next(SelectIdentificationOutData(null)))
        assertEquals(CONTRACT, next(SelectIdentificationOutData(service(50, """"contractScreen":true,"user":{"document":[],"userStateID":1,"userDataSourceID":60}"""))))
        assertEquals(SIGNATURE_USER, next(SelectIdentificationOutData(service(50, """"signatureScreen":true,"user":{"document":[],"userStateID":1,"userDataSourceID":60}"""))))
        assertEquals(ACCEPT_REGISTRATION, next(ContractOutData(service(50))))
    }

    @Test
    fun sellerOfRepresenter() = with(SellerOfRepresenterIdentStepInteractor()) {
        assertEquals(INPUT_E_MAIL_OR_PHONE, next(AgreementOutData(service(0))))
        assertEquals(SMS_CODE, next(InputEmailOrPhoneOutData(service(10))))
        assertEquals(DESC_SCAN_DOCUMENT, next(SmsCodeOutData(service(20))))
        assertEquals(INPUT_ADDRESS_DOCUMENT, next(ResultScanDocumentOutData(service(50, """"passportAddressAsText":true"""))))
        assertEquals(COMPLIANCE, next(AddressRegistrationOutData(service(60, """"contractOptionsScreen":true"""))))
    }
}
