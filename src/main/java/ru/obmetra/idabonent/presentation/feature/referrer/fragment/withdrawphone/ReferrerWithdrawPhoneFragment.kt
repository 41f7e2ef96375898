/*
 * A screen for entering a phone number and an amount, which sends both to the view model as a
 * withdrawal action. onViewCreated wires the views and then dispatches LoadDataAction. Each
 * emitted state toggles the loader and the success and error dialogs, fills the phone-code list
 * and, once a referrer balance arrives, installs the watchers that format and cap the sum field.
 * The isActualPhone and isActualCost flags are set separately by the phone view and the sum
 * watcher, and the submit button is enabled only while both are true. The contacts button goes
 * through the permission requester, and a granted request opens the contact picker, which fills
 * the phone field.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentReferrerWithdrawPhoneLayoutBinding
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerWithdrawParam
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.base.permission.PermissionManagerImpl
import ru.obmetra.idabonent.presentation.base.permission.PermissionRequester
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow.ReferrerWithdrawPhoneAction
import ru.obmetra.idabonent.presentation.utils.PermissionsUtils
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.hideKeyboard
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showContactsDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.showSuccessDialog
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlin.math.floor

/**
 * The opt-in annotations are needed because the view model and its flow use preview and
 * experimental coroutine APIs.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class ReferrerWithdrawPhoneFragment :
    BaseFragment(R.layout.fragment_referrer_withdraw_phone_layout) {

    /**
     * Resolved lazily from the host activity's scope, so the fragment must be hosted by a
     * BaseActivity or this cast throws on first access.
     */
    private val viewModel by lazy {
        (requireActivity() as BaseActivity).scope.get<ReferrerWithdrawPhoneViewModel>()
    }

    private val binding: FragmentReferrerWithdrawPhoneLayoutBinding by viewBinding(
        FragmentReferrerWithdrawPhoneLayoutBinding::bind
    )

    // Запрос разрешения на чтение контактов.
    private val permissionRequester: PermissionRequester =
        PermissionManagerImpl(this)
            .forPermission(PermissionsUtils.readContactPermission)
            .onDenied { renderDeniedPermissionState() }
            .onGranted { showContactsDialog() }
            .onRationale { renderRationalePermissionState(it) }
            .subscribe(this)

    /**
     * A space followed by the rouble symbol. The sum field always ends with it, and it is stripped
     * again before the text is parsed or sent.
     */
    private val symbolRouble by lazy { " " + getString(R.string.symbol_rouble) }

    // Состояние активности поля телефона.
    private var isActualPhone: Boolean = false

    // Состояние активности поля ввода суммы.
    private var isActualCost: Boolean = false

    // Текущие обработчики поля суммы.
    private var sumFormatWatcher: TextWatcher? = null
    /**
     * Both watchers are kept so they can be detached before new ones are attached when a later
     * state carries the referrer again; otherwise each emission would stack another pair on the
     * same field.
     */
    private var sumValidateWatcher: TextWatcher? = null

    // Рендерим состояние denied permission.
    private fun renderDeniedPermissionState() {
        val permissionMessage = getString(R.string.permission_contacts_settings)
        // The denied case only shows a dialog with the settings message; the phone field is left
        // as it is.
        PermissionsUtils.showDeniedDialog(this, permissionMessage)
    }

    // Рендерим состояние rationale permission.
    private fun renderRationalePermissionState(callback: () -> Unit) {
        val permissionMessage = getString(R.string.permission_contacts_rationale)
        // The callback is handed to the dialog so the user can let the permission request continue
        // from it.
        PermissionsUtils.showRationaleDialog(this, permissionMessage, callback)
    }

    // Отрисовываем состояние активности экшена.
    private fun renderReplenishBalanceAction() {
        // The button is enabled only while both the phone and the sum are valid, and it is called
        // whenever either flag changes.
        binding.replenishActionView.isEnabled = isActualPhone && isActualCost
    }

    // Отрисовываем состояние после выбора телефона пользователем.
    private fun renderSelectContactPhone(phone: String) {
        binding.replenishPhoneView.setValue(phone)
    }

    // Метод для вывода диалога выбора контактов
    private fun showContactsDialog() {
        // Hides the keyboard first so it does not cover the contact picker.
        hideKeyboard()
        showContactsDialog {
            renderSelectContactPhone(it)
        }
    }

    // Отформатировать значение пользователя, убирая символ рубля и разделители,
    // ограничивая значение балансом.
    private fun formatInputValue(value: String, userBalance: Int): String {
        // All suffix characters, commas, dots and whitespace are removed before parsing. For
        // example, with a balance of 1000, the text 1 500 plus the suffix becomes 1500, is capped
        // to 1000, and yields 1000 plus the suffix. Empty or unparsable text yields 0.
        val integer = value.replace(Regex("[$symbolRouble,.\\s]"), "").toIntOrNull()
            ?.coerceAtMost(userBalance) ?: 0
        return integer.toString() + symbolRouble
    }

    // Метод для валидации ввода суммы.
    private fun validateInputValue(value: String): Boolean {
        // The same stripping is applied, parsed as a Long; empty or unparsable text counts as 0,
        // so only a positive amount is valid.
        val decimal = value.replace(Regex("[$symbolRouble,.\\s]"), "").toLongOrNull() ?: 0L
        return decimal > 0L
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Insets keep the toolbar below the status bar and the button above the navigation bar.
        binding.replenishToolbarView.paddingTopSystemWindowInsets()
        binding.replenishActionView.marginBottomSystemWindowInsets()

        // Инициализация ActionBar.
        requireActivity().asBase().setSupportActionBar(binding.replenishToolbarView)

        // Обработка OnClick.
        binding.replenishActionView.onClickedDebounce {
            // The amount is sent as the field's number, without the rouble suffix.
            viewModel.dispatch(
                ReferrerWithdrawPhoneAction.CreateWithdrawAction(
                    ReferrerWithdrawParam(
                        binding.replenishPhoneView.getValue().orEmpty(),
                        binding.replenishSumView.text.toString().removeSuffix(symbolRouble)
                    )
                )
            )
        }

        binding.replenishPhoneView.run {
            doClickOptional {
                requireActivity().hideKeyboard()
            }
            // Обработка корректности номера телефона.
            doFinished { value ->
                isActualPhone = value
                // The phone view reports whether its number is complete, which gates the submit
                // button together with the sum.
                renderReplenishBalanceAction()
            }
            // Обработка OnClick на кнопку контактов,
            // есть ли Permission на чтение контактов.
            doClickCode {
                // Grant opens the contact picker, denial shows the settings dialog, and rationale
                // shows an explanation before asking again.
                permissionRequester.request()
            }
        }

        // Изначально назначаем рубли.
        binding.replenishSumView.setText(symbolRouble)

        // Обрабатываем изменения и рендерим любое состояние.
        viewModel.observableState.observe(viewLifecycleOwner) { state ->

            // Показываем загрузку во время получения данных или создания вывода.
            binding.replenishLoadingView.isVisible = state.run {
                // One loader covers both the initial data load and the pending withdrawal request.
                isLoadingData || isAwaitingCreateWithdraw
            }

            // The success dialog closes the screen by navigating up when its callback runs.
            if (state.isCreatedWithdraw) {
                showSuccessDialog(getString(R.string.referrer_withdraw_success)) {
                    findNavController().navigateUp()
                }
            }

            // Обрабатываем получение данных из списка кода телефонов.
            // Отрисовываем.
            binding.replenishPhoneView.updateData(state.codeCountries.orEmpty())

            // Показываем лимит и настраиваем поле суммы по балансу.
            state.referrer?.let { referrerBalance ->
                val userBalance = floor(referrerBalance.balance).toInt()

                // The floored balance is both the limit shown here and the cap used by the format
                // watcher. For example, a balance of 1234.99 becomes 1234.
                binding.replenishHintLimitView.run {
                    text = getString(
                        R.string.referrer_withdraw_sum_range_format,
                        userBalance
                    )
                    isVisible = true
                }

                // Обрабатываем вводимое значение, форматируем и ограничиваем.
                sumFormatWatcher?.let { binding.replenishSumView.removeTextChangedListener(it) }
                // Removing the old pair first means each keystroke is formatted and validated only
                // once.
                sumValidateWatcher?.let { binding.replenishSumView.removeTextChangedListener(it) }
                sumFormatWatcher = object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val value = s.toString()
                        val format = formatInputValue(value, userBalance)
                        // setText re-enters onTextChanged, but the text then already equals its
                        // formatted form, so the comparison stops the recursion.
                        if(s.toString() != format) {
                            binding.replenishSumView.run {
                                setText(format)
                                // Places the cursor just before the rouble suffix, so typed digits
                                // go into the number.
                                setSelection(format.length - symbolRouble.length)
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                    override fun afterTextChanged(s: Editable?) = Unit
                }.also { binding.replenishSumView.addTextChangedListener(it) }

                // This watcher is added after the format watcher and reads the text in
                // afterTextChanged, so it judges the text the format watcher produced.
                sumValidateWatcher = object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                    override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                    ) = Unit

                    override fun afterTextChanged(s: Editable?) {
                        // A sum that formats to 0 disables the button even if the phone is valid.
                        isActualCost = validateInputValue(s.toString())
                        renderReplenishBalanceAction()
                    }
                }.also { binding.replenishSumView.addTextChangedListener(it) }
            }

            // Обработка ошибок.
            state.errorMessage?.let { message ->
                showErrorDialog(message)
            }
        }

        // Загружаем данные экрана.
        viewModel.dispatch(ReferrerWithdrawPhoneAction.LoadDataAction)
    }
}
