package com.mitavik.mobile.rtr.idcapture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.mitavik.mobile.ocr4.Engine;
import com.mitavik.mobile.ocr4.SizedInputStream;
import com.mitavik.mobile.rtr.DataCapture;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Объект, представляющий сессию для обработки видео кадров.
 * Сессия создается с помощью {@link IdCaptureEngine}.
 */
final class IdCaptureSession extends NativeObject {
    /**
     * Область интереса.
     * Никогда не должен быть изменен, но можно сменить ссылку
     */
    private volatile Rect areaOfInterest;
    /**
     * Ширина кадра
     */
    private int width;
    /**
     * Высота кадра
     */
    private int height;
    /**
     * Ориентация кадра
     */
    private int orientation;
    /**
     * Поддерживаемые сессией схемы с полями по их идентификатору
     */
    private Map<String, DataCapture.DataScheme> supportedSchemesWithFields;

    /**
     * Создает инстанс сессии.
     *
     * @param id          Наименование настраиваемого профиля распознавания на основе которого будет сформирован бандл
     * @param engine      Инстанс движка, участвующего в обработке
     * @param frameWidth  Ширина изображения, которое будет получено
     * @param frameHeight Высота изображения, которое будет получено
     * @param orientation Текущий угол поворота изображения
     * @throws IOException Ошибка создания сессии
     */
    public IdCaptureSession(String id, IdCaptureEngine engine, int frameWidth, int frameHeight, int orientation) throws IOException {
        // The native session is created from the engine before the frame fields are set; the
        // profile id is passed as its tag.
        super(engine.createSession(id));
        this.width = frameWidth;
        this.height = frameHeight;
        this.orientation = orientation;
        areaOfInterest = null;
        // Read once per session and used to add field lists to schemes returned with each frame.
        loadSupportedSchemesWithFields();
    }

    /**
     * Возвращает новый движок для указанного идентификатора ключа бандла.
     *
     * @param context     Контекст системы
     * @param recognition Движок, участвующий в обработке
     * @param id          Наименование ключа бандла
     * @return Новый объект движка
     * @throws IOException Ошибка чтения файла бандла
     */
    public static IdCaptureEngine getEngine(Context context, Engine recognition, String id) throws IOException {
        // Every call builds a new native engine from the bundle bytes; the caller owns it and
        // frees it.
        byte[] bundle = new BundleAssetManager(context).loadBundle(id, recognition);
        return new IdCaptureEngine(bundle, recognition);
    }

    @Nullable
    private DataCapture.DataScheme getSchemeWithFieldsIfPossible(@Nullable DataCapture.DataScheme scheme) {
        if (scheme == null) {
            return null;
        }
        // Falls back to the scheme from the frame result when its Id is not among the supported
        // schemes.
        DataCapture.DataScheme schemeWithFields = supportedSchemesWithFields.get(scheme.Id);
        return schemeWithFields != null ? schemeWithFields : scheme;
    }

    /**
     * Возвращает формы для указанного профиля.
     *
     * @param id          Наименование профиля ожидаемых форм EDC
     * @param context     Контекст системы
     * @param recognition Движок, участвующий в обработке
     * @return Список форм EDC, полученных для переданного профиля
     * @throws IOException Ошибка чтения файла бандла
     */
    public static DataCapture.DataScheme[] getSchemes(String id, Context context, Engine recognition) throws IOException {
        NativeObject engine = getEngine(context, recognition, id);
        DataCaptureResults[] results = nativeGetResults(engine.getPointer(), id);
        // The temporary engine is freed only after its results are read; if nativeGetResults
        // throws, it is left to the finalizer.
        engine.free();
        DataCapture.DataScheme[] schemes = new DataCapture.DataScheme[results.length];
        for (int i = 0; i < results.length; i++) {
            schemes[i] = results[i].scheme;
        }
        return schemes;
    }

    private void loadSupportedSchemesWithFields() {
        supportedSchemesWithFields = new HashMap<>();
        DataCaptureResults[] supportedSchemes = nativeGetSupportedSchemes();
        for (DataCaptureResults dataCaptureResults : supportedSchemes) {
            DataCapture.DataScheme scheme = dataCaptureResults.scheme;
            // Results without a scheme are skipped; for a repeated Id the later scheme replaces
            // the earlier one.
            if (scheme != null) {
                supportedSchemesWithFields.put(scheme.Id, scheme);
            }
        }
    }

    public void copyAreaOfInterest(Rect rect) {
        if (rect != null) {
            Point originalSize = new Point(width, height);
            // At 90 or 270 degrees the bounds are swapped: a 640x480 frame accepts a rectangle up
            // to 480 wide and 640 high.
            if (orientation % 180 == 90) {
                originalSize = new Point(originalSize.y, originalSize.x);
            }
            // Right and bottom may equal the size, but an empty or inverted rectangle is rejected.
            if (rect.left < 0 || rect.left >= rect.right || rect.right > originalSize.x ||
                    rect.top < 0 || rect.top >= rect.bottom || rect.bottom > originalSize.y) {
                throw new IllegalArgumentException("Illegal area of interest");
            }
            // A copy is stored so that later changes to the caller's rectangle do not reach the
            // worker; the field is replaced, never mutated.
            areaOfInterest = new Rect(rect);
        } else {
            areaOfInterest = null;
        }
    }

