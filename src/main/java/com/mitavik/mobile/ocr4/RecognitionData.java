/*
 * Caches native data arrays for dictionaries, keywords, recognition patterns, user patterns and
 * find-text patterns, all obtained from Engine.getInstance(), and hands their native pointers to a
 * RecognitionContext. Each kind of data has its own lock object guarding its cache, so loads of
 * different kinds do not block each other. Each cached array is fetched once and reused until
 * destroy() frees it. Dictionaries and keywords share the flow in RecognitionDataLoader.load,
 * which tops up a per-language map and then passes the pointers of the requested languages to the
 * context. Patterns are chosen from flags gathered over the configured languages in loadPatterns.
 * After destroy() the caches are empty, so the next load call fetches data again.
 */
package com.mitavik.mobile.ocr4;

import com.mitavik.mobile.ocr4.Engine.RecognitionPatterns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Контейнер для данных, используемых при распознавании
 */
public class RecognitionData {

    /**
     * Template for loading per-language data into a shared cache map. Its private constructor
     * means only classes nested in RecognitionData can extend it, which here are the dictionary
     * and keyword loaders.
     */
    public abstract static class RecognitionDataLoader {
        private RecognitionDataLoader() {
        }

        /**
         * Fetches the data for one language; load calls it only for languages that are not yet
         * cached and for which hasData returned true.
         */
        public abstract DataArray getDataArray(IRecognitionLanguage language) throws IOException;

        public abstract boolean hasData(IRecognitionLanguage language);

        /**
         * Passes the collected native pointers to the context; a false result makes load throw
         * OutOfMemoryError.
         */
        public abstract boolean nativeSetDataArrays(RecognitionContext context,
                                                    long[] dataArrays);

        /**
         * Hook that rewrites the requested language set before loading; the default returns it
         * unchanged. The result also decides which cached entries are passed on.
         */
        public Set<IRecognitionLanguage> mapLanguagesSet(Set<IRecognitionLanguage> langs) {
            return langs;
        }

        /**
         * Loads missing data under lockObject, then sets the context's arrays. Example: with
         * English already cached and langs {Mixed} mapped to {English, Russian}, only Russian is
         * fetched and both pointers are passed. Cached languages outside the mapped set stay in
         * the map but are not passed.
         */
        public final void load(
                RecognitionContext context, Object lockObject,
                Map<IRecognitionLanguage, DataArray> container, Set<IRecognitionLanguage> langs) throws IOException {
            // The mapped set is used both to choose what to load and to filter the pointer list at
            // the end.
            langs = mapLanguagesSet(langs);

            final List<Long> arrayPointers = new ArrayList<>();

            // Works on a copy, so removing already cached languages leaves the caller's set
            // untouched.
            final Set<IRecognitionLanguage> languagesToLoad = new HashSet<>(langs);
            synchronized (lockObject) {
                for (final IRecognitionLanguage keyLang : container.keySet()) {
                    if (languagesToLoad.contains(keyLang)) {
                        languagesToLoad.remove(keyLang);
                    }
                }
                // загружаем оставшиеся данные
                for (final IRecognitionLanguage language : languagesToLoad) {
                    // Languages without data of this kind are skipped silently and never get a
                    // cache entry or a pointer.
                    if (hasData(language)) {
                        container.put(language, getDataArray(language));
                    }
                }
                // составляем список загруженных массивов
                for (final IRecognitionLanguage keyLang : container.keySet()) {
                    if (langs.contains(keyLang)) {
                        // Pointers are read while the lock is held, so destroy or another load
                        // using the same lock cannot change the map meanwhile. Their order follows
                        // the HashMap iteration order, not the request order.
                        arrayPointers.add(container.get(keyLang).getPointerToNativeArray());
                    }
                }
            }
            // Unboxes the pointer list into the primitive array the native call takes; an empty
            // request gives a zero-length array, which is still passed.
            final long[] words = new long[arrayPointers.size()];
            int i = 0;
            for (final long l : arrayPointers) {
                words[i++] = l;
            }
            if (!nativeSetDataArrays(context, words)) {
                throw new OutOfMemoryError();
            }
        }
    }

