/*
 * Runs real-time data capture on camera frames and turns the recognized text into named data
 * fields for a callback. A predefined scheme chosen in the constructor, or values pushed through
 * the setters, configure the service. Each Worker thread then loops: it takes the next frame,
 * recognizes text with a RecognitionManager, and merges the result across frames in one
 * FrameMerger that all workers share under a lock on the service. It then maps the merged text
 * areas to DataField arrays according to the document type the merger reports, and posts them on
 * the handler. When the "ManualParams" property is set, workers use a native core API and native
 * frame merger instead. Each worker keeps its own copy of the service's invalidate counter and
 * rebuilds its recognizers whenever that copy falls behind.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;

import com.mitavik.mobile.ocr4.FrameMerger;
import com.mitavik.mobile.ocr4.FrameMergerResult;
import com.mitavik.mobile.ocr4.NV21Image;
import com.mitavik.mobile.ocr4.RecognitionContext;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * DataCaptureService extracts data from the video stream.
 */
class DataCaptureService extends RecognitionService implements IDataCaptureService, IDataCaptureService.ExtendedSettings, IDataCaptureProfileReceiver {

    /**
     * Shared by all workers. createMerger creates it lazily while holding the lock on this
     * service, and doInvalidate and doOnStop close it and set it to null, which makes the next
     * worker iteration rebuild it.
     */
    private FrameMerger merger;
    NativeDataCaptureCoreAPI nativeCoreAPI;
    /**
     * Used only while manualParams is non-null. Its id is written into the native core API
     * settings, and its status is reported with each native result.
     */
    private NativeFrameMerger nativeFrameMerger;

    /**
     * Stays null until a non-blank scheme name reaches the constructor or setLanguages is called.
     * Both the merger and each recognition manager read it when they are created.
     */
    private HashSet<RecognitionLanguage> languages;

    /**
     * Copied into the DataScheme objects the workers build. doWork refuses to start while schemeId
     * is blank and manualParams is null.
     */
    private String schemeId, schemeName;
    /**
     * Set only through setNamedProperty("ManualParams", ...). When non-null, workers switch from
     * the RecognitionManager and FrameMerger path to the native path.
     */
    private String manualParams;
    private EnumSet<TextCapture.TextType> textTypes = EnumSet.of(TextCapture.TextType.Normal);

    /**
     * Passed to the merger when it is created. The worker's field mapping uses the type the merger
     * reports, not this field directly.
     */
    private FrameMerger.DataCaptureDocumentType documentType = FrameMerger.DataCaptureDocumentType.None;
    /**
     * customRegExp and customOnValidate go to the merger. customFieldId and customFieldName label
     * every field when the merger reports the Custom type.
     */
    private String customFieldId, customFieldName, customRegExp;
    private IDataCaptureProfileBuilder.Predicate<String> customOnValidate;

    private boolean enableVerticalText = false;
    /**
     * Passed to createRecognitionManager each time a worker rebuilds its manager.
     */
    private int verticalEuropeanRotation = 0;


    // service configurators
    @Override
    public IDataCaptureProfileBuilder configureDataCaptureProfile() {
        // The builder gets this service as its IDataCaptureProfileReceiver.
        return new DataCaptureProfileBuilder(this);
    }

    /**
     * Like the other setters, this only stores the value. Mergers and managers read these fields
     * only when createMerger or createRecognitionManager next runs.
     */
    @Override
    public void setDocumentType(FrameMerger.DataCaptureDocumentType documentType) {
        this.documentType = documentType;
    }

    @Override
    public void setCustomFieldId(String id) {
        this.customFieldId = id;
    }

    @Override
    public void setCustomFieldName(String name) {
        this.customFieldName = name;
    }

    @Override
    public void setCustomOnValidate(IDataCaptureProfileBuilder.Predicate<String> onValidate) {
        this.customOnValidate = onValidate;
    }

    @Override
    public void setCustomRegExp(String regExp) {
        this.customRegExp = regExp;
    }

    @Override
    public void setSchemeId(String id) {
        this.schemeId = id;
    }

    @Override
    public void setSchemeName(String name) {
        this.schemeName = name;
    }

    @Override
    public void setTextTypes(EnumSet<TextCapture.TextType> textTypes) {
        this.textTypes = textTypes;
    }