    /**
     * Выполняет распознавание кадра.
     *
     * @param frame Кадр YUV в прямом буфере, доступном для записи
     * @return Результат распознавания DataCaptureResults.
     */
    public DataCaptureResults processYUVFrame(ByteBuffer frame) {
        // The native side needs a direct, writable buffer.
        if (frame == null || !frame.isDirect() || frame.isReadOnly()) {
            throw new IllegalArgumentException("Internal program error");
        }
        // The volatile area is read once here, so a concurrent setAreaOfInterest affects only
        // later frames.
        DataCaptureResults result = nativeProcessYUVFrame(frame, width, height, orientation, areaOfInterest);
        result.scheme = getSchemeWithFieldsIfPossible(result.scheme);
        return result;
    }

    /**
     * Устанавливает область интереса.
     *
     * @param areaOfInterest Прямоугольник, содержащий область интереса. В ином случае null.
     */
    public void setAreaOfInterest(Rect areaOfInterest) {
        copyAreaOfInterest(areaOfInterest);
    }

    /**
     * Класс Engine, расширяющий класс {@link NativeObject}.
     * Используется для последующего формирования {@link IdCaptureSession}.
     */
    static public final class IdCaptureEngine extends NativeObject {
        private final Engine context;

        private long createSession(String tag) {
            return nativeCreateSession(getPointer(), tag, context);
        }

        /**
         * Создает инстанс с указанным бандлом данных и контекстом.
         *
         * @param bundle  Данные в бинарном представлении.
         * @param context Контекст распознавания
         */
        private IdCaptureEngine(byte[] bundle, Engine context) {
            super(nativeCreateEngine(bundle));
            this.context = context;
        }
    }

    /**
     * Хранитель данных об источнике
     */
    static public class BundleAssetManager {
        private Context context;
        /**
         * Holds the last read failure so that loadBundle can rethrow it.
         */
        private IOException exception;

        /**
         * Создает инстанс AssetManager.
         *
         * @param context Контекст приложения
         */
        public BundleAssetManager(Context context) {
            this.context = context;
        }

        private byte[] tryOpenDataFile(Engine recognition, String name) {
            try (SizedInputStream stream = recognition.openDataFile(name)) {
                // The array is sized from the stream's reported size, and chunks are copied in at
                // increasing offsets.
                byte[] bundle = new byte[(int) stream.getSize()];
                byte[] buffer = new byte[10240];
                for (int bufferSize, offset = 0; (bufferSize = stream.read(buffer)) >= 0; offset += bufferSize) {
                    System.arraycopy(buffer, 0, bundle, offset, bufferSize);
                }
                return bundle;
            } catch (IOException e) {
                exception = new IOException("Error reading file: " + name, e);
                return null;
            }
        }

        /**
         * Загружает файл с указанными данными.
         *
         * @param id          Наименование настраиваемого профиля распознавания на основе которого будет сформирован бандл
         * @param recognition Контекст распознавания
         * @return Массив байт полученный из загруженного файла
         * @throws IOException Ошибка чтения файла бандла
         */
        public byte[] loadBundle(String id, Engine recognition) throws IOException {
            // Получаем название файла бандла данных.
            String bundleName = nativeGetPatternName(id);

            // Пытаемся открыть файл с бандлом.
            byte[] bundle = tryOpenDataFile(recognition, "patterns" + File.separator + bundleName);
            // When the profile's bundle fails, its error is kept and the common bundle is tried;
            // if that also fails, the first error is thrown.
            if (bundle == null) {
                // Открываем стандартный файл с бандлом.
                IOException ex = exception;
                // Cleared so that a failure of the second attempt does not get mixed up with the
                // first one.
                exception = null;
                bundle = tryOpenDataFile(recognition, "patterns" + File.separator + "All_EDC.rom");
                //throw preserved exception
                if (bundle == null)
                    throw ex;
            }
            return bundle;
        }
    }

    /**
     * Создает нативную сессию для движка.
     *
     * @param engine      Нативный указатель движка
     * @param id          Наименование профиля распознавания
     * @param recognition Контекст распознавания
     * @return Нативный указатель сессии
     */
    private static native long nativeCreateSession(long engine, String id, Object recognition);

    /**
     * Создает и возвращает NATIVE указатель для объекта engine.
     *
     * @param data Бандл данных в бинарном представлении.
     */
    private static native long nativeCreateEngine(byte[] data);

    /**
     * Возвращает имя файла шаблона для профиля.
     *
     * @param id Наименование профиля распознавания.
     * @return Имя файла шаблона.
     */
    private static native String nativeGetPatternName(String id);

    /**
     * Возвращает результаты со схемами EDC для профиля.
     *
     * @param engine Нативный указатель движка
     * @param id     Наименование профиля распознавания
     * @return Массив результатов со схемами EDC
     */
    private static native DataCaptureResults[] nativeGetResults(long engine, String id);

    private native DataCaptureResults[] nativeGetSupportedSchemes();

    private native DataCaptureResults nativeProcessYUVFrame(ByteBuffer frame, int width, int height, int orientation, Rect areaOfInterest);
}
