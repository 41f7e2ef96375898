/*
 * Renders a support chat in a RecyclerView with three row kinds, officer, user and system, chosen
 * per item by its flags. Each bind also passes the row the item before it, so a row can hide a
 * repeated timestamp or day header when the earlier message is close in time or from the same
 * sender kind. Binding the item at index 10 raises isLoadEarlierMessages and passes the first
 * item's id to the callback given to setActions; amendList later puts the page it receives at the
 * head of the list. Every list change goes through setNewList, which diffs the old and new lists
 * with ChatItemDiffList before swapping data.
 */
package ru.obmetra.idabonent.presentation.feature.support.adapter

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.apache.commons.text.StringEscapeUtils

import ru.obmetra.idabonent.databinding.ItemInMessageViewBinding
import ru.obmetra.idabonent.databinding.ItemOutMessageViewBinding
import ru.obmetra.idabonent.databinding.ItemSystemMessageViewBinding
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.loadFromUrl
import ru.obmetra.idabonent.presentation.utils.extensions.timeHourMinuteFormat

/**
 * actionShowImage receives an image URL, the clicked image view, and true only for system
 * messages; ItemClickListener reads it from this adapter when an image is tapped.
 */
class ChatAdapter(val actionShowImage: (String, ImageView, Boolean) -> Unit) :
    RecyclerListAdapter<MessageChatModel, RecyclerView.ViewHolder>() {

    /**
     * Set to true when the adapter asks for earlier messages. Nothing in this class
     * sets it back to false.
     */
    var isLoadEarlierMessages: Boolean = false
    /**
     * Receives the id of the current first message when the index-10 threshold is hit. It stays
     * null until setActions is called, and until then only the flag changes.
     */
    private var actionSuccess: ((Int) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // The officer flag is checked first, so an item marked both officer and system gets the
        // officer layout. An item with neither flag is shown as a user message.
        return when {
            item.isOfficerMessage -> TYPE_MESSAGE_OFFICER
            item.isSystemMessage -> TYPE_MESSAGE_SYSTEM
            else -> TYPE_MESSAGE_USER
        }
    }

    override fun onBindCustomViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position)

        // Ask for earlier messages once the item at position 10 gets bound, whatever its holder
        if (getPosition(item) == 10) {
            // Runs every time an item at position 10 is bound, including rebinds. data can't be
            // empty here because an item is being bound.
            isLoadEarlierMessages = true
            // data.first() is the head of the list, which is where amendList inserts the page it
            // receives.
            actionSuccess?.invoke(data.first().id)
        }

        // Each holder gets the item above it as prevItem. At position 0 there is none, so the
        // default null makes the first row show all its headers and timestamps.
        if (holder is ItemInMessageViewHolder) {

            if (position != 0) {
                holder.populate(item, getItem(position - 1))
            } else holder.populate(item)
        } else if (holder is ItemOutMessageViewHolder) {

            if (position != 0) holder.populate(item, getItem(position - 1))
            else holder.populate(item)
        } else if (holder is ItemSystemMessageViewHolder) {

            if (position != 0) holder.populate(item, getItem(position - 1))
            else holder.populate(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than officer or user, TYPE_MESSAGE_SYSTEM included, inflates the
        // system layout.
        return when (viewType) {

            TYPE_MESSAGE_OFFICER -> {
                val view = ItemInMessageViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemInMessageViewHolder(view)
            }
            TYPE_MESSAGE_USER -> {
                val view = ItemOutMessageViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemOutMessageViewHolder(view)
            }
            else -> {
                val view = ItemSystemMessageViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ItemSystemMessageViewHolder(view)
            }
        }
    }

    /**
     * indexOf compares with equals and returns the first match, so for equal items the threshold
     * check sees the earlier index rather than the bound position. It returns -1 for an item not
     * in data.
     */
    private fun getPosition(item: MessageChatModel): Int = data.indexOf(item)

    fun setActions(actionSuccess: (Int) -> Unit) {
        this.actionSuccess = actionSuccess
    }

    inner class ItemSystemMessageViewHolder(private val binding: ItemSystemMessageViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun populate(item: MessageChatModel, prevItem: MessageChatModel? = null) {
            with(binding) {
                with(itemSystemImageView) {
                    // The image is loaded and made clickable only when a URL is present. The URL
                    // also becomes the view's transition name, and that view is what
                    // actionShowImage receives.
                    visibility = if (item.urlImage.isNotEmpty()) {
                        Glide.with(this).load(item.urlImage).fitCenter().into(this)
                        transitionName = item.urlImage
                        setOnClickListener(ItemClickListener(this@ChatAdapter, item, this, ItemClickListener.SYSTEM_MSG))
                        View.VISIBLE
                    } else View.GONE
                }
                itemSystemMessageView.apply {
                    // Java-style escapes in the body are undone before asHtml converts it, and
                    // LinkMovementMethod makes its links tappable. Unlike the other rows, this
                    // text view stays visible even when body is empty.
                    text = StringEscapeUtils.unescapeJava(item.body).asHtml()
                    movementMethod = LinkMovementMethod.getInstance()
                }
                val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault())
                val simpleDateFormatTime = SimpleDateFormat("HH:mm", Locale.getDefault())

                // With no previous item, or with one on another calendar day (year or day of year
                // in the default time zone), the full date and time are shown. On the same day, a
                // gap of at least a minute or a non-system predecessor shows HH:mm only; otherwise
                // the header is hidden. Example: a system message at 10:00:40 after a system
                // message at 10:00:00 is 40 000 ms later, so it gets no header.
                val showDateTime = prevItem?.let { model ->

                    val currDate = Calendar.getInstance().apply { time = item.date }
                    val prevDate = Calendar.getInstance().apply { time = model.date }

                    if (currDate.get(Calendar.YEAR) != prevDate.get(Calendar.YEAR) || currDate.get(Calendar.DAY_OF_YEAR) != prevDate.get(Calendar.DAY_OF_YEAR)) {
                        itemSystemHeaderView.text = simpleDateFormat.format(item.date)
                        true
                    } else {
                        if (item.date.time - model.date.time >= ONE_MINUTE_IN_MILLIS || !model.isSystemMessage) {
                            itemSystemHeaderView.text = simpleDateFormatTime.format(item.date)
                            true
                        } else false
                    }
                } ?: run {
                    itemSystemHeaderView.text = simpleDateFormat.format(item.date)
                    true
                }
                itemSystemHeaderView.visibility = if (showDateTime) View.VISIBLE else View.GONE
            }
        }
    }

    inner class ItemInMessageViewHolder(private val binding: ItemInMessageViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun populate(item: MessageChatModel, prevItem: MessageChatModel? = null) {
            with(binding) {
                itemMessageOfficerText.apply {

                    // Text and image are handled independently: a message with both shows both,
                    // and one with neither leaves both hidden.
                    visibility = if (item.body.isNotEmpty()) {
                        text = StringEscapeUtils.unescapeJava(item.body).asHtml()
                        movementMethod = LinkMovementMethod.getInstance()
                        View.VISIBLE
                    } else View.GONE
                }
                itemMessageOfficerImage.apply {
                    visibility = if (item.urlImage.isNotEmpty()) {
                        loadFromUrl(item.urlImage)
                        transitionName = item.urlImage
                        setOnClickListener(ItemClickListener(this@ChatAdapter, item, this, ItemClickListener.OFFICER_MSG))
                        View.VISIBLE
                    } else View.GONE
                }
                // The name-and-time line shows on the first row, after a gap of at least
                // ONE_MINUTE_IN_MILLIS, or when the previous message is not an officer's. So
                // officer messages at 12:00:10 and 12:00:50 share the first one's line.
                prevItem?.let { model ->
                    if (item.date.time - model.date.time >= ONE_MINUTE_IN_MILLIS || !model.isOfficerMessage) {
                        itemMessageOfficerDate.apply {
                            text = String.format("%s, %s", item.officerName, item.date.timeHourMinuteFormat())
                            visibility = View.VISIBLE
                        }
                        true
                    } else {
                        itemMessageOfficerDate.visibility = View.GONE
                        false
                    }
                } ?: kotlin.run {
                    itemMessageOfficerDate.apply {
                        text =
                            String.format("%s, %s", item.officerName, item.date.timeHourMinuteFormat())
                        visibility = View.VISIBLE
                    }
                    true
                }
                // The day header is decided apart from the time line, so a new day shows both.
                checkExistDate(item, prevItem)
            }
        }

        /**
         * Compares the two days as dd.MM.yyyy strings in the default locale and time zone, so
         * messages from the same calendar day share one header.
         */
        private fun checkExistDate(model: MessageChatModel, prevModel: MessageChatModel?) {
            val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(model.date)

            binding.itemMessageOfficerHeader.apply {
                prevModel?.let { prModel ->
                    val prevDate =
                        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(prModel.date)
                    if (date == prevDate) this.visibility = View.GONE
                    else {
                        text = date
                        visibility = View.VISIBLE
                    }
                } ?: kotlin.run {
                    text = date
                    visibility = View.VISIBLE
                }
            }
        }
    }

    inner class ItemOutMessageViewHolder(private val binding: ItemOutMessageViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun populate(item: MessageChatModel, prevItem: MessageChatModel? = null) {

            with(binding) {
                itemMessageUserText.apply {
                    visibility = if (item.body.isNotEmpty()) {
                        text = StringEscapeUtils.unescapeJava(item.body).asHtml()
                        movementMethod = LinkMovementMethod.getInstance()
                        View.VISIBLE
                    } else View.GONE
                }
                itemMessageUserImage.apply {
                    visibility = if (item.urlImage.isNotEmpty()) {
                        loadFromUrl(item.urlImage)
                        transitionName = item.urlImage
                        setOnClickListener(ItemClickListener(this@ChatAdapter, item, this, ItemClickListener.USER_MSG))
                        View.VISIBLE
                    } else View.GONE
                }
                // Same rule as the officer row, but it checks isUserMessage and shows only the
                // time, with no name.
                prevItem?.let { model: MessageChatModel ->
                    if (item.date.time - model.date.time >= ONE_MINUTE_IN_MILLIS || !model.isUserMessage) {
                        itemMessageUserDate.apply {
                            text = item.date.timeHourMinuteFormat()
                            visibility = View.VISIBLE
                        }
                        true
                    } else {
                        itemMessageUserDate.visibility = View.GONE
                        false
                    }

                } ?: run {
                    itemMessageUserDate.apply {
                        text = item.date.timeHourMinuteFormat()
                        visibility = View.VISIBLE
                    }
                    true
                }
                checkExistDate(item, prevItem)
            }
        }

        private fun checkExistDate(model: MessageChatModel, prevModel: MessageChatModel?) {
            val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(model.date)

            binding.itemMessageUserHeader.apply {
                prevModel?.let { prModel ->
                    val prevDate =
                        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(prModel.date)
                    if (date == prevDate) this.visibility = View.GONE
                    else {
                        text = date
                        visibility = View.VISIBLE
                    }
                } ?: kotlin.run {
                    text = date
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The caller's list is extended in place with the current messages after its own, then becomes
     * the data. Receiving [a, b] while holding [c, d] gives [a, b, c, d]. The passed list is
     * therefore changed and kept.
     */
    fun amendList(data: MutableList<MessageChatModel>) {
        data.addAll(this.data)
        setNewList(data)
    }

    override fun submitList(data: List<MessageChatModel>) {
        setNewList(data)
    }

    /**
     * Builds a new list with the item at the end, so the old data list stays intact for the diff.
     */
    fun submitItem(item: MessageChatModel) {
        setNewList((data + item).toMutableList())
    }

    fun setNewList(list: List<MessageChatModel>) {
        // The diff is computed while data still holds the old list. Updates are sent only after
        // data is replaced, so the rebinds they trigger read the new items. calculateDiff runs on
        // the calling thread.
        val diff = DiffUtil.calculateDiff(ChatItemDiffList(data, list))
        data = list
        diff.dispatchUpdatesTo(this)
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val TYPE_MESSAGE_USER = 0
        private const val TYPE_MESSAGE_OFFICER = 1
        private const val TYPE_MESSAGE_SYSTEM = 2
        /**
         * Below this gap, consecutive messages from the same sender kind hide the repeated
         * timestamp.
         */
        private const val ONE_MINUTE_IN_MILLIS = 60_000L
    }
}
