/*
 * Builds the short code label and the full name label for each recognition language matched below,
 * letting attributes read from the capture view's styled XML override the library's packaged
 * string resources. For each enum value, a `when` picks four resource ids. A local helper turns
 * each attribute/default pair into one string, and the two strings go into two maps keyed by the
 * same language. Both maps are then handed to XmlUISettings.Language. The TypedArray is only read
 * here, never obtained or recycled, so it must still be open during the call and its cleanup stays
 * with the caller.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.content.Context
import android.content.res.TypedArray
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes
import com.mitavik.mobile.rtr.Language
import com.mitavik.mobile.uicomponents.R

// Default code string, default name string, code attribute, name attribute.
private data class Quadruple(
    val first: Int,
    val second: Int,
    val third: Int,
    val fourth: Int
)

/**
 * Returns per-language code and name labels; passing null for typedArray is allowed and yields the
 * packaged defaults for every matched language, for example when the view was created without XML
 * attributes. Each label is resolved independently, so a layout can override only the code of one
 * language and keep every other default. The result depends on the context's current resources, so
 * the same call can give other default text under another configuration.
 */
fun createLanguageStrings(
    context: Context,
    typedArray: TypedArray?
): XmlUISettings.Language {
    /**
     * mutableMapOf gives a LinkedHashMap, so entries iterate in the order the loop inserts them,
     * which is the declaration order of Language.values() restricted to the matched languages.
     */
    val languageCodeStrings = mutableMapOf<Language, String>()
    /**
     * Filled in the same step as the code map, so after the loop both maps hold exactly the same
     * set of language keys.
     */
    val languageNameStrings = mutableMapOf<Language, String>()

    /**
     * An attribute value present in typedArray always wins; the context string resource is read
     * only when typedArray is null or getString returns null for that index, as it does for an
     * attribute the layout did not set.
     */
    fun getStringFromAttrOrDefault(@StyleableRes attr: Int, @StringRes defaultValId: Int): String =
        typedArray?.getString(attr) ?: context.getString(defaultValId)

    /**
     * Each value is handled once, so no key is written twice; a language added to the enum but not
     * to the when below falls into the else branch and silently gets no entry in either map.
     */
    for (language in Language.values()) {
        // Every branch builds its Quadruple in the same positional order: default code string id,
        // default name string id, code attribute index, name attribute index. The let below
        // destructures by position, so swapping two arguments in any branch would read the wrong
        // attribute or fall back to the wrong default without any compile error.
        val languageAttributes = when (language) {
            // English shows the usual shape: each language has its own code string, name string,
            // code attribute and name attribute, all four derived from the same stem.
            Language.English -> Quadruple(
                R.string.uic_language_code_english,
                R.string.uic_language_english,
                R.styleable.CaptureView_language_code_english,
                R.styleable.CaptureView_language_english
            )
            Language.Russian -> Quadruple(
                R.string.uic_language_code_russian,
                R.string.uic_language_russian,
                R.styleable.CaptureView_language_code_russian,
                R.styleable.CaptureView_language_russian
            )
            Language.Afrikaans -> Quadruple(
                R.string.uic_language_code_afrikaans,
                R.string.uic_language_afrikaans,
                R.styleable.CaptureView_language_code_afrikaans,
                R.styleable.CaptureView_language_afrikaans
            )
            Language.Albanian -> Quadruple(
                R.string.uic_language_code_albanian,
                R.string.uic_language_albanian,
                R.styleable.CaptureView_language_code_albanian,
                R.styleable.CaptureView_language_albanian
            )
            Language.Basque -> Quadruple(
                R.string.uic_language_code_basque,
                R.string.uic_language_basque,
                R.styleable.CaptureView_language_code_basque,
                R.styleable.CaptureView_language_basque
            )
            Language.Belarusian -> Quadruple(
                R.string.uic_language_code_belarusian,
                R.string.uic_language_belarusian,
                R.styleable.CaptureView_language_code_belarusian,
                R.styleable.CaptureView_language_belarusian
            )
            Language.Breton -> Quadruple(
                R.string.uic_language_code_breton,
                R.string.uic_language_breton,
                R.styleable.CaptureView_language_code_breton,
                R.styleable.CaptureView_language_breton
            )
            Language.Bulgarian -> Quadruple(
                R.string.uic_language_code_bulgarian,
                R.string.uic_language_bulgarian,
                R.styleable.CaptureView_language_code_bulgarian,
                R.styleable.CaptureView_language_bulgarian
            )
            Language.Catalan -> Quadruple(
                R.string.uic_language_code_catalan,
                R.string.uic_language_catalan,
                R.styleable.CaptureView_language_code_catalan,
                R.styleable.CaptureView_language_catalan
            )
            Language.Chechen -> Quadruple(
                R.string.uic_language_code_chechen,
                R.string.uic_language_chechen,
                R.styleable.CaptureView_language_code_chechen,
                R.styleable.CaptureView_language_chechen
            )
            // Simplified Chinese shares its code default and code attribute with the traditional
            // variant below; only the name resources differ.
            Language.ChineseSimplified -> Quadruple(
                R.string.uic_language_code_chinese,
                R.string.uic_language_chinese_simplified,
                R.styleable.CaptureView_language_code_chinese,
                R.styleable.CaptureView_language_chinese_simplified
            )
            // Because the code attribute index is shared, setting
            // CaptureView_language_code_chinese once gives both Chinese entries that same code,
            // while their names stay separate. For example, with typedArray null, both code map
            // entries resolve to uic_language_code_chinese.
            Language.ChineseTraditional -> Quadruple(
                R.string.uic_language_code_chinese,
                R.string.uic_language_chinese_traditional,
                R.styleable.CaptureView_language_code_chinese,
                R.styleable.CaptureView_language_chinese_traditional
            )
            Language.CrimeanTatar -> Quadruple(
                R.string.uic_language_code_crimean_tatar,
                R.string.uic_language_crimean_tatar,
                R.styleable.CaptureView_language_code_crimean_tatar,
                R.styleable.CaptureView_language_crimean_tatar
            )
            Language.Croatian -> Quadruple(
                R.string.uic_language_code_croatian,
                R.string.uic_language_croatian,
                R.styleable.CaptureView_language_code_croatian,
                R.styleable.CaptureView_language_croatian
            )
            Language.Czech -> Quadruple(
                R.string.uic_language_code_czech,
                R.string.uic_language_czech,
                R.styleable.CaptureView_language_code_czech,
                R.styleable.CaptureView_language_czech
            )
            Language.Danish -> Quadruple(
                R.string.uic_language_code_danish,
                R.string.uic_language_danish,
                R.styleable.CaptureView_language_code_danish,
                R.styleable.CaptureView_language_danish
            )
            Language.Dutch -> Quadruple(
                R.string.uic_language_code_dutch,
                R.string.uic_language_dutch,
                R.styleable.CaptureView_language_code_dutch,
                R.styleable.CaptureView_language_dutch
            )
            // Belgian Dutch reuses the plain Dutch code pair. If a layout sets
            // CaptureView_language_code_dutch to "X", both Dutch and DutchBelgian map to "X" in
            // the code map, but their names still come from uic_language_dutch and
            // uic_language_dutch_belgium respectively.
            Language.DutchBelgian -> Quadruple(
                R.string.uic_language_code_dutch,
                R.string.uic_language_dutch_belgium,
                R.styleable.CaptureView_language_code_dutch,
                R.styleable.CaptureView_language_dutch_belgium
            )
            Language.Estonian -> Quadruple(
                R.string.uic_language_code_estonian,
                R.string.uic_language_estonian,
                R.styleable.CaptureView_language_code_estonian,
                R.styleable.CaptureView_language_estonian
            )
            Language.Fijian -> Quadruple(
                R.string.uic_language_code_fijian,
                R.string.uic_language_fijian,
                R.styleable.CaptureView_language_code_fijian,
                R.styleable.CaptureView_language_fijian
            )
            Language.Finnish -> Quadruple(
                R.string.uic_language_code_finnish,
                R.string.uic_language_finnish,
                R.styleable.CaptureView_language_code_finnish,
                R.styleable.CaptureView_language_finnish
            )
            Language.French -> Quadruple(
                R.string.uic_language_code_french,
                R.string.uic_language_french,
                R.styleable.CaptureView_language_code_french,
                R.styleable.CaptureView_language_french
            )
            Language.German -> Quadruple(
                R.string.uic_language_code_german,
                R.string.uic_language_german,
                R.styleable.CaptureView_language_code_german,
                R.styleable.CaptureView_language_german
            )
            // The new-spelling variant reuses the German code pair in the same way, so an override
            // of the German code changes both entries together.
            Language.GermanNewSpelling -> Quadruple(
                R.string.uic_language_code_german,
                R.string.uic_language_german_new_spelling,
                R.styleable.CaptureView_language_code_german,
                R.styleable.CaptureView_language_german_new_spelling
            )
            Language.Greek -> Quadruple(
                R.string.uic_language_code_greek,
                R.string.uic_language_greek,
                R.styleable.CaptureView_language_code_greek,
                R.styleable.CaptureView_language_greek
            )
            Language.Hawaiian -> Quadruple(
                R.string.uic_language_code_hawaiian,
                R.string.uic_language_hawaiian,
                R.styleable.CaptureView_language_code_hawaiian,
                R.styleable.CaptureView_language_hawaiian
            )
            Language.Hungarian -> Quadruple(
                R.string.uic_language_code_hungarian,
                R.string.uic_language_hungarian,
                R.styleable.CaptureView_language_code_hungarian,
                R.styleable.CaptureView_language_hungarian
            )
            Language.Icelandic -> Quadruple(
                R.string.uic_language_code_icelandic,
                R.string.uic_language_icelandic,
                R.styleable.CaptureView_language_code_icelandic,
                R.styleable.CaptureView_language_icelandic
            )
            Language.Indonesian -> Quadruple(
                R.string.uic_language_code_indonesian,
                R.string.uic_language_indonesian,
                R.styleable.CaptureView_language_code_indonesian,
                R.styleable.CaptureView_language_indonesian
            )
            Language.Irish -> Quadruple(
                R.string.uic_language_code_irish,
                R.string.uic_language_irish,
                R.styleable.CaptureView_language_code_irish,
                R.styleable.CaptureView_language_irish
            )
            Language.Italian -> Quadruple(
                R.string.uic_language_code_italian,
                R.string.uic_language_italian,
                R.styleable.CaptureView_language_code_italian,
                R.styleable.CaptureView_language_italian
            )
            Language.Japanese -> Quadruple(
                R.string.uic_language_code_japanese,
                R.string.uic_language_japanese,
                R.styleable.CaptureView_language_code_japanese,
                R.styleable.CaptureView_language_japanese
            )
            Language.Kabardian -> Quadruple(
                R.string.uic_language_code_kabardian,
                R.string.uic_language_kabardian,
                R.styleable.CaptureView_language_code_kabardian,
                R.styleable.CaptureView_language_kabardian
            )
            Language.Korean -> Quadruple(
                R.string.uic_language_code_korean,
                R.string.uic_language_korean,
                R.styleable.CaptureView_language_code_korean,
                R.styleable.CaptureView_language_korean
            )
            // Hangul shares the Korean code resources; changing uic_language_code_korean or its
            // attribute affects both Korean entries.
            Language.KoreanHangul -> Quadruple(
                R.string.uic_language_code_korean,
                R.string.uic_language_korean_hangul,
                R.styleable.CaptureView_language_code_korean,
                R.styleable.CaptureView_language_korean_hangul
            )
            Language.Latin -> Quadruple(
                R.string.uic_language_code_latin,
                R.string.uic_language_latin,
                R.styleable.CaptureView_language_code_latin,
                R.styleable.CaptureView_language_latin
            )
            Language.Latvian -> Quadruple(
                R.string.uic_language_code_latvian,
                R.string.uic_language_latvian,
                R.styleable.CaptureView_language_code_latvian,
                R.styleable.CaptureView_language_latvian
            )
            Language.Lithuanian -> Quadruple(
                R.string.uic_language_code_lithuanian,
                R.string.uic_language_lithuanian,
                R.styleable.CaptureView_language_code_lithuanian,
                R.styleable.CaptureView_language_lithuanian
            )
            // Unlike the paired variants above, both Norwegian forms have separate code resources,
            // so their codes can be overridden one at a time. The position of these branches
            // inside the when has no effect on the result, because insertion order follows the
            // enum, not the branch order.
            Language.NorwegianBokmal -> Quadruple(
                R.string.uic_language_code_norwegian_bokmal,
                R.string.uic_language_norwegian_bokmal,
                R.styleable.CaptureView_language_code_norwegian_bokmal,
                R.styleable.CaptureView_language_norwegian_bokmal
            )
            Language.NorwegianNynorsk -> Quadruple(
                R.string.uic_language_code_norwegian_nynorsk,
                R.string.uic_language_norwegian_nynorsk,
                R.styleable.CaptureView_language_code_norwegian_nynorsk,
                R.styleable.CaptureView_language_norwegian_nynorsk
            )
            Language.Macedonian -> Quadruple(
                R.string.uic_language_code_macedonian,
                R.string.uic_language_macedonian,
                R.styleable.CaptureView_language_code_macedonian,
                R.styleable.CaptureView_language_macedonian
            )
            Language.Malay -> Quadruple(
                R.string.uic_language_code_malay,
                R.string.uic_language_malay,
                R.styleable.CaptureView_language_code_malay,
                R.styleable.CaptureView_language_malay
            )
            Language.Maori -> Quadruple(
                R.string.uic_language_code_maori,
                R.string.uic_language_maori,
                R.styleable.CaptureView_language_code_maori,
                R.styleable.CaptureView_language_maori
            )
            Language.Moldavian -> Quadruple(
                R.string.uic_language_code_moldavian,
                R.string.uic_language_moldavian,
                R.styleable.CaptureView_language_code_moldavian,
                R.styleable.CaptureView_language_moldavian
            )
            Language.Mongol -> Quadruple(
                R.string.uic_language_code_mongol,
                R.string.uic_language_mongol,
                R.styleable.CaptureView_language_code_mongol,
                R.styleable.CaptureView_language_mongol
            )
            Language.Ossetic -> Quadruple(
                R.string.uic_language_code_ossetic,
                R.string.uic_language_ossetic,
                R.styleable.CaptureView_language_code_ossetic,
                R.styleable.CaptureView_language_ossetic
            )
            Language.Polish -> Quadruple(
                R.string.uic_language_code_polish,
                R.string.uic_language_polish,
                R.styleable.CaptureView_language_code_polish,
                R.styleable.CaptureView_language_polish
            )
            Language.Portuguese -> Quadruple(
                R.string.uic_language_code_portuguese,
                R.string.uic_language_portuguese,
                R.styleable.CaptureView_language_code_portuguese,
                R.styleable.CaptureView_language_portuguese
            )
            // Brazilian Portuguese has a dedicated code pair instead of reusing the Portuguese
            // one, so its code can differ from plain Portuguese, while its name resources use the
            // portuguese_brazil stem.
            Language.PortugueseBrazilian -> Quadruple(
                R.string.uic_language_code_portuguese_brazilian,
                R.string.uic_language_portuguese_brazil,
                R.styleable.CaptureView_language_code_portuguese_brazilian,
                R.styleable.CaptureView_language_portuguese_brazil
            )
            Language.Provencal -> Quadruple(
                R.string.uic_language_code_provencal,
                R.string.uic_language_provencal,
                R.styleable.CaptureView_language_code_provencal,
                R.styleable.CaptureView_language_provencal
            )
            Language.RhaetoRomanic -> Quadruple(
                R.string.uic_language_code_rhaeto_romanic,
                R.string.uic_language_rhaeto_romanic,
                R.styleable.CaptureView_language_code_rhaeto_romanic,
                R.styleable.CaptureView_language_rhaeto_romanic
            )
            Language.Romanian -> Quadruple(
                R.string.uic_language_code_romanian,
                R.string.uic_language_romanian,
                R.styleable.CaptureView_language_code_romanian,
                R.styleable.CaptureView_language_romanian
            )
            Language.Samoan -> Quadruple(
                R.string.uic_language_code_samoan,
                R.string.uic_language_samoan,
                R.styleable.CaptureView_language_code_samoan,
                R.styleable.CaptureView_language_samoan
            )
            // The Serbian name resources use the serbian_cyrillic stem while the code resources
            // use plain serbian; renaming either resource means updating this branch to match.
            Language.Serbian -> Quadruple(
                R.string.uic_language_code_serbian,
                R.string.uic_language_serbian_cyrillic,
                R.styleable.CaptureView_language_code_serbian,
                R.styleable.CaptureView_language_serbian_cyrillic
            )
            Language.Slovak -> Quadruple(
                R.string.uic_language_code_slovak,
                R.string.uic_language_slovak,
                R.styleable.CaptureView_language_code_slovak,
                R.styleable.CaptureView_language_slovak
            )
            Language.Slovenian -> Quadruple(
                R.string.uic_language_code_slovenian,
                R.string.uic_language_slovenian,
                R.styleable.CaptureView_language_code_slovenian,
                R.styleable.CaptureView_language_slovenian
            )
            Language.Spanish -> Quadruple(
                R.string.uic_language_code_spanish,
                R.string.uic_language_spanish,
                R.styleable.CaptureView_language_code_spanish,
                R.styleable.CaptureView_language_spanish
            )
            Language.Swahili -> Quadruple(
                R.string.uic_language_code_swahili,
                R.string.uic_language_swahili,
                R.styleable.CaptureView_language_code_swahili,
                R.styleable.CaptureView_language_swahili
            )
            Language.Swedish -> Quadruple(
                R.string.uic_language_code_swedish,
                R.string.uic_language_swedish,
                R.styleable.CaptureView_language_code_swedish,
                R.styleable.CaptureView_language_swedish
            )
            Language.Tagalog -> Quadruple(
                R.string.uic_language_code_tagalog,
                R.string.uic_language_tagalog,
                R.styleable.CaptureView_language_code_tagalog,
                R.styleable.CaptureView_language_tagalog
            )
            Language.Tatar -> Quadruple(
                R.string.uic_language_code_tatar,
                R.string.uic_language_tatar,
                R.styleable.CaptureView_language_code_tatar,
                R.styleable.CaptureView_language_tatar
            )
            Language.Turkish -> Quadruple(
                R.string.uic_language_code_turkish,
                R.string.uic_language_turkish,
                R.styleable.CaptureView_language_code_turkish,
                R.styleable.CaptureView_language_turkish
            )
            Language.Ukrainian -> Quadruple(
                R.string.uic_language_code_ukrainian,
                R.string.uic_language_ukrainian,
                R.styleable.CaptureView_language_code_ukrainian,
                R.styleable.CaptureView_language_ukrainian
            )
            // Last matched value; anything after it, or any value left unmatched, reaches the else
            // branch and yields null.
            Language.Welsh -> Quadruple(
                R.string.uic_language_code_welsh,
                R.string.uic_language_welsh,
                R.styleable.CaptureView_language_code_welsh,
                R.styleable.CaptureView_language_welsh
            )
            else -> null
        }
        // Null from the else branch skips both writes, so unmatched languages are absent from both
        // maps rather than mapped to an empty or placeholder string; consumers looking up such a
        // language get null. The destructuring names here must match the positional order
        // documented on Quadruple.
        languageAttributes?.let { (codeDefaultId, languageNameDefaultId, codeAttrId, languageAttrId) ->
            languageCodeStrings[language] = getStringFromAttrOrDefault(codeAttrId, codeDefaultId)
            // Resolves the name label the same way from its own attribute and default, so code and
            // name overrides never affect each other.
            languageNameStrings[language] = getStringFromAttrOrDefault(languageAttrId, languageNameDefaultId)
        }
    }

    /**
     * Both maps are passed as they stand after the loop, with identical key sets and one entry per
     * matched language.
     */
    return XmlUISettings.Language(
        languageCodeStrings,
        languageNameStrings
    )
}
