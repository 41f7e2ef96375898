/*
 * A language picker screen that shows a "last used" section above an alphabetical, letter-grouped
 * list of every selectable language, lets the user check languages up to a maximum count, and
 * filters the list from a search field. onViewCreated wires the views and listeners. onStart
 * registers for SettingsRepository and UISettings, and onDependenciesAvailable then builds the
 * three item lists and hands them to the adapter. Each tap goes through onLanguageChecked, which
 * edits the working set checkedLanguages and rebuilds the lists. onDependenciesMustBeReleased
 * writes that set back to the repository and records it as last used.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitavik.mobile.rtr.Language
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.data.DataSettings
import com.mitavik.mobile.uicomponents.internal.scenario.data.SettingsRepository
import com.mitavik.mobile.uicomponents.internal.ui.hideKeyboard
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.showKeyboard
import com.mitavik.mobile.uicomponents.internal.ui.widget.NoFadeItemAnimator
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.utils.DependencyInstances
import com.mitavik.mobile.uicomponents.internal.utils.LifecycleServiceLocator
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator

/**
 * Acts as the service-locator listener that receives and releases settings, and as the adapter's
 * check listener that approves or rejects each toggle.
 */
internal class LanguagesFragment : Fragment(), LifecycleServiceLocator.Listener, OnLanguageCheckedListener {

    private lateinit var languagesRecyclerView: RecyclerView
    private lateinit var lastUsedLanguagesPreferences: LastUsedLanguagesPreferences
    private lateinit var titleView: View
    private lateinit var editText: EditText
    private lateinit var searchButton: ImageView

    /**
     * Non-null only between onDependenciesAvailable and onDependenciesMustBeReleased;
     * onLanguageChecked rejects every toggle while it is null.
     */
    private var settingsRepository: SettingsRepository? = null
    private var uiSettings: UISettings? = null
    /**
     * Working copy of the chosen languages, edited by taps and committed on release; null before
     * dependencies arrive and after a commit.
     */
    private var checkedLanguages: Set<Language>? = null

    private val adapter = LanguagesAdapter(this)

