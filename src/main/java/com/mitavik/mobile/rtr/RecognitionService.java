/*
 * Runs a pool of background worker threads that take NV21 camera frames and run text recognition
 * on them, while the subclass supplies each worker's loop and its response to settings changes.
 * start validates the frame geometry, stops any running pool and creates one Worker per processing
 * thread. Each worker allocates its own frame buffer and registers that buffer's array as a key in
 * queuesMap. Frames reach a worker by one of three paths: the frame cache, the
 * onRequestLatestFrame/submitRequestedFrame round trip, or submitFrame(Image) filling an idle
 * buffer taken from the buffers pool. Named properties change the recognizer configuration and
 * call invalidate so the subclass can react; stop interrupts and joins every worker.
 */
package com.mitavik.mobile.rtr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mitavik.mobile.ocr4.FrameMergerResult;
import com.mitavik.mobile.ocr4.IRecognitionLanguage;
import com.mitavik.mobile.ocr4.ImageLoadingFailedException;
import com.mitavik.mobile.ocr4.NV21Image;
import com.mitavik.mobile.ocr4.RecognitionConfiguration;
import com.mitavik.mobile.ocr4.RecognitionContext;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrPrebuiltLayoutInfo;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base implementation of the text recognition service.
 */
abstract class RecognitionService implements IRecognitionService, IRecognitionService.ExtendedSettings {
    /**
     * Upper bound for both width and height, checked in start.
     */
    private static final int MAX_SIZE = 32512;
    /**
     * One party per worker; recreated on every start with the new worker count.
     */
    protected CyclicBarrier waitAllWorkersBarrier;
    protected String prevImageId;
    protected int width;
    protected int height;
    protected int orientation;
    protected Rect areaOfInterest;
    /**
     * Volatile so worker threads read the latest value; it is only incremented, under the monitor
     * of this, in invalidate.
     */
    protected volatile int invalidateCounter = 0;
    /**
     * Bit mask passed to createRecognitionConfiguration; bits are set and cleared by
     * setFindTextExtendedOptionFlag.
     */
    protected int findTextExtendedOptions = 0;
    /**
     * Reset to 0 on every start and stop.
     */
    protected AtomicInteger frameId;
    /**
     * Whether document analysis should be used to find text.
     */
    protected volatile boolean shouldUseDaToFindText = false;
    protected volatile RecognitionCoreAPI.RecognitionMode recognitionModeInternal;
    protected Context context;
    protected Handler handler;
    protected Callback callback;
    /**
     * Keys are the backing arrays of the workers' buffers. Java arrays use identity equals and
     * hashCode, so a lookup only succeeds with the very same array instance, not an equal copy.
     */
    private final ConcurrentHashMap<byte[], BlockingQueue<byte[]>> queuesMap = new ConcurrentHashMap<>();
    /**
     * The number of threads allocated for processing images
     */
    private int numberOfThreads = 0;
    /**
     * Null when no pool is running; submit methods and invalidate check it to ignore calls made
     * while stopped.
     */
    private Worker[] workers;
    /**
     * Pool of idle worker buffers; its capacity equals the worker count, so each worker's single
     * buffer always fits.
     */
    private ArrayBlockingQueue<ByteBuffer> buffers;
    /**
     * Tells setExternalRecognizer whether it must restart the pool.
     */
    private boolean started = false;
    /**
     * Serializes start and stop; stop re-enters it from start on the same thread, which Java
     * monitors allow.
     */
    private final Object externalLock = new Object();
    /**
     * Recognition mode derived from the external recognizer settings.
     */
    private RecognitionCoreAPI.RecognitionMode recognitionMode = RecognitionCoreAPI.RecognitionMode.Auto;
    private IRecognitionService.DebugLog debugLog;
    /**
     * If non-null, this external recognizer will be used.
     */
    private String externalRecognizerSettings = null;
    /**
     * The capture scene type of images from which texts will be recognized.
     * The Document scene type makes document analysis be used to find text.
     */
    private volatile TextCapture.CaptureSceneType captureSceneType = TextCapture.CaptureSceneType.NaturalScene;
    /**
     * Whether detecting the orientation of text should be performed during text recognition
     */
    private boolean textOrientationDetectionEnabled = false;

