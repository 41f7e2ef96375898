/*
 * Turns each contact-step action into ContactChange values and folds them into a ContactViewState
 * that is published through stateLiveData. Every branch starts from flowOf(action) and
 * filterIsInstance, so only the branch whose type matches the action emits, and merge joins the
 * branches. Use-case results are mapped to changes, with a loading change emitted on start and
 * errors turned into changes in catch. Confirming contact data runs the confirm call, then a
 * socket subscription, then step completion, in that order.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmContactDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmEmailOrPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetOfferTextUseCase
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmContactDataParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactViewState

@ExperimentalCoroutinesApi
@FlowPreview
class ContactViewModel(
  private val getOfferTextUseCase: GetOfferTextUseCase,
  private val confirmContactDataUseCase: ConfirmContactDataUseCase,
  private val getCodeCountryUseCase: GetCodeCountryUseCase,
  internal val confirmEmailOrPhoneUseCase: ConfirmEmailOrPhoneUseCase,
  private val stepUseCase: StepUseCase,
  private val stepSocket: IStepSocket
) : DtkBaseViewModel<ContactAction, ContactViewState>() {

  private val reducer = ContactReducer()

  /**
   * Each call starts its own collection in viewModelScope, seeded with its own idle state, so
   * changes from one action are reduced starting from that seed.
   */
  override fun bind(action: ContactAction) {
    merge(
      buildFlowGetContactData(action),
      buildFlowGetOffer(action),
      buildFlowValidateContact(action),
      buildFlowGetCodeCountry(action),
      buildFlowConfirmContact(action)
    )
      .scan(ContactViewState(isIdle = true)) { state, change ->
        reducer.invoke(state, change)
      }
      // The idle seed state of scan is not published.
      .filter { !it.isIdle }
      .onEach {
        // The value is set directly rather than posted; this relies on viewModelScope collecting
        // on the main dispatcher.
        stateLiveData.value = it
      }
      .launchIn(viewModelScope)
  }

  /**
   * flowOf holds one action, so flatMapConcat runs the inner flow once and forwards every change
   * it emits.
   */
  private fun buildFlowGetCodeCountry(action: ContactAction) = flowOf(action)
    .filterIsInstance<ContactAction.GetCodeCountryAction>()
    .flatMapConcat { fetchCodeCountry() }

  private fun buildFlowGetOffer(action: ContactAction) = flowOf(action)
    .filterIsInstance<ContactAction.LoadOfferAction>()
    .flatMapConcat { fetchOffer() }

  private fun buildFlowGetContactData(action: ContactAction) = flowOf(action)
    .filterIsInstance<ContactAction.LoadContactDataAction>()
    .flatMapConcat { fetchContactDataChange() }

  /**
   * The action's model becomes param.contact, which is later passed into the completed step
   * together with the activation result.
   */
  private fun buildFlowConfirmContact(action: ContactAction) =
    flowOf(action)
      .filterIsInstance<ContactAction.SendConfirmContactAction>()
      .map { ConfirmContactDataParam(it.model, it.latitude, it.longitude) }
      .flatMapConcat { confirmContactData(it) }

  /**
   * The transform's own collector is wrapped, so whatever ContactChange the validation emits goes
   * straight into the merged stream.
   */
  private fun buildFlowValidateContact(action: ContactAction) = flowOf(action)
    .filterIsInstance<ContactAction.SendValidateDataAction>()
    .transform<ContactAction.SendValidateDataAction, ContactChange> { ValidateContactCollector<ContactAction.SendValidateDataAction>(this).emit(it) }

  /**
   * onStart puts the loading change ahead of any result, and catch sees failures from the use case
   * and the mapping that precede it.
   */
  internal fun fetchCodeCountry(): Flow<ContactChange> = getCodeCountryUseCase.execute()
    .map { ContactChange.SuccessCodeCountryChange(it) }
    .transform<ContactChange, ContactChange> { emit(it) }
    .onStart { emitLoadingCodeCountry() }
    .catch { emitCodeCountryError(it) }

  /**
   * The loading and error changes are built by helper objects that are invoked with this
   * collector.
   */
  internal fun fetchOffer(): Flow<ContactChange> = getOfferTextUseCase.execute()
    .map { checkEmptyOfferAndBuildChange(it) }
    .onStart { FetchOfferLoadFlow()(this) }
    .catch { FetchOfferErrorFlow()(this, it) }

  /**
   * Only ContactData results with a non-null contactModel produce a change; anything else is
   * dropped, so the flow may emit nothing, and no loading or error change is added here.
   */
  internal fun fetchContactDataChange(): Flow<ContactChange> = stepUseCase.getDataForStep(BaseStep.CONTACT_DATA)
    .filterIsInstance<BaseStepData.ContactData>()
    .map { it.inData.contactModel }
    .filterNotNull()
    .map { ContactChange.LoadContactDataChange(it) }

  /**
   * Because successConfirmTariffChange runs upstream of catch, failures in the socket subscription
   * or in step completion also become the confirm error change.
   */
  internal fun confirmContactData(param: ConfirmContactDataParam): Flow<ContactChange> =
    confirmContactDataUseCase.execute(param)
      .flatMapConcat { successConfirmTariffChange(param.contact, it) }
      .onStart { emitLoadConfirmChange() }
      .catch { emitConfirmError(it) }

  /**
   * For example, a list of two documents yields a change holding only the first document's value;
   * the second is ignored.
   */
  internal fun checkEmptyOfferAndBuildChange(offers: List<DocumentTextModel>): ContactChange =
    if (offers.isEmpty()) {
      ContactChange.EmptyOfferChange
    } else {
      ContactChange.SuccessOfferChange(offers.first().value)
    }

  internal fun successConfirmTariffChange(
    contactData: ContactDataModel,
    activation: ActivationModel
  ): Flow<ContactChange> {
    val socket = activation.socket
    // The subscription is made when the inner flow is built, before completeStep is collected, so
    // it stays in place even if completion later fails.
    stepSocket.subscribe(socket.roomHash, socket.eventHash)
    return stepUseCase.completeStep(BaseStepOutData.ContactDataOutData(activation, contactData))
      .map { ContactChange.SuccessConfirmChange }
  }

}
