/*
 * Binds SelectTariffModel items into tariff cards for a RecyclerListAdapter. setActions stores the
 * callbacks for the choose button and the "more" view, and setCurrent stores the id of the tariff
 * whose card gets the highlighted stroke. Each bind fills the title, the counters, the
 * description, the price with a currency fallback, the social network logos, the discount promo,
 * the expiration and the period title. Optional sections are shown or set to GONE on every bind
 * according to their data, so a recycled holder does not keep visibility from the previous item.
 */
package ru.obmetra.idabonent.presentation.feature.tariff.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemTariffViewBinding
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.utils.DimensionUtils
import ru.obmetra.idabonent.presentation.utils.extensions.stringBy
import ru.obmetra.idabonent.presentation.utils.extensions.color
import ru.obmetra.idabonent.presentation.utils.extensions.costFormat
import ru.obmetra.idabonent.presentation.utils.extensions.toUnlessZeroDouble
import ru.obmetra.idabonent.presentation.utils.extensions.delegateClickTo
import ru.obmetra.idabonent.presentation.utils.extensions.loadFromUrl

class TariffAdapter : RecyclerListAdapter<SelectTariffModel, TariffAdapter.ItemTariffViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemTariffViewHolder(
            ItemTariffViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    private var actionClick: ((item: SelectTariffModel) -> Unit)? = null
    private var actionMore: ((item: SelectTariffModel) -> Unit)? = null

    /**
     * Starts at 0, so before setCurrent is called, an item whose id is 0 is drawn as the current
     * tariff.
     */
    private var idTariff = 0

    /**
     * The click listeners read these fields at click time, so new callbacks also apply to cards
     * that are already bound.
     */
    fun setActions(
        actionClick: (item: SelectTariffModel) -> Unit,
        actionMore: ((item: SelectTariffModel) -> Unit),
    ) {
        this.actionClick = actionClick
        this.actionMore = actionMore
    }

    /**
     * The adapter is not notified here; cards that are already bound keep their old stroke until
     * they are rebound.
     */
    fun setCurrent(idTariff: Int) {
        this.idTariff = idTariff
    }

    override fun onBindCustomViewHolder(
        holder: ItemTariffViewHolder,
        position: Int,
    ) {
        holder.populate(getItem(position))
    }

    inner class ItemTariffViewHolder(
        private val binding: ItemTariffViewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Values in dp, converted to pixels for each logo through DimensionUtils.dpToPx.
         */
        private val socialSizeImage = 20
        private val socialMarginImage = 4

        @Suppress("LongMethod")
        fun populate(item: SelectTariffModel) {
            val info = item.info
            // This is the same object as info; both names are used below.
            val countersInfo = item.info

            with(binding) {
                itemTariffTitleView.text = item.title
                renderCounter(
                    itemTariffCallCounterView,
                    binding.stringBy(R.string.minutes_format),
                    countersInfo.minutesCounter,
                    countersInfo.isUnlimMinutes,
                )
                renderCounter(
                    itemTariffInternetCounterView,
                    binding.stringBy(R.string.net_format),
                    countersInfo.internetCounter,
                    countersInfo.isUnlimInternet,
                )
                renderCounter(
                    itemTariffSmsCounterView,
                    binding.stringBy(R.string.sms_format),
                    countersInfo.smsCounter,
                    countersInfo.isUnlimSms,
                )
                // Bandwidth has no unlimited flag, so a bandwidth of zero always hides this view.
                renderCounter(
                    itemTariffBandwidthCounterView,
                    binding.stringBy(R.string.mb_seconds_format),
                    countersInfo.bandwidthCounter,
                    false,
                )

                itemTariffDescriptionView.apply {
                    val description = item.description
                    if (description.isNotEmpty()) {
                        text = description
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                itemTariffMoreView.setOnClickListener {
                    with(actionMore) { this?.invoke(item) }
                }

                val itemCost = item.price
                val currencySign = item.currency.sign
                // An empty currency sign falls back to the rouble symbol resource, so the price
                // still gets a sign.
                if (currencySign.isNotEmpty()) {
                    renderPaymentInfo(itemCost, currencySign)
                } else {
                    val defaultRubleSign = binding.stringBy(R.string.symbol_rouble)
                    renderPaymentInfo(itemCost, defaultRubleSign)
                }

                val socialNetworks: List<SelectTariffModel.SocialNetworkModel> = info.socialNetworks
                if (socialNetworks.isNotEmpty()) {
                    itemTariffSocialScrollGroupView.delegateClickTo(root)

                    val unlimitedString = itemTariffDescriptionSocialView.context.getString(
                        R.string.tariffs_unlimited,
                    )
                    // Builds "+ " followed by the unlimited string, lowercased with Locale.ROOT;
                    // for example "Unlimited" becomes "+ unlimited".
                    itemTariffDescriptionSocialView.text = String.format(
                        "%s %s",
                        "+",
                        unlimitedString.lowercase(Locale.ROOT),
                    )
                    itemTariffDescriptionSocialView.visibility = View.VISIBLE

                    // Clears the logos left by a previous item, because the holder may be recycled
                    // and logos are appended below.
                    itemTariffSocialGroupView.removeAllViews()
                    for (network in socialNetworks) {
                        val context = root.context
                        val size = DimensionUtils.dpToPx(socialSizeImage, context)
                        val margin = DimensionUtils.dpToPx(socialMarginImage, context)
                        // Each logo is a 20 dp square with 4 dp on each side, so neighbouring
                        // logos end up 8 dp apart.
                        val lp = LinearLayout.LayoutParams(size, size).apply {
                            leftMargin = margin
                            rightMargin = margin
                        }
                        val social = RoundedImageView(context).apply {
                            layoutParams = lp
                            cornerRadius = 100f
                        }
                        social.loadFromUrl(network.urlLogo)
                        itemTariffSocialGroupView.addView(social)
                    }
                    itemTariffSocialGroupView.visibility = View.VISIBLE
                } else {
                    itemTariffDescriptionSocialView.visibility = View.GONE
                    itemTariffSocialGroupView.visibility = View.GONE
                }

                val discountValue: Int = info.discountValue
                val discountPeriod: Int = info.discountPeriod
                itemTariffPromocodeView.apply {
                    // The promo is shown only when both numbers are nonzero; a value of 20 with a
                    // period of 0 hides it.
                    val isHasQuickService = discountValue != 0 && discountPeriod != 0
                    if (isHasQuickService) {
                        val sale = context.getString(
                            R.string.tariffs_discount_value_format,
                        ).format(discountValue)
                        // The period count both selects the plural form and fills its placeholder.
                        val period = resources.getQuantityString(
                            R.plurals.discount_period_plural,
                            discountPeriod,
                            discountPeriod,
                        )
                        setPromocode(sale, period)
                    }
                    visibility = if (isHasQuickService) View.VISIBLE else View.GONE
                }

                info.priceDescription.apply {
                    if (isNotEmpty()) {
                        itemTariffPriceDescriptionView.text = this
                        itemTariffPriceDescriptionView.visibility = View.VISIBLE
                    } else {
                        itemTariffPriceDescriptionView.visibility = View.GONE
                    }
                }

                val tariffPeriod = item.tariffPeriod
                // The plural form is chosen by the day count even when the view ends up hidden.
                val expirationFormat = itemTariffExpirationView.resources.getQuantityString(
                    R.plurals.tariffs_expiration_format,
                    tariffPeriod.days,
                    tariffPeriod.days,
                )

                if (tariffPeriod.isTemporarily) {
                    itemTariffExpirationView.run {
                        visibility = View.VISIBLE
                        text = String.format(expirationFormat, tariffPeriod.days)
                    }
                } else {
                    itemTariffExpirationView.visibility = View.GONE
                }

                // Cleared first so that a recycled card does not keep the previous item's period
                // title when pricePeriodTitle is null.
                itemTariffPerPeriodView.text = null
                tariffPeriod.pricePeriodTitle?.let { titlePeriod ->
                    itemTariffPerPeriodView.text = titlePeriod
                }

                btnChooseTariff.setOnClickListener {
                    actionClick?.invoke(item)
                }

                val itemId = item.id
                val card = root
                var strokeColorCard = R.color.grey_F2
                var strokeWidthCard: Int
                val context = root.context
                // The current tariff gets a 2 dp stroke in the primary colour; every other card
                // gets a 1 dp grey stroke.
                if (idTariff == itemId) { // Текущий тариф
                    strokeColorCard = R.color.color_primary
                    strokeWidthCard = DimensionUtils.dpToPx(2, context)
                } else {
                    strokeWidthCard = DimensionUtils.dpToPx(1, context)
                }
                card.strokeColor = context.color(strokeColorCard)
                card.strokeWidth = strokeWidthCard
            }
        }

        private fun renderPaymentInfo(cost: Double, currencySign: String) {
            // A cost of zero or below hides the whole price group; for example 0.0 shows no price,
            // and 350.0 is formatted with the given sign.
            if (cost > 0) {
                binding.itemTariffPriceView.text = cost.costFormat(currencySign)
                binding.itemTariffPriceGroupView.visibility = View.VISIBLE
            } else {
                binding.itemTariffPriceGroupView.visibility = View.GONE
            }
        }

        /**
         * Integer counter: a nonzero value is formatted directly, for example 300 with the minutes
         * format. Zero goes to renderIsUnlim, which shows the infinity symbol when the item is
         * unlimited and otherwise hides the view.
         */
        private fun renderCounter(
            viewCounter: TextView,
            countFormat: String,
            realUserValue: Int,
            isUnlim: Boolean,
        ) {
            var isCountVisible = true
            viewCounter.apply {
                if (realUserValue == 0) {
                    isCountVisible = renderIsUnlim(
                        viewCounter,
                        countFormat,
                        isUnlim,
                    )
                } else {
                    val measureCount = String.format(
                        countFormat,
                        realUserValue,
                    )
                    text = measureCount
                }
                visibility = if (isCountVisible) View.VISIBLE else View.GONE
            }
        }

        /**
         * Double overload: it compares exactly against 0.0, and it passes a nonzero value through
         * toUnlessZeroDouble before formatting.
         */
        private fun renderCounter(
            viewCounter: TextView,
            countFormat: String,
            realUserValue: Double,
            isUnlim: Boolean,
        ) {
            var isCountVisible = true
            viewCounter.apply {
                if (realUserValue == 0.0) {
                    isCountVisible = renderIsUnlim(
                        viewCounter,
                        countFormat,
                        isUnlim,
                    )
                } else {
                    val measureMinutesCount = String.format(
                        countFormat,
                        realUserValue.toUnlessZeroDouble(),
                    )
                    text = measureMinutesCount
                }
                visibility = if (isCountVisible) View.VISIBLE else View.GONE
            }
        }

        /**
         * Returns whether the counter should be visible. When the item is not unlimited, the text
         * is left as it was, because the caller hides the view anyway.
         */
        private fun renderIsUnlim(
            viewCounter: TextView,
            countFormat: String,
            isUnlim: Boolean,
        ): Boolean {
            if (isUnlim) {
                val measureMinutesCount = String.format(
                    countFormat,
                    viewCounter.context.getString(R.string.symbol_infinity),
                )
                viewCounter.text = measureMinutesCount
                return true
            }
            return false
        }
    }
}
