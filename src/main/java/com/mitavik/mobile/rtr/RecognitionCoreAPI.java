/*
 * Adapts a native OCR engine to a text-recognition API: one object holds all recognition,
 * processing and extended settings, and recognizeText turns a Bitmap into arrays of TextBlock.
 * Setters only store values and call invalidate, which closes any cached RecognitionManager or
 * NativeTextCaptureCoreAPI. The next recognizeText or translate call then builds a fresh one from
 * the current fields. Engine results, either a page layout or text areas found on a photo, are
 * converted line by line: characters are joined into strings, and missing quadrangles are filled
 * from bounding rectangles. A requested RecognitionMode is resolved against the native library
 * directory into an internal mode, which decides the thread count and the default external
 * recognizer name.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.mitavik.mobile.ocr4.IRecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionConfiguration;
import com.mitavik.mobile.ocr4.RecognitionContext;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.UserRecognitionLanguage;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrPrebuiltLayoutInfo;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextBlock;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

class RecognitionCoreAPI implements
        IRecognitionCoreAPI,
        IRecognitionCoreAPI.TextRecognitionSettings,
        IRecognitionCoreAPI.ProcessingSettings,
        IRecognitionCoreAPI.ExtendedSettings {
    /**
     * Native engine used only when ManualParams is set. It is created on demand in recognizeText
     * and released by invalidate or close.
     */
    NativeTextCaptureCoreAPI nativeCoreAPI;
    private final EngineImpl engine;
    private HashSet<RecognitionLanguage> languages;
    private final EnumSet<TextCapture.TextType> textTypes;
    /**
     * Zero means the default; getProcessingThreadsCountInternal then uses the processor count.
     */
    private int numberOfProcessingThreads = 0;
    /**
     * Fixed scene type that shouldUseDaToFindText compares against Document.
     */
    private final TextCapture.CaptureSceneType captureSceneType = TextCapture.CaptureSceneType.Document;

    private Rect areaOfInterest;
    private String externalRecognizerSettings;
    private String manualParams;

    private String translationDictionaryName;
    /**
     * The mode requested through the Recognizer property. recognitionModeInternal holds what it
     * resolved to on this device, and that is the value the rest of the class checks.
     */
    private RecognitionMode recognitionMode = RecognitionMode.Auto;
    private RecognitionMode recognitionModeInternal;

    /**
     * The CustomRecognitionLanguages property sets and clears these user languages together with
     * their pattern file name. createRecognitionManager rejects a state where only one of the two
     * is set.
     */
    private HashSet<IRecognitionLanguage> userLanguages;
    private String userLanguagesPatternFilename;

    /**
     * Manager built from the fields above and cached between calls; null means the settings
     * changed since it was built.
     */
    private RecognitionManager recognitionManager;
    private boolean textOrientationDetectionEnabled = true;
    private boolean shouldMergeFrames = false;

    private static final String PATTERN_FILE_EXTENSION = ".rom";

    public RecognitionCoreAPI(EngineImpl engine) {
        this.engine = engine;
        // Resolving Auto here scans the native library directory during construction, so the
        // internal mode is known before any setter runs.
        this.recognitionModeInternal = getInternalRecognitionMode(recognitionMode, engine);

        this.languages = new HashSet<RecognitionLanguage>(1);
        this.languages.add(RecognitionLanguage.English);

        this.textTypes = EnumSet.of(TextCapture.TextType.Normal);
    }

    /**
     * Null is accepted and means the whole image. The explicit ordering checks are needed because
     * Rect.contains would accept an inverted rectangle whose edges fall inside the image. Example:
     * for a 100x50 image, (0,0,100,50) passes because contains allows equal edges, while
     * (0,0,101,50) throws.
     */
    public static void checkAreaOfInterest(Rect areaOfInterest, int imageWidth, int imageHeight) {
        if (areaOfInterest != null &&
                (areaOfInterest.left > areaOfInterest.right ||
                        areaOfInterest.top > areaOfInterest.bottom ||
                        !(new Rect(0, 0, imageWidth, imageHeight).contains(areaOfInterest)))) {
            throw new IllegalArgumentException("Illegal area of interest");
        }
    }

    /**
     * Maps an engine language to the public Language enum. The listed values have no public
     * counterpart and give null, and Byelorussian is renamed. Every other value is matched by
     * identical name, so Language.valueOf throws if that name is missing there.
     */
    private static Language convertFromOcr(RecognitionLanguage language) {
        switch (language) {
            case Undefined:
            case Mixed:
            case Norwegian:

            case Digits:
            case WestEuropean:
            case KoreanHanja:

            case Passport_RU:
            case Passport_RU_Numbers:
            case Passport_RU_RegExp:
            case MRZ:
                return null;
            case Byelorussian:
                return Language.Belarusian;
        }
        return Language.valueOf(language.name());
    }

    /**
     * Convert layout data retrieved from RecognitionManager to expected text blocks
     */
    private TextBlock[] convertLayoutToTextBlocks(MocrLayout layout) {
        // The result array is sized from the collection and filled in its iteration order, so
        // block i of the result is the i-th block the layout yields.
        Collection<MocrTextBlock> blocks = layout.getTextBlocks();
        TextBlock[] result = new TextBlock[blocks.size()];
        int i = 0;
        for (MocrTextBlock block : blocks) {
            Collection<MocrTextLine> lines = block.getTextLines();
            TextCapture.TextLine[] convertedLines = new TextCapture.TextLine[lines.size()];
            int lineIndex = 0;
            for (MocrTextLine line : lines) {
                Collection<MocrCharacter> characters = line.getCharacters();
                // The line text is each character's getUnicode value appended in order, so the
                // string and the CharInfo array stay aligned index by index.
                StringBuilder builder = new StringBuilder(characters.size());
                TextCapture.CharInfo[] info = getCharInfoFromChars(characters);
                for (MocrCharacter character : characters) {
                    builder.append(character.getUnicode());
                }
                Rect boundingBox = line.getRect();
                // When the engine gives an empty quadrangle, rectToQuad supplies the corner points
                // from the line's bounding box.
                convertedLines[lineIndex] = new TextCapture.TextLine(
                        builder.toString(),
                        boundingBox,
                        rectToQuad(boundingBox, line.getQuadrangle()),
                        info,
                        line.isRTL());
                ++lineIndex;
            }
            result[i] = new TextBlock(convertedLines);
            ++i;
        }
        return result;
    }

    /**
     * Convert text areas found on a photo to expected text blocks
     */
    private TextBlock[] convertTextAreasToTextBlocks(MocrTextAreasOnPhoto textAreas) {
        // Same conversion as convertLayoutToTextBlocks, but for text areas found on a photo.
        // Character info is built inline from the same fields that getCharInfoFromChars uses.
        Collection<MocrTextAreaOnPhoto> textAreaItems = textAreas.getTextAreas();
        TextBlock[] blocks = new TextBlock[textAreaItems.size()];
        int i = 0;
        for (MocrTextAreaOnPhoto textArea : textAreaItems) {
            Collection<MocrTextLine> textLines = textArea.getTextLines();
            TextCapture.TextLine[] lines = new TextCapture.TextLine[textLines.size()];
            int navIdx = 0;
            for (MocrTextLine textLine : textLines) {
                Collection<MocrCharacter> chars = textLine.getCharacters();
                StringBuilder builder = new StringBuilder(chars.size());
                int k = 0;
                TextCapture.CharInfo[] infos = new TextCapture.CharInfo[chars.size()];
                for (MocrCharacter character : chars) {
                    builder.append(character.getUnicode());
                    Rect r = character.getRect();
                    infos[k] = new TextCapture.CharInfo(character.getColor(), character.getBgColor(), r, rectToQuad(r, character.getQuadrangle()), character.getAttributes());
                    ++k;
                }
                Rect r = textLine.getRect();
                lines[navIdx] = new TextCapture.TextLine(builder.toString(), r, rectToQuad(r, textLine.getQuadrangle()), infos, textLine.isRTL());
                ++navIdx;
            }
            blocks[i] = new TextBlock(lines);
            ++i;
        }
        return blocks;
    }

    /**
     * Wraps the caller's callback so engine events reach it as public types. Each recognizeText
     * call on the manager path makes one wrapper.
     */
    private RecognitionManager.RecognitionCallback createRecognitionCallback(
            final TextRecognitionCallback callback) {
        return new RecognitionManager.RecognitionCallback() {
            @Override
            public boolean onRecognitionProgress(int progress, RecognitionManager.RecognitionWarning warning) {
                final Warning convertedWarning;
                // Engine warnings with no public counterpart reach the caller as a null warning.
                // The boolean returned by onProgress is passed straight back to the engine.
                switch (warning) {
                    case SureWrongLanguages:
                        convertedWarning = Warning.WrongLanguage;
                        break;
                    case ProbablyWrongLanguages:
                        convertedWarning = Warning.ProbablyWrongLanguage;
                        break;
                    case ProbablyBadImage:
                        convertedWarning = Warning.ProbablyLowQualityImage;
                        break;
                    case SmallTextSize:
                        convertedWarning = Warning.TextTooSmall;
                        break;
                    case SlowRecognition:
                        convertedWarning = Warning.RecognitionIsSlow;
                        break;
                    default:
                        convertedWarning = null;
                }
                return callback.onProgress(progress, convertedWarning);
            }

            // Prebuilt word information is not forwarded to the caller.
            @Override
            public void onPrebuiltWordsInfoReady(MocrPrebuiltLayoutInfo mocrPrebuiltLayoutInfo) {
            }

            @Override
            public void onRotationTypeDetected(RecognitionManager.RotationType rotationType) {
                // Rotation types other than the three listed report 0 degrees. Example: CLOCKWISE
                // maps to 270 and COUNTERCLOCKWISE to 90.
                int rotation = 0;
                switch (rotationType) {
                    case UPSIDE_DOWN:
                        rotation = 180;
                        break;
                    case CLOCKWISE:
                        rotation = 270;
                        break;
                    case COUNTERCLOCKWISE:
                        rotation = 90;
                        break;
                }
                callback.onTextOrientationDetected(rotation);
            }
        };
    }

    /**
     * Builds a manager from the current fields. It is called lazily from recognizeText and
     * translate after invalidate has cleared the previous one.
     */
    private RecognitionManager createRecognitionManager() throws Engine.LicenseException {
        RecognitionConfiguration cfg = new RecognitionConfiguration();
        boolean langSettingsSet = userLanguages != null || userLanguagesPatternFilename != null;
        // Standard languages are used when no user languages are set, and also whenever the
        // compact recognizer is in effect, even if both user-language parts are present.
        if (recognitionModeInternal == RecognitionMode.RecPageCompact || !langSettingsSet) {
            cfg.setRecognitionLanguages(languages);
        } else {
            if (userLanguages == null || userLanguagesPatternFilename == null) {
                throw new IllegalArgumentException("Arguments 'userLanguages' and 'userPatternsName' must be both null or both not null");
            }
            // With user languages, the standard language set is passed empty so that only the user
            // languages and their pattern file apply.
            cfg.setRecognitionLanguages(new HashSet<>());
            cfg.setUserRecognitionLanguages(userLanguagesPatternFilename, userLanguages);
        }

        cfg.setImageResolution(0);
        cfg.setTextTypes(textTypes);
        int options = 0;
        // 2 enables detection of rotated text
        if (textOrientationDetectionEnabled) options |= 2;
        cfg.setImageProcessingOptions(options);
        cfg.setRecognitionConfidenceLevel(RecognitionConfiguration.RecognitionConfidenceLevel.LEVEL3);
        cfg.setShouldMergeFrames(shouldMergeFrames);
        RecognitionManager manager = engine.instance().getRecognitionManager(cfg);
        // The thread count and external recognizer are applied after creation, both derived from
        // the internal mode resolved for this device.
        manager.setRecognizerThreadsCount(getProcessingThreadsCountInternal(recognitionModeInternal, numberOfProcessingThreads));
        manager.setExternalRecognizer(getExternalRecognizer());
        return manager;
    }

    private MocrImageRegion createRegionOfInterest(Rect areaOfInterest) {
        return RecognitionContext.getRegionFromAreaOfInterest(areaOfInterest);
    }

    /**
     * Inverse of convertFromOcr for public languages: Belarusian becomes Byelorussian and every
     * other value is matched by name. Duplicates collapse in the set, and an empty argument gives
     * an empty set, which setRecognitionLanguage rejects.
     */
    public static HashSet<RecognitionLanguage> createSetOfRecognitionLanguages(Language... languages) {
        HashSet<RecognitionLanguage> result = new HashSet<RecognitionLanguage>(languages.length);
        for (Language language : languages) {
            switch (language) {
                case Belarusian:
                    result.add(RecognitionLanguage.Byelorussian);
                    break;
                default:
                    result.add(RecognitionLanguage.valueOf(language.name()));
            }
        }
        return result;
    }

    /**
     * Drops recognizer names starting with "RecPage4_"; other names are kept as they are.
     */
    public static String filterExternalRecognizer(String recognizer) {
        return recognizer != null && recognizer.startsWith("RecPage4_") ? null : recognizer;
    }

    /**
     * Produces one CharInfo per character in iteration order. When the engine gives no quadrangle
     * for a character, one is filled from its rectangle.
     */
    public static TextCapture.CharInfo[] getCharInfoFromChars(Collection<MocrCharacter> chars) {
        TextCapture.CharInfo[] infos = new TextCapture.CharInfo[chars.size()];
        int k = 0;
        for (MocrCharacter character : chars) {
            Rect r = character.getRect();
            infos[k] = new TextCapture.CharInfo(character.getColor(), character.getBgColor(), r, rectToQuad(r, character.getQuadrangle()), character.getAttributes());
            ++k;
        }
        return infos;
    }

    /**
     * An explicit recognizer name wins. Otherwise only the compact mode supplies a default name,
     * and null leaves the choice to the engine.
     */
    private String getExternalRecognizer() {
        if (externalRecognizerSettings != null) {
            return externalRecognizerSettings;
        }
        if (recognitionModeInternal == RecognitionMode.RecPageCompact) {
            return "RecPage_";
        }
        return null;
    }

    /**
     * RecPage4 is returned without scanning. Example: Auto on a device whose native library
     * directory holds a file starting with "libRecPage" resolves to RecPageCompact. With no such
     * file, Auto resolves to RecPage4, and an explicit RecPageCompact request throws instead.
     */
    public static RecognitionMode getInternalRecognitionMode(RecognitionMode recognitionMode, EngineImpl engine) {
        if (recognitionMode == RecognitionMode.RecPage4) {
            return recognitionMode;
        }
        File[] files = engine.getNativeLibraryDir().listFiles();
        for (File file : files) {
            if (file.getName().startsWith("libRecPage")) {
                return RecognitionMode.RecPageCompact;
            }
        }
        if (recognitionMode == RecognitionMode.RecPageCompact) {
            throw new IllegalArgumentException("RecPage recognizer is not available");
        }
        return RecognitionMode.RecPage4;
    }

    /**
     * Compact mode always runs single-threaded; otherwise a positive setting wins over the
     * processor count. Example: RecPage4 with 0 requested threads on an 8-core device gives 8.
     */
    public static int getProcessingThreadsCountInternal(RecognitionMode recognitionMode, int numberOfProcessingThreads) {
        if (recognitionMode == RecognitionMode.RecPageCompact) {
            return 1;
        }
        if (numberOfProcessingThreads > 0) {
            return numberOfProcessingThreads;
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Maps a Recognizer property value to a mode by its prefix; null and names with neither prefix
     * mean Auto. Example: "RecPage_x" gives RecPageCompact.
     */
    public static RecognitionMode getRecognitionModeFromExternalRecognizer(String externalRecognizer) {
        if (externalRecognizer == null) {
            return RecognitionMode.Auto;
        } else if (externalRecognizer.startsWith("RecPage4_")) {
            return RecognitionMode.RecPage4;
        } else if (externalRecognizer.startsWith("RecPage_")) {
            return RecognitionMode.RecPageCompact;
        } else {
            return RecognitionMode.Auto;
        }
    }

    /**
     * A non-empty quadrangle from the engine is returned as is. Otherwise the rectangle's corners
     * are listed bottom-left, top-left, top-right, bottom-right; for Rect(10,20,30,40) that is
     * (10,40), (10,20), (30,20), (30,40).
     */
    public static Point[] rectToQuad(Rect r, Point[] quad) {
        if (quad.length != 0) return quad;
        return new Point[] {
                new Point(r.left, r.bottom),
                new Point(r.left, r.top),
                new Point(r.right, r.top),
                new Point(r.right, r.bottom)
        };
    }

    /**
     * Parses a newline-separated description. The first line is a pattern file name ending in
     * ".rom", and each further line is "name:id" or "name:id:NoDictionary". Example:
     * "custom.rom\nFoo:5\nBar:6:NoDictionary" gives pattern name "custom", language 5 named Foo,
     * and language 6 with a null name.
     */
    private void setCustomRecognitionLanguages(String value) {
        String[] parts = value.split("\\n");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Wrong language config: no language selected or rom file presented");
        }
        String filename = parts[0];
        if (!filename.endsWith(PATTERN_FILE_EXTENSION)) {
            throw new IllegalArgumentException("Wrong patterns file name");
        }
        filename = filename.substring(0, filename.length() - PATTERN_FILE_EXTENSION.length());
        HashSet<IRecognitionLanguage> recognitionLanguages = new HashSet<IRecognitionLanguage>();
        HashSet<Integer> ids = new HashSet<Integer>();
        for (int i = 1; i < parts.length; i++) {
            String[] languageDescription = parts[i].split(":");
            if (languageDescription.length < 2 || languageDescription.length > 3) {
                // Line numbers in these messages count from 1 at the first language line, skipping
                // the file-name line.
                throw new IllegalArgumentException(String.format("Wrong numbers of tokens in language described in line %d", i));
            }
            int id;
            try {
                id = Integer.parseInt(languageDescription[1]);
            } catch (NumberFormatException ignored) {
                throw new IllegalArgumentException(String.format("Wrong language id described in line %d", i));
            }
            boolean withoutDictionary = false;
            if (languageDescription.length == 3) {
                if (languageDescription[2].equals("NoDictionary")) {
                    withoutDictionary = true;
                } else {
                    throw new IllegalArgumentException(String.format("Wrong language description in line %d", i));
                }
            }
            // Ids must be unique across lines; names may repeat.
            if (ids.contains(id)) {
                throw new IllegalArgumentException("Duplicate language ids");
            } else {
                ids.add(id);
            }
            recognitionLanguages.add(new UserRecognitionLanguage(id, withoutDictionary ? null : languageDescription[0]));
        }
        // Fields are assigned only after every line has parsed, so a rejected description leaves
        // the previous custom languages in place.
        this.userLanguagesPatternFilename = filename;
        this.userLanguages = recognitionLanguages;
        invalidate();
    }

    /**
     * Both modes are computed before any field is written, so if getInternalRecognitionMode throws
     * for an unavailable recognizer, the old settings stay intact. filterExternalRecognizer stores
     * a "RecPage4_" name as null, so that choice is carried only by the two mode fields.
     */
    private void setExternalRecognizer(String value) {
        RecognitionMode mode = getRecognitionModeFromExternalRecognizer(value);
        RecognitionMode modeInternal = getInternalRecognitionMode(mode, engine);
        externalRecognizerSettings = filterExternalRecognizer(value);
        recognitionMode = mode;
        recognitionModeInternal = modeInternal;
    }

    /**
     * Decides whether recognizeText runs full layout recognition or finds text areas on a photo.
     * An external recognizer name forces the layout path.
     */
    private boolean shouldUseDaToFindText() {
        if (getExternalRecognizer() != null) {
            return true;
        }
        return captureSceneType == TextCapture.CaptureSceneType.Document;
    }

    /**
     * Releases the same cached objects as invalidate; a later recognizeText rebuilds them.
     */
    @Override
    public void close() {
        if (recognitionManager != null) {
            recognitionManager.close();
            recognitionManager = null;
        }
        if (nativeCoreAPI != null) {
            nativeCoreAPI.close();
            nativeCoreAPI = null;
        }
    }

    /**
     * Number of threads set for text recognition; 0 means the default number of threads.
     */
    @Override
    public int getProcessingThreadsCount() {
        return numberOfProcessingThreads;
    }

    /**
     * Every setter calls this so cached engines never run with stale settings. The next
     * recognition then pays for rebuilding the engine.
     */
    public void invalidate() {
        if (recognitionManager != null) {
            recognitionManager.close();
            recognitionManager = null;
        }
        if (nativeCoreAPI != null) {
            nativeCoreAPI.close();
            nativeCoreAPI = null;
        }
    }

    /**
     * Performs recognition of text on the specified bitmap image.
     *
     * @param image    Image bitmap for recognition.
     * @param callback Callback for receiving recognition progress and results. Not null.
     * @return Array of text blocks or null if nothing was recognized or an error occurred.
     */
    @Override
    public TextBlock[] recognizeText(
            Bitmap image,
            TextRecognitionCallback callback) {
        // Argument and area-of-interest errors are thrown to the caller before the try block. Any
        // failure during recognition, including license errors while building the manager, goes to
        // callback.onError and yields null.
        if (image == null) {
            throw new IllegalArgumentException("The 'image' argument is null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("The 'callback' argument is null");
        }
        checkAreaOfInterest(areaOfInterest, image.getWidth(), image.getHeight());
        try {
            // ManualParams bypasses the RecognitionManager path entirely and hands the image and
            // callback to the native engine.
            if (manualParams != null) {
                if (nativeCoreAPI == null) {
                    nativeCoreAPI = new NativeTextCaptureCoreAPI(manualParams);
                }
                return nativeCoreAPI.recognizeText(image, callback);
            } else {
                if (recognitionManager == null) {
                    recognitionManager = createRecognitionManager();
                }
                // The region is rebuilt from the area of interest on each call; a null area is
                // passed through to RecognitionContext.
                MocrImageRegion region = createRegionOfInterest(areaOfInterest);
                RecognitionManager.RecognitionCallback recognitionCallback = createRecognitionCallback(callback);
                if (shouldUseDaToFindText()) {
                    MocrLayout layout = recognitionManager.recognizeText(image, region, recognitionCallback);
                    if (layout != null) {
                        return convertLayoutToTextBlocks(layout);
                    }
                } else {
                    MocrTextAreasOnPhoto textBlocks = recognitionManager.findTextOnPhoto(image, recognitionCallback);
                    if (textBlocks != null) {
                        return convertTextAreasToTextBlocks(textBlocks);
                    }
                }
                return null;
            }
        } catch (Exception e) {
            callback.onError(e);
            return null;
        }
    }

    /**
     * Sets the area of interest where text should be recognized. Null by default.
     *
     * @param value Rectangle for specifying areas of interest or null for whole image.
     */
    @Override
    public void setAreaOfInterest(Rect value) {
        if (!Objects.equals(this.areaOfInterest, value)) {
            // The Rect is copied so later changes to the caller's object do not alter the stored
            // area. An equal value, compared by coordinates, skips invalidation.
            areaOfInterest = value != null ? new Rect(value) : null;
            invalidate();
        }
    }

    /**
     * Set named properties.
     */
    @Override
    public void setNamedProperty(String name, Object value) {
        if (name == null) throw new IllegalArgumentException("Argument 'name' is null");
        switch (name) {
            case "Recognizer":
                if (value != null) {
                    if (!(value instanceof String))
                        throw new IllegalArgumentException("'Value' argument should be string for 'Recognizer' property");
                    // An unchanged name returns without invalidating.
                    if (!value.equals(externalRecognizerSettings)) setExternalRecognizer((String) value);
                    else return;
                } else {
                    // Null resets to Auto only when a recognizer or non-Auto mode is set;
                    // otherwise nothing changes and the cached engine is kept.
                    if (externalRecognizerSettings != null || recognitionMode != RecognitionMode.Auto) {
                        setExternalRecognizer(null);
                    } else {
                        return;
                    }
                }
                invalidate();
                break;
            case "ManualParams":
                // The value is cast, so a non-String throws ClassCastException. Null turns manual
                // mode off and returns to the manager path.
                manualParams = (String) value;
                invalidate();
                break;
            case "CustomRecognitionLanguages":
                if (value == null) {
                    userLanguagesPatternFilename = null;
                    userLanguages = null;
                    invalidate();
                } else {
                    if (!(value instanceof String))
                        throw new IllegalArgumentException("'Value' argument should be string for 'languages' property");
                    setCustomRecognitionLanguages((String) value);
                }
                break;
            case "MergeFrames":
                // The value is unboxed, so it must be a non-null Boolean.
                shouldMergeFrames = (Boolean) value;
                invalidate();
                break;
            default:
                throw new IllegalArgumentException("Unknown property name");
        }
    }

    /**
     * Sets number of threads that will be used for text capture.
     * Used as additional hint for optimal recognition speed.
     *
     * @param value Non-negative number of threads or 0 (to use default number of threads, recommended)
     */
    @Override
    public void setProcessingThreadsCount(int value) {
        // The range is 0 to 64 inclusive; an unchanged value keeps the cached engine.
        if (value < 0 || value > 64) {
            throw new IllegalArgumentException("EXPECTED threadsCount >= 0 AND threadsCount <= 64");
        }
        if (numberOfProcessingThreads != value) {
            numberOfProcessingThreads = value;
            invalidate();
        }
    }

    /**
     * Sets recognition language.
     *
     * @param languages Array of languages to be used for OCR. Not null.
     */
    @Override
    public void setRecognitionLanguage(
            Language... languages) {
        // An empty argument produces an empty set and is rejected. The new set replaces the
        // previous languages rather than adding to them.
        HashSet<RecognitionLanguage> recognitionLanguages = createSetOfRecognitionLanguages(languages);
        if (recognitionLanguages.isEmpty()) {
            throw new IllegalArgumentException("No languages specified");
        }
        this.languages = recognitionLanguages;
        invalidate();
    }

    /**
     * Turns on or off detection of upside-down (180 degrees) or
     * side-ways (90/270 degrees) rotated text. Defaults to true.
     */
    @Override
    public void setTextOrientationDetectionEnabled(boolean value) {
        textOrientationDetectionEnabled = value;
        invalidate();
    }

    /**
     * Sets allowed text types on scene.
     *
     * @param textTypes Array of text types to be recognized. Not null.
     *                  Defaults to TextType.Normal.
     */
    @Override
    public void setTextTypes(TextCapture.TextType... textTypes) {
        if (textTypes.length == 0) {
            throw new IllegalArgumentException("No text types specified");
        } else {
            // The EnumSet is cleared and refilled in place because the field is final; duplicates
            // in the argument collapse.
            this.textTypes.clear();
            this.textTypes.addAll(Arrays.asList(textTypes));
        }
        invalidate();
    }

    /**
     * Sets translation dictionary to use for translation.
     *
     * @param dictionary Dictionary name
     */
    @Override
    public void setTranslationDictionary(String dictionary) {
        // The name is stored as given. It reaches the engine only when translate creates a new
        // manager.
        this.translationDictionaryName = dictionary;
        invalidate();
    }

    /**
     * Translate text using previously configured dictionary.
     *
     * @param text Text to be translated
     * @return Translation result
     * @throws Engine.LicenseException If something is wrong with the license
     * @throws IOException             If we were unable to read required data file
     */
    @Override
    public TranslationResult translate(String text) throws Engine.LicenseException, IOException {
        // A manager cached by recognizeText is reused. Only a newly created one is built from the
        // current settings and gets the dictionary.
        if (recognitionManager == null) {
            recognitionManager = createRecognitionManager();
            recognitionManager.setDictionary(translationDictionaryName);
        }
        RecognitionManager.InternalTranslationResult translation = new RecognitionManager.InternalTranslationResult();
        String vanillaTranslation = recognitionManager.translate(text, translation);
        // The mapping array is copied so the returned result does not share storage with the
        // engine's translation object.
        int[] charsMapping = translation.mapping;
        if (charsMapping != null) {
            int[] newCopy = new int[charsMapping.length];
            System.arraycopy(charsMapping, 0, newCopy, 0, charsMapping.length);
            charsMapping = newCopy;
        }
        return new TranslationResult(vanillaTranslation, charsMapping);
    }

    /**
     * Values with no public counterpart are dropped, so the result may be shorter than the input
     * set, and its order follows HashSet iteration.
     */
    public static Language[] convertFromOcr(Set<RecognitionLanguage> languages) {
        HashSet<Language> newLanguages = new HashSet<Language>();
        for (RecognitionLanguage language : languages) {
            Language ocr4Language = convertFromOcr(language);
            if (ocr4Language != null) newLanguages.add(ocr4Language);
        }
        Language[] array = new Language[newLanguages.size()];
        return newLanguages.toArray(array);
    }

    @Override
    public TextRecognitionSettings getTextRecognitionSettings() {
        // All three settings views are this same object, so a change made through any of them
        // affects the others and clears the shared cache.
        return this;
    }

    @Override
    public ProcessingSettings getProcessingSettings() {
        return this;
    }

    @Override
    public ExtendedSettings getExtendedSettings() {
        return this;
    }

    /**
     * The requested mode. getInternalRecognitionMode resolves Auto to RecPage4 or RecPageCompact
     * depending on which native libraries are present.
     */
    public enum RecognitionMode {
        /**
         * Automatically select recognition engine depending on recognition parameters
         */
        Auto,
        /**
         * Use full-version RecPage recognizer
         */
        RecPage4,
        /**
         * Use compact version of RecPage recognizer if available (otherwise use full one)
         */
        RecPageCompact
    }
}