    @Override
    public void setVerticalEuropeanRotation(int degree) {
        this.verticalEuropeanRotation = degree;
    }

    @Override
    public void setLanguages(HashSet<RecognitionLanguage> languages) {
        // Stores the caller's set itself, so getLanguages later returns that same object.
        this.languages = languages;
    }

    @Override
    public void setFindTextExtendedOptions(int options) {
        // Writes the inherited option field, which each worker passes to createRecognitionManager
        // on its next rebuild.
        this.findTextExtendedOptions = options;
    }


    // Fields filling
    private static DataCapture.DataField[] createFrom(IDataCaptureCoreAPI.DataField[] from) {
        if(from == null)
            return null;

        DataCapture.DataField[] result = new DataCapture.DataField[from.length];
        int i = 0;
        for (IDataCaptureCoreAPI.DataField df : from)
            result[i++] = new DataCapture.DataField(df.Id, df.Name, df.Text, df.Quadrangle, createFrom(df.Components), df.TextLines);

        return result;
    }

    /**
     * Thrown by the constructor for an unknown scheme name and by doWork when no scheme is
     * configured.
     */
    public static class BadSchemeException extends Exception {

        public BadSchemeException(String message) {
            super(message);
        }
    }

    @Override
    public IDataCaptureService.ExtendedSettings getExtendedSettings() {
        // The service implements ExtendedSettings itself, so it returns itself.
        return this;
    }

    /**
     * Constructor of real time DataCaptureService.
     * @param context A context from one of the app's components.
     * @param engine Engine instance for this service.
     * @param schemeName A string with a predefined scheme id. If it is null or empty, no scheme
     *                   is configured.
     * @param callback Callback which receives the recognition results.
     * @throws BadSchemeException thrown if the scheme id is not one of the predefined ones
     * @see DataCaptureProfile
     */
    public DataCaptureService(Context context, EngineImpl engine, String schemeName, IRecognitionService.Callback callback) throws BadSchemeException {
        super(context, engine, callback);

        // A blank name leaves schemeId and languages null. doWork then throws unless setSchemeId
        // or the ManualParams property is used first.
        if(schemeName == null || schemeName.trim().length() <= 0)
            return;

        languages = new HashSet<>();

        // Names are compared exactly. The trim above only decides emptiness, so a name with
        // surrounding spaces reaches the else branch and throws. Each branch sets the scheme id,
        // the languages and the document type, and two of them also override the find-text
        // options.
        if (schemeName.equals(DataCaptureProfile.IBAN.getId())) {
            this.schemeId = schemeName;
            this.languages.add(RecognitionLanguage.English);
            documentType = FrameMerger.DataCaptureDocumentType.IBAN;
        }
        else if (schemeName.equals(DataCaptureProfile.MRZ.getId())) {
            this.schemeId = schemeName;
            this.findTextExtendedOptions = 2;
            this.languages.add(RecognitionLanguage.MRZ);
            documentType = FrameMerger.DataCaptureDocumentType.MRZ;
        }
        else if (schemeName.equals(DataCaptureProfile.DRIVER_LICENSE_RU.getId())) {
            this.schemeId = schemeName;
            this.languages.add(RecognitionLanguage.Russian);
            this.languages.add(RecognitionLanguage.English);
            this.findTextExtendedOptions = 10;
            documentType = FrameMerger.DataCaptureDocumentType.DriverLicense_RU_New;
        }
        else if (schemeName.equals(DataCaptureProfile.BUSINESS_CARDS.getId())) {
            documentType = FrameMerger.DataCaptureDocumentType.BCR;
            this.schemeId = schemeName;
            this.languages.add(RecognitionLanguage.English);
        }
        else {
            throw new BadSchemeException("Unknown scheme name");
        }
    }

    /**
     * Copies the four vertices into new Point objects, so the returned array does not share Points
     * with the area.
     */
    private static Point[] getAreaQuadrangle(MocrTextAreaOnPhoto area) {
        Point[] quadrangle = new Point[Worker.QUADRANGLE_SIZE];
        for (int i = 0; i < Worker.QUADRANGLE_SIZE; i++) {
            quadrangle[i] = new Point(area.getQuadrangleVertex(i));
        }
        return quadrangle;
    }

