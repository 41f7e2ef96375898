/*
 * Checks the field's text with a caller-supplied predicate and switches the background between a
 * normal and an error drawable. At construction, styled attributes pick the two drawables and
 * decide whether validation runs when focus is lost and after every text change. validate() is the
 * only place that updates validated and the background, and both listeners go through it.
 */
package ru.obmetra.idabonent.presentation.base.view.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatEditText
import ru.obmetra.idabonent.R

class ValidatedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * Функция проверки валидации поля, функция принимает строку, возвращает Boolean
     */
    var validationFunction: ((input: String) -> Boolean)? = null
    /**
     * Called on every focus change, gained or lost, with hasFocus first and the current validated
     * value second.
     */
    var focusLostCallback: ((lastState: Boolean, currentState: Boolean) -> Unit)? = null

    var errorBackground = R.drawable.bg_border_field_error
    var normalBackground = R.drawable.bg_border_field

    var isValidate = false

    /**
     * Holds the last result of validate() and stays false until validate() runs with a function
     * set.
     */
    var validated = false

    /**
     * Свойство liveValidation, активирует/деактивирует валидацию на каждый вызов onTextChanged
     */
    var liveValidation = false

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ValidatedEditText, 0, 0
        ).apply {
            try {
                // Attributes are read by position in the ValidatedEditText styleable, and the
                // defaults keep validation off.
                isValidate = getBoolean(
                    1,
                    false
                )
                errorBackground = getResourceId(
                    0,
                    R.drawable.bg_border_field_error
                )
                normalBackground = getResourceId(
                    3,
                    R.drawable.bg_border_field
                )
                liveValidation = getBoolean(
                    2, false
                )
            } finally {
                // Runs in finally so the TypedArray is released even if a read throws.
                recycle()
            }
        }

        setBackgroundResource(normalBackground)

        onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (!hasFocus && isValidate) {
                    validate()
                }

                // Runs after validate(), so on focus loss it gets the fresh result; on focus gain
                // it gets the previous one.
                focusLostCallback?.invoke(hasFocus, validated)
            }

        // Checked only once, so setting liveValidation later neither adds nor removes the watcher.
        if (liveValidation) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Any text change, setText included, throws if validationFunction is still
                    // null.
                    if (validate() == null) throw IllegalStateException("Validation function is not set for a ValidatedEditText with validation enabled")
                }
            })
        }
    }

    /**
     * Проверяет текст поля функцией валидации и меняет фон поля, возвращает null, если функция не задана
     */
    fun validate(): Boolean? {
        validationFunction?.let {
            // With { it.length >= 3 } and the text "ab", validated becomes false and the error
            // background is shown.
            validated = it(this.text.toString())
            setBackgroundResource(if (validated) normalBackground else errorBackground)
            return validated
        }
        // With no function set, validated and the background stay as they were.
        return null
    }

}
