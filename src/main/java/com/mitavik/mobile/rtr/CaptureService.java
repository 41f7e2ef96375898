/*
 * Runs a pool of background worker threads that take camera frames from the UI thread and hand
 * them to subclass recognition code. start validates the frame geometry, stops any earlier run,
 * and creates one Worker per thread. Each Worker allocates its own frame buffer and registers a
 * one-slot queue under that buffer's array in queuesMap. A worker puts its buffer into the shared
 * free pool, and the submit methods fill a pooled buffer and signal its queue, so a frame is
 * dropped when no worker is waiting. stop interrupts and joins the workers and clears queuesMap,
 * which wakes or ends any worker still asking for a buffer.
 */
package com.mitavik.mobile.rtr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;
import static android.os.Process.setThreadPriority;

abstract class CaptureService implements IRecognitionService, IRecognitionService.ExtendedSettings {
	protected CyclicBarrier waitAllWorkersBarrier;
	private EngineImpl engine;
	protected IRecognitionService.Callback callback;
	protected Rect areaOfInterest;
	protected int width;
	protected int height;
	protected Handler handler;
	protected int orientation;
	protected String prevImageId;
	@Keep
	private Context context;
	private Worker[] workers;
	private ArrayBlockingQueue<ByteBuffer> buffers;
	private IRecognitionService.DebugLog debugLog;
	/**
	 * Keyed by the array instance: byte[] uses identity equality and hashing, so lookups only
	 * succeed with the exact array a worker registered.
	 */
	private ConcurrentHashMap<byte[], BlockingQueue<byte[]>> queuesMap = new ConcurrentHashMap<>();
	private int numberOfThreads = 0;
	protected int invalidateCounter = 0;
	protected final Object externalLock = new Object();
	/**
	 * Upper bound for both width and height, checked in start.
	 */
	private static final int MAX_SIZE = 0x07F00;
	protected volatile boolean updateLanguage;

	public CaptureService(Context context, EngineImpl blackBox, IRecognitionService.Callback callback) {
		this.context = context;
		engine = blackBox;
		handler = new Handler();
		this.callback = callback;
		setDebugLog(null);
	}

	public abstract Worker doCreateWorker(int index);

	static public ByteBuffer allocateNewImageBuffer(int width, int height) {
		int yPlaneSize = width * height;
		// Returns a direct buffer sized for a full-resolution Y plane plus an interleaved chroma
		// plane at half height, with the width rounded up to even. For example, 5x3 gives 15 luma
		// bytes plus 6 * 2 = 12 chroma bytes, so 27 bytes in total.
		int alignedWidth = ((width + 1) / 2) * 2;
		int alignedHeight = ((height + 1) / 2);
		int uvPlaneSize = alignedWidth * alignedHeight;
		return ByteBuffer.allocateDirect(yPlaneSize + uvPlaneSize);
	}

	public void doBeforeStart() {
		prevImageId = null;
	}

	public abstract void doInvalidate();

	public void doBeforeStop() {
	}

	public void doOnStop() {
	}

	public EngineImpl getEngine() {
		return engine;
	}

	@Override
	public int getProcessingThreadsCount() {
		return numberOfThreads;
	}

	public void invalidate() {
		if (workers != null) {
			// Does nothing until start has created workers; the counter is bumped and doInvalidate
			// runs under the instance lock.
			synchronized (this) {
				++invalidateCounter;
				doInvalidate();
			}
		}
	}

	@Override
	public void setAreaOfInterest(Rect rect) {
		if (rect != null && (rect.left > rect.right || rect.top > rect.bottom))
			throw new IllegalArgumentException("Illegal area of interest");
		else {
			// The left argument is evaluated before the assignment, so the old area is compared
			// with the new copy, and invalidate runs only when the area actually changed.
			if (!Objects.equals(areaOfInterest, areaOfInterest = (rect == null ? null : new Rect(rect)))) {
				invalidate();
			}
		}
	}

	@Override
	public void setDebugLog(IRecognitionService.DebugLog debugLog) {
		// A null argument installs a no-op log, so debugLog is never null and callers need no null
		// checks.
		if (debugLog == null)
			this.debugLog = new DebugLog() {
				@Override
				public void onBeginSeries() {
				}

				@Override
				public void onEndSeries() {
				}

				@Override
				public void onAttachDebugInfo(String id, String debugInfo) {
				}

				@Override
				public String onSaveImageBufferNV21(int width, int height, int orientation, Rect areaOfInterest, byte[] buffer, int bytesCount) {
					return null;
				}
			};
		else
			this.debugLog = debugLog;
	}