    /**
     * Keeps the collection's iteration order. An empty collection gives an empty array.
     */
    private static TextCapture.TextLine[] getAreaTextLines(Collection<MocrTextLine> mocrTextLines) {
        TextCapture.TextLine[] textLines = new TextCapture.TextLine[mocrTextLines.size()];
        int i = 0;
        for (MocrTextLine mocrTextLine : mocrTextLines) {
            textLines[i++] = new TextCapture.TextLine(mocrTextLine.getText(),
                    mocrTextLine.getRect(),
                    mocrTextLine.getQuadrangle(),
                    getCharInfoFromChars(mocrTextLine.getCharacters()),
                    mocrTextLine.isRTL());
        }
        return textLines;
    }

    /**
     * Each character's quadrangle comes from RecognitionCoreAPI.rectToQuad, which receives both
     * its rectangle and its own quadrangle.
     */
    private static TextCapture.CharInfo[] getCharInfoFromChars(Collection<MocrCharacter> mocrChars) {
        TextCapture.CharInfo[] chars = new TextCapture.CharInfo[mocrChars.size()];
        int i = 0;
        for (MocrCharacter mocrCharacter : mocrChars) {
            chars[i++] = new TextCapture.CharInfo(mocrCharacter.getColor(),
                    mocrCharacter.getBgColor(),
                    mocrCharacter.getRect(),
                    RecognitionCoreAPI.rectToQuad(mocrCharacter.getRect(), mocrCharacter.getQuadrangle()),
                    mocrCharacter.getAttributes());
        }
        return chars;
    }

    /**
     * Creates only one kind of merger, chosen by manualParams. Callers check for null and hold the
     * lock on this service. The merger captures areaOfInterest, custom settings, documentType and
     * languages as they are at this moment.
     */
    public void createMerger() throws Engine.LicenseException, IOException {
        if (manualParams != null) {
            nativeFrameMerger = new com.mitavik.mobile.rtr.NativeFrameMerger("");
        } else {
            merger = getEngine().instance().getFrameMerger(areaOfInterest, null, null, customRegExp, customOnValidate, null, documentType, languages);
        }
    }

    @Override
    public void doInvalidate() {
        // Closes only the standard merger and leaves nativeFrameMerger open. The next worker
        // iteration recreates the merger lazily.
        if (merger != null) {
            merger.close();
            merger = null;
        }
    }

    /**
     * Removes spaces only for the "DateOfBirth" id, so "12 05 1990" becomes "12051990". Text for
     * any other id is returned unchanged.
     */
    private String normalizeText(String id, String text) {
        if (Objects.equals(id, "DateOfBirth"))
            text = text.replaceAll(" ", "");
        return text;
    }

    @Override
    public void doOnStop() {
        // The outer unlocked check avoids locking when there is nothing to close. The check
        // repeats under the lock because a worker may create or replace the merger at the same
        // time.
        if (merger != null) synchronized (this) {
            if (merger != null) {
                merger.close();
                merger = null;
            }
        }
        if (nativeFrameMerger != null) synchronized (this) {
            if (nativeFrameMerger != null) {
                nativeFrameMerger.close();
                nativeFrameMerger = null;
            }
        }
    }

    @Override
    public Worker doCreateWorker(int index) {
        // The worker index is passed as the Worker constructor's priority argument.
        return new Worker(index);
    }

    @Override
    public void setNamedProperty(String name, Object value) {
        if(name == null)
            throw new IllegalArgumentException("Argument 'name' is null");

        // Only "ManualParams" is handled here, and its value must be a String or the cast fails.
        // invalidate() follows so workers rebuild with the new parameters; everything else goes to
        // the superclass.
        if(!name.equals("ManualParams")) {
            super.setNamedProperty(name, value);
        }
        else {
            manualParams = (String) value;
            invalidate();
        }
    }

    @Override
    public FrameMerger.DataCaptureDocumentType getDocumentType() {
        return documentType;
    }

    @Override
    public Set<RecognitionLanguage> getLanguages() {
        // Returns the live set, which is null when no scheme or languages were configured.
        return languages;
    }

    /**
     * This class implements worker thread which does the actual recognition.
     * @see RecognitionService.Worker
     */
    public class Worker extends RecognitionService.Worker {

        /**
         * Number of vertices in one quadrangle. The outer class's static helpers also use it.
         */
        private static final int QUADRANGLE_SIZE = 4;

