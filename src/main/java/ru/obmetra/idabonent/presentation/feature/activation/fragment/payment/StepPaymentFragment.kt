/*
 * Runs the payment step of activation, which shows an invoice, lets the user pick rubles or
 * dollars and opens the payment page. In onViewCreated it picks a default currency from the device
 * locale, wires the currency toggles, observes the shared view model state and asks it to create
 * an invoice. The pay button opens the web page for the chosen currency through webLauncher. Two
 * of the launcher's callbacks start a loop that asks for an invoice check every three seconds, and
 * the third shows an error dialog. The fields waitingSocket and waitingJob link that loop to
 * rendering: while the flag is set, the progress view stays visible whatever the loading state
 * says.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.android.getKoinScope
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel
import ru.obmetra.idabonent.databinding.StepPaymentLayoutBinding
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.feature.activation.fragment.payment.flow.PaymentActivationAction
import ru.obmetra.idabonent.presentation.feature.web.activity.WebActivity
import ru.obmetra.idabonent.presentation.feature.web.delegate.PaymentWebClientDelegate
import ru.obmetra.idabonent.presentation.feature.web.delegate.registerForWebClientResult
import ru.obmetra.idabonent.presentation.utils.extensions.asBase
import ru.obmetra.idabonent.presentation.utils.extensions.costFormat
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.onClickedDebounce
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

/**
 * Фрагмент шага оплаты при активации
 *
 * Показывает выставленный счёт, позволяет выбрать валюту оплаты
 * и открывает страницу оплаты
 * binding на разметку [R.layout.step_payment_layout]
 *
 * @see BaseFragment
 */
@FlowPreview
@ExperimentalCoroutinesApi
class StepPaymentFragment : BaseFragment(R.layout.step_payment_layout) {

    /** VM для обмена данными между фрагментами в рамках одной родительской Activity */
    private val viewModel by lazy {
        // The cast throws if the host is not a BaseActivity, and the lazy block must first run
        // while the fragment is attached, because requireActivity throws otherwise.
        val baseActivity = requireActivity() as BaseActivity
        baseActivity.scope.get<PaymentActivationViewModel>()
    }

    /** Binding разметки шага оплаты */
    private val binding: StepPaymentLayoutBinding by viewBinding(StepPaymentLayoutBinding::bind)

    /**
     * Лаунчер для открытия страницы оплаты по ссылке из доменной модели [InvoiceModel]
     */
    private val webLauncher: ActivityResultLauncher<Intent> = registerForWebClientResult(
        "PAYMENT_TYPE",
        { startWaitingInvoiceLoop() },
        { startWaitingInvoiceLoop() },
        { onError() }
    )

    /**
     * Флаг ожидания подтверждения оплаты
     */
    private var waitingSocket = false

    /** Текущий цикл ожидания подтверждения оплаты */
    private var waitingJob: Job? = null

    /**
     * This is only a placeholder; onViewCreated overwrites it from the locale before anything is
     * rendered.
     */
    private var selectedCurrency = PaymentType.RUB

    private val analyticsManager: AnalyticsManager by lazy {
        getKoinScope().get<AnalyticsManager>()
    }
    /**
     * Only the first locale in the configuration counts: "ru" selects rubles, and any other
     * language, such as "en", selects dollars.
     */
    private val isRussianLocale: Boolean get() = requireContext().resources.configuration.locales.get(0).language == "ru"
    /**
     * This is the last invoice received from state. The pay click and the price rendering read it
     * when they run, not when they were set up.
     */
    private var invoice: InvoiceModel? = null

