/*
 * Shows a full-height bottom-sheet dialog for confirming identity, with a close button and policy
 * text whose two phrases open partner documents. onCreateDialog stores the dialog so onViewCreated
 * can reach its behavior and build the hide callback, which onResume attaches and onPause
 * detaches. On each start the view model is asked for the auth state, and the state it publishes
 * is observed for as long as the view lives. The view model comes lazily from the host activity's
 * scope.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.PopupReferrerIdentificationViewBinding
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.select.SelectSupportCallback
import ru.obmetra.idabonent.presentation.feature.web.fragment.ScreenStateAction

@FlowPreview
@ExperimentalCoroutinesApi
/**
 * Окно "Подтверждение личности".
 * */
internal class ReferrerIdentificationFragment : BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through safe calls.
     */
    var binding: PopupReferrerIdentificationViewBinding? = null

    /**
     * Lazy, so the activity lookup waits until first use in onStart, when the fragment is
     * attached.
     */
    private val viewModel by lazy(ReferrerIdentificationViewModelInitializer(this))

    /**
     * Set in onCreateDialog, which DialogFragment calls before onCreateView, so it is ready in
     * onViewCreated.
     */
    private var bottomDrawerDialog: BottomSheetDialog? = null

    /**
     * Created in onViewCreated and registered with the behavior only while the fragment is
     * resumed.
     */
    private var bottomSheetCallback: ReferrerIdentificationBottomSheetCallback? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * A field initializer registers the launcher before the fragment reaches CREATED, as
     * activity-result registration requires.
     */
    val launcherAuthReferrer =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthResultCallback(fragment = this))

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme).also { bottomDrawerDialog = it }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = PopupReferrerIdentificationViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Releases the destroyed views; later binding?. calls become no-ops.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so repeated pause and resume cycles never register the callback
        // twice.
        bottomSheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
    }

    override fun onResume() {
        super.onResume()
        bottomSheetCallback?.let { bottomSheetBehavior?.addBottomSheetCallback(it) }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the auth state is requested again whenever the dialog returns to
        // the foreground.
        viewModel.dispatch(ReferrerIdentificationAction.GetReferrerStateAuthAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A peek height equal to the screen height lets the collapsed sheet show all of its
        // content.
        bottomSheetBehavior = bottomDrawerDialog?.behavior?.apply {
            peekHeight = resources.displayMetrics.heightPixels
        }

        val policyPhrase = getString(R.string.policy_text, getString(R.string.login_entry_partner_action))
        val spanText = SpannableString(policyPhrase).apply {
            listOf(
                getString(R.string.user_agreement_phrase) to "https://docs.example/offer-partners.pdf",
                getString(R.string.personal_data_phrase) to "https://docs.example/privacy-partners.pdf"
            ).forEach { (phrase, url) ->
                with(policyPhrase.indexOf(phrase)) {
                    setSpan(
                        ReferrerClickableSpan(
                            url, this@ReferrerIdentificationFragment,
                            ContextCompat.getColor(requireContext(), R.color.color_primary)
                        ),
                        this, this + phrase.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        }

        // Without LinkMovementMethod, taps on the ClickableSpan ranges never reach onClick.
        binding?.referrerIdentificationPolicyText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.referrerIdentificationPolicyText?.setText(spanText, TextView.BufferType.SPANNABLE)

        binding?.referrerIdentificationCloseActionView?.setOnClickListener {
            dismiss()
        }

        // The callback is only built here; onResume attaches it.
        bottomSheetCallback = ReferrerIdentificationBottomSheetCallback(fragment = this)

        // Once the auth state is known, the login button opens the program (signed in) or the
        // phone sign-in for referrers (signed out).
        viewModel.observableState.observe(viewLifecycleOwner, ScreenStateAction(this, 3))
    }

    /**
     * SelectSupportCallback is itself a () -> Unit, so it is returned as the click handler with
     * the flag passed through.
     */
    fun loginClick(isAuthorized: Boolean): () -> Unit = SelectSupportCallback(isAuthorized, this, 1)

    fun show(manager: FragmentManager) {
        // The fixed TAG lets the fragment manager find this dialog again by tag.
        show(manager, TAG)
    }

    companion object {
        const val TAG = "ReferrerIdentificationFragment"

        fun getInstance(): ReferrerIdentificationFragment = ReferrerIdentificationFragment()
    }
}
