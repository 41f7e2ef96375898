/*
 * Renders one tariff, received as a navigation argument, on a detail screen: the title, the price,
 * the period, the description and the internet, social, calls and SMS sections. onViewCreated
 * reads the argument and fills the simple fields directly. It hands the price to renderPriceState
 * and each counted section to renderGroupCategoryState, which in turn uses
 * renderDescriptionCategoryState for the section's description and divider. Tapping the choice
 * button publishes the tariff as a fragment result and then navigates away.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.fragment.detail

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.FragmentTariffDetailViewBinding
import ru.obmetra.idabonent.presentation.base.fragment.BaseFragment
import ru.obmetra.idabonent.presentation.utils.extensions.costFormat
import ru.obmetra.idabonent.presentation.utils.extensions.marginBottomSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.paddingTopSystemWindowInsets
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy
import ru.obmetra.idabonent.presentation.utils.extensions.toUnlessZeroDouble
import ru.obmetra.idabonent.presentation.utils.extensions.viewBinding

class TariffDetailFragment : BaseFragment(R.layout.fragment_tariff_detail_view) {

    private val binding by viewBinding(FragmentTariffDetailViewBinding::bind)

    /**
     * Holds the tariff to show; when it is null, onViewCreated renders nothing and the choice
     * button gets no click listener.
     */
    private val args by navArgs<TariffDetailFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tariffDetailToolbarView.paddingTopSystemWindowInsets()
        binding.tariffDetailChoiceActionView.marginBottomSystemWindowInsets()
        // The toolbar's navigation icon goes through the activity's back dispatcher, so it behaves
        // like the system back action; the cast throws if the host is not an AppCompatActivity.
        requireActivity()
            .let { activity ->
                binding.tariffDetailToolbarView.setNavigationOnClickListener {
                    activity.onBackPressedDispatcher.onBackPressed()
                }
                (activity as AppCompatActivity).setSupportActionBar(
                    binding.tariffDetailToolbarView
                )
            }
        val tariff = args.tariff
        tariff?.apply {
            binding.apply {
                tariffDetailTitleView.text = tariff.title
                // let is called without ?. here, so it only names the info object for the blocks
                // below and does no null check.
                tariff.info.let { tariffInfo ->
                    val price = tariff.price
                    val currencySign = tariff.currency.sign
                    // An empty currency sign falls back to the rouble symbol resource, so a price
                    // is never shown without a sign.
                    if (currencySign.isNotEmpty()) {
                        renderPriceState(price = price, sign = currencySign)
                    } else {
                        renderPriceState(
                            price = price,
                            sign = binding.stringBy(R.string.symbol_rouble)
                        )
                    }

                    // days picks the plural form and is also passed as the format argument.
                    val expirationFormat = resources.getQuantityString(
                        R.plurals.tariffs_expiration_format,
                        tariff.tariffPeriod.days,
                        tariff.tariffPeriod.days
                    )
                    val tariffPeriod = tariff.tariffPeriod
                    with(binding.itemTariffExpirationView) {
                        // There is no else branch, so for a non-temporary period this view keeps
                        // whatever visibility it already had.
                        if (tariffPeriod.isTemporarily) {
                            text = expirationFormat.format(tariffPeriod.days)
                            isVisible = true
                        }
                    }
                    // The per-period label is overwritten only when a title exists; otherwise the
                    // view keeps its current text.
                    tariffPeriod.pricePeriodTitle?.let { periodTitle ->
                        binding.tariffDetailPerPeriodView.text = periodTitle
                    }
                    with(tariffDetailDescriptionView) {
                        if (tariff.description.isEmpty()) {
                            isVisible = false
                        } else {
                            text = tariff.description
                            isVisible = true
                        }
                    }
                    // region Internet
                    val netTitleView = binding.tariffDetailNetTitleView
                    val netCountView = binding.tariffDetailNetCounterTitleView
                    val netCounterView = binding.tariffDetailNetCounterValueView
                    val netDescriptionView = binding.tariffDetailNetDescriptionView
                    val netDividerView = binding.tariffDetailNetDividerView
                    netTitleView.renderGroupCategoryState(
                        countView = netCountView,
                        counterView = netCounterView,
                        descriptionView = netDescriptionView,
                        dividerView = netDividerView,
                        format = binding.stringBy(R.string.net_format),
                        count = tariffInfo.internetCounter,
                        isUnlim = tariffInfo.isUnlimInternet,
                        description = tariffInfo.internetDescription,
                    )
                    // endregion
                    // region Social
                    val socialList = tariffInfo.socialNetworks
                    val socialDescriptionView = binding.tariffDetailNetSocialDescriptionView
                    val socialDividerView = binding.tariffDetailNetSocialDividerView
                    // An empty list hides both the social description and its divider, so no empty
                    // row is left behind.
                    if (socialList.isNotEmpty()) {
                        val socialText: String
                        // Example: titles "A" and "B" build the tariffs_unlimited text, a space,
                        // then "A, B, ", and the trailing ", " is cut to end in "A, B". The list
                        // is non-empty, so there is always a trailing separator to remove.
                        buildString {
                            append(getString(R.string.tariffs_unlimited))
                            append(" ")
                            socialList.forEach { social ->
                                append(social.title)
                                append(", ")
                            }
                            // drop the trailing ", "
                            socialText = toString().substring(0, length - 2)
                        }
                        socialDividerView.isVisible = true
                        with(socialDescriptionView) {
                            text = socialText
                            isVisible = true
                        }
                    } else {
                        socialDividerView.isVisible = false
                        socialDescriptionView.isVisible = false
                    }
                    // endregion
                    // region Calls
                    binding.apply {
                        tariffDetailRingsTitleView.renderGroupCategoryState(
                            countView = tariffDetailRingsCounterTitleView,
                            counterView = tariffDetailRingsCounterValueView,
                            descriptionView = tariffDetailRingsDescriptionView,
                            dividerView = tariffDetailRingsDividerView,
                            format = binding.stringBy(R.string.minutes_format),
                            count = tariffInfo.minutesCounter.toDouble(),
                            isUnlim = tariffInfo.isUnlimMinutes,
                            description = tariffInfo.minutesDescription
                        )
                    }
                    // endregion
                    // region SMS
                    binding.apply {
                        tariffDetailSmsTitleView.renderGroupCategoryState(
                            countView = tariffDetailSmsCounterTitleView,
                            counterView = tariffDetailSmsCounterValueView,
                            descriptionView = tariffDetailSmsDescriptionView,
                            dividerView = tariffDetailSmsDividerView,
                            format = binding.stringBy(R.string.sms_format),
                            count = tariffInfo.smsCounter.toDouble(),
                            isUnlim = tariffInfo.isUnlimSms,
                            description = tariffInfo.smsDescription
                        )
                    }
                    // endregion
                }
                // The tariff is stored under the same constant used as the request key. The result
                // is set before navigating, so a listener on that key can read the choice.
                tariffDetailChoiceActionView.setOnClickListener {
                    setFragmentResult(
                        requestKey = RequestKey.SELECTED_TARIFF_REQUEST_KEY,
                        result = bundleOf(RequestKey.SELECTED_TARIFF_REQUEST_KEY to tariff)
                    )
                    val action =
                        TariffDetailFragmentDirections.actionTariffsDetailFragmentToTariff()
                    findNavController().navigate(action)
                }
            }
        }
    }

    /**
     * Shows the formatted price only when its integer part is non-zero and hides the whole price
     * group otherwise. Example: 0.5 truncates to 0 and is hidden, while 1.99 truncates to 1 and is
     * shown.
     */
    private fun renderPriceState(price: Double, sign: String) {
        binding.apply {
            if (price.toInt() != 0) {
                tariffDetailPriceView.text = price.costFormat(sign)
                tariffDetailPriceGroupView.isVisible = true
            } else {
                tariffDetailPriceGroupView.isVisible = false
            }
        }
    }

    /**
     * Called on a section's title view and drives that view, the count label, the counter, the
     * description and the divider together. A non-zero count wins over the unlimited flag, so
     * count 5 with isUnlim true shows 5. A count of 0 with isUnlim true shows the tariffs_unlim
     * text. A count of 0 with isUnlim false hides all five views.
     */
    private fun TextView.renderGroupCategoryState(
        countView: TextView,
        counterView: TextView,
        dividerView: View,
        descriptionView: TextView,
        format: String,
        count: Double,
        isUnlim: Boolean,
        description: String
    ) {
        if (count != 0.0) {
            isVisible = true
            countView.isVisible = true
            counterView.apply {
                // The format string gets the count after toUnlessZeroDouble has been applied to
                // it.
                text = format.format(count.toUnlessZeroDouble())
                counterView.isVisible = true
            }
            descriptionView.renderDescriptionCategoryState(
                description = description,
                dividerView = dividerView
            )
        } else {
            // Reached only when the count is exactly 0.0; only then does the unlimited flag
            // matter.
            if (isUnlim) {
                isVisible = true
                countView.isVisible = true
                counterView.apply {
                    setText(R.string.tariffs_unlim)
                    counterView.isVisible = true
                }
                descriptionView.renderDescriptionCategoryState(
                    description = description,
                    dividerView = dividerView
                )
            } else {
                // The divider is hidden together with the rest, so a missing section leaves no
                // stray separator.
                isVisible = false
                countView.isVisible = false
                counterView.isVisible = false
                descriptionView.isVisible = false
                dividerView.isVisible = false
            }
        }
    }

    /**
     * The divider always follows the description: both are shown for a non-empty description. For
     * an empty one the text is cleared and both are hidden, so old text cannot reappear if the
     * view is shown again later.
     */
    private fun TextView.renderDescriptionCategoryState(description: String, dividerView: View) {
        if (description.isNotEmpty()) {
            this.text = description
            this.isVisible = true
            dividerView.isVisible = true
        } else {
            this.text = null
            this.isVisible = false
            dividerView.isVisible = false
        }
    }
}
