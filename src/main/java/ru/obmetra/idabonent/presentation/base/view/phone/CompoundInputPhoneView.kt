/*
 * A phone input widget built from an inflated layout: a country-code area, a text field and an
 * optional action icon. An XML attribute read at inflation fixes one of two modes. With code
 * selection, the host supplies countries through updateData, and the chosen country sets the
 * prefix text, flag and input mask. Without it, the code text comes from a resource and the field
 * uses DEFAULT_MASK. Text listeners added in onFinishInflate report through the doFinished
 * callback whether the number is complete, and getValue joins the code text and the typed number
 * only when it is complete.
 */
package ru.obmetra.idabonent.presentation.base.view.phone

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.presentation.utils.MaskUtils
import ru.obmetra.idabonent.presentation.utils.extensions.loadFromUrl
import ru.obmetra.idabonent.presentation.utils.extensions.setMaxLength

@ExperimentalCoroutinesApi
@FlowPreview
class CompoundInputPhoneView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is the same view as inputPhoneCodeCountryViewGroup, since both look up the same id.
     * Views are found on first use, which must come after init inflates the layout.
     */
    private val inputPhoneCodeGroupView: View by lazy {
        findViewById(R.id.base_input_phone_code_group_view)
    }
    private val inputPhoneEditView: EditText by lazy {
        findViewById(R.id.base_input_phone_edit_view)
    }
    private val inputPhoneOptionalActionImageView: ImageView by lazy {
        findViewById(R.id.base_input_phone_optional_action_view)
    }
    private val inputPhoneCodeCountryArrowView: View by lazy {
        findViewById(R.id.base_input_phone_code_arrow_image_view)
    }
    private val inputPhoneCodeCountryViewGroup: View by lazy {
        findViewById(R.id.base_input_phone_code_group_view)
    }
    private val inputPhoneCodeCountryImageView: ImageView by lazy {
        findViewById(R.id.base_input_phone_code_image_view)
    }
    private val inputPhoneCodeCountryTextView: TextView by lazy {
        findViewById(R.id.base_input_phone_code_view)
    }

    /**
     * Receives the whole country list when the code area is tapped in selection mode, so the host
     * can offer a choice.
     */
    private var clickCodeAction: ((List<CodeCountryModel>) -> Unit)? = null
    /** Told of a click on the code: index of the current country in the list, its code, whether the number is complete. */
    private var clickCurrentCodeAction: ((Int, Int?, Boolean) -> Unit)? = null
    /** The country chosen last; null until one is chosen. */
    private var currentCodeCountry: CodeCountryModel? = null
    /**
     * Receives true when the input counts as complete and false otherwise; the text listeners,
     * showCountryCodeCheckTextChange and updateCountryCodeModel all call it.
     */
    private var finishedAction: ((Boolean) -> Unit)? = null
    /**
     * Resolved on first use from a string resource; in selection mode it is also the whole code
     * text until a country is chosen.
     */
    private val prefixPlus by lazy { context.getString(R.string.code) }

    private val sourceData: MutableList<CodeCountryModel> = mutableListOf()

    /**
     * In selection mode it mirrors the field text on every change; it is the only value kept in
     * saved state, and updateCountryCodeModel writes it back into the field.
     */
    var phone: String? = null
    /**
     * Null until onFinishInflate or a chosen country sets it; with an empty mask, completeness in
     * selection mode depends only on having text and a chosen code.
     */
    var mask: String? = null
    var maskWatcher: FormatWatcher? = null
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    private val isShowCodeSelect: Boolean
    private val optionalDrawable: Drawable?
    val fieldHint: String?

    init {
        // Inflated into this layout before the attributes are read, so the lazy view lookups can
        // find their children.
        LayoutInflater.from(context).inflate(R.layout.compound_input_phone_view, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CompoundInputPhoneView, defStyleAttr, 0)
        isShowCodeSelect = array.getBoolean(R.styleable.CompoundInputPhoneView_is_show_code_select, false)
        optionalDrawable = array.getDrawable(R.styleable.CompoundInputPhoneView_optional_icon)
        fieldHint = array.getString(R.styleable.CompoundInputPhoneView_layout_text)
        array.recycle()
    }

    fun doFinished(finishedAction: ((Boolean) -> Unit)) {
        this.finishedAction = finishedAction
    }

    fun doClickCode(clickCodeAction: ((List<CodeCountryModel>) -> Unit)) {
        this.clickCodeAction = clickCodeAction
    }

    /**
     * This overload is told of every tap on the code area in either mode, before clickCodeAction
     * runs; Kotlin picks it by the lambda's three parameters.
     */
    fun doClickCode(clickCurrentCodeAction: ((Int, Int?, Boolean) -> Unit)) {
        this.clickCurrentCodeAction = clickCurrentCodeAction
    }

    /** Phone code of the current country; the fixed mode always has DEFAULT_CODE_COUNTRY. */
    fun getCurrentCode(): Int? = currentCodeCountry?.codePhone ?: DEFAULT_CODE_COUNTRY.takeUnless { isShowCodeSelect }

    /** Country code (as "RUS") of the current country, or null when none is chosen. */
    fun getCurrentCodeCountry(): String? = currentCodeCountry?.codeCountry

    /**
     * The index is -1 when no country is chosen or when the chosen one is not in the current list.
     */
    private fun notifyClickCurrentCode() {
        clickCurrentCodeAction?.invoke(sourceData.indexOf(currentCodeCountry), getCurrentCode(), isValidate())
    }

    fun doClickOptional(listener: OnClickListener) {
        with(inputPhoneOptionalActionImageView) {
            setOnClickListener(listener)
        }
    }

    /**
     * Replaces the list wholesale; in selection mode the entry with DEFAULT_ID_COUNTRY is applied,
     * and if none matches, the previous choice stays.
     */
    fun updateData(data: List<CodeCountryModel>) {
        with(sourceData) {
            if (isNotEmpty()) {
                clear()
            }
            addAll(data)
        }

        if (isShowCodeSelect) {
            sourceData
                    .firstOrNull {
                        it.id == DEFAULT_ID_COUNTRY
                    }
                    ?.also {
                        updateCountryCodeModel(it)
                    }
        }
    }

    /**
     * Only phone is added to the saved state; when the superclass returns null, nothing is saved.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState: CustomSavedState? = if (superState != null) {
            CustomSavedState(superState)
        } else null
        savedState?.also {
            it.phone = phone
        }
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the state made by onSaveInstanceState, and any other type makes the cast throw;
        // the restored phone is not written into the field here.
        val newState = (state as CustomSavedState)
        super.onRestoreInstanceState(newState.superState)

        phone = newState.phone
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundResource(R.drawable.bg_border_field)
        with(inputPhoneEditView) {
            hint = fieldHint
            // 15 is the length of DEFAULT_MASK, as in "(912) 345-67-89".
            setMaxLength(15)
        }

        if (isShowCodeSelect) {
            val topBottomMargin = context.resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
            val startEndMargin = context.resources.getDimensionPixelSize(R.dimen.start_end_margin)
            with(inputPhoneCodeCountryTextView) {
                text = prefixPlus
            }
            with(inputPhoneCodeCountryArrowView) {
                visibility = View.VISIBLE
            }
            with(inputPhoneCodeCountryViewGroup) {
                setOnClickListener {
                    notifyClickCurrentCode()
                    sourceData
                            .let {
                                clickCodeAction?.invoke(it)
                            }
                }
            }
            with(inputPhoneCodeGroupView) {
                setBackgroundResource(R.drawable.bg_corner_round_start_border)
                setPaddingRelative(paddingStart, paddingTop, topBottomMargin, paddingBottom)
            }
            with(inputPhoneEditView) {
                setPaddingRelative(startEndMargin, paddingTop, paddingEnd, paddingBottom)
            }
            with(inputPhoneEditView) {
                // With no mask, completeness means text is present and a country is chosen; with a
                // mask, it is reported only while the text is no longer than the mask.
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        phone = s.toString()
                        if (TextUtils.isEmpty(mask)) {
                            showCountryCodeCheckTextChange(s)
                        } else {
                            val strValue = s.toString()
                            // For a mask of length 15, the 14th character reports false and the
                            // 15th reports true; longer text reports nothing.
                            if (!mask.isNullOrEmpty() && strValue.length <= mask?.length ?: 0) {
                                finishedAction?.invoke(strValue.length == mask?.length)
                            }
                        }

                    }
                })
            }
        } else {
            with(inputPhoneCodeCountryTextView) {
                setText(R.string.code_phone)
            }
            with(inputPhoneCodeCountryArrowView) {
                visibility = View.GONE
            }
            with(inputPhoneCodeCountryImageView) {
                visibility = View.GONE
            }
            with(inputPhoneCodeGroupView) {
                background = null
                // This mode has no country list, so a tap only reports the current code, which
                // getCurrentCode gives as DEFAULT_CODE_COUNTRY.
                setOnClickListener { notifyClickCurrentCode() }
                setPaddingRelative(paddingStart, paddingTop, 0, paddingBottom)
            }
            with(inputPhoneEditView) {
                setPaddingRelative(0, paddingTop, paddingEnd, paddingBottom)
                // The mask watcher is registered before the validation listener; that listener
                // compares against DEFAULT_MASK directly, not against mask.
                maskWatcher = MaskUtils.createWatcher(DEFAULT_MASK)
                addTextChangedListener(maskWatcher)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        validateValueByMask(s.toString(), DEFAULT_MASK)
                    }
                })
            }
            mask = DEFAULT_MASK
        }

        // The optional icon is shown only when the attribute supplied a drawable; doClickOptional
        // attaches its click handler.
        optionalDrawable?.also {
            with(inputPhoneOptionalActionImageView) {
                setImageDrawable(it)
                visibility = View.VISIBLE
            }
        } ?: run {
            with(inputPhoneOptionalActionImageView) {
                visibility = View.GONE
            }
        }
    }

    private fun validateValueByMask(value: String, mask: String) {
        finishedAction?.invoke(value.length == mask.length)
    }

    /**
     * Reports false when the field is empty, or when the code text still equals the bare prefix
     * that onFinishInflate sets before any country is chosen.
     */
    fun showCountryCodeCheckTextChange(s: CharSequence?) {
        finishedAction?.invoke(
                !(s.isNullOrEmpty() || prefixPlus == inputPhoneCodeCountryTextView.text.toString())
        )
    }

    /**
     * Returns the code text and the field text joined by a space, or null when the number is
     * incomplete: in selection mode that means empty text with no mask, or a length other than the
     * mask's; in fixed mode, any length but 15. After choosing a country with code 7, the result
     * is the prefix, then 7, then the field text.
     */
    fun getValue(): String? {
        val phoneValue = inputPhoneEditView.text.toString()
        return if (isShowCodeSelect) {
            if (mask.isNullOrEmpty()) {
                if (phoneValue.isNotEmpty()) {
                    String.format("%s %s", inputPhoneCodeCountryTextView.text.toString(), phoneValue)
                } else {
                    null
                }
            } else {
                if ((mask?.let { phoneValue.length == it.length } == true)) {
                    String.format("%s %s", inputPhoneCodeCountryTextView.text.toString(), phoneValue)
                } else {
                    null
                }
            }
        } else {
            if (15 == phoneValue.length) {
                String.format("%s %s", inputPhoneCodeCountryTextView.text.toString(), phoneValue)
            } else {
                null
            }
        }
    }

    fun setValue(phone: String) {
        try {
            // With an empty region, libphonenumber accepts only international numbers with a
            // leading plus; anything else throws NumberParseException, which is printed and leaves
            // the country unchanged.
            with(phoneUtil.parse(phone, "")) {
                val phoneCodeValue = countryCode
                val nationalValue = nationalNumber.toString()
                // The field gets the bare national digits; in selection mode the text listener
                // copies them into phone, and updateCountryCodeModel then sets them again under
                // the country's mask.
                inputPhoneEditView.setText(nationalValue)

                if (isShowCodeSelect) {
                    sourceData
                            .let { sourceData ->
                                // code 7 is shared by several countries, so the default one is picked by id
                                if (phoneCodeValue == 7) {
                                    sourceData.firstOrNull { it.id == DEFAULT_ID_COUNTRY }
                                } else {
                                    sourceData.firstOrNull { it.codePhone == phoneCodeValue }
                                }
                            }
                            .also {
                                // If no country in the list has the parsed code, the previous
                                // country and mask stay.
                                if (it != null)
                                    updateCountryCodeModel(it)
                            }
                }
            }
        } catch (e: NumberParseException) {
            e.printStackTrace()
        }
    }

    fun cleanText() {
        // The mask watcher is detached while clearing so it does not act on the emptied text, then
        // attached again; the other text listeners still run on the empty field.
        inputPhoneEditView.removeTextChangedListener(maskWatcher)
        inputPhoneEditView.text.clear()
        maskWatcher?.let { inputPhoneEditView.addTextChangedListener(it) }
    }


    fun isValidate(): Boolean {
        val text = inputPhoneEditView.text
        // False while mask is null; otherwise the length must match exactly, so with an empty mask
        // only an empty field matches.
        return text.length == mask?.length
    }

    /**
     * Sets the code text, flag and mask, swaps the mask watcher, then sets phone into the field
     * again so it is re-entered under the new mask. The completeness report made before the swap
     * sees the old mask; the final call always reports false, after any reports from the re-set
     * text.
     */
    fun updateCountryCodeModel(model: CodeCountryModel) {
        currentCodeCountry = model
        with(inputPhoneCodeCountryTextView) {
            text = String.format(
                    Locale.getDefault(),
                    "%s %d",
                    prefixPlus,
                    model.codePhone
            )
            showCountryCodeCheckTextChange(inputPhoneEditView.text)
        }

        val imageUrl: String?
        with(model) {
            imageUrl = urlFlag
            this@CompoundInputPhoneView.mask = this.mask
        }

        with(inputPhoneCodeCountryImageView) {
            loadFromUrl(url = imageUrl)
            visibility = View.VISIBLE
        }

        // The old watcher is detached first, so only the new country's mask formats the field.
        maskWatcher?.removeFromTextView()
        maskWatcher = MaskUtils.createWatcher(mask)
        maskWatcher?.installOn(inputPhoneEditView)
        with(inputPhoneEditView) {
            setText(phone)
        }
        finishedAction?.invoke(false)
    }

    companion object {
        /**
         * The code getCurrentCode returns in fixed mode.
         */
        private const val DEFAULT_CODE_COUNTRY: Int = 7
        /**
         * Id of the country that updateData applies and that setValue picks for code 7.
         */
        private const val DEFAULT_ID_COUNTRY: Int = 171
        /**
         * 15 characters, matching the length checks in onFinishInflate and getValue.
         */
        private const val DEFAULT_MASK: String = "(___) ___-__-__"
        private const val DEFAULT_CODE_COUNTRY_REQUIRED: Boolean = false

    }
}
