/*
 * Manages one shared recognition engine and finds its data files. createInstance builds it under
 * double-checked locking, resolving the app files directory, running native initialization and
 * loading the license before publishing it; destroyInstance closes the registered recognition
 * contexts, then the recognition data and license. Data files are looked up through candidate
 * paths, a subdirectory path first and then the bare name, each tried against every data source in
 * order. Availability of languages for OCR and BCR comes from testing which pattern, dictionary
 * and keyword files exist, and a container file in the app files directory holds an identifier and
 * optional signed token.
 */
package com.mitavik.mobile.ocr4;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.rtr.Engine.LicenseException;
import com.mitavik.mobile.rtr.IDataCaptureProfileBuilder;
import com.mitavik.mobile.rtr.License;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class Engine {
    /**
     * Carries the extensions appended to data file names. The patterns, dictionaries and keywords
     * extensions must start with '.', while the translation extension is stored unchecked. An
     * empty string among the first three makes charAt(0) throw StringIndexOutOfBoundsException,
     * and a null one throws NullPointerException.
     */
    public static final class DataFilesExtensions {
        private final String _patternsFileExtension;
        private final String _dictionariesFileExtension;
        private final String _keywordsFileExtension;

        private final String _translationDictionariesFileExtension;

        public DataFilesExtensions(String patternsFileExtension, String dictionariesFileExtension, String keywordsFileExtension, String translationDictionariesFileExtension) {
            if ((patternsFileExtension.charAt(0) != '.')
                    || (dictionariesFileExtension.charAt(0) != '.')
                    || (keywordsFileExtension.charAt(0) != '.')) {
                throw new IllegalArgumentException("Extension should begin with '.'");
            }

            _patternsFileExtension = patternsFileExtension;
            _dictionariesFileExtension = dictionariesFileExtension;
            _keywordsFileExtension = keywordsFileExtension;
            _translationDictionariesFileExtension = translationDictionariesFileExtension;
        }

        public String getDictionariesFileExtension() {
            return _dictionariesFileExtension;
        }

        public String getKeywordsFileExtension() {
            return _keywordsFileExtension;
        }

        public String getPatternsFileExtension() {
            return _patternsFileExtension;
        }

        public String getTranslationDictionariesFileExtension() {
            return _translationDictionariesFileExtension;
        }
    }

    public enum RecognitionPatterns {
        EUROPEAN, CJK, KOREAN_SPECIFIC, KOREAN_HANJA, MRZ, PASSPORT_RU
    }

    /**
     * Single-method test that filter uses to decide which elements stay in a collection.
     */
    public interface Predicate<T> {
        boolean apply(T t);
    }

    /**
     * The directory prefixes end with '/', so each candidate path is the prefix joined directly to
     * the file name, e.g. "patterns/" + "European.rom".
     */
    private static final String
            KEYWORDS_DIRECTORY = "bcr/",
            DICTIONARIES_DIRECTORY = "dictionaries/",
            PATTERNS_DIRECTORY = "patterns/",
            TRANSLATION_DICTIONARIES_DIRECTORY = "translation/",
            SHARED_LIBRARY_NAME = "mitavik-rtr-sdk",
            EUROPEAN_PATTERNS_FILE_NAME = "European",
            CHINESE_JAPANESE_PATTERNS_FILE_NAME = "ChineseJapanese",
            KOREAN_SPECIFIC_PATTERNS_FILE_NAME = "KoreanSpecific",
            KOREAN_HANJA_PATTERNS_FILE_NAME = "KoreanHanja",
            MRZ_PATTERNS_FILE_NAME = "MRZ",
            PASSPORT_RU_PATTERNS_FILE_NAME = "Passport_RU",
            FIND_TEXT_PATTERNS_FILE_NAME = "FindText";

    /**
     * Guards creation and teardown of the singleton, the list of registered recognition contexts
     * and the replacement of the data sources list.
     */
    private static final Object _instanceLock = new Object();

    /**
     * Volatile so a thread that skips the lock in createInstance or destroyInstance sees either
     * null or an engine whose construction and initialization have finished.
     */
    private static volatile Engine _instance;

    /**
     * A language qualifies for BCR only when it is defined, its pattern files exist, each non-CJK
     * language checked (the group's dictionary languages, or the language itself) has a dictionary
     * whose file exists, and its keywords file exists. A non-CJK language without a dictionary
     * rejects the whole language, while CJK languages skip the dictionary check.
     */
    private final Predicate<RecognitionLanguage> _languageAvailabilityForBcrPredicate = new Predicate<RecognitionLanguage>() {
        @Override
        public boolean apply(RecognitionLanguage arg) {
            if (arg == RecognitionLanguage.Undefined) {
                return false;
            }

            if (!arePatternsAvailableForLanguage(arg)) {
                return false;
            }

            if (arg.isLanguagesGroup()) {
                for (RecognitionLanguage o : RecognitionLanguage.getDictionaryLanguagesForGroup(
                        arg)) {
                    if (!o.isCjk()) {
                        if (o.hasDictionary()) {
                            if (!dataFileExists(getDictionaryFilePaths(o))) {
                                return false;
                            }
                        }
                        else {
                            return false;
                        }
                    }
                }
            }
            else {
                if (!arg.isCjk()) {
                    if (arg.hasDictionary()) {

                        if (!dataFileExists(getDictionaryFilePaths(arg))) {
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                }
            }

            // Keywords are required for every language, so one without keywords is never available
            // for BCR.
            if (arg.hasKeywords()) {
                if (!dataFileExists(getKeywordsFilePaths(arg))) {
                    return false;
                }
            }
            else {
                return false;
            }

            return true;
        }
    };

    /**
     * Looser than the BCR test: a dictionary is checked only for languages that declare one, CJK
     * or not, a language without a dictionary still passes, and keywords are not needed.
     */
    private final Predicate<RecognitionLanguage> _languageAvailabilityForOcrPredicate = new Predicate<RecognitionLanguage>() {
        @Override
        public boolean apply(RecognitionLanguage arg) {
            if (arg == RecognitionLanguage.Undefined) {
                return false;
            }

            if (!arePatternsAvailableForLanguage(arg)) {
                return false;
            }

            if (arg.isLanguagesGroup()) {
                for (RecognitionLanguage o : RecognitionLanguage.getDictionaryLanguagesForGroup(
                        arg)) {
                    if (o.hasDictionary()) {
                        if (!dataFileExists(getDictionaryFilePaths(o))) {
                            return false;
                        }
                    }
                }
            }
            else {
                if (arg.hasDictionary()) {
                    if (!dataFileExists(getDictionaryFilePaths(arg))) {
                        return false;
                    }
                }
            }

            return true;
        }
    };

    /**
     * Set by createInstance from the app context; every container file path is built from it, so
     * the container methods rely on an instance having been created.
     */
    private static String localFilesDir;

    private static final String containerFileName = "rtr.data";

    // Read and written by the native library
    @Keep
    private final long pointerToNativeContext;

    private License _license;
    /**
     * Each lookup appends these extensions; with the defaults from the three-argument
     * createInstance, pattern files end in ".rom".
     */
    private final DataFilesExtensions _dataFilesExtensions;
    /**
     * Replaced as a whole by setDataSources under the lock rather than edited, so openDataFile can
     * take a reference under the lock and iterate it without holding the lock.
     */
    private List<DataSource> _dataSources;
    private RecognitionData _recognitionData;
    /**
     * Every FrameMerger and RecognitionManager handed out is added here, so destroy can close the
     * ones still open.
     */
    private List<RecognitionContextHolder> _recognitionContexts;

    /**
     * The caller's list is copied, so later edits to it do not change which sources the engine
     * searches; a null argument throws NullPointerException naming it.
     */
    private Engine(List<DataSource> dataSources, License license, DataFilesExtensions dataFilesExtensions) throws LicenseException, NullPointerException {
        pointerToNativeContext = 0;
        _license = null;
        _recognitionData = null;
        _recognitionContexts = new ArrayList<>();

        if (dataSources == null) {
            throw new NullPointerException("dataSources is null.");
        }

        if (license == null) {
            throw new NullPointerException("license is null.");
        }

        if (dataFilesExtensions == null) {
            throw new NullPointerException("dataFilesExtensions is null.");
        }

        _license = license;
        _dataFilesExtensions = dataFilesExtensions;
        _dataSources = new ArrayList<>(dataSources);
        _recognitionData = new RecognitionData();
    }

    /**
     * Returns false as soon as a pattern set the language needs has no existing file; a language
     * that needs none passes.
     */
    private boolean arePatternsAvailableForLanguage(RecognitionLanguage language) {
        if (language.needEuropeanPatterns()) {
            if (!dataFileExists(getPatternsFilePaths(RecognitionPatterns.EUROPEAN))) {
                return false;
            }
        }

        if (language.needCjkPatterns()) {
            if (!dataFileExists(getPatternsFilePaths(RecognitionPatterns.CJK))) {
                return false;
            }
        }

        if (language.needKoreanSpecificPatterns()) {
            if (!dataFileExists(getPatternsFilePaths(RecognitionPatterns.KOREAN_SPECIFIC))) {
                return false;
            }
        }

        if (language.needKoreanHanjaPatterns()) {
            if (!dataFileExists(getPatternsFilePaths(RecognitionPatterns.KOREAN_HANJA))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes a fresh container holding only a new identifier, a random UUID with its four dashes
     * removed, i.e. 32 hex characters, and returns that identifier, or null when the write fails.
     */
    @Nullable
    private static String createContainer() {
        RtrContainerData data = new RtrContainerData();
        data.ContainerId = UUID.randomUUID().toString().replaceAll("-", "");
        data.XmlToken = null;
        data.Signature = null;
        data.RequestTime = null;
        if (writeContainer(data)) {
            return data.ContainerId;
        }
        return null;
    }

    /**
     * Double-checked locking: the outer check skips the lock once an engine exists, the inner one
     * stops two racing callers from both building one. _instance is assigned only after initialize
     * and the license load complete, so if any step throws it stays null and a later call starts
     * over; once set, later calls return it and ignore their arguments.
     */
    public static Engine createInstance(Context context, List<DataSource> dataSources, License license, DataFilesExtensions dataFilesExtensions) throws LicenseException {
        if (_instance == null) {
            synchronized (_instanceLock) {
                if (_instance == null) {
                    Engine instance = new Engine(dataSources, license, dataFilesExtensions);
                    localFilesDir = getFilesDir(context);

                    instance.initialize(context);

                    instance.getLicense().loadMsdkLicense(instance, context);
                    instance.getLicense().setLicenseLoaded(true);

                    _instance = instance;
                }
            }
        }

        return _instance;
    }

    /**
     * Always closes the first holder and tests the size again, so the loop ends only when closing
     * a holder removes it from the list, as removeContextHolder does. The recognition data and
     * license are released only after all contexts are gone.
     */
    @SuppressWarnings("unused")
    private void destroy() {
        while (_recognitionContexts.size() > 0) {
            _recognitionContexts.get(0).close();
        }

        _recognitionData.destroy();
        _license.deinitThread();
        _license.close();
    }

    /**
     * Same double-checked pattern as creation; afterwards getInstance returns null until
     * createInstance builds a new engine.
     */
    public static void destroyInstance() {
        if (_instance != null) {
            synchronized (_instanceLock) {
                if (_instance != null) {
                    _instance.destroy();
                    _instance = null;
                }
            }
        }
    }

    private static String getContainerFilePath() {
        return localFilesDir + "/" + containerFileName;
    }

    /**
     * Returns two candidates in lookup order, e.g. base name F with ".edc" gives
     * "dictionaries/F.edc" then "F.edc"; a language without a dictionary yields an empty array,
     * which dataFileExists reports as absent.
     */
    private String[] getDictionaryFilePaths(IRecognitionLanguage language) {
        String fileName = null;

        if (language.hasDictionary()) {
            fileName = language.getFileName() + _dataFilesExtensions.getDictionariesFileExtension();
        }

        if (fileName != null) {
            return new String[]{ DICTIONARIES_DIRECTORY + fileName, fileName };
        }
        else {
            return new String[0];
        }
    }

    /**
     * Asks for the files directory up to five times while it comes back null; five null results
     * throw LicenseException, which aborts createInstance before any engine is published.
     */
    private static String getFilesDir(Context context) throws LicenseException {
        for (int i = 0; i < 5; ++i) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                return filesDir.getAbsolutePath();
            }
        }
        throw new LicenseException("Application files directory not accessible");
    }

    public static Engine getInstance() {
        return _instance;
    }

    /**
     * Same two-candidate scheme under "bcr/", e.g. "bcr/F.akw" then "F.akw" with the default
     * keywords extension.
     */
    private String[] getKeywordsFilePaths(IRecognitionLanguage language) {
        String fileName = null;

        if (language.hasKeywords()) {
            fileName = language.getFileName() + _dataFilesExtensions.getKeywordsFileExtension();
        }

        if (fileName != null) {
            return new String[]{ KEYWORDS_DIRECTORY + fileName, fileName };
        }
        else {
            return new String[0];
        }
    }

    public static String getPatternsDirectory() {
        return PATTERNS_DIRECTORY;
    }

    /**
     * Maps each enum value to its base name and appends the patterns extension, e.g. EUROPEAN with
     * ".rom" gives "patterns/European.rom" then "European.rom".
     */
    private String[] getPatternsFilePaths(RecognitionPatterns patterns) {
        String patternsFileName = null;
        switch (patterns) {
            case EUROPEAN:
                patternsFileName = EUROPEAN_PATTERNS_FILE_NAME;
                break;
            case CJK:
                patternsFileName = CHINESE_JAPANESE_PATTERNS_FILE_NAME;
                break;
            case KOREAN_SPECIFIC:
                patternsFileName = KOREAN_SPECIFIC_PATTERNS_FILE_NAME;
                break;
            case KOREAN_HANJA:
                patternsFileName = KOREAN_HANJA_PATTERNS_FILE_NAME;
                break;
            case MRZ:
                patternsFileName = MRZ_PATTERNS_FILE_NAME;
                break;
            case PASSPORT_RU:
                patternsFileName = PASSPORT_RU_PATTERNS_FILE_NAME;
                break;
        }

        if (patternsFileName == null) {
            throw new IllegalArgumentException();
        }

        patternsFileName += _dataFilesExtensions.getPatternsFileExtension();

        return new String[]{ PATTERNS_DIRECTORY + patternsFileName, patternsFileName };
    }

    private static boolean hasContainer() {
        String filePath = getContainerFilePath();
        File containerFile = new File(filePath);
        return containerFile.exists();
    }

    /**
     * Any exception raised during validation counts as an invalid signature instead of
     * propagating.
     */
    private static boolean isValidSignature(String xmlToken, String signature) {
        try {
            RsaSignatureValidator validator = new RsaSignatureValidator();
            return validator.IsValidSignature(xmlToken, signature);
        } catch (Exception e) {
            return false;
        }
    }

    private native void initialize(Context context);

    /**
     * Must run before createInstance, because initialize is a native method and calling it without
     * the library loaded throws UnsatisfiedLinkError.
     */
    public static void loadNativeLibrary() {
        System.loadLibrary(SHARED_LIBRARY_NAME);
    }

    /**
     * Returns the token only when parsing reports success, otherwise null.
     */
    @Nullable
    private static RtrToken parseXmlToken(String xmlToken) {
        RtrToken token = new RtrToken();
        return token.ParseXmlToken(xmlToken) ? token : null;
    }

    /**
     * The signature is checked only when a token is present, so a container holding just an
     * identifier, as createContainer writes it, still parses. A missing file, a read error, a bad
     * signature or a failed parse all give null.
     */
    @Nullable
    private static RtrContainer readContainer() {
        String filePath = getContainerFilePath();
        try
        {
            try (FileInputStream stream = new FileInputStream(filePath)) {
                RtrContainerData data = new RtrContainerData();
                data.ReadContainerData(stream);
                if (data.XmlToken != null) {
                    String xmlToken = data.XmlToken;
                    String signature = data.Signature;
                    if (!isValidSignature(xmlToken, signature)) {
                        return null;
                    }
                }
                RtrContainer container = new RtrContainer();
                return container.ParseContainerData(data) ? container : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites any existing file; try-with-resources closes the stream before true is returned,
     * and any exception becomes false.
     */
    private static boolean writeContainer(RtrContainerData data) {
        String filePath = getContainerFilePath();
        try
        {
            try (FileOutputStream stream = new FileOutputStream(filePath)) {
                data.WriteContainerData(stream);
                stream.flush();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps the identifier from the current container and replaces the token fields; when no valid
     * container can be read, nothing is written and the result is false.
     */
    private static boolean writeContainer(String xmlToken, String signature, String requestTime, String licenseSignature) {
        try
        {
            RtrContainer container = readContainer();
            if (container == null) {
                return false;
            }

            RtrContainerData data = new RtrContainerData();
            data.ContainerId = container.ContainerId;
            data.XmlToken = xmlToken;
            data.Signature = signature;
            data.RequestTime = requestTime;
            data.LicenseSignature = licenseSignature;
            writeContainer(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first name some data source can open, so the order of names sets priority; null
     * when none opens.
     */
    public String chooseDataFile(String[] names) {
        for (String name : names) {
            if (dataFileExists(name)) {
                return name;
            }
        }

        return null;
    }

    /**
     * True once any candidate opens; an empty array gives false.
     */
    public boolean dataFileExists(String[] names) {
        for(String name: names) {
            if (dataFileExists(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests existence by opening the file through the data sources and closing it at once;
     * openDataFile reports "not found" as IOException, which maps to false here.
     */
    public boolean dataFileExists(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = openDataFile(fileName);
            return inputStream != null;
        } catch (IOException res) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException res) {}
        }
    }

    /**
     * Uses the first existing candidate and reads the whole stream into a DataArray; the stream is
     * closed either way, and a read failure is rethrown with the chosen path in the message.
     */
    private DataArray getData(String[] dataFilePaths) throws IOException {
        String dataFilePath = chooseDataFile(dataFilePaths);
        try (SizedInputStream sizedInputStream = openDataFile(dataFilePath)) {
            return new DataArray(sizedInputStream);
        } catch (IOException e) {
            throw new IOException("Failed to read file <" + dataFilePath + ">.");
        }
    }

    public DataArray getDictionaryData(IRecognitionLanguage language) throws IOException {
        return getData(getDictionaryFilePaths(language));
    }

    /**
     * Registered under the lock so destroy can close it later.
     */
    public FrameMerger getFrameMerger() throws LicenseException {
        FrameMerger frameMerger = new FrameMerger();
        synchronized (_instanceLock) {
            _recognitionContexts.add(frameMerger);
        }

        return frameMerger;
    }

    public FrameMerger getFrameMerger(Rect selectionRectangle, Collection<MocrCharacter[]> rtrFragments, Collection<Rect> invalidRegions, String patternName, IDataCaptureProfileBuilder.Predicate<String> dataCaptureFilter, String documentClass, FrameMerger.DataCaptureDocumentType documentType, Set<RecognitionLanguage> languages) throws LicenseException, IOException {
        FrameMerger frameMerger = new FrameMerger(selectionRectangle, rtrFragments, invalidRegions, patternName, dataCaptureFilter, documentClass, documentType, languages);

        synchronized (_instanceLock) {
            _recognitionContexts.add(frameMerger);
        }

        return frameMerger;
    }

    public DataArray getKeywordsData(RecognitionLanguage language) throws IOException {
        return getData(getKeywordsFilePaths(language));
    }

    /**
     * Starts from every enum value and removes those failing the predicate, so each call returns a
     * new EnumSet.
     */
    public Set<RecognitionLanguage> getLanguagesAvailableForBcr() {
        Set<RecognitionLanguage> languages = EnumSet.allOf(RecognitionLanguage.class);

        filter(_languageAvailabilityForBcrPredicate, languages);

        return languages;
    }

    public Set<RecognitionLanguage> getLanguagesAvailableForOcr() {
        Set<RecognitionLanguage> languages = EnumSet.allOf(RecognitionLanguage.class);

        filter(_languageAvailabilityForOcrPredicate, languages);

        return languages;
    }

    public License getLicense() {
        return _license;
    }

    /**
     * Builds the same two candidates as getPatternsFilePaths from any base name, e.g. "MRZ" with
     * ".rom" gives "patterns/MRZ.rom" then "MRZ.rom".
     */
    public DataArray getPatternsData(String patternsName) throws IOException {
        String[] patternFilePaths = new String[]{ PATTERNS_DIRECTORY + patternsName + _dataFilesExtensions
                .getPatternsFileExtension(), patternsName + _dataFilesExtensions.getPatternsFileExtension() };

        return getData(patternFilePaths);
    }

    public DataArray getPatternsData(RecognitionPatterns patterns) throws IOException {
        return getData(getPatternsFilePaths(patterns));
    }

    public RecognitionData getRecognitionData() {
        return _recognitionData;
    }

    /**
     * Works on a copy of the configuration; when the new manager has no context it returns null
     * and the manager is never registered.
     */
    public RecognitionManager getRecognitionManager(RecognitionConfiguration recognitionConfiguration) throws LicenseException {
        RecognitionManagerImpl recognitionManager = new RecognitionManagerImpl(new RecognitionConfiguration(recognitionConfiguration));
        boolean invalid = recognitionManager.getContext() == null;

        if (invalid) {
            return null;
        }

        synchronized (_instanceLock) {
            _recognitionContexts.add(recognitionManager);
        }

        return recognitionManager;
    }

    /**
     * E.g. name D with ".trdic" gives "translation/D.trdic" then "D.trdic".
     */
    public DataArray getTranslationDictionaryData(String dictionaryName) throws IOException {
        String[] dictionaryFilePaths = new String[]{ TRANSLATION_DICTIONARIES_DIRECTORY + dictionaryName + _dataFilesExtensions.getTranslationDictionariesFileExtension(), dictionaryName + _dataFilesExtensions.getTranslationDictionariesFileExtension() };

        return getData(dictionaryFilePaths);
    }

    public boolean isLanguageAvailableForBcr(RecognitionLanguage language) {
        return _languageAvailabilityForBcrPredicate.apply(language);
    }

    public boolean isLanguageAvailableForOcr(RecognitionLanguage language) {
        return _languageAvailabilityForOcrPredicate.apply(language);
    }

    private native void destroyNativeContextInstance();

    /**
     * Reads the current list under the lock, then tries each source in order; a source that throws
     * or returns null is skipped, and the first stream wins. Because setDataSources replaces the
     * list, a concurrent replacement never changes an iteration already running. No source opening
     * the name ends in an IOException without a message.
     */
    public SizedInputStream openDataFile(String fileName) throws IOException {
        List<DataSource> dataSources;

        synchronized (_instanceLock) {
            dataSources = _dataSources;
        }

        SizedInputStream sizedInputStream = null;
        for (DataSource dataSource : dataSources) {
            try {
                sizedInputStream = dataSource.getSizedInputStream(fileName);
            } catch (Exception ignore) {
            }

            if (sizedInputStream != null) {
                return sizedInputStream;
            }
        }

        throw new IOException();
    }

    /**
     * Removing a holder that is not registered leaves the list unchanged.
     */
    @SuppressWarnings("unused")
    public void removeContextHolder(RecognitionContextHolder holder) {
        synchronized (_instanceLock) {
            _recognitionContexts.remove(holder);
        }
    }

    /**
     * Replaces the list with a copy instead of editing it, so an openDataFile already iterating
     * the old list is unaffected and later lookups use the new sources.
     */
    public void setDataSources(List<DataSource> dataSources) {
        synchronized (_instanceLock) {
            _dataSources = new ArrayList<>(dataSources);
        }
    }

    /**
     * Removes failing elements in place through the iterator, so the collection must support
     * Iterator.remove, as the EnumSet from allOf does.
     */
    private static <T>void filter(Predicate<T> predicate, Collection<T> collection) {
        if (predicate == null) {
            throw new NullPointerException("predicate");
        }

        if (collection == null) {
            throw new NullPointerException("collection");
        }

        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!predicate.apply(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * The path examples in this class assume these defaults.
     */
    public static Engine createInstance(Context context, List<DataSource> dataSources, License license) throws LicenseException {
        return createInstance(context, dataSources, license, new DataFilesExtensions(".rom", ".edc", ".akw", ".trdic"));
    }

    /**
     * Loads the native library from a full file path rather than by library name as the
     * no-argument form does.
     */
    public static void loadNativeLibrary(String librarySharedFilePath) {
        System.load(librarySharedFilePath);
    }
}