    /**
     * Dictionary loader: group languages are replaced by their dictionary languages before
     * loading, and the pointers go to nativeSetDictionaries.
     */
    private final RecognitionDataLoader dictionaryDataLoader = new RecognitionDataLoader() {
        @Override
        public DataArray getDataArray(final IRecognitionLanguage language) throws IOException {
            return Engine.getInstance().getDictionaryData(language);
        }

        @Override
        public boolean hasData(final IRecognitionLanguage language) {
            return language.hasDictionary();
        }


        @Override
        public Set<IRecognitionLanguage> mapLanguagesSet(final Set<IRecognitionLanguage> langs) {
            // отображаем группы языков на словари входящих в них языков
            final Set<IRecognitionLanguage> res = new HashSet<>(langs);
            for (final IRecognitionLanguage lang : langs) {
                if (lang.isLanguagesGroup()) {
                    res.remove(lang);
                    // The cast relies on groups being RecognitionLanguage constants. Example:
                    // Norwegian is removed and NorwegianBokmal and NorwegianNynorsk are added.
                    // WestEuropean is removed and then added back, because the group lookup
                    // returns the group itself for it.
                    for (final RecognitionLanguage mappedLang : RecognitionLanguage.getDictionaryLanguagesForGroup((RecognitionLanguage) lang)) {
                        res.add(mappedLang);
                    }
                }
            }
            return res;
        }

        @Override
        public boolean nativeSetDataArrays(RecognitionContext context,
                                           final long[] dataArrays) {
            return context.nativeSetDictionaries(dataArrays);
        }
    };

    /**
     * Keyword loader keeps the default mapping, so groups are requested as they are and load only
     * if hasKeywords is true for them. The cast assumes every language is a RecognitionLanguage
     * constant.
     */
    private final RecognitionDataLoader keywordsDataLoader = new RecognitionDataLoader() {
        @Override
        public DataArray getDataArray(final IRecognitionLanguage language) throws IOException {
            return Engine.getInstance().getKeywordsData((RecognitionLanguage) language);
        }

        @Override
        public boolean hasData(final IRecognitionLanguage language) {
            return language.hasKeywords();
        }

        @Override
        public boolean nativeSetDataArrays(RecognitionContext context,
                                           final long[] dataArrays) {
            return context.nativeSetKeywords(dataArrays);
        }
    };

    /**
     * Guards _patternsData, _userPatternsData and _lastUserPatternFilename.
     */
    private final Object _patternsLock = new Object();
    // тут лежат все системные данные паттернов
    private final Map<RecognitionPatterns, DataArray> _patternsData =
            new EnumMap<>(RecognitionPatterns.class);
    // лежат данные паттернов, взятых из пользовательских словарей
    private DataArray _userPatternsData = null;

    private final Object _findTextLock = new Object();
    /**
     * Find-text pattern data, fetched on the first loadFindTextData call and kept until destroy.
     */
    private DataArray _adaBoostPatternData = null;

    private final Object _dictionariesLock = new Object();
    /**
     * Keyed by already mapped dictionary languages, so Mixed and Norwegian never become keys.
     */
    private final Map<IRecognitionLanguage, DataArray> _dictionariesData =
            new HashMap<>();


    private final Object _keywordsLock = new Object();
    private final Map<IRecognitionLanguage, DataArray> _keywordsData =
            new HashMap<>();

    /**
     * File name that _userPatternsData was loaded from; a different name in the configuration
     * triggers a reload.
     */
    private String _lastUserPatternFilename = null;

    /**
     * Возвращает занятую сессией память для кэширования dataArray
     */
    public void destroy() {

        // Освобождаем ресурсы для моделей шаблонов
        synchronized (_patternsLock) {
            // Each lock is taken in turn, so a concurrent load of one kind waits only for that
            // kind's release.
            for (final DataArray dataArray : _patternsData.values()) {
                dataArray.free();
            }
            _patternsData.clear();
            if (_userPatternsData != null) {
                _userPatternsData.free();
                // Nulling the field lets loadPatterns see that user patterns must be fetched
                // again.
                _userPatternsData = null;
            }
        }

        // Освобождаем ресурсы, занятые для поиска текста
        synchronized (_findTextLock) {
            if (_adaBoostPatternData != null)
                _adaBoostPatternData.free();
            // Nulling the field makes the next loadFindTextData fetch the data again.
            _adaBoostPatternData = null;
        }

        // Освобождаем ресурсы для моделей словарей
        synchronized (_dictionariesLock) {
            for (final DataArray dataArray : _dictionariesData.values()) {
                dataArray.free();
            }
            _dictionariesData.clear();
        }
        // Освобождаем ресурсы, занятые для поиска по ключеным словам
        synchronized (_keywordsLock) {
            for (final DataArray dataArray : _keywordsData.values()) {
                dataArray.free();
            }
            _keywordsData.clear();
        }
    }

    /**
     * Загружает словари для языков распознавания.
     *
     * @param context       контекст распознавания
     * @param configuration настройки распознавания
     * @throws IOException
     */
    public void loadDictionaries(
            final RecognitionContext context,
            final RecognitionConfiguration configuration) throws IOException {
        // Uses all recognition languages of the configuration, while loadKeywords(context,
        // configuration) uses getRecognitionLanguages.
        dictionaryDataLoader.load(context, _dictionariesLock, _dictionariesData,
                configuration.getAllRecognitionLanguages());
    }