    /**
     * The three sections that buildViewHolderItems joins in order: title, last used, then the
     * alphabetical list.
     */
    private var lastUsedTitleItems: List<LanguageViewHolderItem> = emptyList()
    private var lastUsedLanguageItems: List<LanguageViewHolderItem> = emptyList()
    private var otherItems: List<LanguageViewHolderItem> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.uic_dc_fragment_languages, container, false)
    }

    override fun onDependenciesAvailable(dependencyInstances: DependencyInstances) {

        val settingsRepository = dependencyInstances.getInstance(SettingsRepository::class.java)

        val uiSettings = dependencyInstances.getInstance(UISettings::class.java)
        this.uiSettings = uiSettings

        this.settingsRepository = settingsRepository

        // Insets are replayed on the view only when the settings carry them.
        val windowInsets = uiSettings.windowInsets
        if (windowInsets != null) {
            view?.onApplyWindowInsets(windowInsets)
        }

        val uiSettingsXml = uiSettings.xmlUISettings
        editText.hint = uiSettingsXml.data.languagePickerSearchPlaceholder

        view?.findViewById<TextView>(R.id.uic_dc_language_title)?.text = uiSettingsXml.data.languagePickerTitle

        val settings = settingsRepository.data

        val lastUsedList = ArrayList<LanguageViewHolderItem>()
        // Current recognition languages come first, then stored ones, with duplicates dropped; the
        // intersect keeps that order but removes languages no longer selectable. For example,
        // recognition {German, French}, stored [French, Spanish] and Spanish unselectable give
        // German, French, capped at MAX_LAST_USED_COUNT.
        val selectedLanguages = settings.recognitionLanguages + lastUsedLanguagesPreferences.get()
        val lastUsedLanguages = selectedLanguages.intersect(settings.selectableLanguages).take(MAX_LAST_USED_COUNT).toMutableSet()

        var businessCardItem: LanguageViewHolderItem.LanguageItem? = null

        // Business cards always recognize English: it is shown first, checked and pulsating
        if (settings.profile is DataSettings.Profile.WithName && settings.profile.name == "BusinessCards") {
            val englishLanguage = Language.English
            val shortName = uiSettingsXml.language.getShortName(englishLanguage)
            val fullName = uiSettingsXml.language.getFullName(englishLanguage)

            businessCardItem = LanguageViewHolderItem.LanguageItem(englishLanguage, fullName, shortName, true, true, true)
            lastUsedList.add(businessCardItem)
            // English is removed here so the loop below does not add it a second time after the
            // fixed business-card item.
            lastUsedLanguages.remove(englishLanguage)
        }

        // With a maximum of 3 and 3 languages already chosen this is false, so every unchecked
        // item is built disabled.
        val canAddLanguage = settings.recognitionLanguages.size < settings.maxRecognitionLanguageCount

        lastUsedLanguages.forEach { id ->
            val checked = settings.recognitionLanguages.contains(id)

            val shortName = uiSettingsXml.language.getShortName(id)
            val fullName = uiSettingsXml.language.getFullName(id)
            // Checked items stay enabled even at the limit so they can still be unchecked.
            val isEnabled = checked || canAddLanguage

            lastUsedList.add(LanguageViewHolderItem.LanguageItem(id, fullName, shortName, checked, isEnabled, false))
        }

        val lastUsedTitle = uiSettings.xmlUISettings.data.languagePickerLastUsedTitle
        lastUsedTitleItems = listOf(LanguageViewHolderItem.LastUsedTitleItem(lastUsedTitle))

        lastUsedLanguageItems = lastUsedList

        val otherItems = mutableListOf<LanguageViewHolderItem>()
        var firstLetter: Char? = null

        // Languages are sorted by display name, and a header is emitted whenever the first letter
        // changes: Danish, Dutch, English become D, Danish, Dutch, E, English.
        settings.selectableLanguages.map { language ->
            language to uiSettingsXml.language.getFullName(language)
        }.sortedBy { (_, fullName) -> fullName }.forEach { (language, fullName) ->

            val currentLetter = firstLetter

            // A letter header starts each group of languages with the same first letter
            if (currentLetter == null || !fullName.startsWith(currentLetter, ignoreCase = true)) {
                val letter = fullName.first().uppercaseChar()
                firstLetter = letter
                otherItems.add(LanguageViewHolderItem.FirstLetterItem(letter.toString()))
            }

            // The same business-card object is reused, so English appears checked and pulsating in
            // both sections.
            if (businessCardItem != null && businessCardItem.language == language) {
                otherItems.add(businessCardItem)
            } else {
                val checked = settings.recognitionLanguages.contains(language)

                val shortName = uiSettingsXml.language.getShortName(language)
                val isEnabled = checked || canAddLanguage

                otherItems.add(LanguageViewHolderItem.LanguageItem(language, fullName, shortName, checked, isEnabled, false))
            }
        }

        this.otherItems = otherItems

        // Starts the working set from the stored selection; taps change only this copy until
        // release.
        checkedLanguages = settings.recognitionLanguages

        adapter.setItems(buildViewHolderItems())

        // Text left in the field reopens search mode if it is off, and filters the list
        // without scrolling.
        val hasSearchFilter = editText.text.isNotEmpty()
        if (hasSearchFilter) {
            if (!searchButton.isActivated) {
                toggleSearchState()
            }
            showItemsWithSearchApplied(false)
        }
    }

    /**
     * An empty selection is replaced by English when English is selectable; otherwise the stored
     * languages are left unchanged. The committed set is then pushed into the last-used
     * preferences with the same cap.
     */
    override fun onDependenciesMustBeReleased() {

        val settingsRepository = settingsRepository
        val checkedLanguages = checkedLanguages

        if (settingsRepository != null && checkedLanguages != null) {
            if (checkedLanguages.isEmpty()) {
                if (settingsRepository.data.selectableLanguages.contains(Language.English)) {
                    settingsRepository.data =
                        settingsRepository.data.withRecognitionLanguages(setOf(Language.English))
                }
            } else {
                settingsRepository.data =
                    settingsRepository.data.withRecognitionLanguages(checkedLanguages)
            }

            lastUsedLanguagesPreferences.add(settingsRepository.data.recognitionLanguages, MAX_LAST_USED_COUNT)
            // Clearing the working set makes a repeated release skip the commit.
            this.checkedLanguages = null
        }

        this.settingsRepository = null
        this.uiSettings = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard(this@LanguagesFragment)
    }

    /**
     * Returning false rejects the toggle. With a maximum of 3 and 3 checked, checking a fourth
     * returns false, and unchecking a language that is not in the set also returns false.
     */
    override fun onLanguageChecked(language: Language, isChecked: Boolean): Boolean {

        val settingsRepository = settingsRepository ?: return false
        val maxRecognitionLanguageCount = settingsRepository.data.maxRecognitionLanguageCount
        val checkedLanguages = checkedLanguages ?: return false

        if (isChecked && checkedLanguages.size == maxRecognitionLanguageCount || (!isChecked && !checkedLanguages.contains(language))) {
            return false
        }

        this.checkedLanguages = if (isChecked) checkedLanguages + language else checkedLanguages.toMutableSet().also { set -> set.remove(language) }
        // Recomputed from the new set so that items are re-enabled as soon as one is unchecked
        // below the limit.
        val canAddLanguage = (this.checkedLanguages?.size ?: 0) < settingsRepository.data.maxRecognitionLanguageCount

        // The toggled language gets the new check state; every other language item only has its
        // enabled flag recomputed, and headers pass through unchanged.
        fun updateLanguageItems(items: List<LanguageViewHolderItem>) = items.map { item ->
            if (item is LanguageViewHolderItem.LanguageItem) {
                when {
                    item.language == language -> item.copy(isChecked = isChecked)
                    else -> item.copy(isEnabled = canAddLanguage || item.isChecked)
                }
            } else {
                item
            }
        }

        val updatedOtherItems = updateLanguageItems(otherItems)

        // The item is looked up in the list as it was before the update
        val filteredLastUsedItems = if (isChecked) {
            val movableItem = otherItems.asSequence().filterIsInstance<LanguageViewHolderItem.LanguageItem>().find { it.language == language }
            // When checking, the language's item from the alphabetical list is moved to the front
            // of the last-used section unless an equal item is already there, and the section is
            // capped at MAX_LAST_USED_COUNT.
            if (movableItem != null && !lastUsedLanguageItems.contains(movableItem)) {
                (listOf(movableItem) + lastUsedLanguageItems).take(MAX_LAST_USED_COUNT)
            } else {
                lastUsedLanguageItems
            }
        } else {
            // Unchecking leaves the last-used section in place; the language stays listed there,
            // only unchecked.
            lastUsedLanguageItems.toSet()
        }

        lastUsedLanguageItems = updateLanguageItems(filteredLastUsedItems.toList())
        otherItems = updatedOtherItems
        // Redraws with any current search filter, without scrolling, so the tapped row stays in
        // view.
        showItemsWithSearchApplied(false)
        return true
    }

    override fun onPause() {
        hideKeyboard(this)
        super.onPause()
    }

    /**
     * Registration starts the delivery of dependencies; unregistering in onStop pairs with it.
     */
    override fun onStart() {
        super.onStart()
        serviceLocator
            .registerListener(this, setOf(SettingsRepository::class.java, UISettings::class.java))
    }

    override fun onStop() {
        super.onStop()
        serviceLocator.unregisterListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back first leaves search mode, and only a second press pops the screen.
        view.findViewById<View>(R.id.uic_dc_back_button).setOnClickListener {
            if (searchButton.isActivated) {
                toggleSearchState()
            } else {
                requireFragmentManager().popBackStack()
            }
        }

        val context = requireContext()

        languagesRecyclerView = view.findViewById(R.id.uic_dc_language_recycler_view)

        languagesRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = this@LanguagesFragment.adapter
            itemAnimator = NoFadeItemAnimator()
        }

        lastUsedLanguagesPreferences = LastUsedLanguagesPreferences(context)
        titleView = view.findViewById(R.id.uic_dc_language_title)

        editText = view.findViewById<EditText>(R.id.uic_dc_search_edit_text).also {
            it.addTextChangedListener(object : TextWatcher {
                // Every edit refilters the list and scrolls to the top, including the clearing
                // done by toggleSearchState.
                override fun afterTextChanged(s: Editable) {
                    showItemsWithSearchApplied(shouldBeScrolled = true)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            })

            // The key is consumed on release only, so the press closes search instead of leaving
            // the screen.
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    toggleSearchState()
                    true
                } else {
                    false
                }
            }
        }

        searchButton = view.findViewById<ImageView>(R.id.uic_dc_search_button).also { button ->
            button.setOnClickListener {
                toggleSearchState()
            }
        }
    }

    /**
     * The "last used" title is added only when that section has items, so an empty section shows
     * no orphan header.
     */
    fun buildViewHolderItems() = ArrayList<LanguageViewHolderItem>().apply {

        if (lastUsedLanguageItems.isNotEmpty()) {
            addAll(lastUsedTitleItems)
        }

        addAll(lastUsedLanguageItems)
        addAll(otherItems)
    }

    /**
     * Search covers only the alphabetical list, so each language shows once, without headers. The
     * trimmed text matches the display name, enum name or short name, ignoring case. An empty
     * result shows a single not-found item.
     */
    fun showItemsWithSearchApplied(shouldBeScrolled: Boolean) {

        val searchText = editText.text.toString()

        if (searchText.isEmpty()) {
            adapter.setItems(buildViewHolderItems())
        } else {

            // Before the UI settings arrive there is no not-found text, so the adapter is left as
            // it was.
            val uiSettingsXml = uiSettings?.xmlUISettings ?: return

            val items = otherItems
                .filterIsInstance<LanguageViewHolderItem.LanguageItem>()
                .filter { item ->
                    with(searchText.trim()) {
                        item.fullName.contains(this, true)
                            || item.language.name.contains(this, true)
                            || item.shortName.contains(this, true)
                    }
                }.toList()

            adapter.setItems(
                items.ifEmpty {
                    listOf(
                        LanguageViewHolderItem.LanguagesNotFoundItem(
                            uiSettingsXml.data.languagePickerNotFound
                        )
                    )
                }
            )
        }

        if (shouldBeScrolled) {
            languagesRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Turning search on swaps the title for the field and opens the keyboard. Turning it off
     * clears the text, which through the text watcher restores the full list, then hides the
     * keyboard.
     */
    fun toggleSearchState() {
        searchButton.isActivated = !searchButton.isActivated
        if (searchButton.isActivated) {
            editText.setVisible(true)
            titleView.setVisible(false)
            showKeyboard(this@LanguagesFragment, editText)
        } else {
            editText.setVisible(false)
            editText.setText("")
            titleView.setVisible(true)
            hideKeyboard(this@LanguagesFragment)
        }
    }

    companion object {
        fun newInstance() = LanguagesFragment()

        /**
         * Limit shared by the last-used section, the initial build and the stored preferences.
         */
        const val MAX_LAST_USED_COUNT = 6
    }
}