        /**
         * The service counter this worker last built its manager or native API against. A mismatch
         * triggers a rebuild and makes the merge step drop the current frame.
         */
        private int invalidateCounter = 0;

        public Worker(int priority) {
            super(priority);
        }

        /**
         * Keeps the listed scheme's fields but replaces its id and name with this service's own.
         */
        private DataCapture.DataScheme copySchemeWithIdName(@NonNull DataCapture.DataScheme from) {
            return new DataCapture.DataScheme(schemeId, schemeName, from.Fields);
        }

        /**
         * Builds a one-field scheme for Custom capture, using the configured scheme id and name.
         */
        private DataCapture.DataScheme createCustomSchemeWithIdNameAndField(@NonNull String fieldId, @NonNull String fieldName) {
            return new DataCapture.DataScheme(schemeId, schemeName, new DataCapture.DataFieldInfo[]{new DataCapture.DataFieldInfo(fieldId, fieldName, null)});
        }

        /**
         * Does nothing without a callback. Otherwise the callback must be an
         * IDataCaptureService.Callback, because it is cast.
         */
        private void postOnProcessed(final DataCapture.DataScheme scheme, final DataCapture.DataField[] result,
                                     FrameMergerResult.MergeConfidenceStatus status,
                                     RecognitionManager.RecognitionWarning warning) {
            if (callback != null) {
                final IDataCaptureService.Callback dataCaptureCallback = (IDataCaptureService.Callback) callback;

                IRecognitionService.Warning resultWarning = null;
                if (warning != null) {
                    // Only SmallTextSize is translated. Every other warning, NoWarning included,
                    // reaches the callback as null.
                    switch (warning) {
                        case SmallTextSize: resultWarning = IRecognitionService.Warning.TextTooSmall; break;
                    }
                }

                final IRecognitionService.Warning warningF = resultWarning;

                // Maps by position, so ResultStabilityStatus must list its values in the same
                // order as MergeConfidenceStatus, and status must be non-null.
                final IRecognitionService.ResultStabilityStatus confidence = IRecognitionService.ResultStabilityStatus.values()[status.ordinal()];

                // The callback runs later on the handler's thread with the final values captured
                // here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataCaptureCallback.onFrameProcessed(scheme, result, confidence, warningF);
                    }
                });
            }
        }

        /**
         * Repeats one frame per iteration until interruption or a license error. Each iteration
         * refreshes the recognizers if the service was invalidated, recognizes text, merges it,
         * maps it to fields and posts the result.
         */
        private void dataCapture() {
            RecognitionManager manager = null;
            // A per-worker instance, closed in the finally block below, and separate from the
            // service field of the same name.
            NativeDataCaptureCoreAPI nativeCoreAPI = null;

            try {
                while (true) {
                    try {
                        checkIsInterrupted();

                        if (manualParams != null) {
                            // Rebuilds when the API is absent or the service was invalidated. The
                            // license is initialized for this thread only on first creation; later
                            // rebuilds close the old instance instead.
                            if (nativeCoreAPI == null || DataCaptureService.this.invalidateCounter != invalidateCounter) {
                                if (nativeCoreAPI != null) {
                                    nativeCoreAPI.close();
                                }
                                else{
                                    getEngine().getLicense().initThread(context);
                                }

                                // Double-checked creation, so that only one worker creates the
                                // shared native merger.
                                if (nativeFrameMerger == null) {
                                    synchronized (DataCaptureService.this) {
                                        if (nativeFrameMerger == null) {
                                            createMerger();
                                        }
                                    }
                                }

                                // Appends the orientation and merger id to the manual settings.
                                // With orientation 90 the text ends in
                                // "\nOrientation=90\nFrameAggregation=" followed by the merger id.
                                nativeCoreAPI = new NativeDataCaptureCoreAPI(
                                        manualParams + String.format("\nOrientation=%d\nFrameAggregation=%s", orientation, nativeFrameMerger.getId()));
                                // Records the counter so later iterations skip the rebuild until
                                // the next invalidation.
                                invalidateCounter = DataCaptureService.this.invalidateCounter;
                            }
                        }
                        else {
                            // Same refresh rule for the standard path: create the manager the
                            // first time, and close and recreate it after an invalidation.
                            if (manager == null || DataCaptureService.this.invalidateCounter != invalidateCounter) {
                                if (manager != null) {
                                    manager.close();
                                }

                                manager = createRecognitionManager(languages, null, null, enableVerticalText, verticalEuropeanRotation, findTextExtendedOptions, textTypes);
                                invalidateCounter = DataCaptureService.this.invalidateCounter;
                            }
                        }

                        com.mitavik.mobile.ocr4.NV21Image image;
                        MocrTextAreasOnPhoto areasOnVideo = null, areasOnPhoto = null;
                        MocrLayout layout = null;
                        FrameMergerResult.MergeConfidenceStatus status = null;

                        // The merger may have been closed by doInvalidate or doOnStop since the
                        // last frame, so it is recreated under the lock.
                        if (manualParams == null && merger == null) {
                            synchronized (DataCaptureService.this) {
                                if (merger == null) {
                                    createMerger();
                                }
                            }
                        }

                        // image
                        image = getNextImage();
                        checkIsInterrupted();

                        // Computed before recognition and used only for the debug info attached
                        // below.
                        boolean isSmallText = currentImageId != null && manager != null && manager.isSearchSmallTextModeEnabled();
                        RecognitionService.Worker.RecognitionCallback recognitionCallback = new RecognitionCallback();

                        // The native path extracts the fields directly, posts them with a scheme
                        // that has no field list, and skips the merging and mapping below.
                        if (manualParams != null && nativeCoreAPI != null) {
                            NativeDataCaptureCoreAPI.DataCaptureResult result =
                                    nativeCoreAPI.extractData(image, null);
                            checkIsInterrupted();

                            DataCapture.DataField[] fields = createFrom(result.DataFields);
                            postOnProcessed(new DataCapture.DataScheme(result.SchemeId, result.SchemeName, null), fields, nativeFrameMerger.getCurrentThreadStatus(), recognitionCallback.Warning);
                            continue;
                        }

                        // When shouldUseDaToFindText is true, a full layout is recognized inside
                        // the area of interest; otherwise only text areas are located on the
                        // frame.
                        if (shouldUseDaToFindText()) {
                            //noinspection ConstantConditions
                            layout = manager.recognizeText(image,
                                    RecognitionContext.getRegionFromAreaOfInterest(areaOfInterest),
                                    recognitionCallback);
                        } else {
                            areasOnVideo = manager.findTextOnVideo(image, false, recognitionCallback);
                        }

                        // merge areas from different frames
                        String prevImageId = "";
                        // A local that hides the field and defaults to None. Without a merger,
                        // every area therefore becomes an unnamed field.
                        FrameMerger.DataCaptureDocumentType documentType = FrameMerger.DataCaptureDocumentType.None;
                        try {
                            checkIsInterrupted();
                            synchronized (DataCaptureService.this) {
                                // The service was invalidated after this worker's rebuild, so the
                                // frame is dropped rather than fed to the merger. The finally
                                // block still runs.
                                if (DataCaptureService.this.invalidateCounter != invalidateCounter) {
                                    continue;
                                }

                                // Swapping the previous image id under the lock keeps the debug
                                // info paired with frame order across workers.
                                prevImageId = DataCaptureService.this.prevImageId;
                                DataCaptureService.this.prevImageId = currentImageId;

                                if (merger != null) {
                                    // Ids come from one shared counter, so frames from different
                                    // workers never share an id.
                                    int id = frameId.incrementAndGet();

                                    if (shouldUseDaToFindText()) {
                                        merger.addFrame(layout, id);
                                    } else {
                                        merger.addFrame(areasOnVideo, id);
                                    }
                                    FrameMergerResult mergeResult = merger.getResultAsAreasOnPhoto();
                                    areasOnPhoto = mergeResult.getAreasOnPhoto();
                                    status = mergeResult.getStatus();
                                    documentType = mergeResult.getDataCaptureDocumentType();
                                }
                                else if (shouldUseDaToFindText()) {
                                    // Layout results can only be turned into areas through a
                                    // merger.
                                    throw new RuntimeException("Document analysis works only with the merger enabled");
                                }
                                else {
                                    // Without a merger, the single frame's areas are reported as
                                    // tentative.
                                    status = FrameMergerResult.MergeConfidenceStatus.MCS_Tentative;
                                    areasOnPhoto = areasOnVideo;
                                }
                            }
                        }
                        finally {
                            // Runs even when the frame was dropped or merging threw. It is skipped
                            // on the layout path.
                            if ((currentImageId != null) && !shouldUseDaToFindText()) {
                                attachDebugInfo(isSmallText, areasOnVideo, prevImageId, status,
                                        areasOnPhoto);
                            }
                        }

                        checkIsInterrupted();

                        // Nothing merged yet. NotReady is posted with null scheme and fields, so
                        // the callback still gets a call for this frame.
                        if(areasOnPhoto == null || areasOnPhoto.getTextAreas() == null) {
                            postOnProcessed(null, null, FrameMergerResult.MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);

                            continue;
                        }

                        DataCapture.DataField[] fields;

                        ArrayList<DataCapture.DataField> result_ = new ArrayList<>(areasOnPhoto.getTextAreas().size());
                        DataCapture.DataScheme scheme = null;

                        Iterator<MocrTextAreaOnPhoto> areaIterator = areasOnPhoto.getTextAreas().iterator();
                        // fieldIndex counts every area and supplies the numbers in FieldsByIndex
                        // names.
                        for (int fieldIndex = 0; areaIterator.hasNext(); fieldIndex++) {
                            MocrTextAreaOnPhoto area = areaIterator.next();

                            Point[] quad = getAreaQuadrangle(area);
                            TextCapture.TextLine[] lines = getAreaTextLines(area.getTextLines());

                            // None: one unnamed field per area, and the scheme stays null.
                            if (documentType == FrameMerger.DataCaptureDocumentType.None) {
                                result_.add(new DataCapture.DataField(null, null, area.getText(), quad, null, lines));
                                continue;
                            }
                            else if (documentType == FrameMerger.DataCaptureDocumentType.FieldsByIndex) {
                                // The scheme is the type's first listed scheme, renamed, and the
                                // third area becomes field "FIELD_3" named "FIELD 3".
                                if (scheme == null) {
                                    scheme = copySchemeWithIdName(DataSchemesListings.getDataSchemesForProfile(documentType)[0]);
                                }

                                result_.add(new DataCapture.DataField("FIELD_" + (fieldIndex + 1), "FIELD " + (fieldIndex + 1), area.getText(), quad, null, lines));
                                continue;
                            }
                            else if (documentType == FrameMerger.DataCaptureDocumentType.Custom) {
                                // Every area gets the same custom id and name, so several areas
                                // give several fields with one id.
                                String id = customFieldId, name = customFieldName;
                                if (scheme == null) {
                                    scheme = createCustomSchemeWithIdNameAndField(id, name);
                                }

                                result_.add(new DataCapture.DataField(id, name, area.getText(), quad, null, lines));
                                continue;
                            }
                            else if (documentType == FrameMerger.DataCaptureDocumentType.BCR) {
                                // BCR field and component ids come from each area's capture tag.
                                // Sub-areas become component fields.
                                if (scheme == null) {
                                    scheme = copySchemeWithIdName(DataSchemesListings.getDataSchemesForProfile(documentType)[0]);
                                }

                                DataCaptureUtils.NamedId dataField = DataCaptureUtils.getBcrDataFieldIdName(area.getDataCaptureFieldTag());
                                DataCapture.DataField[] components;

                                Collection<MocrTextAreaOnPhoto> mocrComponents = area.getComponents();
                                if (!mocrComponents.isEmpty()) {
                                    components = new DataCapture.DataField[mocrComponents.size()];
                                    int componentIndex = 0;
                                    for (MocrTextAreaOnPhoto component : mocrComponents) {
                                        Point[] componentQuad = getAreaQuadrangle(component);

                                        DataCaptureUtils.NamedId dataFieldComponent = DataCaptureUtils.getBcrComponentIdName(component.getDataCaptureFieldTag());

                                        Collection<MocrTextLine> componentMocrTextLines = component.getTextLines();
                                        // A component keeps its lines only when it has more than
                                        // one; a single-line component gets null TextLines.
                                        TextCapture.TextLine[] componentLines = componentMocrTextLines.size() > 1 ? getAreaTextLines(componentMocrTextLines) : null;

                                        components[componentIndex++] = new DataCapture.DataField(dataFieldComponent.Id,
                                                dataFieldComponent.Name,
                                                component.getText(),
                                                componentQuad,
                                                null,
                                                componentLines);
                                    }
                                }
                                else {
                                    components = null;
                                }

                                result_.add(new DataCapture.DataField(dataField.Id, dataField.Name, area.getText(), quad, components, lines));
                            }
                            else {
                                // Other types use the first listed scheme unchanged. Areas whose
                                // tag maps to no field are skipped.
                                if (scheme == null) {
                                    scheme = DataSchemesListings.getDataSchemesForProfile(documentType)[0];
                                }

                                DataCaptureUtils.NamedId dataField = DataCaptureUtils.getDataFieldIdName(documentType, area.getDataCaptureFieldTag());
                                if (dataField != null) {
                                    DataCapture.DataField found = null;
                                    int index = 0;
                                    // Linear search by id, so areas sharing one field id merge
                                    // into a single field instead of repeating.
                                    for (DataCapture.DataField field : result_) {
                                        if (field.Id.equals(dataField.Id)) {
                                            found = field;
                                            break;
                                        }
                                        index++;
                                    }
                                    if (found == null) {
                                        result_.add(new DataCapture.DataField(dataField.Id, dataField.Name, normalizeText(dataField.Id, area.getText()), quad, null, lines));
                                    }
                                    else {
                                        // Merging concatenates the line arrays and joins the texts
                                        // with a space, so "JOHN" then "PAUL" becomes "JOHN PAUL".
                                        // The merged field has no quadrangle.
                                        TextCapture.TextLine[] joinedLines = new TextCapture.TextLine[(found.TextLines == null ? 0 : found.TextLines.length) + lines.length];
                                        if (found.TextLines != null)
                                            System.arraycopy(found.TextLines, 0, joinedLines, 0, found.TextLines.length);
                                        System.arraycopy(lines, 0, joinedLines, found.TextLines == null ? 0 : found.TextLines.length, lines.length);

                                        result_.set(index, new DataCapture.DataField(dataField.Id, dataField.Name, normalizeText(dataField.Id, found.Text + " " + area.getText()), null, null, joinedLines));
                                    }
                                }
                            }
                        }

                        fields = new DataCapture.DataField[result_.size()];
                        result_.toArray(fields);
                        // Outside BCR, a field with two or more components gets a quadrangle
                        // computed from all their vertices; three components give twelve points.
                        // manager must be non-null here.
                        if (documentType != FrameMerger.DataCaptureDocumentType.BCR) {
                            for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
                                DataCapture.DataField[] components = fields[fieldIndex].Components;

                                if (components != null && components.length > 1) {
                                    int componentIndex = 0;
                                    Point[] componentsQuad = new Point[components.length * QUADRANGLE_SIZE];

                                    for (DataCapture.DataField component : components) {
                                        for (int pointIndex = 0; pointIndex < QUADRANGLE_SIZE; pointIndex++) {
                                            componentsQuad[componentIndex++] = component.Quadrangle[pointIndex];
                                        }
                                    }

                                    fields[fieldIndex] = new DataCapture.DataField(fields[fieldIndex].Id, fields[fieldIndex].Name, fields[fieldIndex].Text, manager.calculateFieldQuadrangle(componentsQuad), fields[fieldIndex].Components, fields[fieldIndex].TextLines);
                                }
                            }
                        }

                        // Posts the scheme, the fields and the merger's status for this frame.
                        postOnProcessed(scheme, fields, status, recognitionCallback.Warning);
                    }
                    catch (InterruptedException e) {
                        // Interruption ends the loop without reporting an error.
                        break;
                    }
                    catch (Engine.LicenseException e) {
                        // License failures are reported and stop this worker.
                        postOnError(e);
                        break;
                    }
                    catch (Exception e) {
                        // Other failures are ignored if the thread is being stopped. Otherwise
                        // they are reported and the loop goes on to the next frame.
                        if(isInterrupted())
                            break;

                        postOnError(e);
                    }
                }
            }
            finally {
                // Releases this worker's manager and native API however the loop ends.
                if (manager != null) {
                    manager.close();
                }

                if (nativeCoreAPI != null) {
                    nativeCoreAPI.close();
                }
            }
        }

        @Override
        public void doWork() throws Exception {
            // Refuses to start without a scheme unless manual parameters configure the native
            // path.
            if (manualParams == null && (schemeId == null || schemeId.trim().length() == 0)) {
                throw new BadSchemeException("Scheme not configured");
            }

            dataCapture();
        }
    }
}
