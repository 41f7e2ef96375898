/*
 * An address search field placed above a result list. Query text from the input view goes out
 * through submitQueryAction, and results come back through updateData, which refills
 * FindAddressAdapter. An adapter observer shows the list and divider once items are inserted.
 * Tapping a result passes it to selectAddressAction, and setPlace writes a chosen address back
 * into the input while clearing the results.
 */
package ru.obmetra.idabonent.presentation.base.view.text.address

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel
import ru.obmetra.idabonent.presentation.base.view.text.input.CompoundInputView

@ExperimentalCoroutinesApi
@FlowPreview
class CompoundFindAddressView : ConstraintLayout {

    /**
     * Both callbacks are read when they fire, so they may be assigned after inflation, either
     * directly or through setActions.
     */
    var submitQueryAction: ((String) -> Unit)? = null
    var selectAddressAction: ((SearchAddressModel) -> Unit)? = null

    private val searchView: CompoundInputView by lazy {
        findViewById(R.id.input_address_search_view)
    }

    private val dividerView: View by lazy {
        findViewById(R.id.input_address_search_divider_view)
    }

    private val listView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.input_address_result_list_view).also {
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    val adapter = FindAddressAdapter()
        .apply {
            setActionItemClick {
                searchView.removeTextChanged()
                selectAddressAction?.invoke(it)
            }
        }

    val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Visibility is recomputed only on inserts and uses the total item count; for example,
        // updateData adding three items makes both the list and the divider visible.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapter.itemCount.let {
                listView.visibility = if (it != 0) View.VISIBLE else View.GONE
                dividerView.visibility = if (it != 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Prevents registering the observer twice, which RecyclerView's observable rejects with an
     * exception. onFinishInflate sets it, so the first attach skips registration.
     */
    private var isObserverRegistered = false

    val value: String
        get() = searchView.inputView.text.toString()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    /**
     * Registers again after a detach, because onDetachedFromWindow unregisters the observer and
     * clears the flag.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isObserverRegistered) {
            adapter.registerAdapterDataObserver(dataObserver)
            isObserverRegistered = true
        }
    }

    override fun onDetachedFromWindow() {
        // This undoes the registration made in onFinishInflate or onAttachedToWindow.
        if (isObserverRegistered) {
            adapter.unregisterAdapterDataObserver(dataObserver)
            isObserverRegistered = false
        }
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter.registerAdapterDataObserver(dataObserver)
        isObserverRegistered = true
        searchView.apply {
            inputView.setHint(R.string.input_address_hint)
            // The first action clears the current results; the second forwards the entered text to
            // submitQueryAction.
            setActions(
                { adapter.clear() },
                { value ->
                    submitQueryAction?.invoke(value)
                }
            )
        }
        listView.adapter = adapter
    }

    fun setActions(
        submitQueryAction: (String) -> Unit,
        selectAddressAction: (SearchAddressModel) -> Unit
    ) {
        this.submitQueryAction = submitQueryAction
        this.selectAddressAction = selectAddressAction
    }

    fun setPlace(address: String?) {
        dividerView.visibility = View.GONE
        // The divider is hidden here rather than by the observer, which reacts only to inserts.
        adapter.clear()
        val inputView = searchView.inputView
        inputView.setText(address)
        // Places the cursor after the last character; a null address leaves empty text and
        // position 0.
        inputView.setSelection(inputView.text.length)
    }

    fun updateData(
        data: List<SearchAddressModel>
    ) {
        adapter.clear()
        adapter.addAll(data)
    }

}