    /**
     * If set, contains frames for processing from the external caller.
     */
    private ArrayBlockingQueue<byte[]> frameCache = null;
    /**
     * The engine instance used for text recognition
     */
    private final EngineImpl engine;

    /**
     * The Handler is created here, so posted error callbacks and deferred stops run on the looper
     * of the constructing thread.
     */
    public RecognitionService(Context context, EngineImpl engine, Callback recognitionServiceCallback) {
        this.context = context;
        this.engine = engine;
        this.recognitionModeInternal = RecognitionCoreAPI.getInternalRecognitionMode(recognitionMode, engine);
        this.handler = new Handler();
        this.callback = recognitionServiceCallback;
        // Installs the no-op logger so that debugLog is never null afterwards.
        setDebugLog(null);

        frameId = new AtomicInteger(0);
    }

    /**
     * Any non-Boolean value, including null, throws IllegalArgumentException.
     */
    private boolean castToBoolean(final Object value) {
        boolean boolValue;
        if (value instanceof Boolean)
            boolValue = (Boolean) value;
        else
            throw new IllegalArgumentException("Expected Boolean value");
        return boolValue;
    }

    /**
     * Exactly one language source is used: built-in languages when both user arguments are null,
     * or user languages under the pattern name when both are set; a mix throws.
     */
    private RecognitionConfiguration createRecognitionConfiguration(
            Set<RecognitionLanguage> recognitionLanguages,
            String patternsName,
            Collection<IRecognitionLanguage> userLanguages,
            boolean processVerticalText,
            int verticalEuropeanRotation,
            int findTextExtendedOptions,
            Set<TextCapture.TextType> textTypes) {
        RecognitionConfiguration recognitionConfiguration = new RecognitionConfiguration();
        if (userLanguages == null && patternsName == null) {
            recognitionConfiguration.setRecognitionLanguages(recognitionLanguages);
        } else if (userLanguages != null && patternsName != null) {
            recognitionConfiguration.setRecognitionLanguages(new HashSet<>());
            recognitionConfiguration.setUserRecognitionLanguages(patternsName, userLanguages);
        } else {
            throw new IllegalArgumentException("Arguments 'userLanguages' and 'userPatternsName' must be both null or both not null");
        }
        // With document analysis on, resolution and barcode types are set to 0 before the
        // remaining options.
        if (shouldUseDaToFindText()) {
            recognitionConfiguration.setImageResolution(0);
            recognitionConfiguration.setBarcodeTypes(0);
        }
        recognitionConfiguration.setTextTypes(textTypes);
        recognitionConfiguration.setFindMultipleAreasMode(RecognitionConfiguration.FindMultipleAreasMode.FMA_All);
        recognitionConfiguration.setProhibitVerticalText(!processVerticalText);
        recognitionConfiguration.setVerticalEuropeanRotation(verticalEuropeanRotation);
        recognitionConfiguration.setFindTextExtendedOptions(findTextExtendedOptions);
        // A null area leaves the configuration's default search region.
        if (areaOfInterest != null)
            recognitionConfiguration.setFindTextCustomSearchRegion(RecognitionContext.getRegionFromAreaOfInterest(areaOfInterest));
        int imageProcessingOptions = recognitionConfiguration.getImageProcessingOptions();
        if (textOrientationDetectionEnabled)
            // Flag enabling text orientation detection
            imageProcessingOptions |= 2;
        recognitionConfiguration.setImageProcessingOptions(imageProcessingOptions);
        return recognitionConfiguration;
    }

    /**
     * An explicitly set recognizer string takes priority; otherwise only the RecPageCompact
     * internal mode maps to a recognizer, and every other mode gives null.
     */
    private String getExternalRecognizer() {
        String externalRecognizer = null;
        if (externalRecognizerSettings != null) {
            externalRecognizer = externalRecognizerSettings;
        } else if (recognitionModeInternal == RecognitionCoreAPI.RecognitionMode.RecPageCompact) {
            externalRecognizer = "RecPage_";
        }
        return externalRecognizer;
    }

    /**
     * The stored count is passed through the mode-specific mapping, so the actual worker count can
     * differ from what setProcessingThreadsCount stored.
     */
    private int getProcessingThreadsCountInternal() {
        return RecognitionCoreAPI.getProcessingThreadsCountInternal(recognitionModeInternal, numberOfThreads);
    }

