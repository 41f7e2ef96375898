/*
 * Bundles many unrelated one-argument callbacks into a single function type, so each callback
 * needs only a captured object and an integer tag instead of its own class. `invoke` reads the tag
 * on every call, casts the captured `f$0` and the incoming argument to the types that branch
 * expects, and runs it. Tags 0 to 10 are general helpers: text rendering for map entries,
 * collection elements and type projections, a factory call, membership and type tests, a non-null
 * check, an indexed-predicate adapter and a regex group lookup. Tag 11 configures a Koin
 * application, and tags 12 to 27 push a state object from a view model into a fragment's or
 * activity's views and dialogs. Tag 28 forwards upload progress into a producer channel, and any
 * other tag selects the contact-pick branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package kotlin.collections

import android.content.Context

import androidx.core.view.isVisible

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.text.`CharDirectionality$$ExternalSyntheticLambda0`

import kotlinx.coroutines.channels.ProducerScope

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.fragment.koin.fragmentFactory
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.di.AppModules
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.payment.ContactModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.fragment.smscode.BaseSmsCodeFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImplLambda
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.ConfirmResolutionAccountFragment
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow.ConfirmResolutionViewState
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.contract.VideoRecordingHandler
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.StepMissingDataFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow.MissingDataViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.StepUserAgreementFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow.AgreementViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.StepContractFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragmentLambda
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow.PreviewScanDocumentViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.StepResultScanDocumentFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.StepResultScanDocumentFragmentLambda
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow.GosKeySignatureViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.MnpEsimFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.MnpEsimFragmentLambda
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow.MnpEsimViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.StepPromocodeFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow.PromocodeViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.StepDataForSmevFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.StepFailedSmevFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow.FailedSmevViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragmentLambda
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffViewState
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.StepVideoRecordFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordViewState
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.sharedtimer.flow.SharedTimerViewSate
import ru.obmetra.idabonent.presentation.feature.contact.fragment.ContactsDialogFragment
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.spanTariff
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy
import ru.obmetra.idabonent.presentation.utils.extensions.updateStartDestination

// Runs one of several callbacks over the captured object, chosen by `$r8$classId`.
class `AbstractMap$$ExternalSyntheticLambda0`(
    @JvmField val `f$0`: Any?,
    @JvmField val `$r8$classId`: Int
) : (Any?) -> Any? {
    /**
     * The pairing of `$r8$classId` with the type of `f$0` is fixed at construction; if a tag is
     * paired with a receiver or argument of another type, the cast in its branch throws
     * ClassCastException at call time rather than at construction.
     */
    override fun invoke(p1: Any?): Any? {
        val arg = p1
        val receiver = `f$0`

        // Branches 0 to 10 return a meaningful value (a String, Boolean, element or group), while
        // every branch from 11 on ends in Unit, so those are used only for their side effects.
        return when (`$r8$classId`) {
            0 -> {
                // The identity checks against the map itself stop infinite recursion when a map
                // holds itself as a key or value, e.g. a map m with the entry m to 1 renders as
                // "(this Map)=1" instead of calling m.toString() again.
                val map = (receiver as AbstractMap<*, *>)
                val entry = (arg as Map.Entry<*, *>)
                val key = entry.key
                // Kotlin's nullable toString gives "null" for a null key or value, so an entry
                // with key null and value 5 renders as "null=5".
                val keyc = if (key !== map) key.toString() else "(this Map)"
                val value = entry.value
                val vce = if (value !== map) value.toString() else "(this Map)"
                "$keyc=$vce"
            }
            // Same self-reference guard as the map branch, but for a single collection element: a
            // collection containing itself prints "(this Collection)" in that slot.
            1 -> {
                (if (arg !== (receiver as AbstractCollection<*>)) arg.toString() else "(this Collection)")
            }
            2 -> {
                // A null variance marks a star projection, which renders as a bare "*" with no
                // type text.
                val projection = (arg as KTypeProjection)
                if (projection.variance == null) {
                    "*"
                } else {
                    // A TypeReference is rendered through its own asString(true), and any other
                    // KType falls back to toString; the variance then adds an "in " or "out "
                    // prefix, while INVARIANT adds nothing.
                    val typeString = (projection.type as? TypeReference)?.asString(true)
                        ?: projection.type.toString()
                    when (projection.variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                        null -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            3 -> {
                // The captured object is a no-argument factory; the call's argument is ignored and
                // each call runs the factory again, returning its fresh result.
                val create = (receiver as () -> Any?)
                create()
            }
            4 -> {
                // Class.isInstance returns false for a null argument, so this predicate rejects
                // nulls as well as values of other types.
                val arrbl = (receiver as Class<*>)
                arrbl.isInstance(arg)
            }
            5 -> {
                // Passes a non-null element through unchanged and throws IllegalArgumentException
                // on null, naming the whole sequence in the message.
                val sequence = (receiver as Sequence<*>)
                arg ?: throw IllegalArgumentException("null element found in $sequence.")
            }
            6 -> {
                // Adapts a two-argument (index, value) predicate to IndexedValue elements; for
                // example, IndexedValue(2, "x") becomes predicate(2, "x").
                val predicate = (receiver as (Int, Any?) -> Boolean)
                val arr = (arg as IndexedValue<*>)
                predicate(arr.index, arr.value)
            }
            7 -> {
                (receiver as Array<Any?>).contains(arg)
            }
            8 -> {
                val arr = (receiver as Collection<Any?>)
                arr.contains(arg)
            }
            9 -> {
                val arr = (receiver as List<Any?>)
                arr.contains(arg)
            }
            10 -> {
                (receiver as MatchGroupCollection)[arg as Int]
            }
            11 -> {
                // The captured Context is registered as the Android context before the module list
                // from AppModules is loaded, so the Koin setup here runs fully on each call.
                val context = (receiver as Context)
                (arg as KoinApplication).run {
                    androidLogger(Level.DEBUG)
                    printLogger()
                    androidContext(context)
                    fragmentFactory()
                    modules(AppModules.get())
                }
                Unit
            }
            12 -> {
                // The argument may be null and is passed straight to updateCounterMenu;
                // invalidating the options menu afterwards makes the activity rebuild the menu so
                // the new count shows. requireActivity throws if the fragment is detached.
                val fragment = (receiver as BaseFragment<*>)
                fragment.run {
                    updateCounterMenu(arg as Int?)
                    requireActivity().invalidateOptionsMenu()
                }
                Unit
            }
            13 -> {
                // Forwards each shared timer state unchanged to the SMS-code fragment's own
                // renderer.
                val fragment = (receiver as BaseSmsCodeFragment)
                val sharedTimerViewState = (arg as SharedTimerViewSate)
                fragment.renderTimerState(sharedTimerViewState)
                Unit
            }
            14 -> {
                // Checks run in a fixed order: the not-confirmed flag wins over a model, which
                // wins over an error. Each matched path closes the dialog, and a state that
                // matches none leaves it open.
                val fragment = (receiver as ConfirmResolutionAccountFragment)
                val state = (arg as ConfirmResolutionViewState)
                if (state.isNotConfirmState) {
                    fragment.dismissAllowingStateLoss()
                } else if (state.model != null) {
                    // The confirm callback is optional; when it is null the model is dropped but
                    // the dialog is still dismissed.
                    val model = state.model
                    fragment.confirmAction?.invoke(model)
                    fragment.dismissAllowingStateLoss()
                } else if (state.errorMessage != null) {
                    // dismissAllowingStateLoss is used on every path, so the dialog can close even
                    // after the host's state has been saved.
                    fragment.showErrorDialog(state.errorMessage)
                    fragment.dismissAllowingStateLoss()
                }
                Unit
            }
            15 -> {
                // `isContinue` acts as a one-shot flag: the first destination after it is set
                // replaces the navigation graph's start destination, and every later destination
                // is a normal navigate call.
                val activity = (receiver as ActivationActivity)
                val destinationId = arg as Int
                if (activity.isContinue) {
                    // The flag is cleared before the start destination is updated, so only the
                    // first destination id takes the replace path.
                    activity.isContinue = false
                    activity.navController.updateStartDestination(activity.navigationResId, destinationId)
                } else {
                    activity.navController.navigate(destinationId)
                }
                Unit
            }
            16 -> {
                val fragment = (receiver as StepMissingDataFragment)
                val state = (arg as MissingDataViewState)
                // The accept button's enabled state follows contact validation on every emission,
                // whichever of the branches below then runs.
                fragment.binding.missingDataAcceptActionView.isEnabled = state.isValidateContactState
                // Loading is checked before success and error, so a state with both loading and an
                // error shows only the spinner.
                if (state.isLoadingConfirmState) {
                    fragment.renderLoadingState(true)
                } else if (state.isSuccessConfirmState) {
                    fragment.renderLoadingState(false)
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
                Unit
            }
            17 -> {
                val fragment = (receiver as StepUserAgreementFragment)
                val state = (arg as AgreementViewState)
                // With a title enabled, a null title or agreement is shown as empty text rather
                // than being skipped, and the agreement body is rendered as HTML.
                if (state.isLoadingAgreementState) {
                    fragment.renderLoadingState(true)
                } else if (state.isEnabledTitle) {
                    val title = state.title ?: ""
                    fragment.renderLoadingState(false)
                    val agreementTitleView = fragment.binding.agreementTitleView
                    agreementTitleView.text = title
                    agreementTitleView.isVisible = true
                    val agreement = state.agreement ?: ""
                    fragment.renderLoadingState(false)
                    fragment.binding.agreementContentView.text = agreement.asHtml()
                } else if (state.isDisabledTitle) {
                    val agreement = state.agreement ?: ""
                    fragment.renderLoadingState(false)
                    fragment.binding.agreementContentView.text = agreement.asHtml()
                    fragment.binding.agreementTitleView.isVisible = false
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
                Unit
            }
            18 -> {
                val fragment = (receiver as StepContractFragment)
                val state = arg as ContractViewState
                // Same loading-then-content-then-error order; the contract body is rendered as
                // HTML only when it is non-null.
                if (state.isLoadingContractState) {
                    fragment.renderLoadingState(true)
                } else if (state.body != null) {
                    val body = state.body
                    fragment.renderLoadingState(false)
                    fragment.binding.contractContentView.text = body.asHtml()
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
                Unit
            }
            19 -> {
                val fragment = (receiver as StepPreviewScanDocFragment)
                val state = arg as PreviewScanDocumentViewState
                // While loading, only the overlay is shown; a state that is neither loading nor an
                // error leaves the overlay as it was.
                if (state.isLoadingState) {
                    fragment.binding.descScanDocumentLoadingView.root.isVisible = state.isLoadingState
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.binding.descScanDocumentLoadingView.root.isVisible = false
                    // The error dialog carries an action built from this fragment, which runs from
                    // the dialog.
                    fragment.showErrorDialog(errorMessage, action = StepPreviewScanDocFragmentLambda(fragment, 0))
                }
                Unit
            }
            20 -> {
                val fragment = (receiver as StepResultScanDocumentFragment)
                val state = arg as ConfirmDataDocumentViewState
                // Loading is handled first and alone; all other cases are tried in order and only
                // the first that matches runs.
                if (state.isLoadingState) {
                    fragment.renderLoadingState(true)
                } else {
                    val activationModel = state.activationModel
                    // A present activation model marks the user as authorised and fills the form
                    // from the stored document data; the editing flag picks both the form mode and
                    // the title string.
                    if (activationModel != null) {
                        fragment.renderLoadingState(false)
                        fragment.isAuthUser = true
                        val enabledEditingDocument = activationModel.flow.isEnabledEditingDocument
                        fragment.renderUpdateDataDocument(activationModel.user.documentData, enabledEditingDocument)
                        if (enabledEditingDocument) {
                            fragment.binding.resultDocumentTitleView.setText(R.string.passport_editing_data)
                        } else {
                            fragment.binding.resultDocumentTitleView.setText(R.string.passport_reading_data)
                        }
                        // The continue action is stored on the fragment rather than run here,
                        // capturing the activation model for use when the user continues.
                        fragment.actionContinue = PermissionManagerImplLambda(fragment, activationModel, 6)
                        fragment.binding.resultDocumentActionRepeatView.isVisible = false
                    } else if (state.isUnauthorizedUserState) {
                        fragment.renderLoadingState(false)
                        fragment.isAuthUser = false
                        fragment.viewModel.dispatch(ConfirmDataDocumentAction.GetDataDocumentAction)
                        fragment.binding.resultDocumentActionRepeatView.isVisible = true
                    } else if (state.isNonValidateDataDocumentState) {
                        fragment.renderLoadingState(false)
                        fragment.showErrorDialog(
                            R.string.error_scanning_empty_data,
                            action = StepResultScanDocumentFragmentLambda(fragment, 2)
                        )
                    } else if (state.isCompleteDataDocument) {
                        fragment.renderLoadingState(false)
                    } else if (state.recognizedModel != null) {
                        val recognizedModel = state.recognizedModel
                        val enabledEditing = state.isEnabledEditing
                        if (enabledEditing) {
                            fragment.binding.resultDocumentTitleView.setText(R.string.passport_editing_data)
                        } else {
                            fragment.binding.resultDocumentTitleView.setText(R.string.passport_reading_data)
                        }
                        fragment.renderUpdateDataDocument(recognizedModel.filterData, enabledEditing)
                        fragment.actionContinue = PermissionManagerImplLambda(fragment, recognizedModel, 7)
                    } else if (state.errorMessage != null) {
                        val errorMessage = state.errorMessage
                        fragment.renderLoadingState(false)
                        fragment.showErrorDialog(errorMessage)
                    } else if (state.finalErrorMessage != null) {
                        val finalErrorMessage = state.finalErrorMessage
                        fragment.renderLoadingState(false)
                        fragment.showErrorDialog(
                            finalErrorMessage,
                            action = StepResultScanDocumentFragmentLambda(fragment, 3)
                        )
                    }
                }
                Unit
            }
            21 -> {
                val fragment = (receiver as GosKeySignatureFragment)
                val state = arg as GosKeySignatureViewState
                // Three-way state handling: loading shows the spinner, while a not-complete step
                // or an error hides it, and an error also shows a dialog.
                if (state.isLoadingState) {
                    fragment.renderLoadingState(true)
                } else if (state.isNotCompleteStepState) {
                    fragment.renderLoadingState(false)
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
                Unit
            }
            22 -> {
                val fragment = (receiver as MnpEsimFragment)
                val state = arg as MnpEsimViewState
                // The overlay follows isLoading first, but an error then forces it hidden, even
                // when the same state also says loading.
                fragment.binding.mnpLoadingView.root.isVisible = state.isLoading
                if (state.errorMessage != null) {
                    val message = state.errorMessage
                    fragment.binding.mnpLoadingView.root.isVisible = false
                    fragment.showErrorDialog(message, action = MnpEsimFragmentLambda(fragment, 2))
                }
                Unit
            }
            23 -> {
                val fragment = (receiver as StepPromocodeFragment)
                val state = arg as PromocodeViewState
                // An empty code is checked before loading, so it hides the spinner and shows a
                // fixed error message even if a confirm is in progress.
                if (state.isEmptyCodeState) {
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog("empty code")
                } else if (state.isLoadingConfirmState) {
                    fragment.renderLoadingState(true)
                } else if (state.isSuccessConfirmState) {
                    fragment.renderLoadingState(false)
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
                Unit
            }
            24 -> {
                val fragment = (receiver as StepDataForSmevFragment)
                val state = arg as DataForSmevViewState
                // Loading is switched off at the start of every emission, so only a loading state
                // turns it back on; the error branch relies on this reset and does not hide it
                // again.
                fragment.renderLoadingState(false)
                if (state.isLoadingState) {
                    fragment.renderLoadingState(true)
                } else if (state.isSuccessState) {
                    fragment.renderLoadingState(false)
                } else if (state.errorMessage != null) {
                    fragment.showErrorDialog(state.errorMessage)
                }
                Unit
            }
            25 -> {
                val fragment = (receiver as StepFailedSmevFragment)
                val state = arg as FailedSmevViewState
                // Same reset-first order as the previous branch, but the error dialog is shown
                // through the host activity with a button label from resources.
                fragment.renderLoadingState(false)
                if (state.isLoading) {
                    fragment.renderLoadingState(true)
                } else if (state.isSuccess) {
                    fragment.renderLoadingState(false)
                } else if (state.errorMessage != null) {
                    val activity = fragment.requireActivity()
                    activity.showErrorDialog(
                        state.errorMessage,
                        fragment.getString(R.string.alert_delete_seller_of_representer_yes),
                        `CharDirectionality$$ExternalSyntheticLambda0`(6)
                    )
                }
                Unit
            }
            26 -> {
                val fragment = (receiver as StepTariffFragment)
                val state = arg as TariffViewState
                // The info block runs only when both the tariff info and the MNP state are
                // present; a state with info but no MNP state falls through to the later checks.
                if (state.isLoadingTariffInfoState) {
                    fragment.renderLoadingState(true)
                } else if (state.tariffInfoModel != null && state.stateMnp != null) {
                    fragment.renderLoadingState(false)
                    val tariffInfoModel = state.tariffInfoModel
                    tariffInfoModel.countryId
                    val title = tariffInfoModel.title
                    val tariffOperatorTextView = fragment.binding.tariffOperatorTextView
                    // Each format string takes one value, e.g. the operator format with a title of
                    // "X" puts "X" in its placeholder, and spanTariff then styles the resulting
                    // text.
                    tariffOperatorTextView.text =
                        fragment.getString(R.string.tariffs_choose_operator_format).format(title)
                    tariffOperatorTextView.spanTariff()

                    val idBarcode = tariffInfoModel.idBarcode
                    val tariffIdSimTextView = fragment.binding.tariffIdSimTextView
                    // An empty barcode hides the SIM id line instead of showing the format string
                    // with an empty value; the phone and address lines below follow the same rule.
                    if (idBarcode.isNotEmpty()) {
                        tariffIdSimTextView.text =
                            fragment.getString(R.string.tariffs_choose_sim_id_format).format(idBarcode)
                        tariffIdSimTextView.spanTariff()
                        tariffIdSimTextView.isVisible = true
                    } else {
                        tariffIdSimTextView.isVisible = false
                    }

                    val paymentTitle = tariffInfoModel.paymentTitle
                    val paymentPrice = tariffInfoModel.paymentPrice
                    val sign = tariffInfoModel.currency.sign
                    // An empty currency sign from the model falls back to the rouble symbol
                    // resource, so the price always shows some currency mark.
                    if (sign.isNotEmpty()) {
                        fragment.renderPaymentInfo(paymentTitle, paymentPrice, sign)
                    } else {
                        fragment.renderPaymentInfo(
                            paymentTitle,
                            paymentPrice,
                            fragment.binding.stringBy(R.string.symbol_rouble)
                        )
                    }

                    val phone = tariffInfoModel.phone
                    val tariffPhoneTextView = fragment.binding.tariffPhoneTextView
                    if (phone.isNotEmpty()) {
                        // Unlike its neighbours, the phone format is looked up by string key
                        // through textResource rather than through an R.string id.
                        tariffPhoneTextView.text =
                            fragment.textResource.getString("tariffs_choose_phone_format").format(phone)
                        tariffPhoneTextView.spanTariff()
                        tariffPhoneTextView.isVisible = true
                    } else {
                        tariffPhoneTextView.isVisible = false
                    }

                    val address = tariffInfoModel.address
                    val tariffAddressTextView = fragment.binding.tariffAddressTextView
                    if (address.isNotEmpty()) {
                        tariffAddressTextView.text =
                            fragment.getString(R.string.tariffs_choose_address_format).format(address)
                        tariffAddressTextView.spanTariff()
                        tariffAddressTextView.isVisible = true
                    } else {
                        tariffAddressTextView.isVisible = false
                    }

                    // The selection controls are drawn only when the state has a model; a selected
                    // region or tariff in the info replaces the fragment's stored choice, and a
                    // null keeps the previous one.
                    val model = state.model
                    if (model != null) {
                        fragment.regionModel = state.tariffInfoModel?.selectedRegion ?: fragment.regionModel
                        fragment.tariffModel = state.tariffInfoModel?.selectedTariff ?: fragment.tariffModel
                        // The selection mode sets which pickers show and what enables continue: a
                        // tariff is needed in TariffState, a region in RegionState, both in
                        // AllState, and NoneState enables it at once. Any other subtype changes
                        // nothing.
                        when (state.stateSelectTariff) {
                            is SelectTariffStateModel.TariffState -> {
                                // Tariff-only mode drops any stored region, so a region picked
                                // earlier cannot carry into this mode.
                                fragment.regionModel = null
                                fragment.renderShowSelectTariffActions(true, false)
                                val tariffModel = fragment.tariffModel
                                if (tariffModel != null) {
                                    val selectTariffActionView = fragment.binding.tariffSelectTariffActionView
                                    selectTariffActionView.setHint(R.string.tariffs_choose_tariff_title)
                                    selectTariffActionView.setValue(tariffModel.title)
                                }
                                // Each mode installs its own continue action, and enablement is
                                // computed from the fragment fields after the overrides above.
                                fragment.renderEnabledActionsButtons(fragment.tariffModel != null)
                                fragment.renderContinueAction(StepTariffFragmentLambda(fragment, 4))
                            }
                            is SelectTariffStateModel.RegionState -> {
                                fragment.renderShowSelectTariffActions(false, true)
                                val regionModel = fragment.regionModel
                                if (regionModel != null) {
                                    val selectRegionActionView = fragment.binding.tariffSelectRegionActionView
                                    selectRegionActionView.setHint(R.string.tariffs_choose_region_title)
                                    selectRegionActionView.setValue(regionModel.title)
                                }
                                fragment.renderEnabledActionsButtons(fragment.regionModel != null)
                                fragment.renderContinueAction(StepTariffFragmentLambda(fragment, 3))
                            }
                            is SelectTariffStateModel.AllState -> {
                                fragment.renderShowSelectTariffActions(true, true)
                                val tariffModel = fragment.tariffModel
                                if (tariffModel != null) {
                                    val selectTariffActionView = fragment.binding.tariffSelectTariffActionView
                                    selectTariffActionView.setHint(R.string.tariffs_choose_tariff_title)
                                    selectTariffActionView.setValue(tariffModel.title)
                                }
                                val regionModel = fragment.regionModel
                                if (regionModel != null) {
                                    val selectRegionActionView = fragment.binding.tariffSelectRegionActionView
                                    selectRegionActionView.setHint(R.string.tariffs_choose_region_title)
                                    selectRegionActionView.setValue(regionModel.title)
                                }
                                fragment.renderEnabledActionsButtons(
                                    fragment.regionModel != null && fragment.tariffModel != null
                                )
                                fragment.renderContinueAction(StepTariffFragmentLambda(fragment, 2))
                            }
                            is SelectTariffStateModel.NoneState -> {
                                // NoneState clears the region and enables continue without any
                                // choice, using an action that captures the state's model.
                                fragment.regionModel = null
                                fragment.renderShowSelectTariffActions(false, false)
                                fragment.renderEnabledActionsButtons(true)
                                fragment.renderContinueAction(PermissionManagerImplLambda(fragment, model, 14))
                            }
                            else -> {}
                        }
                    }

                    val stateMnp = state.stateMnp
                    // The MNP action is visible only for EnableMnp; any other MNP state hides it.
                    fragment.binding.tariffMnpActionView.isVisible = stateMnp == MnpStateModel.EnableMnp
                    // The safe cast skips this step when the host activity is not a
                    // VideoRecordingHandler; state.model is passed as it is, including null.
                    val handler = fragment.requireActivity() as? VideoRecordingHandler
                    handler?.setCurrentActivation(state.model)
                } else if (state.isLoadingConfirmTariffState) {
                    fragment.renderLoadingState(true)
                } else if (state.isEmptyDataTariffState) {
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog("empty data tariff")
                } else if (state.isSuccessConfirmTariffState) {
                    fragment.renderLoadingState(false)
                } else if (state.errorMessage != null) {
                    val errorMessage = state.errorMessage
                    fragment.renderLoadingState(false)
                    fragment.showErrorDialog(errorMessage)
                }
                Unit
            }
            27 -> {
                val fragment = (receiver as StepVideoRecordFragment)
                val viewState = (arg as VideoRecordViewState)
                val binding = fragment.binding
                // The bar is indeterminate only while loading at 0 percent: isLoading true with
                // progressPercent 0 spins, and with 35 it shows a determinate bar at 35.
                binding.prbUpload.isIndeterminate = viewState.isLoading && viewState.progressPercent == 0
                binding.prbUpload.progress = viewState.progressPercent
                // The label is a fixed prefix followed by the raw percentage and a percent sign,
                // so 35 gives the prefix plus "35%".
                binding.tvUploadPercent.text =
                    "\u0417\u0430\u0433\u0440\u0443\u0436\u0435\u043d\u043e " + viewState.progressPercent + "%"
                // The upload container hides once the upload succeeds, and the status line takes
                // its place.
                binding.mcvUploadContainer.isVisible = !viewState.isSuccess
                // The status is shown on success or on an error; success takes priority in the
                // text, and a hidden status gets an empty string.
                binding.tvStatus.isVisible = viewState.isSuccess || viewState.errorMessage != null
                binding.tvStatus.text = if (viewState.isSuccess) {
                    "\u0424\u0430\u0439\u043b \u0437\u0430\u0433\u0440\u0443\u0436\u0435\u043d"
                } else {
                    viewState.errorMessage ?: ""
                }
                Unit
            }
            28 -> {
                val channel = (receiver as ProducerScope<VideoRecordChange>)
                // trySend does not suspend; if the channel is closed or cannot accept the value at
                // once, this progress update is dropped and no exception is thrown.
                channel.trySend(VideoRecordChange.ProgressChange(arg as Int))
                Unit
            }
            else -> {
                // Any tag outside 0 to 28 lands here, so the receiver must be a
                // ContactsDialogFragment and the argument a ContactModel.
                val fragment = (receiver as ContactsDialogFragment)
                val model = (arg as ContactModel)
                // The selected contact's phone goes to the optional callback, and the dialog is
                // dismissed whether or not a callback was set.
                fragment.actionSelect?.invoke(model.phone)
                fragment.dismiss()
                Unit
            }
        }
    }
}
