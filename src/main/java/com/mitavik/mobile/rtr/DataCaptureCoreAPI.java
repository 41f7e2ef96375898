/*
 * Turns a bitmap into an array of DataField results by running a native recognition engine under
 * one of three data-capture paths: business card, IBAN or a custom profile built through
 * IDataCaptureProfileBuilder. A fourth path hands the whole request to NativeDataCaptureCoreAPI
 * when manual parameters are set. Setters and named properties store settings and call invalidate,
 * which closes the cached RecognitionManager and native API. The next extractDataFromImage call
 * then rebuilds them lazily from the current fields. Failures inside the three recognition paths
 * reach the caller through Callback.onError, and those paths then return null.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.mitavik.mobile.ocr4.FrameMerger;
import com.mitavik.mobile.ocr4.IRecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionConfiguration;
import com.mitavik.mobile.ocr4.RecognitionContext;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.UserRecognitionLanguage;
import com.mitavik.mobile.ocr4.layout.MocrBcrComponent;
import com.mitavik.mobile.ocr4.layout.MocrBcrField;
import com.mitavik.mobile.ocr4.layout.MocrBusinessCard;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrPrebuiltLayoutInfo;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * One object serves as the main API and as its three settings views, so every view reads and
 * writes the same fields.
 */
class DataCaptureCoreAPI implements IDataCaptureCoreAPI, IDataCaptureCoreAPI.ProcessingSettings,
        IDataCaptureCoreAPI.ExtendedSettings, IDataCaptureCoreAPI.DataCaptureSettings {
    /**
     * Suffix the first line of a custom language config must carry; it is cut off to get the
     * pattern name, e.g. "base.rom" becomes "base".
     */
    private final static String PATTERN_FILE_EXTENSION = ".rom";
    /**
     * Splits each language line of a custom config into dictionary:id or
     * dictionary:id:NoDictionary.
     */
    private final static String DELIMITER = ":";

    /**
     * Checked against the image size before every extraction and turned into the engine's image
     * region; stored as a copy of the caller's Rect.
     */
    private Rect areaOfInterest;
    /**
     * When non-null, extraction skips every profile and goes straight to NativeDataCaptureCoreAPI.
     */
    private String manualParams;
    private final EngineImpl engine;
    /**
     * Starts as {English}. IBAN managers always use this set; business-card and custom managers
     * fall back to it when their config gives no languages.
     */
    private HashSet<RecognitionLanguage> languages;
    /**
     * Must be null or non-null together with userLanguagesPatternFilename, or building a
     * business-card or custom manager throws IllegalArgumentException; the IBAN manager ignores
     * both.
     */
    private HashSet<IRecognitionLanguage> userLanguages;
    private String userLanguagesPatternFilename;
    private final EnumSet<TextCapture.TextType> textTypes;
    /**
     * Public mode as derived from the external recognizer string; the constructor and
     * setExternalRecognizer keep recognitionModeInternal in step with it.
     */
    private RecognitionCoreAPI.RecognitionMode recognitionMode = RecognitionCoreAPI.RecognitionMode.Auto;
    /**
     * Engine-adjusted mode that actually drives the thread count and the RecPageCompact rules for
     * languages and recognizer name.
     */
    private RecognitionCoreAPI.RecognitionMode recognitionModeInternal;
    /**
     * Filtered recognizer string; while it is non-null, getExternalRecognizer returns it
     * regardless of mode.
     */
    private String externalRecognizerSettings;
    /**
     * Single lazily built manager shared by all three recognition paths; whichever
     * getRecognitionManagerFor* call finds it null configures it, and it lives until invalidate.
     */
    private RecognitionManager recognitionManager;
    /**
     * Maps to image-processing option bit 2 when each manager is built.
     */
    private boolean textOrientationDetectionEnabled = true;
    /**
     * When true, each custom or IBAN extraction advances frameId so successive frames get distinct
     * ids; the flag also goes into the business-card configuration.
     */
    private boolean shouldMergeFrames = false;
    /**
     * Requested count in the range 0 to 64; the manager receives the value mapped through
     * getProcessingThreadsCountInternal.
     */
    private int numberOfProcessingThreads = 0;

    /**
     * Id passed with each frame to the FrameMerger; it stays 1 unless merging is on.
     */
    private int frameId = 1;
    /**
     * Read only by shouldUseDaToFindText.
     */
    private final TextCapture.CaptureSceneType captureSceneType = TextCapture.CaptureSceneType.Document;
    /**
     * Null until setProfile accepts a business-card or IBAN id; null together with no custom
     * config selects the business-card path.
     */
    private String profile = null;
    /**
     * Created by configureDataCaptureProfile and filled by the returned builder; once non-null,
     * setRecognitionLanguage refuses to run.
     */
    private CustomProfileConfig customProfileConfig;
    /**
     * Set by setProfile or by the custom config's setDocumentType, and passed to the custom path's
     * FrameMerger.
     */
    private FrameMerger.DataCaptureDocumentType documentType;

    //Used only when manual params are set.
    NativeDataCaptureCoreAPI nativeCoreAPI;

    /**
     * Computes the internal mode from the engine parameter before storing it, then sets the
     * defaults of English text and Normal text type.
     */
    public DataCaptureCoreAPI(EngineImpl engine) {
        recognitionModeInternal = RecognitionCoreAPI.getInternalRecognitionMode(recognitionMode, engine);
        this.engine = engine;
        languages = new HashSet<>(1);
        languages.add(RecognitionLanguage.English);
        textTypes = EnumSet.of(TextCapture.TextType.Normal);
    }

    /**
     * Flattens the four corners of every line into one array, so three lines give 12 points with
     * line k at indices 4k to 4k+3, and lets the manager reduce them to one field outline.
     */
    private static Point[] calculateFieldQuadrangle(RecognitionManager recognitionManager, Collection<MocrTextLine> lines) {
        Point[] nativePoints = new Point[lines.size() * 4];
        int point_idx = 0;

        for (MocrTextLine line : lines) {
            Rect rect = line.getRect();
            Point[] quad = RecognitionCoreAPI.rectToQuad(rect, line.getQuadrangle());
            for (int i = 0; i < 4; ++i)
                nativePoints[point_idx++] = quad[i];
        }
        return recognitionManager.calculateFieldQuadrangle(nativePoints);
    }

    /**
     * Inserts a space before each uppercase character except the first, e.g. "FirstName" gives
     * "First Name" and "ABC" gives "A B C". The builder's capacity of twice the length covers a
     * space before every character.
     */
    private static String componentIdToName(String id) {
        StringBuilder name = new StringBuilder(id.length() * 2);
        boolean hasSpaces = false;
        for (int i = 0; i < id.length(); ++i) {
            char c = id.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                hasSpaces = true;
                name.append(' ');
            }
            name.append(c);
        }
        // An id without inner capitals is returned as the same string, e.g. "Phone".
        return hasSpaces ? name.toString() : id;
    }

    /**
     * Builds a field and, from its components, one child DataField each. The children are built
     * with null components, so the tree is at most two levels deep.
     */
    private DataField createDataField(RecognitionManager rm, String id, String name, String value, Collection<MocrBcrComponent> components, Collection<MocrTextLine> lines) {
        DataField[] dataFields = null;
        // Null or empty components leave the child array null rather than empty.
        if (components != null && components.size() != 0) {
            dataFields = new DataField[components.size()];
            int componentIdx = 0;
            for (MocrBcrComponent c : components) {
                String componentId = c.getType().toString();
                dataFields[componentIdx++] = createDataField(rm, componentId, componentIdToName(componentId), c.getText(), null, c.getTextLines());
            }

        }

        // Several lines make a multiline field; otherwise the first line is used, so an empty line
        // collection throws NoSuchElementException, which extractBcrData reports through onError.
        if (lines.size() > 1) {
            //multiline bcr field
            TextCapture.TextLine[] TextLines = new TextCapture.TextLine[lines.size()];
            int lineIndex = 0;
            for (MocrTextLine line : lines) {
                TextLines[lineIndex++] = new TextCapture.TextLine(line.getText(), line.getRect(), line.getQuadrangle(),
                        RecognitionCoreAPI.getCharInfoFromChars(line.getCharacters()), line.isRTL());
            }
            // For multiline fields the engine's value is kept, the outline is merged from all
            // lines, and per-character info is left null.
            return new DataField(id, name, value, calculateFieldQuadrangle(rm, lines), null, dataFields, TextLines);
        } else {
            // The single-line overload rebuilds the value from the line's characters, so the value
            // argument is not used on this branch.
            return createDataField(id, name, lines.iterator().next(), dataFields);
        }
    }

    /**
     * Adapts engine progress and rotation events to the public Callback for one recognition call.
     */
    private RecognitionManager.RecognitionCallback createRecognitionCallback(final Callback callback) {
        return new RecognitionManager.RecognitionCallback() {
            @Override
            public boolean onRecognitionProgress(int progress, RecognitionManager.RecognitionWarning warning) {
                Warning usWarn = null;
                // Warnings other than these five map to null, which onProgress receives as no
                // warning.
                switch (warning) {
                    case SlowRecognition:
                        usWarn = Warning.RecognitionIsSlow;
                        break;
                    case ProbablyBadImage:
                        usWarn = Warning.ProbablyLowQualityImage;
                        break;
                    case SmallTextSize:
                        usWarn = Warning.TextTooSmall;
                        break;
                    case SureWrongLanguages:
                        usWarn = Warning.WrongLanguage;
                        break;
                    case ProbablyWrongLanguages:
                        usWarn = Warning.ProbablyWrongLanguage;
                        break;
                }
                // The callback's boolean goes back to the engine unchanged.
                return callback.onProgress(progress, usWarn);
            }

            @Override
            public void onPrebuiltWordsInfoReady(MocrPrebuiltLayoutInfo prebuiltLayoutInfo) {
                //doesn't do anything with this info in Data Capture
            }

            @Override
            public void onRotationTypeDetected(RecognitionManager.RotationType rotationType) {
                // Rotation becomes degrees: counterclockwise 90, upside down 180, clockwise 270,
                // and any other type 0.
                int angle = 0;
                switch (rotationType) {
                    case COUNTERCLOCKWISE:
                        angle = 90;
                        break;
                    case UPSIDE_DOWN:
                        angle = 180;
                        break;
                    case CLOCKWISE:
                        angle = 270;
                        break;
                }
                callback.onTextOrientationDetected(angle);
            }
        };
    }

    /**
     * Runs business-card recognition over the area of interest and maps each recognized field,
     * with its components and lines, to a DataField. Returns null when no card is found or
     * anything throws.
     */
    private DataField[] extractBcrData(Bitmap image, final Callback callback) {
        try {
            RecognitionManager recognitionManager = getRecognitionManagerForBCR();

            RecognitionManager.RecognitionCallback rc = createRecognitionCallback(callback);
            MocrBusinessCard businessCard = recognitionManager.recognizeBusinessCard(image, RecognitionContext.getRegionFromAreaOfInterest(areaOfInterest), rc);
            if (businessCard != null) {
                Collection<MocrBcrField> mocrBcrFields = businessCard.getBcrFields();
                // One DataField per engine field, in the collection's iteration order, with
                // readable names from componentIdToName.
                DataField[] dataFields = new DataField[mocrBcrFields.size()];
                int fieldIndex = 0;
                for (MocrBcrField bcrField : mocrBcrFields) {
                    String fieldId = bcrField.getType().toString();
                    dataFields[fieldIndex++] = createDataField(recognitionManager, fieldId, componentIdToName(fieldId), bcrField.getText(), bcrField.getComponents(), bcrField.getTextLines());
                }
                return dataFields;
            }
        } catch (Exception e) {
            // This also catches the license exception and the user-language argument error thrown
            // while the manager is built.
            callback.onError(e);
        }
        return null;
    }

    /**
     * Builds a fresh FrameMerger for each call from the config's regular expression, validator,
     * languages and the current documentType. It adds this image as one frame and reads the merged
     * areas. The merger is closed in finally on success and on failure.
     */
    private DataField[] extractCustomProfile(Bitmap image, final Callback callback, @NonNull final CustomProfileConfig currentProfileConfig) {
        FrameMerger frameMerger = null;
        try {
            final RecognitionManager recognitionManager = getRecognitionManagerForCustomProfile(currentProfileConfig);
            final RecognitionManager.RecognitionCallback rc = createRecognitionCallback(callback);
            final MocrImageRegion imageRegion =
                    RecognitionContext.getRegionFromAreaOfInterest(areaOfInterest);
            frameMerger = engine.instance().getFrameMerger(areaOfInterest, null, null, currentProfileConfig.customRegExp, currentProfileConfig.customOnValidate, null, documentType, currentProfileConfig.getLanguages());
            // One branch recognizes text inside the area-of-interest region; the other searches
            // the whole photo without the region.
            if (shouldUseDaToFindText()) {
                frameMerger.addFrame(recognitionManager.recognizeText(image, imageRegion, rc), frameId);
            } else {
                frameMerger.addFrame(recognitionManager.findTextOnPhoto(image, rc), frameId);
            }
            // Without merging every frame keeps id 1; with it the ids run 1, 2, 3 across calls
            // until the object is discarded.
            if (shouldMergeFrames) {
                frameId++;
            }
            // The result is computed before finally closes the merger, so a DataField needs
            // exactly one area with one line, or null comes back.
            return getDataFieldsForCustom(frameMerger.getResultAsAreasOnPhoto().getAreasOnPhoto(), currentProfileConfig);
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            if (frameMerger != null) {
                frameMerger.close();
            }
        }
        return null;

    }

    /**
     * Same flow as the custom path, but the merger is fixed to the IBAN document type with English
     * only and no regular expression or validator.
     */
    private DataField[] extractIBAN(Bitmap image, final Callback callback) {
        FrameMerger frameMerger = null;
        try {
            final RecognitionManager recognitionManager = getRecognitionManagerForIBAN();
            final RecognitionManager.RecognitionCallback rc = createRecognitionCallback(callback);
            final MocrImageRegion imageRegion =
                    RecognitionContext.getRegionFromAreaOfInterest(areaOfInterest);
            frameMerger = engine.instance().getFrameMerger(areaOfInterest, null, null, null, null, null, FrameMerger.DataCaptureDocumentType.IBAN, Collections.singleton(RecognitionLanguage.English));
            if (shouldUseDaToFindText()) {
                frameMerger.addFrame(recognitionManager.recognizeText(image, imageRegion, rc), frameId);
            } else {
                frameMerger.addFrame(recognitionManager.findTextOnPhoto(image, rc), frameId);
            }
            if (shouldMergeFrames) {
                frameId++;
            }
            return getDataFieldsForIBAN(frameMerger.getResultAsAreasOnPhoto().getAreasOnPhoto());
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            if (frameMerger != null) {
                frameMerger.close();
            }
        }
        return null;

    }

    /**
     * One CharInfo per character, holding its rect, a quadrangle from rectToQuad and its
     * attributes; this is the field-level form, while TextLine objects use RecognitionCoreAPI's
     * version.
     */
    private static CharInfo[] getCharInfoFromChars(Collection<MocrCharacter> characters) {
        final CharInfo[] charInfos = new CharInfo[characters.size()];
        int index = 0;

        for (MocrCharacter character : characters) {
            final Rect rect = character.getRect();
            charInfos[index++] = new CharInfo(rect, RecognitionCoreAPI.rectToQuad(rect, character.getQuadrangle()),
                    character.getAttributes());
        }

        return charInfos;
    }

    /**
     * Accepts only a merged result of exactly one area holding exactly one line, e.g. two areas or
     * a two-line area give null. Id and name come from the custom config, and the line's own
     * quadrangle is used as is.
     */
    private static DataField[] getDataFieldsForCustom(MocrTextAreasOnPhoto textAreasOnPhoto, @NonNull CustomProfileConfig customProfileConfig) {
        if (textAreasOnPhoto == null || textAreasOnPhoto.getTextAreas() == null) {
            return null;
        }
        if (textAreasOnPhoto.getTextAreas().size() != 1) {
            return null;
        }
        final MocrTextAreaOnPhoto textArea = textAreasOnPhoto.getTextAreas().iterator().next();

        if (textArea.getTextLines() == null) {
            return null;
        }
        if (textArea.getTextLines().size() != 1) {
            return null;
        }
        final DataField[] dataFields = new DataField[1];
        final MocrTextLine mocrTextLine = textArea.getTextLines().iterator().next();
        dataFields[0] = new DataField(customProfileConfig.customFieldId, customProfileConfig.customFieldName, mocrTextLine.getText(), mocrTextLine.getQuadrangle(), getCharInfoFromChars(mocrTextLine.getCharacters()),
                null, new TextCapture.TextLine[]{new TextCapture.TextLine(
                mocrTextLine.getText(), mocrTextLine.getRect(), mocrTextLine.getQuadrangle(),
                RecognitionCoreAPI.getCharInfoFromChars(mocrTextLine.getCharacters()),
                mocrTextLine.isRTL())});
        return dataFields;
    }

    /**
     * Same single-area, single-line rule as the custom path, plus the area must be tagged IBAN; id
     * and name come from DataCaptureProfile.IBAN.
     */
    private DataField[] getDataFieldsForIBAN(MocrTextAreasOnPhoto textAreasOnPhoto) {
        if (textAreasOnPhoto == null || textAreasOnPhoto.getTextAreas() == null) {
            return null;
        }
        if (textAreasOnPhoto.getTextAreas().size() != 1) {
            return null;
        }
        final MocrTextAreaOnPhoto textArea = textAreasOnPhoto.getTextAreas().iterator().next();

        if (textArea.getDataCaptureFieldTag() != FrameMerger.DataCaptureFieldTag.IBAN) {
            return null;
        }
        if (textArea.getTextLines() == null) {
            return null;
        }
        if (textArea.getTextLines().size() != 1) {
            return null;
        }
        final DataField[] dataFields = new DataField[1];
        final MocrTextLine mocrTextLine = textArea.getTextLines().iterator().next();
        dataFields[0] = new DataField(DataCaptureProfile.IBAN.getId(), DataCaptureProfile.IBAN.getName(), mocrTextLine.getText(), mocrTextLine.getQuadrangle(), getCharInfoFromChars(mocrTextLine.getCharacters()),
                null, new TextCapture.TextLine[]{new TextCapture.TextLine(
                mocrTextLine.getText(), mocrTextLine.getRect(), mocrTextLine.getQuadrangle(),
                RecognitionCoreAPI.getCharInfoFromChars(mocrTextLine.getCharacters()),
                mocrTextLine.isRTL())});
        return dataFields;

    }

    /**
     * Precedence: explicit settings win, else RecPageCompact mode yields "RecPage_", else null.
     */
    private String getExternalRecognizer() {
        if (externalRecognizerSettings != null) {
            return externalRecognizerSettings;
        } else if (recognitionModeInternal == RecognitionCoreAPI.RecognitionMode.RecPageCompact) {
            // Compact mode uses the RecPage_ recognizer even if no custom settings are provided.
            return "RecPage_";
        }
        return null;
    }

    /**
     * Builds the manager only when none is cached. Compact mode, or no user-language settings,
     * selects built-in languages, preferring the custom config's set over the languages field.
     * Both user settings present selects user languages with an empty built-in set, and exactly
     * one present throws.
     */
    private RecognitionManager getRecognitionManagerForBCR() throws Engine.LicenseException {
        if (recognitionManager == null) {
            RecognitionConfiguration configuration = new RecognitionConfiguration();
            boolean userLanguagesOrUserPatternsNameDefined = userLanguages != null || userLanguagesPatternFilename != null;
            if (recognitionModeInternal == RecognitionCoreAPI.RecognitionMode.RecPageCompact || !userLanguagesOrUserPatternsNameDefined) {
                configuration.setRecognitionLanguages(customProfileConfig != null && customProfileConfig.languages != null ? customProfileConfig.languages : languages);
            } else if (userLanguages != null && userLanguagesPatternFilename != null) {
                configuration.setRecognitionLanguages(new HashSet<>());
                configuration.setUserRecognitionLanguages(userLanguagesPatternFilename, userLanguages);
            } else {
                throw new IllegalArgumentException("Arguments 'userLanguages' and 'userPatternsName' must be both null or both not null");
            }
            configuration.setTextTypes(textTypes);
            // Resolution 0 is passed here, in the custom path and in the IBAN path alike.
            configuration.setImageResolution(0);
            // Option 2 turns on text orientation detection
            configuration.setImageProcessingOptions(textOrientationDetectionEnabled ? 2 : 0);
            // This is the only manager setup that receives the merge flag.
            configuration.setShouldMergeFrames(shouldMergeFrames);
            recognitionManager = engine.instance().getRecognitionManager(configuration);
            // Thread count and external recognizer are applied after creation, on each rebuild.
            recognitionManager.setRecognizerThreadsCount(RecognitionCoreAPI.getProcessingThreadsCountInternal(recognitionModeInternal, numberOfProcessingThreads));
            recognitionManager.setExternalRecognizer(getExternalRecognizer());
        }
        return recognitionManager;
    }

    /**
     * Uses the same language rules as the business-card manager but reads the given config; text
     * types fall back to the textTypes field when the config has none.
     */
    private RecognitionManager getRecognitionManagerForCustomProfile(@NonNull CustomProfileConfig currentProfileConfig) throws Engine.LicenseException {
        if (recognitionManager == null) {
            RecognitionConfiguration configuration = new RecognitionConfiguration();
            final boolean userLanguagesOrUserPatternsNameDefined = userLanguages != null || userLanguagesPatternFilename != null;
            if (recognitionModeInternal == RecognitionCoreAPI.RecognitionMode.RecPageCompact || !userLanguagesOrUserPatternsNameDefined) {
                configuration.setRecognitionLanguages(currentProfileConfig.languages != null ? currentProfileConfig.languages : languages);
            } else if (userLanguages != null && userLanguagesPatternFilename != null) {
                configuration.setRecognitionLanguages(new HashSet<>());
                configuration.setUserRecognitionLanguages(userLanguagesPatternFilename, userLanguages);
            } else {
                throw new IllegalArgumentException("Arguments 'userLanguages' and 'userPatternsName' must be both null or both not null");
            }
            configuration.setFindMultipleAreasMode(RecognitionConfiguration.FindMultipleAreasMode.FMA_All);
            configuration.setTextTypes(currentProfileConfig.textTypes != null ? currentProfileConfig.textTypes : textTypes);
            configuration.setProhibitVerticalText(true);
            configuration.setImageResolution(0);
            configuration.setBarcodeTypes(0);
            // ORs the orientation bit into the configuration's existing options instead of
            // replacing them as the other two paths do.
            configuration.setImageProcessingOptions(configuration.getImageProcessingOptions() | (textOrientationDetectionEnabled ? 2 : 0));
            configuration.setRecognitionConfidenceLevel(RecognitionConfiguration.RecognitionConfidenceLevel.LEVEL3);
            configuration.setVerticalEuropeanRotation(currentProfileConfig.verticalEuropeanRotation);
            configuration.setFindTextExtendedOptions(currentProfileConfig.findTextExtendedOptions);
            recognitionManager = engine.instance().getRecognitionManager(configuration);
            recognitionManager.setRecognizerThreadsCount(RecognitionCoreAPI.getProcessingThreadsCountInternal(recognitionModeInternal, numberOfProcessingThreads));
            recognitionManager.setExternalRecognizer(getExternalRecognizer());
        }
        return recognitionManager;
    }

    /**
     * Uses only the languages and textTypes fields, ignoring user languages and any custom config.
     */
    private RecognitionManager getRecognitionManagerForIBAN() throws Exception {
        if (recognitionManager == null) {
            RecognitionConfiguration configuration = new RecognitionConfiguration();
            configuration.setRecognitionLanguages(languages);
            configuration.setTextTypes(textTypes);
            configuration.setImageResolution(0);
            configuration.setImageProcessingOptions(textOrientationDetectionEnabled ? 2 : 0);
            configuration.setRecognitionConfidenceLevel(RecognitionConfiguration.RecognitionConfidenceLevel.LEVEL3);
            recognitionManager = engine.instance().getRecognitionManager(configuration);
            recognitionManager.setRecognizerThreadsCount(RecognitionCoreAPI.getProcessingThreadsCountInternal(recognitionModeInternal, numberOfProcessingThreads));
            recognitionManager.setExternalRecognizer(getExternalRecognizer());
        }
        return recognitionManager;
    }

    /**
     * Concatenates each character's Unicode value in order; no characters give an empty string.
     */
    private String getTextFromChars(Collection<MocrCharacter> characters) {
        final int length = characters.size();
        final StringBuilder textBuilder = new StringBuilder(length);

        for (MocrCharacter character : characters) {
            textBuilder.append(character.getUnicode());
        }

        return textBuilder.toString();
    }

    /**
     * Closes and clears both cached objects so the next extraction rebuilds them from current
     * settings; a second call finds both null and does nothing.
     */
    private void invalidate() {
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
     * Parses "patterns.rom" on the first line, then one "dictionary:id" or
     * "dictionary:id:NoDictionary" per line. For example "p.rom\nd.dic:5\nx:7:NoDictionary" yields
     * pattern name "p" and languages 5 with "d.dic" and 7 with no dictionary. The index in error
     * messages counts the pattern line as 0.
     */
    private void setCustomRecognitionLanguages(String languages) {
        String[] lines = languages.split("\\n");
        // Rejects a config with only the pattern line or nothing at all.
        if (lines.length < 2) {
            throw new IllegalArgumentException("Wrong language config: no language selected or rom file presented");
        }

        final String patternFilename = lines[0];
        if (!patternFilename.endsWith(PATTERN_FILE_EXTENSION)) {
            throw new IllegalArgumentException("Wrong patterns file name");
        }
        final String userPatternsName = patternFilename.substring(0, patternFilename.length() - PATTERN_FILE_EXTENSION.length());

        HashSet<IRecognitionLanguage> userLanguages = new HashSet<>();
        Set<Integer> languageIds = new HashSet<>();
        for (int i = 1; i < lines.length; ++i) {
            String languageSettings = lines[i];
            // String.split drops trailing empty tokens, so "d:5:" counts as two tokens.
            String[] tokens = languageSettings.split(DELIMITER);
            if (tokens.length < 2 || tokens.length > 3) {
                throw new IllegalArgumentException(String.format("Wrong numbers of tokens in language described in line %d", i));
            }

            int languageId;
            try {
                languageId = Integer.parseInt(tokens[1]);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(String.format("Wrong language id described in line %d", i));
            }

            boolean noDictionary = false;
            if (tokens.length == 3) {
                if (!tokens[2].equals("NoDictionary")) {
                    throw new IllegalArgumentException(String.format("Wrong language description in line %d", i));
                } else {
                    noDictionary = true;
                }
            }

            // Only ids must be unique; two languages may share a dictionary name.
            if (languageIds.contains(languageId)) {
                throw new IllegalArgumentException("Duplicate language ids");
            } else {
                languageIds.add(languageId);
            }

            final String dictionaryFilename = noDictionary ? null : tokens[0];
            userLanguages.add(new UserRecognitionLanguage(languageId, dictionaryFilename));
        }
        // Fields change only after every line parses, so a malformed config leaves the previous
        // settings and cached manager in place.
        userLanguagesPatternFilename = userPatternsName;
        this.userLanguages = userLanguages;
        invalidate();
    }

    /**
     * Derives the public mode, then the engine-adjusted mode, and stores the filtered string;
     * callers must invalidate afterwards.
     */
    private void setExternalRecognizer(String externalRecognizer) {
        RecognitionCoreAPI.RecognitionMode mode = RecognitionCoreAPI.getRecognitionModeFromExternalRecognizer(externalRecognizer);
        RecognitionCoreAPI.RecognitionMode modeInternal = RecognitionCoreAPI.getInternalRecognitionMode(mode, engine);
        externalRecognizerSettings = RecognitionCoreAPI.filterExternalRecognizer(externalRecognizer);
        recognitionMode = mode;
        recognitionModeInternal = modeInternal;
    }

    /**
     * True for the business-card id, or when neither a profile nor a custom config is set; e.g.
     * the IBAN id, or a null profile with a custom config, gives false.
     */
    private static boolean shouldExtractBcr(String profile, CustomProfileConfig currentProfileConfig) {
        if (DataCaptureProfile.BUSINESS_CARDS.getId().equals(profile)) {
            return true;
        }
        if (currentProfileConfig == null && profile == null) {//our default profile is BUSINESS_CARD.
            return true;
        }
        return false;
    }

    /**
     * True whenever an external recognizer applies; otherwise the scene type decides.
     */
    private boolean shouldUseDaToFindText() {
        if (getExternalRecognizer() != null) {
            return true;
        }
        return captureSceneType == TextCapture.CaptureSceneType.Document;
    }

    @Override
    public void close() {
        invalidate();
    }

    @Override
    public IDataCaptureProfileBuilder configureDataCaptureProfile() {
        customProfileConfig = new CustomProfileConfig();
        invalidate();
        return new DataCaptureProfileBuilder(customProfileConfig);
    }

    @Override
    public DataField[] extractDataFromImage(Bitmap image, final Callback callback) {
        if (image == null) {
            throw new IllegalArgumentException("The 'image' argument is null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("The 'callback' argument is null");
        }

        RecognitionCoreAPI.checkAreaOfInterest(areaOfInterest, image.getWidth(), image.getHeight());

        // The native API is built lazily from manualParams and reused until invalidate; its
        // exceptions are not caught here.
        if (manualParams != null) {
            if (nativeCoreAPI == null) {
                nativeCoreAPI = new NativeDataCaptureCoreAPI(manualParams);
            }

            return nativeCoreAPI.extractData(image, callback).DataFields;
        }

        // Checked first, so the business-card profile wins even when a custom config exists.
        if (shouldExtractBcr(profile, customProfileConfig)) {
            return extractBcrData(image, callback);
        } else if (DataCaptureProfile.IBAN.getId().equals(profile)) {
            return extractIBAN(image, callback);
        } else if (null != customProfileConfig) {
            return extractCustomProfile(image, callback, customProfileConfig);
        } else {
            throw new IllegalStateException("Unknown profile: " + profile);
        }
    }

    @Override
    public int getProcessingThreadsCount() {
        return this.numberOfProcessingThreads;
    }

    @Override
    public void setAreaOfInterest(Rect areaOfInterest) {
        // Objects.equals handles null, so setting an equal rect or null twice keeps the cached
        // manager.
        if (!Objects.equals(this.areaOfInterest, areaOfInterest)) {
            this.areaOfInterest = areaOfInterest == null ? null : new Rect(areaOfInterest);
            invalidate();
        }
    }

    @Override
    public void setNamedProperty(String name, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 'name' is null");
        }

        switch (name) {
            case "Recognizer":
                // A null value resets only when something differs from the default, so a repeated
                // reset keeps the cached manager.
                if (value == null) {
                    if (externalRecognizerSettings != null || recognitionMode != RecognitionCoreAPI.RecognitionMode.Auto) {
                        setExternalRecognizer(null);
                        invalidate();
                    }
                } else if (value instanceof String) {
                    // Compares the raw value with the stored filtered string before applying and
                    // invalidating.
                    if (!value.equals(externalRecognizerSettings)) {
                        setExternalRecognizer((String) value);
                        invalidate();
                    }
                } else {
                    throw new IllegalArgumentException("'Value' argument should be string for 'Recognizer' property");
                }
                return;
            case "ManualParams":
                // The cast throws ClassCastException for a non-String value; null turns manual
                // mode off, and both cases invalidate.
                manualParams = (String) value;
                invalidate();
                return;
            case "CustomRecognitionLanguages":
                // Null clears both user-language fields together, keeping the both-or-neither
                // rule.
                if (value == null) {
                    userLanguagesPatternFilename = null;
                    userLanguages = null;
                    invalidate();
                } else if (value instanceof String) {
                    setCustomRecognitionLanguages((String) value);
                } else {
                    throw new IllegalArgumentException("'Value' argument should be string for 'languages' property");
                }
                return;
            case "MergeFrames":
                // Unboxing throws NullPointerException for null and ClassCastException for a
                // non-Boolean.
                this.shouldMergeFrames = (Boolean) value;
                invalidate();
                return;
            default:
                break;
        }

        throw new IllegalArgumentException("Unknown property name");
    }

    @Override
    public void setProcessingThreadsCount(int threadsCount) {
        // Range is 0 to 64 inclusive; an unchanged value keeps the cached manager.
        if (threadsCount < 0 || threadsCount > 64) {
            throw new IllegalArgumentException("EXPECTED threadsCount >= 0 AND threadsCount <= 64");
        }
        if (this.numberOfProcessingThreads != threadsCount) {
            this.numberOfProcessingThreads = threadsCount;
            invalidate();
        }
    }

    @Override
    public void setProfile(String profile) {
        if (DataCaptureProfile.BUSINESS_CARDS.getId().equals(profile)) {
            this.profile = profile;
            documentType = FrameMerger.DataCaptureDocumentType.BCR;
            invalidate();
        } else if (DataCaptureProfile.IBAN.getId().equals(profile)) {
            this.profile = profile;
            documentType = FrameMerger.DataCaptureDocumentType.IBAN;
            invalidate();
        } else {
            throw new IllegalArgumentException("Unknown profile: " + profile);
        }
    }

    @Deprecated
    @Override
    public void setRecognitionLanguage(Language... languages) {
        if (customProfileConfig != null) {
            throw new IllegalStateException("For custom profile languages should be set via IDataCaptureProfileBuilder");
        }
        final HashSet<RecognitionLanguage> newLanguages = RecognitionCoreAPI.createSetOfRecognitionLanguages(languages);
        if (newLanguages.isEmpty()) {
            throw new IllegalArgumentException("No languages specified");
        }

        this.languages = newLanguages;
        invalidate();
    }

    @Override
    public void setTextOrientationDetectionEnabled(boolean enabled) {
        this.textOrientationDetectionEnabled = enabled;
        invalidate();
    }

    @Override
    public void setTextTypes(TextCapture.TextType... textTypes) {
        if (textTypes.length == 0) {
            throw new IllegalArgumentException("No text types specified");
        }
        this.textTypes.clear();
        this.textTypes.addAll(Arrays.asList(textTypes));
        invalidate();
    }

    /**
     * Single-line form: the value comes from the characters, the outline from rectToQuad, and the
     * line is wrapped as the only TextLine.
     */
    private DataField createDataField(String id, String name, MocrTextLine line, DataField[] bcrFields) {
        final Collection<MocrCharacter> chars = line.getCharacters();
        String value = getTextFromChars(chars);
        CharInfo[] charInfos = getCharInfoFromChars(chars);
        return new DataField(id, name,
                value,
                RecognitionCoreAPI.rectToQuad(line.getRect(), line.getQuadrangle()),
                charInfos,
                bcrFields,
                new TextCapture.TextLine[]{new TextCapture.TextLine(line.getText(), line.getRect(), line.getQuadrangle(),
                        RecognitionCoreAPI.getCharInfoFromChars(line.getCharacters()),
                        line.isRTL())});
    }


    /**
     * Receives the builder's values for a custom profile; its private constructor means only
     * configureDataCaptureProfile creates one. Document type is read and written on the outer
     * object, so setProfile and the builder share it.
     */
    public class CustomProfileConfig implements IDataCaptureProfileReceiver {
        private HashSet<RecognitionLanguage> languages;
        private EnumSet<TextCapture.TextType> textTypes;
        private String schemeId;
        private String schemeName;
        private String customFieldId;
        private String customFieldName;
        private IDataCaptureProfileBuilder.Predicate<String> customOnValidate;
        private String customRegExp;
        /**
         * Passed unchanged to the custom manager's configuration, 0 unless the builder sets it.
         */
        private int verticalEuropeanRotation;
        private int findTextExtendedOptions;

        private CustomProfileConfig() {}

        @Override
        public void setSchemeId(String id) {
            schemeId = id;
        }

        @Override
        public void setSchemeName(String name) {
            schemeName = name;
        }

        @Override
        public void setCustomFieldId(String id) {
            customFieldId = id;
        }

        @Override
        public void setCustomFieldName(String name) {
            customFieldName = name;
        }

        @Override
        public void setCustomOnValidate(IDataCaptureProfileBuilder.Predicate<String> onValidate) {
            customOnValidate = onValidate;
        }

        @Override
        public void setCustomRegExp(String regExp) {
            customRegExp = regExp;
        }

        @Override
        public void setDocumentType(FrameMerger.DataCaptureDocumentType documentType) {
            // Writes the outer field, so the last of setProfile and this setter decides the
            // document type.
            DataCaptureCoreAPI.this.documentType = documentType;
        }

        @Override
        public void setTextTypes(EnumSet<TextCapture.TextType> types) {
            textTypes = types;
        }

        @Override
        public void setVerticalEuropeanRotation(int verticalEuropeanRotation) {
            this.verticalEuropeanRotation = verticalEuropeanRotation;
        }

        @Override
        public void setFindTextExtendedOptions(int findTextExtendedOptions) {
            this.findTextExtendedOptions = findTextExtendedOptions;
        }

        @Override
        public void setLanguages(HashSet<RecognitionLanguage> languages) {
            this.languages = languages;
        }

        @Override
        public FrameMerger.DataCaptureDocumentType getDocumentType() {
            return documentType;
        }

        @Override
        public Set<RecognitionLanguage> getLanguages() {
            return languages;
        }
    }

    /**
     * All three settings getters return this object, so changes through any view affect the same
     * state and invalidate the same cache.
     */
    @Override
    public ProcessingSettings getProcessingSettings() {
        return this;
    }

    @Override
    public ExtendedSettings getExtendedSettings() {
        return this;
    }

    @Override
    public DataCaptureSettings getDataCaptureSettings() {
        return this;
    }
}
