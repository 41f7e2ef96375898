/*
 * Feeds camera frames to a native image-capture engine from worker threads, reports every frame's
 * status to a callback, and builds a result image when the native side reports a ready state.
 * Before processing, each worker reinitializes the native engine if the shared initialized flag is
 * off or the service's invalidate counter has changed. The document size, aspect ratio and
 * area-of-interest settings feed that initialization. Optionally, up to five highest-quality
 * frames are kept in a list sorted by quality under bestFramesLock, and the best one replaces the
 * native result image.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ImageCaptureService extends CaptureService implements IImageCaptureService,
	IImageCaptureService.ExtendedSettings {
	/**
	 * Per-frame report built from the values passed to its constructor; Blocks starts as an empty
	 * array of the given size and AddBlock fills it slot by slot.
	 */
	public static final class Status {
        public static final class Block {
			final int Type;
			final Rect Rect;
            final int Quality;

			public Block(int type, Rect rect, int quality) {
				this.Type = type;
				this.Rect = rect;
                this.Quality = quality;
			}
		}

		public final TCaptureState CaptureState;
		public final int          DeltaX;
		public final int          DeltaY;
		public final int          ImageQuality;
		public final float        IsSuitableForOcr;
		public final Point[]      DocumentEdges;
		public final Block[]      Blocks;
        public final int          ContextId;
		
		public Status(int captureState, int deltaX, int deltaY, int imageQuality, float IsSuitableForOcr,
					  int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int blocksCount, int contextId) {
			// The state arrives as an ordinal, so the order of TCaptureState constants defines the
			// mapping; an out-of-range value throws ArrayIndexOutOfBoundsException.
			this.CaptureState = TCaptureState.values()[captureState];
			this.DeltaX = deltaX;
			this.DeltaY = deltaY;
			this.ImageQuality = imageQuality;
			this.IsSuitableForOcr = IsSuitableForOcr;

			// Edges count as absent only when all four x coordinates are zero; the y values are
			// not checked.
			this.DocumentEdges = ((x1 == 0) && (x2 == 0) && (x3 == 0) && (x4 == 0)) ?
				null :
				new Point[] {new Point(x1, y1), new Point(x2, y2), new Point(x3, y3), new Point(x4, y4)};

            // Zero or negative counts leave Blocks null, so AddBlock may only be called when
            // blocksCount was positive and ind is below it.
            this.Blocks = (blocksCount > 0) ? new Block[blocksCount] : null;
            this.ContextId = contextId;

		}

        public void AddBlock(int ind, int type, int quality, int x1, int y1, int x2, int y2) {
            this.Blocks[ind] = new Block(type, new Rect(x1, y1, x2, y2), quality);
        }
	}

    public native void nativeImageCaptureServiceInitialize(android.content.Context context,
        int displayOrientation, int xx0, int yy0, int xx1, int yy1, boolean requireDocumentEdges,
        float documentWidth, float documentHeight, boolean disableMetricsCalculationForBestImages,
        float aspectRatioMin, float aspectRatioMax, boolean bestFramesEnabled);

	public native void nativeImageCaptureServiceClose();

	public native Status nativeImageCaptureServiceAddImage(java.nio.ByteBuffer b, int offset, int width, int height);

	public native Status nativeImageCaptureServiceGetResult(java.nio.ByteBuffer b, int offset, int width, int height);

	/**
	 * Ordinal positions matter because Status builds the state from an int index.
	 */
	public static enum TCaptureState {
		CS_Idle,
		CS_Capture,
		CS_ResultReady
	}
	
	public class Worker extends CaptureService.Worker {
		public Worker(int processPriority) {
			super(processPriority);
		}

		/**
		 * The service counter value this worker last initialized against; a mismatch triggers
		 * reinitialization.
		 */
		private int invalidateCounter = 0;

		/**
		 * Plain holder for the resolved min/max pair passed to native initialization.
		 */
		public class AspectRatio {
			float min;
			float max;

			public AspectRatio(float min, float max) {
				this.min = min;
				this.max = max;
			}
		}

		/**
		 * Each bound must be 0 (unset) or at least 1.0, and a set max may not be below min.
		 * Example: min 1.5 with max 0 passes; min 2.0 with max 1.5 throws.
		 */
		public void checkArguments() throws Exception {
			if ((aspectRatioMin < 1.0f && aspectRatioMin != 0f) ||
				(aspectRatioMax < 1.0f && aspectRatioMax != 0f)) {
				throw new IllegalArgumentException("Arguments must be greater than or equal to 1.0 or 0.0");
			}
			if (aspectRatioMax < aspectRatioMin && aspectRatioMax != 0f) {
				throw new IllegalArgumentException("Aspect max value must be greater than or equal to min value");
			}
        }

		/**
		 * Edges are needed when both document dimensions are set or either aspect bound is set.
		 */
		public boolean requireDocumentEdges() {
			return (documentWidth != 0f && documentHeight != 0f) ||
				(aspectRatioMin != 0f || aspectRatioMax != 0f);
		}

		/**
		 * Resolves the bounds actually sent to native code. With both bounds zero and a finite
		 * document size, min and max become long side over short side, e.g. 210 by 297 gives
		 * 297/210 ≈ 1.414 for both. With only min set, max becomes Float.MAX_VALUE; with only max
		 * set, min becomes 1.0; with both set they pass through unchanged.
		 */
		public AspectRatio aspectRatio() {
			float aspectRatioMin           = ImageCaptureService.this.aspectRatioMin;
			float aspectRatioMax           = ImageCaptureService.this.aspectRatioMax;
			if (aspectRatioMin == 0f && aspectRatioMax == 0f) {
				if (documentWidth != 0f && documentHeight != 0f &&
					documentWidth != Float.MAX_VALUE && documentHeight != Float.MAX_VALUE) {
					// Orders the sides so the ratio is always at least 1, matching the rule in
					// checkArguments.
					float l = documentHeight > documentWidth ? documentWidth : documentHeight;
					float r = documentHeight > documentWidth ? documentHeight : documentWidth;
					aspectRatioMin = r / l;
					aspectRatioMax = r / l;
				}
			}
			else
				if (aspectRatioMin != 0f) {
					if (aspectRatioMax == 0f) {
						aspectRatioMax = Float.MAX_VALUE;
					}
				}
				else
					if (aspectRatioMax != 0f && aspectRatioMin == 0f) {
						aspectRatioMin = 1.0f;
					}
			return new AspectRatio(aspectRatioMin, aspectRatioMax);
		}
		
		@Override
		public void doWork() throws Exception {
			checkIsInterrupted();
			getEngine().getLicense().initThread(context);
			for (;;) {
				try {
					checkIsInterrupted();
					// The flag is volatile, so it can be read here without the lock; only the slow
					// path below locks.
					if (!nativeImageCaptureServiceInitialized || (invalidateCounter != ImageCaptureService.this.invalidateCounter)) {
						nativeImageCaptureServiceInitialized = false;
						// Every worker waits at the barrier before reinitializing.
						waitAllWorkersBarrier.await();
						synchronized (ImageCaptureService.this) {
							// Only the first worker to enter the monitor sees the flag still false
							// and closes and reopens the native engine; later workers find it true
							// and just record the counter.
							if (!nativeImageCaptureServiceInitialized) {
								releaseNativeImageCaptureService();
								if (!nativeImageCaptureServiceInitialized) {
									checkArguments();
									boolean requireDocumentEdges                  = requireDocumentEdges();
									AspectRatio aspectRatio                       = aspectRatio();
									float aspectRatioMin                          = aspectRatio.min;
									float aspectRatioMax                          = aspectRatio.max;
									// Without an area of interest, orientation and all four
									// coordinates are passed as 0.
									if (areaOfInterest != null) {
										nativeImageCaptureServiceInitialize(context, orientation, areaOfInterest.left, areaOfInterest.top,
											areaOfInterest.right, areaOfInterest.bottom, requireDocumentEdges, documentWidth,
                                            documentHeight, disableMetricsCalculationForBestImages, aspectRatioMin, aspectRatioMax,
                                            bestFramesBufferSize > 0);
									}
									else {
										nativeImageCaptureServiceInitialize(context, 0, 0, 0, 0, 0,
											requireDocumentEdges, documentWidth, documentHeight,
                                            disableMetricsCalculationForBestImages, aspectRatioMin, aspectRatioMax,
                                            bestFramesBufferSize > 0);
									}
									nativeImageCaptureServiceInitialized = true;
								}
							}
							// Each worker records the counter even when another worker did the
							// initialization, so it does not reinitialize again for the same
							// change.
							invalidateCounter = ImageCaptureService.this.invalidateCounter;
						}
					}
					checkIsInterrupted();
					java.nio.ByteBuffer buffer = getNextBuffer(true);
					checkIsInterrupted();
					// The buffer's arrayOffset is passed because native code receives the whole
					// backing buffer, not a slice.
					Status status = nativeImageCaptureServiceAddImage(buffer, buffer.arrayOffset(), width, height);
                    // Every frame is offered to the best-frame list, including the frame that
                    // reports the ready result.
                    updateBestFrames(status, buffer);
					if (status.CaptureState == TCaptureState.CS_ResultReady) {
						Point[] documentEdges;
                        List<BestFrame> bestFrames = null;
                        // The status of the frame just added is kept for the callback's per-frame
                        // status, while status below may be replaced by the chosen best frame's
                        // status.
                        final Status externalStatus = status;
                        java.nio.ByteBuffer bb;
                        IImageCaptureService.QualityAssessmentForOcrBlock[] qualityAssessmentForOcrBlocks = null;
                        BestFrame bestFrame;
                        boolean bestFrameFound = false;
                        // The last list entry is the highest quality one; when collection is off
                        // or the list is empty, the native result is fetched into a newly
                        // allocated buffer instead.
                        if (bestFramesBufferSize > 0 && (bestFrame = findBestFrame()) != null) {
                            status = bestFrame.status;
                            bb = bestFrame.frameBuffer;
                            documentEdges = status.DocumentEdges;
                            qualityAssessmentForOcrBlocks = bestFrame.getQualityAssessmentForOcrBlocks();
                            bestFrameFound = true;
                        } else {
                            bb = allocateNewImageBuffer(width, height);
                            status = nativeImageCaptureServiceGetResult(bb, bb.arrayOffset(), width, height);
                            documentEdges = status.DocumentEdges;
                            qualityAssessmentForOcrBlocks = toExternal(status.Blocks);
                        }
                        // The collected list is handed out only when a stored frame was used;
                        // collecting swaps in an empty list so the next capture starts fresh.
                        if (bestFrameFound) {
                            bestFrames = collectBestFrames();
                        }
						postOnProcessed(externalStatus, true, documentEdges, qualityAssessmentForOcrBlocks, bb, bestFrames);
					}
					else {
						postOnProcessed(status, false, null, null, null, null);
					}
				}
				catch (InterruptedException e) {
					break;
				}
				catch (Exception e) {
					if (!isInterrupted()) {
						postOnError(e);
					}
					else {
						break;
					}
				}
			}
			// Reached only after the loop breaks, pairing with initThread at the start of doWork.
			getEngine().getLicense().deinitThread();
		}
	}

	private final Context context;
	/**
	 * Read by workers outside the lock and written inside it, hence volatile.
	 */
	private volatile boolean nativeImageCaptureServiceInitialized = false;
	private float documentWidth = 0.0f;
	private float documentHeight = 0.0f;
    private boolean disableMetricsCalculationForBestImages = false;
	private float aspectRatioMin;
	private float aspectRatioMax;
    /**
     * Number of frames kept, from 0 to 5, set only under bestFramesLock.
     */
    private volatile int bestFramesBufferSize;
    /**
     * Highest native ContextId seen; frames from older contexts are ignored and a newer one clears
     * the list.
     */
    private volatile int contextId = 0;
    private final Object bestFramesLock = new Object();

    /**
     * Sorted ascending by ImageQuality, so index 0 is the worst kept frame and the last index is
     * the best.
     */
    private List<BestFrame> bestFramesBuffer;
    /**
     * Scratch entry reused as the binary-search key for each incoming frame; its buffer is the
     * camera buffer, not a copy.
     */
    private BestFrame bestFrame;
    private Comparator<BestFrame> bestFrameComparator;

    /**
     * A kept frame: its own pixel buffer plus the native status it was captured with.
     */
    public static class BestFrame {
        ByteBuffer frameBuffer;
        Status status;
        private QualityAssessmentForOcrBlock[] qualityAssessmentForOcrBlocks;

        public BestFrame() {

        }

        public BestFrame(ByteBuffer byteBuffer, BestFrame source) {
            this.frameBuffer = byteBuffer;
            copyFrom(source);
        }

        /**
         * Copies the status reference and the whole source backing array into the start of this
         * entry's array, so both buffers must be array-backed and the destination at least as long
         * as the source.
         */
        public void copyFrom(BestFrame source) {
            this.status = source.status; // TODO use deep copy?
            // TODO compare capacity of source and destination buffers
            byte[] srcBuffer = source.frameBuffer.array();
            byte[] dstBuffer = this.frameBuffer.array();
            System.arraycopy(srcBuffer, 0, dstBuffer, 0, srcBuffer.length);
        }

        /**
         * Converts the status blocks once and caches the array.
         */
        public QualityAssessmentForOcrBlock[] getQualityAssessmentForOcrBlocks() {
            if (qualityAssessmentForOcrBlocks == null) {
                Status status = this.status;
                if (status != null) {
                    qualityAssessmentForOcrBlocks = toExternal(status.Blocks);
                }
            }

            return qualityAssessmentForOcrBlocks;
        }

        /**
         * Builds the public status from the stored frame, with the frame's delta as a Point.
         */
        public IImageCaptureService.Status getStatus() {
            Status status = this.status;
            return new IImageCaptureService.Status(new Point(status.DeltaX, status.DeltaY),
                    this.status.ImageQuality,
                    this.status.DocumentEdges,
                    getQualityAssessmentForOcrBlocks());
        }

        public void updateFromStatus(Status status) {
            this.status = status;
        }
    }

    /**
     * Returns the highest-quality kept frame without removing it, or null when the list is empty.
     */
    private BestFrame findBestFrame() {
        synchronized (bestFramesLock) {
            if (!bestFramesBuffer.isEmpty()) {
                return bestFramesBuffer.get(bestFramesBuffer.size() - 1);
            }

            return null;
        }
    }

    /**
     * Hands the current list to the caller and replaces it under the lock, so later inserts cannot
     * change the returned list.
     */
    private List<BestFrame> collectBestFrames() {
        synchronized (bestFramesLock) {
            List<BestFrame> result = bestFramesBuffer;
            bestFramesBuffer = new ArrayList<>();
            return result;
        }
    }

	/**
	 * Null input yields null; otherwise the output keeps the same length and order.
	 */
	public static QualityAssessmentForOcrBlock[] toExternal(Status.Block[] internalBlocks) {
		QualityAssessmentForOcrBlock[] blocks = null;

		if (internalBlocks != null) {
			blocks = new QualityAssessmentForOcrBlock[internalBlocks.length];
			for (int i = 0; i < internalBlocks.length; i++) {
				Status.Block internalBlock = internalBlocks[i];
				// Types 0 and 1 are text. Any other type becomes Unknown, keeping its measured
				// quality.
				switch(internalBlock.Type) {
					case 0:
					case 1:
						blocks[i] = new QualityAssessmentForOcrBlock(IImageCaptureService.QualityAssessmentForOcrBlockType.Text, internalBlock.Quality, internalBlock.Rect);
						break;
					default:
						blocks[i] = new QualityAssessmentForOcrBlock(IImageCaptureService.QualityAssessmentForOcrBlockType.Unknown, internalBlock.Quality, internalBlock.Rect);
						break;
				}
			}
		}
		return blocks;
	}
    
	/**
	 * Starts with best-frame collection off and all its state null.
	 */
	public ImageCaptureService(Context context, EngineImpl engine, IRecognitionService.Callback callback) {
		super(context, engine, callback);
		this.context = context;
        setNumberOfBestFramesToCollect(0);
    }

    /**
     * Closing happens only when initialized, so repeated calls are harmless.
     */
    private void releaseNativeImageCaptureService() {
        if (nativeImageCaptureServiceInitialized) {
            nativeImageCaptureServiceClose();
            nativeImageCaptureServiceInitialized = false;
        }
    }

	public void close() {
		stop();
	}

	@Override
	public Worker doCreateWorker(int workerId) {
		return new Worker(workerId);
	}

	@Override
	public void doInvalidate() {

	}

	@Override
	public void doBeforeStart() {

	}

	@Override
	public void doOnStop() {
        // Resetting to 0 lets the first frame of the next session, with any positive ContextId,
        // start a fresh list.
        contextId = 0;
		releaseNativeImageCaptureService();
	}

	@Override
	public ExtendedSettings getExtendedSettings() {
		// The service itself implements the extended settings, so setters here update this
		// instance.
		return this;
	}

	@Override 
	public void setAspectRatioMin(float aspectRatioMin) {
		this.aspectRatioMin = aspectRatioMin;
		invalidate();
	}
	
	@Override 
	public void setAspectRatioMax(float aspectRatioMax) {
		this.aspectRatioMax = aspectRatioMax;
		invalidate();
	}

	@Override
	public void setDocumentSize(float documentWidth, float documentHeight) {
		// Accepts both zero or both positive; e.g. (0, 5) or (-1, 2) throws.
		if (!((documentWidth == 0 && documentHeight == 0) || ((documentWidth > 0) && (documentHeight > 0)))) {
			throw new IllegalArgumentException("Document size must be zero or positive numbers.");
		}
		this.documentWidth = documentWidth;
		this.documentHeight = documentHeight;
		invalidate();
	}

    @Override
    public void setNamedProperty(String name, Object o) {
        if (name == null || !name.equals("DisableMetricsCalculationForBestImages")) {
            super.setNamedProperty(name, o);
        } else {
            // Unboxing a null value throws NullPointerException. This flag is read only during
            // native initialization and does not call invalidate.
            disableMetricsCalculationForBestImages = (Boolean)o;
        }
    }

    @Override
    public void setNumberOfBestFramesToCollect(int bestFramesCount) {
        synchronized (bestFramesLock) {
            // Requests above 5 are capped at 5; a negative count reaches the ArrayList
            // constructor, which throws.
            bestFramesBufferSize = Math.min(5, bestFramesCount);
            if (bestFramesBufferSize == 0) {
                bestFramesBuffer = null;
                bestFrame = null;
                bestFrameComparator = null;
            } else {
                bestFramesBuffer = new ArrayList<>(bestFramesBufferSize);
                bestFrame = new BestFrame();
                // Orders by ImageQuality ascending, which both binarySearch and findBestFrame rely
                // on.
                bestFrameComparator = new Comparator<BestFrame>() {
                    @Override
                    public int compare(BestFrame o1, BestFrame o2) {
                        return o1.status.ImageQuality - o2.status.ImageQuality;
                    }
                };
            }
        }
    }

    private void updateBestFrames(Status status, ByteBuffer byteBuffer) {
        synchronized (bestFramesLock) {
            if (bestFramesBufferSize == 0) {
                return;
            }

            // A newer context discards frames kept from the previous one before this frame is
            // considered.
            if (contextId < status.ContextId) {
                bestFramesBuffer.clear();
                contextId = status.ContextId;
            } else if (contextId > status.ContextId) {
                return;
            }

            bestFrame.updateFromStatus(status);
            bestFrame.frameBuffer = byteBuffer;
            // Not found gives -(insertion point) - 1, so insertionIndex below is the insertion
            // point plus one and scrollIndex is the insertion point.
            int binarySearchIndex = Collections.binarySearch(bestFramesBuffer, bestFrame, bestFrameComparator);
            if (binarySearchIndex < 0) {
                // Example with a full list of qualities [10, 20, 30] and a new 25: search gives
                // -3, insertionIndex 3, scrollIndex 2. The 10 entry is removed, gets the new
                // contents, and is added at index 1, giving [20, 25, 30]. A new 5 gives
                // scrollIndex 0 and is dropped.
                int insertionIndex = -binarySearchIndex;
                int scrollIndex = insertionIndex - 1;
                // A full list recycles the worst entry's buffer instead of allocating; a list with
                // room gets a new buffer holding a copy of the frame.
                if (bestFramesBuffer.size() == bestFramesBufferSize) {
                    // remove the first (worst) element and replace its contents with bestFrame contents
                    if (scrollIndex != 0) {
                        BestFrame firstBestFrame = bestFramesBuffer.remove(0);
                        firstBestFrame.copyFrom(bestFrame);
                        // insert into resulting position - 2 (after deletion of first element indices are shifted to left)
                        bestFramesBuffer.add(insertionIndex - 2, firstBestFrame);
                    }
                } else {
                    // allocate new buffer
                    ByteBuffer allocateNewImageBuffer = allocateNewImageBuffer(width, height);
                    bestFramesBuffer.add(scrollIndex, new BestFrame(allocateNewImageBuffer, bestFrame));
                }
            } else {
                // Equal quality: a full list overwrites the matching entry's contents, otherwise a
                // copy is inserted next to it.
                if (bestFramesBuffer.size() == bestFramesBufferSize) {
                    bestFramesBuffer.get(binarySearchIndex).copyFrom(bestFrame);
                } else {
                    ByteBuffer allocateNewImageBuffer = allocateNewImageBuffer(width, height);
                    bestFramesBuffer.add(binarySearchIndex, new BestFrame(allocateNewImageBuffer, bestFrame));
                }
            }
        }
    }

    private void postOnProcessed(final Status status, boolean isResultReady, final Point[] documentEdges,
                                 final QualityAssessmentForOcrBlock[] qualityAssessmentForOcrBlocks,
                                 final ByteBuffer bb, final List<BestFrame> bestFrames) {
		// Without a callback nothing is built; the callback must implement
		// IImageCaptureService.Callback or the cast throws.
		if (callback != null) {
			final IImageCaptureService.Callback _callback = (IImageCaptureService.Callback) callback;
			final IImageCaptureService.Status _status =
				new IImageCaptureService.Status(
					new Point(status.DeltaX, status.DeltaY),
                    status.ImageQuality,
					status.DocumentEdges,
					toExternal(status.Blocks));
			final IImageCaptureService.Result _result;
			// Best-frame arrays stay in list order, worst first, and are null when no list was
			// collected.
			if (isResultReady) {
                IImageCaptureService.Status[] bestFramesStatuses = null;
                ByteBuffer[] bestFramesBuffers = null;

                if (bestFrames != null) {
                    bestFramesBuffers = new ByteBuffer[bestFrames.size()];
                    bestFramesStatuses = new IImageCaptureService.Status[bestFrames.size()];
                    int i = 0;
                    for (BestFrame bestFrame : bestFrames) {
                        bestFramesBuffers[i] = bestFrame.frameBuffer;
                        bestFramesStatuses[i] = bestFrame.getStatus();
                        i++;
                    }
                }

				_result =
					new IImageCaptureService.Result(
						bb, width, height,
                        documentEdges,
                        documentWidth, documentHeight,
						qualityAssessmentForOcrBlocks,
                        bestFramesBuffers,
                        bestFramesStatuses);
			}
			else {
				_result = null;
			}
			// The callback runs on the handler's thread, not the worker's.
			handler.post(new Runnable() {
				@Override
				public void run() {
					_callback.onFrameProcessed(_status, _result);
				}
			});
		}
	}

}
