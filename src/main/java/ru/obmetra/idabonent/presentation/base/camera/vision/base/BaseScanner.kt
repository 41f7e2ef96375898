package ru.obmetra.idabonent.presentation.base.camera.vision.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.presentation.utils.BitmapUtils

/**
 * @property processorFlow - данные полученные с камеры для сканирования
 */
abstract class BaseScanner<I, O> : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    private val processorFlow = MutableSharedFlow<FrameData<I>>()

    /**
     * Подписка на результаты сканирования
     *
     * @return холодный поток, что эмиттит результаты сканирования
     */
    fun observe(): Flow<O> = processorFlow.map { handler(it) }

    /**
     * Начать работу ML
     */
    abstract fun start()

    /**
     * Остановить работу ML
     */
    abstract fun stop()

    /**
     * Обработка потока с данными [FrameData]
     *
     * @property data - данные для обработки
     * @return полученные данные сканирования преобразованные в нужную сущность
     */
    abstract fun handler(data: FrameData<I>): O

    /**
     * Обработка данных
     *
     * @property data - данные для обработки
     * @return полученные данные сканирования
     */
    abstract fun detect(data: InputImage): Task<List<I>>

    /**
     * Преобразовать поток с камеры для сканирования
     *
     * @property proxy - данные с камеры
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun process(proxy: ImageProxy) {
        // Throws if the proxy holds no media image.
        val frameData = proxy.image!!
        val rotationDegrees = proxy.imageInfo.rotationDegrees
        val image = InputImage.fromMediaImage(frameData, rotationDegrees)

        launch {
            val data = requestDetect(image)
            // With no replay or buffer, emit waits until every current collector takes the value;
            // with no collector the frame's result is dropped.
            processorFlow.emit(data)
            // Closed only after detection and emission finish, because the media image is read
            // until then and CameraX delivers no further analysis frame while this one stays open.
            proxy.close()
        }
    }

    /**
     * Обработать фото
     *
     * @property context
     * @property uri - ссылка на фото
     */
    fun process(context: Context, uri: Uri) {
        // Unlike the camera path, there is no proxy to close here.
        val image = InputImage.fromFilePath(context, uri)
        launch {
            val data = requestDetect(image)
            processorFlow.emit(data)
        }
    }

    /**
     * Получить обработанную картинку в билтмап и результат сканирования в корутине
     *
     * @property image - закодированное изображение для обработки
     * @param image дополнительная информация о данных изображения (кадр)
     * @return [FrameData]
     */
    private suspend fun requestDetect(image: InputImage): FrameData<I> {
        // The bitmap is built on the IO dispatcher before detection starts, keeping the conversion
        // off the main thread.
        val bitmap = withContext(Dispatchers.IO) { BitmapUtils.getBitmap(image) }
        // Resumes once, when the task completes: a failed task or null result gives an empty list,
        // so a FrameData with the bitmap is always returned.
        return suspendCoroutine { continuation ->
            detect(image).addOnCompleteListener { task ->
                val data = if (task.isSuccessful) task.result.orEmpty() else emptyList()
                continuation.resume(FrameData(data, bitmap))
            }
        }
    }
}