	@Override
	public void setNamedProperty(String name, Object value) {
		// No property names are recognised here, so every call throws; only the message differs
		// for a null name.
		if (name == null)
			throw new IllegalArgumentException("Argument 'name' is null");
		else
			throw new IllegalArgumentException("Unknown property name");
	}

	@Override
	public void setProcessingThreadsCount(int threadsCount) {
		if (threadsCount < 0 || threadsCount > 64)
			throw new IllegalArgumentException("EXPECTED threadsCount >= 0 AND threadsCount <= 64");
		else {
			// Zero means "use the processor count"; the value is read only by the next start.
			numberOfThreads = threadsCount;
		}
	}

	private static @Nullable
	Rect copyIntersectAreaOfInterest(Rect interestingRect, int width, int height, int angle) {
		if (interestingRect != null) {
			// At 90 or 270 degrees the frame is clipped as if rotated, so 640x480 at 90 clips the
			// area to (0, 0, 480, 640).
			if (angle % 180 == 90) {
				int t = width;
				width = height;
				height = t;
			}
			Rect rect = new Rect(interestingRect);
			rect.intersect(0, 0, width, height);
			return rect;
		} else
			return null;
	}

	@Override
	public void start(int width, int height, int orientation, Rect areaOfInterest) {
		if (width <= 0 || width > MAX_SIZE)
			throw new IllegalArgumentException("Illegal width");
		else if (height <= 0 || height > MAX_SIZE)
			throw new IllegalArgumentException("Illegal height");
		else if (orientation % 90 != 0)
			throw new IllegalArgumentException("The orientation of the video frame should be a multiple of 90.");
		else {
			// Normalises negative or large multiples of 90 into 0..270; for example, -90 becomes
			// (-90 + 360) % 360 = 270.
			orientation = (orientation % 360 + 360) % 360;
			synchronized (externalLock) {
				// Any previous run is fully stopped first; externalLock is reentrant, so stop can
				// take it again from here.
				stop();
				// The missing permission is reported asynchronously on the handler, and start
				// still carries on.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(
									new SecurityException("MITAVIK RTR SDK requires INTERNET permission with the current license. See documentation for details")
							);
						}
					});
				}
				this.areaOfInterest = copyIntersectAreaOfInterest(areaOfInterest, width, height, orientation);
				this.width = width;
				this.height = height;
				this.orientation = orientation;
				doBeforeStart();
				debugLog.onBeginSeries();
				queuesMap.clear();
				int i;
				// With numberOfThreads at 0 on a 4-core device, four workers are created.
				int threadsCount = (i = numberOfThreads) > 0 ? i : Runtime.getRuntime().availableProcessors();
				workers = new Worker[threadsCount];
				// The pool and the barrier are sized to the worker count, so every worker can park
				// its buffer at once.
				buffers = new ArrayBlockingQueue<>(workers.length);
				waitAllWorkersBarrier = new CyclicBarrier(workers.length);
				updateLanguage = true;
				// Workers are created last because each constructor starts a thread whose run
				// reads width and height.
				for (i = 0; i < workers.length; ++i)
					workers[i] = doCreateWorker(i);
			}
		}
	}

	@Override
	public void stop() {
		if (workers != null) {
			for (Worker worker : workers) {
				// A worker cannot join itself, so a stop called from a worker thread is reposted
				// to the handler and the method returns.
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
		synchronized (externalLock) {
			if (workers != null) {
				doBeforeStop();
				for (Worker worker : workers) {
					worker.interrupt();
				}
				for (Worker worker : workers) {
					try {
						worker.join();
					} catch (InterruptedException exception) {
					}
				}
				// Drops pending posts from this run, including queued error callbacks from
				// workers.
				handler.removeCallbacksAndMessages(null);
				doOnStop();
				// Clearing the map makes any later getNextBuffer call throw InterruptedException.
				queuesMap.clear();
				workers = null;
				debugLog.onEndSeries();
			}
		}
	}

	@Override
	@UiThread
	public void submitFrame(@NonNull byte[] bytes) {
		if (workers != null) {
			// A null poll means every worker is busy, and the frame is dropped.
			@Nullable ByteBuffer buffer = buffers.poll();
			if (buffer != null) {
				System.arraycopy(bytes, 0, buffer.array(), 0, bytes.length);
				queuesMap.get(buffer.array()).offer(buffer.array());
			}
		}
	}

	@Override
	@UiThread
	public void submitRequestedFrame(@NonNull byte[] buffer) {
		if (workers != null) {
			// Only arrays handed out by onRequestLatestFrame are found here, because the lookup is
			// by identity.
			@Nullable BlockingQueue<byte[]> queue = queuesMap.get(buffer);
			if (queue != null) {
				queue.offer(buffer);
			} else {
				Log.w("CaptureService", "You must fill in and pass to the 'submitRequestedFrame' the same buffer, which was provided in the 'onRequestLatestFrame' call");
			}
		}
	}

	@Override
	@CallSuper
	@UiThread
	public void submitFrame(@NonNull Image image) {
		if (workers != null) {
			// Non-YUV_420_888 images are reported synchronously through callback.onError and are
			// not queued.
			if (image.getFormat() != ImageFormat.YUV_420_888) {
				callback.onError(
						new IllegalArgumentException("Only YUV420_888 image is supported"));
				return;
			}
			@Nullable ByteBuffer buffer = buffers.poll();
			if (buffer != null) {
				Image.Plane yPlane = image.getPlanes()[0];
				ByteBuffer yPlaneByteBuffer = yPlane.getBuffer();
				Image.Plane uPlane = image.getPlanes()[1];
				ByteBuffer uPlaneByteBuffer = uPlane.getBuffer();
				Image.Plane vPlane = image.getPlanes()[2];
				ByteBuffer vPlaneByteBuffer = vPlane.getBuffer();
				final int width = image.getWidth();
				final int height = image.getHeight();
				// The native call receives width * height as the Y plane size.
				nativeFillBufferFromYUV(buffer, yPlaneByteBuffer, uPlaneByteBuffer, vPlaneByteBuffer, width * height);
				queuesMap.get(buffer.array()).offer(buffer.array());
			}
		}
	}

	private native void nativeFillBufferFromYUV(
			ByteBuffer result,
			ByteBuffer yPlaneByteBuffer,
			ByteBuffer uPlaneByteBuffer,
			ByteBuffer vPlaneByteBuffer,
			int yPlaneSize
	);

	@Override
	public IRecognitionService.ExtendedSettings getExtendedSettings() {
		return this;
	}

	public abstract class Worker implements Runnable {
		/**
		 * One slot: a second signal before the worker takes the first is refused by offer.
		 */
		private BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(1);
		protected final Thread thread;
		@Keep
		private ByteBuffer buffer;
		protected String currentImageId;
		protected final int index;

		public abstract void doWork() throws Exception;

		public Worker(int index) {
			this.index = index;
			thread = new Thread(this);
			thread.start();
		}

		public void attachDebugInfo(String debugInfo) {
			// Empty strings are skipped; the id is the one returned by the most recent
			// saveImageBufferNV21 call.
			if (debugInfo.length() > 0)
				debugLog.onAttachDebugInfo(currentImageId, debugInfo);
		}

		public void saveImageBufferNV21(int width, int height, int orientation, Rect areaOfInterest, ByteBuffer buffer) {
			currentImageId = debugLog.onSaveImageBufferNV21(width, height, orientation, areaOfInterest, buffer.array(), buffer.capacity());
		}

		@WorkerThread
		public void checkIsInterrupted() throws InterruptedException {
			if (isInterrupted())
				throw new InterruptedException();
		}

		/**
		 * Returns this worker's buffer to the pool of free buffers and blocks
		 * until a new frame has been written into it.
		 */
		@WorkerThread
		public @NonNull
		ByteBuffer getNextBuffer(boolean requestFrame) throws InterruptedException {
			BlockingQueue<byte[]> queue = queuesMap.get(buffer.array());
			// A missing entry means stop has cleared the map, so it is treated as an interruption.
			if (queue == null) {
				throw new InterruptedException();
			}
			// The request is made only when no frame is already pending for this buffer.
			if (requestFrame && queue.isEmpty()) {
				callback.onRequestLatestFrame(buffer.array());
			}
			// The buffer becomes visible to the submit methods only here, just before the worker
			// blocks on take.
			buffers.offer(buffer);
			queue.take();
			return buffer;
		}

		public void interrupt() {
			thread.interrupt();
		}

		public void sleep(long millis) throws InterruptedException {
			Thread.sleep(millis);
		}

		public void postOnError(final Exception exception) {
			if (callback != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(exception);
					}
				});
			}
		}

		public boolean isCurrentThread() {
			return this.thread == Thread.currentThread();
		}

		public boolean isInterrupted() {
			return thread.isInterrupted();
		}

		@Override
		public void run() {
			setThreadPriority(THREAD_PRIORITY_BACKGROUND);
			// Allocation and registration happen on the worker thread, so the buffer exists before
			// the first getNextBuffer call.
			buffer = allocateNewImageBuffer(width, height);
			queuesMap.put(buffer.array(), queue);
			try {
				doWork();
			} catch (Exception exception) {
				postOnError(exception);
			}
		}

		public void join() throws InterruptedException {
			thread.join();
		}
	}

}
