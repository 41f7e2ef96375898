/*
 * Runs document capture from camera frames on one worker thread per started series. Each frame
 * goes to a native recognition session, and results or errors come back through the callback on
 * the handler's thread. start checks the frame geometry, stops any earlier task, allocates a
 * direct NV21 buffer for the frame size and launches a RecognitionTask; stop interrupts that task
 * and joins it. Frames reach the worker in one of two ways: from a bounded cache that submitFrame
 * fills once a positive FrameCacheSize is set, or by asking the callback to fill the shared buffer
 * and waiting on a latch that submitRequestedFrame releases. The task, buffer, latch and cache
 * fields are shared between the caller's thread and the worker.
 */
package com.mitavik.mobile.rtr.idcapture;

import android.content.Context;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.util.Log;

import com.mitavik.mobile.ocr4.Engine;
import com.mitavik.mobile.rtr.DataCapture;
import com.mitavik.mobile.rtr.IDataCaptureProfileBuilder;
import com.mitavik.mobile.rtr.IDataCaptureService;
import com.mitavik.mobile.rtr.IRecognitionService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;

/**
 * Реализует функционал интеллектуального захвата документов из видео потока
 * с применением технологии распознавания MITAVIK Real-Time Recognition SDK.
 */
public final class IdCaptureService implements IDataCaptureService, IDataCaptureService.ExtendedSettings {

    /**
     * Upper bound checked in start, so width and height must each lie in 1..10000.
     */
    private static final int MAX_SIZE = 10000;
    private static boolean isNativeLibLoaded;

    /**
     * Supplies the license whose initThread and deinitThread calls bracket the worker's run.
     */
    private final Engine recognitionContext;
    private final String profile;
    private final Context context;
    private final Callback callback;
    private final Handler handler;

    /**
     * Stays null when bundle loading failed in the constructor, and then run does nothing; it is
     * freed in finalize.
     */
    private IdCaptureSession.IdCaptureEngine engine;
    /**
     * Current task. publishResult compares against it, so results still queued from a replaced
     * task are dropped.
     */
    private RecognitionTask task;
    /**
     * Its backing array is the one handed to onRequestLatestFrame, and the same array must come
     * back in submitRequestedFrame.
     */
    private ByteBuffer buffer;
    /**
     * Recreated for every requested frame and counted down by submitRequestedFrame, both under the
     * service's monitor.
     */
    private CountDownLatch frameLatch;
    /**
     * Null means request mode: the worker asks the callback for each frame instead of taking one
     * from the queue.
     */
    private ArrayBlockingQueue<byte[]> frameCache = null;
    private IRecognitionService.DebugLog debugLog;

    @Override
    public int getProcessingThreadsCount() {
        // Always one worker per task, so setProcessingThreadsCount ignores its argument.
        return 1;
    }

    @Override
    public void setProcessingThreadsCount(int threadsCount) {
    }


    /**
     * Класс выполняющий задачу распознавания в рабочем потоке.
     */
    public class RecognitionTask implements Runnable {
        private Thread thread;
        private IdCaptureSession session;
        private final String profile;
        private final Context context;
        private final int width;
        private final int height;
        private final int orientation;
        private final Rect areaOfInterest;

        public RecognitionTask(String profile, Context context, int width, int height, int orientation, Rect areaOfInterest) {
            this.profile = profile;
            this.context = context;
            this.width = width;
            this.height = height;
            this.orientation = orientation;
            this.areaOfInterest = areaOfInterest;
        }

        /**
         * Останавливает задачу.
         */
        public void cancel() {
            if (thread != null) {
                // The interrupt ends the loop at its next isInterrupted check, or aborts a blocked
                // take or await with InterruptedException.
                thread.interrupt();
            }
        }

        /**
         * Запускает задачу.
         */
        public void execute() {
            thread = new Thread(this);
            thread.start();
        }

        public void join() {
            if (thread != null) {
                try {
                    // An interrupted join is swallowed, so the caller can return before the worker
                    // has finished.
                    thread.join();
                } catch (InterruptedException ignore) {
                }
            }
        }