    private void setCaptureSceneType(final Object value) {
        if (!(value instanceof TextCapture.CaptureSceneType)) {
            throw new IllegalArgumentException("Expected TextCapture.CaptureSceneType value");
        }

        captureSceneType = (TextCapture.CaptureSceneType) value;
    }

    /**
     * Mode and internal mode are derived from the raw string, while the stored setting is the
     * filtered string. If the pool is running it is restarted with the current geometry, so
     * workers are recreated with the new mode's thread count.
     */
    private void setExternalRecognizer(String recognizer) {
        RecognitionCoreAPI.RecognitionMode mode = RecognitionCoreAPI.getRecognitionModeFromExternalRecognizer(recognizer);
        RecognitionCoreAPI.RecognitionMode modeInternal = RecognitionCoreAPI.getInternalRecognitionMode(mode, engine);
        externalRecognizerSettings = RecognitionCoreAPI.filterExternalRecognizer(recognizer);
        recognitionMode = mode;
        recognitionModeInternal = modeInternal;

        if (started) {
            start(width, height, orientation, areaOfInterest);
        }
    }

    /**
     * Setting uses OR; clearing XORs only when the bit is present. Example: options 18 (bits 16
     * and 2) with flag 16 and false gives 2, and calling it again with false leaves 2 unchanged
     * instead of toggling the bit back on.
     */
    private void setFindTextExtendedOptionFlag(final Object value, int flag) {
        boolean boolValue;

        if (value instanceof Boolean)
            boolValue = (Boolean) value;
        else
            throw new IllegalArgumentException("Expected Boolean value");

        if (boolValue) {
            findTextExtendedOptions |= flag;
            return;
        }

        if ((findTextExtendedOptions & flag) != 0) {
            findTextExtendedOptions ^= flag;
        }
    }

    /**
     * The value is unboxed as an int, so a non-Integer value throws ClassCastException and null
     * throws NullPointerException. A positive size replaces any existing cache with a new empty
     * queue; zero or less drops the cache.
     */
    private void setFrameCacheSize(final Object value) {
        int size = (int) value;
        if (size > 0) {
            frameCache = new ArrayBlockingQueue<>(size);
        } else if (frameCache != null) {
            frameCache.clear();
            frameCache = null;
        }
    }

    /**
     * A null value resets only if a recognizer or a non-Auto mode was set. An equal string is a
     * no-op, so invalidate() runs only on an actual change.
     */
    private void setRecognizer(final Object value) {
        if (value == null) {
            if (externalRecognizerSettings == null && recognitionMode == RecognitionCoreAPI.RecognitionMode.Auto) {
                return;
            }

            setExternalRecognizer(null);
            invalidate();
            return;
        }

        if (!(value instanceof String)) {
            throw new IllegalArgumentException("'Value' argument should be string for 'Recognizer' property");
        }

        // An equal string does nothing; a different one goes through setExternalRecognizer, which
        // may restart the pool before invalidate runs.
        if (!value.equals(externalRecognizerSettings)) {
            setExternalRecognizer((String) value);
            invalidate();
        }
    }

    private void setShouldUseDaToFindText(final Object value) {
        shouldUseDaToFindText = castToBoolean(value);
    }

    private void setTextOrientationDetectionEnabled(final Object value) {
        textOrientationDetectionEnabled = castToBoolean(value);
    }

    /**
     * A worker thread that owns one NV21 buffer and a one-slot hand-off queue for it. The thread
     * starts in the constructor, and run allocates the buffer from the outer width and height,
     * registers the queue in queuesMap and then calls the subclass's doWork. Any exception,
     * including an interrupt, is reported through the handler. The getNext methods block until a
     * frame is delivered into this worker's own buffer.
     */
    public abstract class Worker implements Runnable {

        protected final int index;
        private final Thread thread;
        protected String currentImageId;
        /**
         * Capacity 1: at most one delivered frame waits for the worker.
         */
        private final BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(1);
        private ByteBuffer buffer;

        public Worker(int index) {
            this.index = index;
            thread = new Thread(this);
            thread.start();
        }