    /**
     * Начального состояния жизненного цикла просмотра
     *
     * @param view - корневая вью фрагмента
     * @param savedInstanceState - сохраненное состояние
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.paymentToolbarView.paddingTopSystemWindowInsets()
        binding.paymentActionPayView.marginBottomSystemWindowInsets()

        requireActivity().asBase().setSupportActionBar(binding.paymentToolbarView)
        // This runs on every view creation, so a currency the user picked is reset to the locale
        // default when the view is rebuilt.
        selectedCurrency = if (isRussianLocale) PaymentType.RUB else PaymentType.USD

        // Both toggles redraw the icons and the price; the price redraw does nothing until an
        // invoice has arrived.
        binding.tvPaymentActionSelectRub.onClickedDebounce {
            selectedCurrency = PaymentType.RUB
            renderSelectionTypeControl()
            renderPriceByPaymentType()
        }

        binding.tvPaymentActionSelectUsd.onClickedDebounce {
            selectedCurrency = PaymentType.USD
            renderSelectionTypeControl()
            renderPriceByPaymentType()
        }

        // Подписка на изменения состояния [viewModel]
        viewModel.observableState.observe(viewLifecycleOwner) { state ->

            renderLoadingState(state.isLoadingInvoice)

            val currentInvoice = state.invoice
            // Если [state] содержит счёт
            if (currentInvoice != null) {
                invoice = currentInvoice

                binding.paymentNameValueView.setText(currentInvoice.title)

                // The currency selector appears only when the invoice has both a dollar price and
                // a dollar link. Otherwise the sum is shown in the invoice's own currency and the
                // toggles stay hidden.
                if (currentInvoice.priceUsd != null && currentInvoice.urlPaymentUsd != null) {
                    binding.mcvPaymentTypeSelectionContent.isVisible = true

                    renderSelectionTypeControl()
                    renderPriceByPaymentType()
                } else {
                    binding.paymentSumValueView.setText(currentInvoice.priceCurrency.costFormat(currentInvoice.currency.sign))
                }

                // The listener is replaced on every state that carries an invoice, which is
                // harmless because the click reads the invoice field rather than currentInvoice.
                binding.paymentActionPayView.onClickedDebounce {
                    analyticsManager.logEvent(AnalyticsEvent.TapPaymentSelection)
                    // Ссылка в долларах используется только если она есть в счёте
                    val url = if (selectedCurrency == PaymentType.USD && invoice?.urlPaymentUsd != null) {
                        invoice?.urlPaymentUsd
                    } else {
                        invoice?.urlPayment
                    }
                    // With no link for the chosen currency the click only logs the analytics event
                    // and opens nothing.
                    if (url != null) {
                        val intent = WebActivity.intentForResult(requireContext(), url, PaymentWebClientDelegate())
                        webLauncher.launch(intent)
                    }
                }

                // This hides the progress view only when no payment wait is running, because
                // renderLoadingState also checks waitingSocket.
                renderLoadingState(isLoading = false)
            }
            // Если пришла ошибка
            else if (state.errorMessage != null) {
                // The property is read again from state, so the null check above does not carry
                // over and the value is asserted non-null here.
                val errorMessage = state.errorMessage!!
                renderLoadingState(isLoading = false)
                showErrorDialog(errorMessage)
            }
        }

        // Запрос на создание счёта при каждом переходе фрагмента в состояние [Lifecycle.State.CREATED]
        lifecycleScope.launch {
            // The block only dispatches and returns, so the invoice request is sent each time the
            // fragment's lifecycle reaches CREATED.
            repeatOnLifecycle(Lifecycle.State.CREATED)
            { viewModel.dispatch(PaymentActivationAction.SendCreateInvoiceAction) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including the return from the payment page, asks the view model to check
        // the invoice once.
        lifecycleScope.launch {
            if (isActive) {
                viewModel.dispatch(PaymentActivationAction.CheckInvoiceAction)
            }
        }
    }

    private fun renderLoadingState(isLoading: Boolean) {
        // Progress shows if either source is busy. For example, isLoading false with waitingSocket
        // true keeps it visible.
        binding.paymentProgressView.root.isVisible = isLoading || waitingSocket
    }

    private fun renderPriceByPaymentType() {
        invoice?.let { model ->
            binding.paymentSumValueView.text = when (selectedCurrency) {
                // Rubles use price with the ruble sign. This differs from the fallback path, which
                // uses priceCurrency and the invoice currency's sign. A missing dollar price sets
                // the text to null.
                PaymentType.RUB -> model.price.costFormat(binding.stringBy(R.string.symbol_rouble))
                PaymentType.USD -> model.priceUsd?.let { it.costFormat(binding.stringBy(R.string.symbol_dollar)) }
            }
        }
    }

    private fun renderSelectionTypeControl() {
        // Only the start drawable is set. The selected currency gets the black icon and the other
        // gets the grey one.
        binding.tvPaymentActionSelectRub.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (selectedCurrency == PaymentType.RUB) R.drawable.ic_control_black else R.drawable.ic_control_grey, 0, 0, 0
        )

        binding.tvPaymentActionSelectUsd.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (selectedCurrency == PaymentType.USD) R.drawable.ic_control_black else R.drawable.ic_control_grey, 0, 0, 0
        )
    }

    /**
     * Показывает загрузку и каждые 3 секунды запрашивает проверку счёта,
     * пока активен жизненный цикл вью
     */
    private fun Fragment.startWaitingInvoiceLoop() {
        // Tied to the view lifecycle, so the loop ends when the view is destroyed; waitingSocket
        // is not reset then. Each call replaces the previous loop.
        waitingJob?.cancel()
        // The first check is sent at once and then every 3000 ms, so checks go out at 0, 3 and 6
        // seconds, until the job is cancelled or the view lifecycle ends.
        waitingJob = viewLifecycleOwner.lifecycleScope.launch {
            waitingSocket = true
            renderLoadingState(true)
            while (isActive) {
                viewModel.dispatch(PaymentActivationAction.CheckInvoiceAction)
                delay(3000)
            }
        }
    }

    /**
     * Ошибка оплаты на веб-странице: показывает диалог,
     * по которому заново запрашивается создание счёта
     */
    private fun onError() {
        // Clearing the flag lets the next render hide the progress; the running loop is stopped.
        waitingJob?.cancel()
        waitingSocket = false
        // Closing the dialog through its callback asks for a new invoice, which restarts the flow
        // from invoice creation.
        showErrorDialog(getString(R.string.web_payment_error)) {
            viewModel.dispatch(PaymentActivationAction.SendCreateInvoiceAction)
        }
        analyticsManager.logEvent(AnalyticsEvent.PaymentFailed)
    }

    /**
     * These are the two currencies the toggles switch between; the choice picks both the price
     * shown and the payment link.
     */
    private enum class PaymentType { RUB, USD }
}
