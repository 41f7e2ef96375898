/*
 * An Observer that serves many unrelated callbacks: each instance stores an integer selector and a
 * receiver object, and onChanged uses the selector to decide where an emitted value goes.
 * Selectors 0 and 1 push the value into a LiveData. Selector 2 offers it to a coroutine Channel,
 * and 3 attaches a lifecycle observer to an incoming LifecycleOwner. Every other selector passes
 * the value to a function object stored as the receiver. The pair fixed in the constructor is the
 * whole state of an instance, so the caller must pair each selector with a receiver of the type
 * that branch casts to.
 */
package androidx.camera.view;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.collections.AbstractMap$$ExternalSyntheticLambda0;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.channels.Channel;

import ru.obmetra.idabonent.presentation.base.delegate.FragmentViewBindingDelegate;
import ru.obmetra.idabonent.presentation.base.delegate.FragmentViewBindingDelegate$1$viewLifecycleOwnerLiveDataObserver$1$1;
import ru.obmetra.idabonent.presentation.base.fragment.smscode.BaseSmsCodeFragment;
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.ConfirmAccountFragment;
import ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.ConfirmAccountFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.ConfirmResolutionAccountFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.StepMissingDataFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.StepUserAgreementFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.StepComplianceFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.StepComplianceFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.StepContractFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.StepPreviewScanDocFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.StepInputAddressDocumentFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.StepInputAddressDocumentFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.StepResultScanDocumentFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.GosKeySignatureFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.StepEntryImeiFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.StepEntryImeiFragment$$ExternalSyntheticLambda1;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.MnpEsimFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.StepOrderCodeFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.StepOrderCodeFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.StepPromocodeFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.SelectIdentificationFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.SelectIdentificationFragment$$ExternalSyntheticLambda1;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller.StepSignatureSellerFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.seller.StepSignatureSellerFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.StepUserSignatureFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.StepUserSignatureFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.StepDataForSmevFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.StepFailedSmevFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.StepSmsCodeFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.StepSmsCodeFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.StepTariffFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.TariffListEsimFragment$$ExternalSyntheticLambda1;
import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.StepVideoRecordFragment;
import ru.obmetra.idabonent.presentation.feature.address.fragment.SearchAddressFragment;
import ru.obmetra.idabonent.presentation.feature.address.fragment.SearchAddressFragment$$ExternalSyntheticLambda0;
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.AuthSmsCodeFragment;
import ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.AuthSmsCodeFragment$$ExternalSyntheticLambda1;

/**
 * The same class stands for many different observers, with the behaviour chosen by each instance
 * rather than by a subclass. Its fields never change, so one instance can be added to several
 * sources, and each delivery still goes to its single stored receiver.
 */