        /**
         * Публикует исключение необходимо вызывать в рабочем потоке.
         *
         * @param exception Исключение требующее отображения.
         */
        public void publishException(final Exception exception) {
            // Posting moves the callback off the worker onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(exception);
                }
            });
        }

        /**
         * Публикует результаты распознавания, необходимо вызывать в рабочем потоке.
         *
         * @param result Результаты распознавания.
         */
        public void publishResult(final DataCaptureResults result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Игнорируем результаты от завершенных задач.
                    if (task == RecognitionTask.this) {
                        callback.onFrameProcessed(
                                result.scheme,
                                result.fields,
                                result.stability,
                                result.warning
                        );
                    }
                }
            });
        }

        @Override
        public void run() {
            // Движок может отсутствовать, если его не удалось загрузить в конструкторе.
            if (engine != null) {
                try {
                    // The license must be initialized on this thread before the session is
                    // created; the finally block deinitializes it on every exit path.
                    recognitionContext.getLicense().initThread(context);
                    // The session is created on the worker, with its size and orientation fixed
                    // for the life of the task.
                    session = new IdCaptureSession(profile, engine, width, height, orientation);
                    session.setAreaOfInterest(areaOfInterest);
                    while (!thread.isInterrupted()) {
                        // Если требуется заполнить кадры из указанного кэша.
                        if (frameCache != null) {
                            // Blocks until a frame is cached. A frame longer than the buffer's
                            // array makes arraycopy throw, which reaches the outer catch and ends
                            // the task.
                            byte[] frame = frameCache.take();
                            System.arraycopy(frame, 0, buffer.array(), 0, frame.length);
                        }
                        // Требуем кадр, который придет в submitRequestedFrame.
                        else {
                            synchronized (IdCaptureService.this) {
                                // Uses the same monitor as submitRequestedFrame, so the count-down
                                // always targets the latch created here.
                                frameLatch = new CountDownLatch(1);
                            }
                            callback.onRequestLatestFrame(buffer.array());
                            // Blocks until submitRequestedFrame counts down; an interrupt leaves
                            // through the outer InterruptedException catch.
                            frameLatch.await();
                        }
                        try {
                            // Логируем изображение, к которому применяется распознавание.
                            if (debugLog != null) {
                                String imagePath = debugLog.onSaveImageBufferNV21(
                                        width,
                                        height,
                                        orientation,
                                        areaOfInterest,
                                        buffer.array(),
                                        buffer.array().length);
                                if (imagePath != null) {
                                    debugLog.onAttachDebugInfo(imagePath, "");
                                }
                            }
                            // Per-frame failures are published and the loop goes on, unlike setup
                            // failures, which end the task.
                            DataCaptureResults result = session.processYUVFrame(buffer);
                            publishResult(result);
                        } catch (Exception e) {
                            publishException(e);
                        }
                    }
                } catch (InterruptedException e) {
                    // Выходим, так как текущая задача остановлена.
                } catch (Exception e) {
                    publishException(e);
                } finally {
                    // The session is freed after the license is deinitialized; session is null if
                    // its constructor threw.
                    recognitionContext.getLicense().deinitThread();
                    if (session != null) {
                        session.free();
                    }
                }
            }

        }

        /**
         * Устанавливает новую область интереса.
         *
         * @param rect Новая область интереса.
         */
        public void setAreaOfInterest(Rect rect) {
            // session is assigned by the worker in run, so this needs the worker to have created
            // it first.
            session.setAreaOfInterest(rect);
        }
    }

    /**
     * Создает инстанс сервиса распознавания.
     *
     * @param context     Контекст системы
     * @param recognition Контекст распознавания
     * @param profile     Наименование настраиваемого профиля распознавания на основе которого будет сформирован бандл
     * @param callback    Обработчик событий сервиса распознавания.
     */
    public IdCaptureService(Context context, Engine recognition, String profile, Callback callback) {
        // The profile is checked natively before anything else is set up.
        if (!nativeCheckValidSchemeName(profile)) {
            throw new IllegalArgumentException("Unknown profile name");
        }

        recognitionContext = recognition;
        try {
            // Создаем движок.
            engine = IdCaptureSession.getEngine(context, recognition, profile);
        } catch (IOException ex) {
            // A load failure is reported through the callback parameter rather than thrown, and
            // engine stays null.
            callback.onError(ex);
        }

        this.context = context;
        this.profile = profile;
        this.callback = callback;
        // The handler binds to the Looper of the thread that constructs the service, and posted
        // callbacks run there.
        this.handler = new Handler();
    }

    /**
     * Предоставляет доступ к формам EDC.
     *
     * @param profile     Наименование профиля для которого получаем схемы EDC.
     * @param context     Контекст приложения.
     * @param recognition Экземпляр распознавания.
     * @return список доступных форм EDC.
     */
    public static DataCapture.DataScheme[] getDataSchemesForProfile(String profile, Context context, Engine recognition) {
        try {
            // An IOException from loading the bundle becomes an unchecked IllegalStateException.
            return IdCaptureSession.getSchemes(profile, context, recognition);
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot load schemes");
        }
    }

    /**
     * Проверяет поддержку DataScheme.
     *
     * @param scheme      имя DataScheme.
     * @param recognition экземпляр распознавания.
     * @return {@code true} если DataScheme поддерживается. {@code false} в другом случае.
     */
    public static boolean isIdCaptureScheme(String scheme, Engine recognition) {
        return nativeIsIdCaptureScheme(scheme, recognition);
    }

    /**
     * Устанавливает размер кэша кадров. Размер <= 0 выключает кэш.
     *
     * @param value Размер кэша.
     */
    private void setFrameCacheSize(Object value) {
        // The value must be an Integer; any other type fails the cast.
        int cacheSize = (Integer) value;
        if (cacheSize > 0) {
            // A new queue replaces the field on each positive size, and the worker reads the field
            // again on every loop pass.
            frameCache = new ArrayBlockingQueue<byte[]>(cacheSize);
        } else {
            // Выключаем кэш.
            if (frameCache != null) {
                frameCache.clear();
                frameCache = null;
            }
        }
    }

    public IDataCaptureProfileBuilder configureDataCaptureProfile() {
        // The profile is fixed in the constructor, so this always throws.
        throw new UnsupportedOperationException("The profile is already configured");
    }

    @Override
    public void finalize() throws Throwable {
        // Releases the native engine when the service is collected.
        if (engine != null) {
            engine.free();
        }
        super.finalize();
    }

    @Override
    public ExtendedSettings getExtendedSettings() {
        return this;
    }

    /**
     * Устанавливает новую область интереса.
     *
     * @param roi Новая область интереса.
     */
    public void setAreaOfInterest(Rect roi) {
        if (task != null) {
            // Does nothing until start has created a task.
            task.setAreaOfInterest(roi);
        }
    }

    public void setDebugLog(IRecognitionService.DebugLog log) {
        debugLog = log;
    }

    @Override
    public void setNamedProperty(String name, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 'name' is null");
        }
        // Only two names are accepted, and any other name throws.
        switch (name) {
            case "FrameCacheSize":
                setFrameCacheSize(value);
                break;
            case "CaptureSceneType":
                // Свойство принимается, но не используется.
                break;
            default:
                throw new IllegalArgumentException("Unknown property name");
        }
    }

    public void start(int frameWidth, int frameHeight, int frameOrientation, Rect areaOfInterest) {
        if (frameWidth <= 0 || frameWidth > MAX_SIZE) {
            throw new IllegalArgumentException("Illegal width");
        }
        if (frameHeight <= 0 || frameHeight > MAX_SIZE) {
            throw new IllegalArgumentException("Illegal height");
        }
        // Example: -90 passes the check because -90 % 90 is 0, then (-90 % 360 + 360) % 360 gives
        // 270; 450 gives 90.
        if (frameOrientation % 90 != 0) {
            throw new IllegalArgumentException("The orientation of the video frame should be a multiple of 90.");
        } else {
            // Приводим ориентацию в диапазон [0, 270].
            frameOrientation = (frameOrientation % 360 + 360) % 360;
        }

        // Stopping first makes sure the old worker has finished before the buffer and task fields
        // are replaced.
        stop();
        task = new RecognitionTask(profile, context, frameWidth, frameHeight, frameOrientation, areaOfInterest);
        // Размер кадра NV21: плоскость яркости и чередующиеся U/V с округлением размеров вверх.
        buffer = ByteBuffer.allocateDirect(frameWidth * frameHeight + (frameWidth + 1) / 2 * ((frameHeight + 1) / 2) * 2);
        if (debugLog != null) {
            // Paired with onEndSeries in stop, so each started series is closed before the next
            // begins.
            debugLog.onBeginSeries();
        }
        // Runs after the buffer is allocated, so the worker sees the new size, for example 640x480
        // gives 307200 + 320*240*2 = 460800 bytes.
        task.execute();
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            // After the join returns normally, the worker has freed its session and deinitialized
            // the license.
            task.join();
            if (debugLog != null) {
                debugLog.onEndSeries();
            }
        }
    }

    @Override
    public void submitFrame(byte[] frameYUV420SP) {
        if (frameCache != null) {
            // offer does not block and drops the frame when the cache is full; with the cache off,
            // frames are ignored.
            frameCache.offer(frameYUV420SP);
        }
    }

    @Override
    public void submitRequestedFrame(byte[] frameYUV420SP) {
        // Проверяем предоставлен ли обратно тот же буфер.
        if (buffer == null || frameYUV420SP != buffer.array()) {
            // A different array is rejected with only a warning, so the latch stays closed and the
            // worker keeps waiting.
            Log.w("RecognitionService", "You must fill in and pass to the 'submitRequestedFrame' the " +
                    "same buffer, which was provided in the 'onRequestLatestFrame' call");
            return;
        }
        // Помечаем кадр как готовым к обработке.
        synchronized (this) {
            frameLatch.countDown();
        }
    }

    @Override
    public void submitFrame(Image frame) {
        // Image frames are always rejected; only NV21 byte arrays are accepted.
        throw new IllegalArgumentException("Not supported");
    }

    private static native boolean nativeCheckValidSchemeName(String schemeName);

    private static native boolean nativeIsIdCaptureScheme(String schemeName, Engine recognition);
}