        /**
         * Adds each character's code point and rectangle edges into an int, with overflow
         * wrapping; a null layout yields "0".
         */
        private String checkSum(MocrTextAreasOnPhoto text) {
            int checkSum = 0;
            if (text != null) {
                for (MocrTextAreaOnPhoto pt : text.getTextAreas()) {
                    for (MocrTextLine ptl : pt.getTextLines()) {
                        for (MocrCharacter ptc : ptl.getCharacters()) {
                            checkSum += ptc.getUnicode();
                            Rect rect = ptc.getRect();
                            checkSum += rect.left;
                            checkSum += rect.top;
                            checkSum += rect.right;
                            checkSum += rect.bottom;
                        }
                    }
                }
            }
            return Integer.toString(checkSum);
        }

        /**
         * Example: 1280x720 gives 640*2*360 + 921600 = 1382400 bytes; odd sizes round the chroma
         * dimensions up, so 1281x721 gives 641*2*361 + 923601 = 1386403.
         */
        public ByteBuffer allocateNewImageBuffer(int width, int height) {
            // NV21: full-size luma plane plus interleaved chroma plane at half resolution
            return ByteBuffer.allocateDirect(((width + 1) / 2) * 2 * ((height + 1) / 2) + width * height);
        }

        public abstract void doWork() throws Exception;

        /**
         * Builds CRLF-terminated lines. A null mergedAfter writes "MERGED_AFTER NULL", while an
         * empty one writes nothing; the logger is called only if at least one line was added.
         */
        public void attachDebugInfo(boolean searchSmallText, MocrTextAreasOnPhoto recognized, String mergedAfter, FrameMergerResult.MergeConfidenceStatus mergedStatus, MocrTextAreasOnPhoto merged) {
            //needed only for testing and debugging purposes

            StringBuilder sb = new StringBuilder();
            if (searchSmallText)
                sb.append("SEARCH_SMALL_TEXT\r\n");


            if (recognized != null) {
                sb.append("RECOGNIZED_CHECKSUM " + checkSum(recognized) + "\r\n");
            }

            if (mergedAfter == null) {
                sb.append("MERGED_AFTER NULL\r\n");
            } else if (mergedAfter.length() > 0) {
                sb.append("MERGED_AFTER " + mergedAfter + "\r\n");
            }

            if (mergedStatus != null) {
                sb.append("MERGED_STATUS ");
                sb.append(mergedStatus.name());
                sb.append("\r\n");
            }

            if (merged != null) {
                sb.append("MERGED_CHECKSUM " + checkSum(merged) + "\r\n");
            }

            String debugInfo = sb.toString();
            if (debugInfo.length() > 0)
                debugLog.onAttachDebugInfo(currentImageId, debugInfo);
        }

        public void checkIsInterrupted() throws InterruptedException {
            if (isInterrupted()) throw new InterruptedException();
        }

        /**
         * In cache mode it blocks on the frame cache and copies the frame into the worker's buffer
         * without touching the pool. Otherwise a missing queue (the map was cleared) becomes
         * InterruptedException. The buffer is offered to the idle pool for submitFrame(Image), the
         * latest frame is requested only when nothing is already waiting, and take blocks until
         * either path delivers into this queue.
         */
        public ByteBuffer getNextBuffer(boolean requestLatestFrame) throws InterruptedException {
            byte[] bytes;
            if (frameCache != null) {
                bytes = frameCache.take();
                if (bytes != null) {
                    System.arraycopy(bytes, 0, buffer.array(), 0, bytes.length);
                    return buffer;
                }
            }

            BlockingQueue<byte[]> queue = queuesMap.get(buffer.array());
            if (queue == null) {
                throw new InterruptedException();
            }
            if (requestLatestFrame) {
                if (queue.isEmpty()) {
                    // The caller must fill this exact array and pass it back to
                    // submitRequestedFrame, because queuesMap matches by identity.
                    callback.onRequestLatestFrame(buffer.array());
                }
            }
            buffers.offer(buffer);
            queue.take();
            return buffer;
        }

        /**
         * Uses the outer geometry fields, which start sets before any worker exists.
         */
        public NV21Image getNextImage() throws InterruptedException, ImageLoadingFailedException {
            ByteBuffer buffer = getNextBuffer(true);
            // Also sets currentImageId from the debug logger; the no-op logger leaves it null.
            saveImageBufferNV21(width, height, orientation, areaOfInterest, buffer);
            return new NV21Image(buffer, width, height, orientation);
        }

        public void interrupt() {
            thread.interrupt();
        }

        public boolean isCurrentThread() {
            return thread == Thread.currentThread();
        }