    /**
     * Загружает данные для "поиска текста"
     *
     * @param context       контекст распознавания
     * @param configuration настройки распознавания
     * @throws IOException
     */
    public void loadFindTextData(
            final RecognitionContext context,
            final RecognitionConfiguration configuration) throws IOException {
        synchronized (_findTextLock) {
            // Fetched once under the lock; later calls reuse the cached array.
            if (_adaBoostPatternData == null) {
                _adaBoostPatternData = Engine.getInstance().getPatternsData("FindText");
            }
        }
        context.nativeSetFindTextPatterns(_adaBoostPatternData.getPointerToNativeArray(), 0);
    }

    /**
     * Загружает данные ключевых слов для языков распознавания
     *
     * @param context       контекст распознавания
     * @param configuration настройки распознавания
     * @throws IOException
     */
    public void loadKeywords(
            final RecognitionContext context,
            final RecognitionConfiguration configuration) throws IOException {
        // Delegates to the Set overload with the configuration's recognition languages.
        loadKeywords(context, configuration.getRecognitionLanguages());
    }

    /**
     * Загружает данные для распознавания паттернов и паттернов пользователя
     *
     * @param context                       контекст распознавания
     * @param configuration                 настройки распознавания
     * @throws IOException
     * @throws IllegalStateException        если имя пользовательских паттернов неизвестно или не нужны ни европейские, ни пользовательские паттерны
     * @throws IllegalArgumentException     если пользовательские паттерны используются вместе с MRZ или паспортами РФ
     */
    public void loadPatterns(
            final RecognitionContext context,
            final RecognitionConfiguration configuration) throws IOException {

        // Нужны системные паттерны, если выбран МРЗ или Паспорта РФ
        boolean needMrzPatterns = false;
        boolean needPassportRuPatterns = false;
        boolean needEuropeanPatterns = false;
        boolean needCjkPatterns = false;
        boolean needKoreanSpecificPatterns = false;
        boolean needKoreanHanjaPatterns = false;

        for (final RecognitionLanguage language : configuration.getRecognitionLanguagesInternal()) {
            // Flags are ORed over all configured languages. needEuropeanPatterns is true for every
            // language except Undefined, so almost any selection sets it.
            needEuropeanPatterns |= language.needEuropeanPatterns();
            needCjkPatterns |= language.needCjkPatterns();
            needKoreanSpecificPatterns |= language.needKoreanSpecificPatterns();
            needKoreanHanjaPatterns |= language.needKoreanHanjaPatterns();
            needMrzPatterns |= language.needMRZPatterns();
            needPassportRuPatterns |= language.needPassportRuPatterns();
        }
        // MRZ and passport languages use the single slot that would otherwise hold user patterns.
        final boolean useSystemPatterns = needMrzPatterns || needPassportRuPatterns;

        // Нужны пользовательские паттерны, если заданы языки паттерна пользователя
        final int userPatternsCount = configuration.getUserRecognitionLanguagesInternal().size();
        // User pattern data is loaded only when user recognition languages are set, in its own
        // locked block before the system patterns.
        if (userPatternsCount > 0) {
            // Если паттерны пользователя еще не загружены, загрузим их в свое хранилище
            synchronized (_patternsLock) {
                final String newUserPatternFileName = configuration.getUserPatternsDataFileNameInternal();
                if (newUserPatternFileName == null)
                    throw new IllegalStateException("Unknown user patterns name");

                // Reloads when nothing is cached or the file name changed. The old array is freed
                // first, so only one user pattern array is held.
                if (_userPatternsData == null || !newUserPatternFileName.equals(_lastUserPatternFilename)) {
                    // нужно выбросить старые паттерны
                    if (_userPatternsData != null) {
                        _userPatternsData.free();
                    }
                    _userPatternsData = Engine.getInstance().getPatternsData(newUserPatternFileName);
                    _lastUserPatternFilename = newUserPatternFileName;
                }
            }
        }

        // True when MRZ, passport or user patterns will fill the last slot passed to
        // nativeSetPatterns.
        final boolean needUserPatterns = useSystemPatterns || userPatternsCount != 0;

        // Европейские паттерны нужны, только если не используются пользовательские, MRZ или паспортные
        final boolean needSystemPatterns = needEuropeanPatterns && !needUserPatterns;

        // Example: {Undefined} with no user patterns leaves both flags false and throws. {English}
        // gives needSystemPatterns true. {MRZ} gives needUserPatterns true and needSystemPatterns
        // false.
        if (!(needSystemPatterns || needUserPatterns))
            throw new IllegalStateException("European or user patterns should be loaded.");

        // Массив флагов "Надо ли загружать данные определенных паттернов"
        final Map<RecognitionPatterns, Boolean> requiredPatterns =
                new EnumMap<>(RecognitionPatterns.class
                );
        // Заполняем его
        requiredPatterns.put(RecognitionPatterns.EUROPEAN, needSystemPatterns);
        // These flags decide which system pattern arrays are fetched below; EUROPEAN uses the
        // adjusted flag, not needEuropeanPatterns.
        requiredPatterns.put(RecognitionPatterns.CJK, needCjkPatterns);
        requiredPatterns.put(
                RecognitionPatterns.KOREAN_SPECIFIC, needKoreanSpecificPatterns);
        requiredPatterns.put(RecognitionPatterns.MRZ, needMrzPatterns);
        requiredPatterns.put(RecognitionPatterns.PASSPORT_RU, needPassportRuPatterns);
        // Hanja patterns are required only when CJK patterns are not. needCjkPatterns is false for
        // KoreanHanja itself, so {KoreanHanja} alone loads Hanja and Korean-specific patterns,
        // while {Korean, KoreanHanja} loads CJK and Korean-specific only.
        requiredPatterns.put(
                RecognitionPatterns.KOREAN_HANJA, needKoreanHanjaPatterns && !needCjkPatterns);

        long europeanPatterns = 0;
        long cjkPatterns = 0;
        long koreanSpecificPatterns = 0;
        long koreanHanjaPatterns = 0;
        long mrzOrPassportPatterns = 0;

        synchronized (_patternsLock) {
            // Если паттерны еще не загружены, загружаем их в свое хранилище
            for (final RecognitionPatterns pattern : RecognitionPatterns.values()) {
                final boolean required = requiredPatterns.get(pattern);
                // Each array is fetched only once; a cached array stays loaded even when later
                // configurations no longer require it.
                if (required && _patternsData.get(pattern) == null) {
                    _patternsData.put(pattern, Engine.getInstance().getPatternsData(pattern));
                }
            }

            // Если какой-то данных нет, то просто только их нулевые указатели и кладем в массив.
            // В случае MRZ и Паспортов РФ - берем их
            europeanPatterns =
                    needSystemPatterns
                            ? _patternsData.get(RecognitionPatterns.EUROPEAN)
                            .getPointerToNativeArray()
                            : 0;
            cjkPatterns =
                    needCjkPatterns
                            ? _patternsData.get(RecognitionPatterns.CJK)
                            .getPointerToNativeArray()
                            : 0;
            koreanSpecificPatterns =
                    needKoreanSpecificPatterns
                            ? _patternsData.get(RecognitionPatterns.KOREAN_SPECIFIC)
                            .getPointerToNativeArray()
                            : 0;
            koreanHanjaPatterns =
                    needKoreanHanjaPatterns && !needCjkPatterns
                            ? _patternsData.get(RecognitionPatterns.KOREAN_HANJA)
                            .getPointerToNativeArray()
                            : 0;
            // The last slot starts with the user patterns when user languages are set.
            mrzOrPassportPatterns = userPatternsCount != 0 ? _userPatternsData
                    .getPointerToNativeArray() : 0;
            if (needMrzPatterns) {
                // MRZ combined with user patterns throws. MRZ fills the slot before the passport
                // check, so selecting MRZ together with a passport language throws the PassportRu
                // message.
                if (mrzOrPassportPatterns != 0)
                    throw new IllegalArgumentException(
                            "User patterns can't be used with MRZ");
                mrzOrPassportPatterns =
                        _patternsData.get(RecognitionPatterns.MRZ)
                                .getPointerToNativeArray();
            }
            if (needPassportRuPatterns) {
                if (mrzOrPassportPatterns != 0)
                    throw new IllegalArgumentException(
                            "User patterns can't be used with PassportRu");
                mrzOrPassportPatterns =
                        _patternsData.get(RecognitionPatterns.PASSPORT_RU)
                                .getPointerToNativeArray();
            }
            // Европейские паттерны передаются, только если не заданы пользовательские,
            // MRZ или паспортные паттерны
            if (mrzOrPassportPatterns != 0) {
                // European patterns are dropped whenever the last slot is filled.
                europeanPatterns = 0;
            }
        }
        // The native side receives zero for every unused slot; a false return is turned into
        // OutOfMemoryError.
        if (!context.nativeSetPatterns(europeanPatterns, cjkPatterns,
                koreanSpecificPatterns, koreanHanjaPatterns, mrzOrPassportPatterns)) {
            throw new OutOfMemoryError();
        }
    }

    public void loadKeywords(
            RecognitionContext context,
            final Set<RecognitionLanguage> languages) throws IOException {
        // Widens the set to the Set<IRecognitionLanguage> type that load and its mapping take.
        keywordsDataLoader.load(context, _keywordsLock, _keywordsData,
                new HashSet<IRecognitionLanguage>(languages));
    }
}