public final /* synthetic */ class ForwardingLiveData$$ExternalSyntheticLambda0 implements Observer {
    /**
     * Branch selector read by onChanged. Values 0 to 28 pick a named case, and any other value,
     * negative or above 28, falls through to the default branch.
     */
    public final /* synthetic */ int classId;
    /**
     * Receiver for the chosen branch, held as Object and cast only when a value arrives. A
     * receiver that does not match classId therefore fails with a ClassCastException in onChanged,
     * not at construction.
     */
    public final /* synthetic */ Object target;

    /**
     * Takes the receiver first and the selector second, the reverse of the field order. Both
     * fields are final and set only here, so the branch an instance takes is fixed for its whole
     * life.
     */
    public /* synthetic */ ForwardingLiveData$$ExternalSyntheticLambda0(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    /**
     * LiveData calls this with each new value on the main thread. Every branch passes the value on
     * unchanged except 3, which reads it as a LifecycleOwner.
     */
    @Override
    public final void onChanged(Object value) {
        // Declared once and reused by each branch whose receiver is an
        // AbstractMap$$ExternalSyntheticLambda0. Those cases differ only in which fragment class's
        // static member they read before the call.
        AbstractMap$$ExternalSyntheticLambda0 abstractMap$$ExternalSyntheticLambda0;
        // The fields are copied to locals before the switch, and each case then casts receiver to
        // the type its branch expects.
        int i = this.classId;
        Object receiver = this.target;
        switch (i) {
            // Re-publishes the value through a ForwardingLiveData. LiveData.setValue dispatches to
            // active observers at once and must run on the main thread, which holds here because
            // LiveData delivers onChanged on that thread.
            case 0:
                ((ForwardingLiveData) receiver).setValue(value);
                return;
            // Same as case 0 but for a plain MediatorLiveData receiver, so the mediator re-emits
            // whatever value this observer receives.
            case 1:
                ((MediatorLiveData) receiver).setValue(value);
                return;
            // trySend does not suspend. If the channel cannot take the value, for example because
            // it is full or closed, the ChannelResult it returns is not examined here, so that
            // value is not delivered and no exception is raised.
            case 2:
                ((Channel) receiver).trySend_JP2dKIU(value);
                return;
            // Here the emitted value is not forwarded but treated as a LifecycleOwner, and the
            // delegate is hooked onto that owner's lifecycle. A value of any other non-null type
            // fails at the cast on the next line.
            case 3:
                FragmentViewBindingDelegate fragmentViewBindingDelegate = (FragmentViewBindingDelegate) receiver;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) value;
                // A null owner is skipped, so nothing is registered while no owner is present.
                // Each non-null emission adds a fresh observer instance, so the same owner
                // arriving twice gets two observers.
                if (lifecycleOwner != null) {
                    // The new lifecycle observer is built around the delegate passed in as the
                    // receiver, so that delegate is what reacts to the owner's lifecycle events.
                    lifecycleOwner.getLifecycle().addObserver(new FragmentViewBindingDelegate$1$viewLifecycleOwnerLiveDataObserver$1$1(fragmentViewBindingDelegate));
                    return;
                }
                return;
            // Cases 4 through 28 and the default share one shape. Each casts the receiver to a
            // function object, reads a static member of a fragment class, then calls invoke with
            // the value.
            case 4:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                // Reading the static Companion field makes the JVM initialize BaseSmsCodeFragment,
                // if it is not already initialized, before the callback runs.
                BaseSmsCodeFragment.Companion baseSmsCodeFragment = BaseSmsCodeFragment.Companion;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            // The receiver here must be a ConfirmAccountFragment$$ExternalSyntheticLambda0 rather
            // than the shared AbstractMap type. Passing any other object with selector 5 fails at
            // this cast.
            case 5:
                ConfirmAccountFragment$$ExternalSyntheticLambda0 confirmAccountFragment$$ExternalSyntheticLambda0 = (ConfirmAccountFragment$$ExternalSyntheticLambda0) receiver;
                ConfirmAccountFragment.Companion confirmAccountFragment = ConfirmAccountFragment.Companion;
                confirmAccountFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 6:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                ConfirmResolutionAccountFragment.Companion confirmResolutionAccountFragment = ConfirmResolutionAccountFragment.Companion;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            // Cases 6 and 7 repeat case 4 with different fragment classes. The function object
            // gets the value exactly as LiveData delivered it.
            case 7:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                StepMissingDataFragment.Companion stepMissingDataFragment = StepMissingDataFragment.Companion;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 8:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                // From this case on, most branches read the fragment's static
                // $$delegatedProperties array instead of a Companion. This has the same
                // class-initialization effect, and the array is only read into a local.
                KProperty[] kPropertyArr = StepUserAgreementFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 9:
                // Cases with a fragment-specific receiver type, such as 9, 12, 15, 17, 19 to 21,
                // 24, 26 and 28, need that exact type. The AbstractMap$$ExternalSyntheticLambda0
                // used by their neighbours would fail the cast.
                StepComplianceFragment$$ExternalSyntheticLambda0 stepComplianceFragment$$ExternalSyntheticLambda0 = (StepComplianceFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr2 = StepComplianceFragment.$$delegatedProperties;
                stepComplianceFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 10:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr3 = StepContractFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 11:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr4 = StepPreviewScanDocFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 12:
                StepInputAddressDocumentFragment$$ExternalSyntheticLambda0 stepInputAddressDocumentFragment$$ExternalSyntheticLambda0 = (StepInputAddressDocumentFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr5 = StepInputAddressDocumentFragment.$$delegatedProperties;
                stepInputAddressDocumentFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 13:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr6 = StepResultScanDocumentFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 14:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr7 = GosKeySignatureFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 15:
                // Selector 15 expects the Lambda1 variant of this fragment's function type, not
                // Lambda0. Pairing it with the wrong variant throws at this cast.
                StepEntryImeiFragment$$ExternalSyntheticLambda1 stepEntryImeiFragment$$ExternalSyntheticLambda1 = (StepEntryImeiFragment$$ExternalSyntheticLambda1) receiver;
                KProperty[] kPropertyArr8 = StepEntryImeiFragment.$$delegatedProperties;
                stepEntryImeiFragment$$ExternalSyntheticLambda1.invoke(value);
                return;
            case 16:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr9 = MnpEsimFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 17:
                StepOrderCodeFragment$$ExternalSyntheticLambda0 stepOrderCodeFragment$$ExternalSyntheticLambda0 = (StepOrderCodeFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr10 = StepOrderCodeFragment.$$delegatedProperties;
                stepOrderCodeFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 18:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr11 = StepPromocodeFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 19:
                SelectIdentificationFragment$$ExternalSyntheticLambda1 selectIdentificationFragment$$ExternalSyntheticLambda1 = (SelectIdentificationFragment$$ExternalSyntheticLambda1) receiver;
                KProperty[] kPropertyArr12 = SelectIdentificationFragment.$$delegatedProperties;
                selectIdentificationFragment$$ExternalSyntheticLambda1.invoke(value);
                return;
            case 20:
                StepSignatureSellerFragment$$ExternalSyntheticLambda0 stepSignatureSellerFragment$$ExternalSyntheticLambda0 = (StepSignatureSellerFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr13 = StepSignatureSellerFragment.$$delegatedProperties;
                stepSignatureSellerFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 21:
                StepUserSignatureFragment$$ExternalSyntheticLambda0 stepUserSignatureFragment$$ExternalSyntheticLambda0 = (StepUserSignatureFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr14 = StepUserSignatureFragment.$$delegatedProperties;
                stepUserSignatureFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 22:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr15 = StepDataForSmevFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 23:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr16 = StepFailedSmevFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 24:
                StepSmsCodeFragment$$ExternalSyntheticLambda0 stepSmsCodeFragment$$ExternalSyntheticLambda0 = (StepSmsCodeFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr17 = StepSmsCodeFragment.$$delegatedProperties;
                stepSmsCodeFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 25:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                // Case 25 reads a Companion rather than $$delegatedProperties, like cases 4 to 7.
                // The dispatch is otherwise identical, with the value passed straight to invoke.
                StepTariffFragment.Companion stepTariffFragment = StepTariffFragment.Companion;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 26:
                TariffListEsimFragment$$ExternalSyntheticLambda1 tariffListEsimFragment$$ExternalSyntheticLambda1 = (TariffListEsimFragment$$ExternalSyntheticLambda1) receiver;
                KProperty[] kPropertyArr18 = TariffListEsimFragment.$$delegatedProperties;
                tariffListEsimFragment$$ExternalSyntheticLambda1.invoke(value);
                return;
            case 27:
                abstractMap$$ExternalSyntheticLambda0 = (AbstractMap$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr19 = StepVideoRecordFragment.$$delegatedProperties;
                abstractMap$$ExternalSyntheticLambda0.invoke(value);
                return;
            case 28:
                SearchAddressFragment$$ExternalSyntheticLambda0 searchAddressFragment$$ExternalSyntheticLambda0 = (SearchAddressFragment$$ExternalSyntheticLambda0) receiver;
                KProperty[] kPropertyArr20 = SearchAddressFragment.$$delegatedProperties;
                searchAddressFragment$$ExternalSyntheticLambda0.invoke(value);
                return;
            // Reached for any selector outside 0 to 28, for example 29 or -1, so an out-of-range
            // classId is not rejected. It still needs an
            // AuthSmsCodeFragment$$ExternalSyntheticLambda1 receiver, and any other receiver
            // throws ClassCastException.
            default:
                AuthSmsCodeFragment$$ExternalSyntheticLambda1 authSmsCodeFragment$$ExternalSyntheticLambda1 = (AuthSmsCodeFragment$$ExternalSyntheticLambda1) receiver;
                KProperty[] kPropertyArr21 = AuthSmsCodeFragment.$$delegatedProperties;
                // invoke receives the raw value, null included, because no branch from 4 onward
                // checks it. What happens on null is decided by the receiving function.
                authSmsCodeFragment$$ExternalSyntheticLambda1.invoke(value);
                return;
        }
    }
}