        public boolean isInterrupted() {
            return thread.isInterrupted();
        }

        public void join() throws InterruptedException {
            thread.join();
        }

        /**
         * Nothing is posted when no callback was supplied.
         */
        public void postOnError(final Exception ex) {
            if (callback != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ex);
                    }
                });
        }

        @Override
        public void run() {
            // The buffer is allocated on the worker thread, after start has stored width and
            // height.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            buffer = allocateNewImageBuffer(width, height);

            // Registration happens here on the worker's own thread, so a frame request can only
            // reach this worker after run has begun.
            queuesMap.put(buffer.array(), queue);

            try {
                checkIsInterrupted();
                doWork();
            } catch (Exception ex) {
                // Interrupts thrown from checkIsInterrupted or doWork also end up here and are
                // posted as errors; stop later removes the handler's pending posts.
                postOnError(ex);
            }
        }

        public void saveImageBufferNV21(int width, int height, int orientation, Rect areaOfInterest, ByteBuffer buffer) {
            currentImageId = debugLog.onSaveImageBufferNV21(width, height, orientation, areaOfInterest, buffer.array(), buffer.capacity());
        }

        public void sleep(long millis) throws InterruptedException {
            Thread.sleep(millis);
        }

        /**
         * Records the last warning and reports the worker thread's interrupt status to the
         * recognizer on each progress call; the rotation and prebuilt-layout notifications are
         * ignored.
         */
        public class RecognitionCallback implements RecognitionManager.RecognitionCallback {
            /**
             * Last warning reported by the recognition progress callback
             */
            public RecognitionManager.RecognitionWarning Warning;

            @Override
            public boolean onRecognitionProgress(int text_block, RecognitionManager.RecognitionWarning warning) {
                Warning = warning;
                // Returns true once stop has interrupted this worker, so an interrupt is reported
                // back to the recognizer through this value.
                return Worker.this.thread.isInterrupted();
            }

            @Override
            public void onRotationTypeDetected(RecognitionManager.RotationType rotationType) {
            }

            @Override
            public void onPrebuiltWordsInfoReady(MocrPrebuiltLayoutInfo mocrPrebuiltLayoutInfo) {
            }
        }
    }

    /**
     * Bounds are checked against the rotated frame: with 1280x720 and orientation 90 the limits
     * become 720 wide and 1280 tall. The rectangle must be non-empty and inside those limits or
     * IllegalArgumentException is thrown, and a copy is stored, so later changes to the argument
     * have no effect.
     */
    public void copyAreaOfInterest(Rect value, int width, int height, int orientation) {
        if (value != null) {
            int imageWidth = width;
            int imageHeight = height;
            // Expects an orientation already normalized to 0..359; a negative value such as -90
            // would give -90 here and skip the swap.
            if (orientation % 180 == 90) {
                imageWidth = height;
                imageHeight = width;
            }
            if (value.left < 0 || value.left >= value.right || value.right > imageWidth
                    || value.top < 0 || value.top >= value.bottom || value.bottom > imageHeight) {
                throw new IllegalArgumentException("Illegal area of interest");
            }
            areaOfInterest = new Rect(value);
        } else {
            areaOfInterest = null;
        }
    }

    /**
     * Builds the configuration from the current service state (area of interest, document
     * analysis, orientation detection) plus the arguments. A null manager becomes
     * NullPointerException, and any external recognizer is applied before returning.
     */
    public RecognitionManager createRecognitionManager(Set<RecognitionLanguage> languages,
                                                       String userPatternsName,
                                                       Collection<IRecognitionLanguage> userLanguages,
                                                       boolean processVerticalText,
                                                       int verticalEuropeanRotation,
                                                       int findTextExtendedOptions,
                                                       Set<TextCapture.TextType> textTypes) throws Engine.LicenseException, RuntimeException {
        RecognitionManager recognitionManager = getEngine().instance().getRecognitionManager(
                createRecognitionConfiguration(languages, userPatternsName, userLanguages, processVerticalText, verticalEuropeanRotation, findTextExtendedOptions, textTypes));

        if (recognitionManager == null) {
            throw new NullPointerException("Failed to create recognition manager");
        }
        String externalRecognizer = getExternalRecognizer();
        if (externalRecognizer != null) {
            recognitionManager.setExternalRecognizer(externalRecognizer);
        }
        // Each manager gets one recognizer thread.
        recognitionManager.setRecognizerThreadsCount(1);

        return recognitionManager;
    }

    /**
     * Called once per worker index inside start while externalLock is held; the returned Worker
     * has already started its thread.
     */
    abstract public Worker doCreateWorker(int index);

    /**
     * This method is called before the worker threads are created.
     */
    public void doBeforeStart() {
        prevImageId = null;
    }

    abstract public void doInvalidate();

    /**
     * This method is called after workers threads have completed their job.
     */
    public void doOnStop() {
    }

    public EngineImpl getEngine() {
        return engine;
    }

    @Override
    public ExtendedSettings getExtendedSettings() {
        return this;
    }

    @Override
    public int getProcessingThreadsCount() {
        return numberOfThreads;
    }

    /**
     * Does nothing while no pool is running. The counter increment and doInvalidate run together
     * under the monitor of this.
     */
    public void invalidate() {
        if (workers != null) {
            synchronized (this) {
                ++invalidateCounter;
                doInvalidate();
            }
        }
    }

    @Override
    public void setAreaOfInterest(Rect value) {
        Rect prev = areaOfInterest;
        copyAreaOfInterest(value, width, height, orientation);

        if (!Objects.equals(prev, areaOfInterest)) {
            invalidate();
        }
    }

    @Override
    public void setDebugLog(IRecognitionService.DebugLog debugLog) {
        if (debugLog == null) {
            this.debugLog = new DebugLog() {
                @Override
                public void onBeginSeries() {
                }

                @Override
                public void onAttachDebugInfo(String imageId, String data) {
                }

                @Override
                public String onSaveImageBufferNV21(int width, int height, int orientation, Rect areaOfInterest, byte[] nv21Data, int nv21DataSize) {
                    return null;
                }

                @Override
                public void onEndSeries() {
                }
            };

            return;
        }
        this.debugLog = debugLog;
    }

    @Override
    public void setNamedProperty(String name, final Object value) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 'name' is null");
        }

        switch (name) {
            case "TextOrientationDetectionEnabled":
                setTextOrientationDetectionEnabled(value);
                break;
            case "DisableHighResolutionImagesDownsampling":
                setFindTextExtendedOptionFlag(value, 16);
                break;
            case "Recognizer":
                setRecognizer(value);
                break;
            case "CaptureSceneType":
                setCaptureSceneType(value);
                break;
            case "UseDocumentAnalysisToFindText":
                setShouldUseDaToFindText(value);
                break;
            case "FrameCacheSize":
                setFrameCacheSize(value);
                break;
            default:
                throw new IllegalArgumentException("Unknown property name");
        }
    }

    @Override
    public void setProcessingThreadsCount(int threadsCount) {
        if (threadsCount < 0 || threadsCount > 64) {
            throw new IllegalArgumentException("EXPECTED threadsCount >= 0 AND threadsCount <= 64");
        }

        this.numberOfThreads = threadsCount;
    }

    /**
     * Any external recognizer, explicit or implied by the RecPageCompact mode, forces document
     * analysis regardless of the flag and scene type.
     */
    public boolean shouldUseDaToFindText() {
        String externalRecognizer = getExternalRecognizer();
        if (externalRecognizer != null) {
            return true;
        }

        return shouldUseDaToFindText || captureSceneType == TextCapture.CaptureSceneType.Document;
    }

    @Override
    public void start(int width, int height, int orientation, Rect areaOfInterest) {
        if (width <= 0 || width > MAX_SIZE) {
            throw new IllegalArgumentException("Illegal width");
        }

        if (height <= 0 || height > MAX_SIZE) {
            throw new IllegalArgumentException("Illegal height");
        }

        // Rejects values such as 45 before normalization.
        if (orientation % 90 != 0) {
            throw new IllegalArgumentException("The orientation of the video frame should be a multiple of 90.");
        }

        // Maps any multiple of 90 into 0..270: -90 gives (-90 + 360) % 360 = 270, and 450 gives
        // (90 + 360) % 360 = 90.
        orientation = (orientation % 360 + 360) % 360;

        synchronized (externalLock) {
            // Tears down any running pool first, so repeated start calls replace the workers.
            stop();

            started = true;

            // A denied permission posts an error but startup continues.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new SecurityException("MITAVIK RTR SDK requires INTERNET permission with the current license. See documentation for details"));
                    }
                });
            }

            // The area is checked before the geometry fields are overwritten, so an invalid area
            // throws while the old width, height and orientation are still in place.
            copyAreaOfInterest(areaOfInterest, width, height, orientation);
            this.width = width;
            this.height = height;
            this.orientation = orientation;
            doBeforeStart();
            debugLog.onBeginSeries();

            // Removes any stale registrations before new workers add theirs.
            queuesMap.clear();

            frameId.set(0);

            workers = new Worker[getProcessingThreadsCountInternal()];
            buffers = new ArrayBlockingQueue<>(workers.length);

            // CyclicBarrier needs at least one party, so this throws if the internal thread count
            // mapping returns 0.
            waitAllWorkersBarrier = new CyclicBarrier(workers.length);

            // Geometry, buffers and the barrier are all set before any worker is created, because
            // each worker's thread reads them as soon as it starts.
            for (int i = 0; i < workers.length; ++i) {
                workers[i] = doCreateWorker(i);
            }
        }
    }

    @Override
    public void stop() {
        if (workers != null) {
            for (Worker worker : workers) {
                // A worker cannot join itself, so a stop requested from a worker thread is
                // re-posted to the handler and returns at once.
                if (worker.isCurrentThread()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stop();
                        }
                    });
                    return;
                }
            }
        }

        // Cleared before taking the lock, so setExternalRecognizer stops restarting the pool from
        // this point on.
        started = false;

        synchronized (externalLock) {
            if (workers != null) {
                for (Worker worker : workers) {
                    worker.interrupt();
                }

                // Interrupts all workers first and then joins them, so the workers shut down in
                // parallel rather than one after another.
                for (Worker worker : workers) {
                    try {
                        worker.join();
                    } catch (InterruptedException ignored) {
                    }
                }

                // Runs after the joins, removing posts still queued on the handler, including
                // errors that interrupted workers posted while shutting down.
                handler.removeCallbacksAndMessages(null);
                doOnStop();
                // Once cleared, any later getNextBuffer or frame submission finds no queue for its
                // buffer.
                queuesMap.clear();
                workers = null;
                debugLog.onEndSeries();
            }

            frameId.set(0);
        }
    }

    @Override
    public void submitFrame(byte[] nv21bytes) {
        // Only used in cache mode; offer drops the frame when the cache is full, and without a
        // cache the frame is ignored.
        if (frameCache != null) {
            frameCache.offer(nv21bytes);
        }
    }

    @Override
    public void submitRequestedFrame(byte[] nv21bytes) {
        if (workers != null) {
            // Lookup is by array identity, so only the exact array handed out in
            // onRequestLatestFrame matches.
            BlockingQueue<byte[]> queue = queuesMap.get(nv21bytes);
            if (queue != null) {
                queue.offer(nv21bytes);
            } else {
                Log.w(RecognitionService.class.getSimpleName(), "You must fill in and pass to the 'submitRequestedFrame' the same buffer, which was provided in the 'onRequestLatestFrame' call");
            }
        }
    }

    @Override
    public void submitFrame(Image image) {
        if (workers != null) {
            if (image.getFormat() != ImageFormat.YUV_420_888) {
                // Reported synchronously on the caller's thread, not through the handler.
                callback.onError(new IllegalArgumentException("Only YUV420_888 image is supported"));
                return;
            }
            // No idle buffer means every worker is busy, and the frame is dropped.
            ByteBuffer buffer = buffers.poll();
            if (buffer != null) {
                ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
                ByteBuffer uBuffer = image.getPlanes()[1].getBuffer();
                ByteBuffer vBuffer = image.getPlanes()[2].getBuffer();
                // Pixel count of the luma plane, which the native copy uses to size its NV21
                // output.
                int count = image.getWidth() * image.getHeight();
                nativeFillBufferFromYUV(buffer, yBuffer, uBuffer, vBuffer, count);
                // Delivers the filled array to its owner's queue, waking the worker blocked in
                // getNextBuffer.
                queuesMap.get(buffer.array()).offer(buffer.array());
            }
        }
    }

    private native void nativeFillBufferFromYUV(ByteBuffer dst, ByteBuffer y, ByteBuffer u, ByteBuffer v, int count);
}
