/*
 * Runs continuous text capture on camera frames: each worker thread takes NV21 frames, finds or
 * recognizes text through a RecognitionManager (or through a native API when manual parameters are
 * set), merges results across frames with a shared FrameMerger, converts the areas into TextLine
 * arrays and posts them to the callback. Setters that change recognition settings call
 * invalidate(), and workers rebuild their managers whenever the service's invalidateCounter no
 * longer matches the copy each worker took at its last rebuild. Mergers are shared by all workers,
 * created lazily under the service lock and closed under the same lock by doInvalidate and
 * doOnStop. The nested resizer and surface writer wrap RenderScript allocations that downscale
 * NV21 frames and write them to a Surface as RGBA.
 */
package com.mitavik.mobile.rtr;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;
import android.view.Surface;

import com.mitavik.mobile.ocr4.FrameMerger;
import com.mitavik.mobile.ocr4.FrameMergerResult;
import com.mitavik.mobile.ocr4.IRecognitionLanguage;
import com.mitavik.mobile.ocr4.ImageLoadingFailedException;
import com.mitavik.mobile.ocr4.NV21Image;
import com.mitavik.mobile.ocr4.RecognitionLanguage;
import com.mitavik.mobile.ocr4.RecognitionManager;
import com.mitavik.mobile.ocr4.UserRecognitionLanguage;
import com.mitavik.mobile.ocr4.layout.MocrCharacter;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreaOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.ocr4.layout.MocrTextLine;
import com.mitavik.mobile.ocr4.layout.MocrTranslationSegment;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;

class TextCaptureService extends RecognitionService implements ITextCaptureService, ITextCaptureService.ExtendedSettings
{
	/**
	 * Required suffix of the first line of a custom language config; it is stripped before the
	 * name is stored.
	 */
	private static final String PATTERN_FILE_EXTENSION = ".rom";
	/**
	 * Text types passed to each new RecognitionManager; setTextTypes replaces the contents in
	 * place, and the set starts with Normal only.
	 */
	private EnumSet<TextCapture.TextType> textTypes = EnumSet.of(TextCapture.TextType.Normal);
	/**
	 * Shared by the workers; created lazily in findText when frame merging is on and manualParams
	 * is null, and closed and nulled by doInvalidate and doOnStop under the service lock.
	 */
	private FrameMerger merger;
	/**
	 * Used only when manualParams is set; its id is embedded in the native API configuration
	 * string.
	 */
	private NativeFrameMerger nativeFrameMerger;
	private String translationDictionaryName;
	/**
	 * When set before start, doBeforeStart builds a writer for it, and postOnProcessed calls the
	 * callback directly on the worker thread instead of posting to the handler.
	 */
	private Surface surface;
	/**
	 * A non-null value switches findText to NativeTextCaptureCoreAPI and createMerger to the
	 * native merger.
	 */
	private String manualParams;

	private Nv21ToSurfaceWriter writer;
	private RenderScript renderScript;

	/**
	 * Index of the worker that last claimed the motion-correction loop in
	 * findTextTranslationScenario; -1 means no owner and is restored in doBeforeStart. Volatile,
	 * so a claim made by one worker is seen by the others.
	 */
	private volatile int token = -1;

	/**
	 * Starts with English as the only language and no custom languages; the RenderScript context
	 * is shared by every resizer and by the surface writer.
	 */
	public TextCaptureService(final Context context, final EngineImpl engine, final IRecognitionService.Callback callback)
	{
		super(context, engine, callback);
		languages = new HashSet<RecognitionLanguage>(1);
		languages.add(RecognitionLanguage.English);
		userLanguages = null;
		userLanguagesPatternFilename = null;
		renderScript = RenderScript.create(context);
	}

	/**
	 * Copies a native-API line into the service's TextLine type, one CharInfo per source entry
	 * carrying its colors and quadrangle; findText uses it in manual-parameters mode.
	 */
	public static TextLine createFrom(final TextCapture.TextLine line)
	{
		final CharInfo[] charInfo = new CharInfo[line.CharInfo.length];
		for (int i = 0; i<charInfo.length; ++i)
		{
			final TextCapture.CharInfo lineCharInfo = line.CharInfo[i];
			charInfo[i] = new CharInfo(lineCharInfo.ForegroundColor, lineCharInfo.BackgroundColor,
				lineCharInfo.Quadrangle);
		}
		return new TextLine(line.Text, line.Quadrangle, charInfo, line.IsRTL);
	}

	/**
	 * Builds one kind of merger depending on manualParams. The callers in findText hold the
	 * service lock and re-check the field for null first, so workers racing here do not each build
	 * a merger.
	 */
	public void createMerger() throws Engine.LicenseException, IOException
	{
		if (manualParams != null)
		{
			// The native merger gets an empty string; the manual parameters go to the native API
			// instead, together with this merger's id.
			nativeFrameMerger = new NativeFrameMerger("");
			return;
		}
		// The translation dictionary name is fixed into the merger when it is created, so a new
		// name takes effect only after the current merger has been closed and nulled, as
		// doInvalidate and doOnStop do.
		merger = getEngine().instance().getFrameMerger(null, null, null, null, null, translationDictionaryName,
				FrameMerger.DataCaptureDocumentType.None, null);
	}

	@Override
	public void doBeforeStart()
	{
		super.doBeforeStart();
		if (surface != null)
		{
			token = -1;
			writer = new Nv21ToSurfaceWriter(surface, width, height);
		}
	}

	@Override
	public void doInvalidate()
	{
		if (this.merger != null)
		{
			synchronized (this)
			{
				final FrameMerger frameMerger = this.merger;
				if (frameMerger != null)
				{
					frameMerger.close();
					this.merger = null;
				}
			}
		}
		if (this.nativeFrameMerger != null)
		{
			synchronized (this)
			{
				final NativeFrameMerger frameMerger = this.nativeFrameMerger;
				if (frameMerger != null)
				{
					frameMerger.close();
					this.nativeFrameMerger = null;
				}
			}
		}
	}

	@Override
	public void doOnStop()
	{
		if (this.merger != null)
		{
			synchronized (this)
			{
				final FrameMerger frameMerger = this.merger;
				if (frameMerger != null)
				{
					frameMerger.close();
					this.merger = null;
				}
			}
		}
		if (this.nativeFrameMerger != null)
		{
			synchronized (this)
			{
				final NativeFrameMerger frameMerger = this.nativeFrameMerger;
				if (frameMerger != null)
				{
					frameMerger.close();
					this.nativeFrameMerger = null;
				}
			}
		}
		// Read into a local so that the null check and the release act on the same instance.
		final Nv21ToSurfaceWriter surfaceWriter = this.writer;
		if (surfaceWriter != null)
		{
			surfaceWriter.release();
			this.writer = null;
		}
	}

	@Override
	public Worker doCreateWorker(final int index)
	{
		return new Worker(index);
	}

	@Override
	public ITextCaptureService.ExtendedSettings getExtendedSettings()
	{
		return this;
	}

	@Override
	public boolean isCJKVerticalTextEnabled()
	{
		return this.enableVerticalTextCJK;
	}

	@Override
	public boolean isFrameMergingEnabled()
	{
		return this.enableFrameMerging;
	}

	@Override
	public boolean isRecognitionEnabled()
	{
		return this.enableRecognition;
	}

	@Override
	public void setCJKVerticalTextEnabled(final boolean enabled)
	{
		this.enableVerticalTextCJK = enabled;
	}

	@Override
	public void setFrameMergingEnabled(final boolean enabled)
	{
		this.enableFrameMerging = enabled;
	}

	/**
	 * Minimum period between frames in saveVideoFrames; any negative value selects the 300 ms
	 * default.
	 */
	private int saveVideoFramesIntervalMs = -1;
	/**
	 * Built-in languages for new managers; setRecognitionLanguage never stores an empty set.
	 */
	private HashSet<RecognitionLanguage> languages;
	/**
	 * Custom languages, and below them the pattern file base name, parsed from
	 * CustomRecognitionLanguages; both are null when unset.
	 */
	private HashSet<IRecognitionLanguage> userLanguages;
	private String userLanguagesPatternFilename;
	@Override
	public void setNamedProperty(final String name, final Object value)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Argument 'name' is null");
		}
		switch (name)
		{
			case "SaveVideoFramesIntervalMs":
				if (value == null)
				{
					this.saveVideoFramesIntervalMs = -1;
				}
				else if (value instanceof Integer)
				{
					this.saveVideoFramesIntervalMs = (Integer)value;
				}
				else
				{
					throw new IllegalArgumentException("'Value' argument should be Integer");
				}
			break;
			case "ManualParams":
				// A value that is not a String fails here with ClassCastException before
				// invalidate runs.
				this.manualParams = (String)value;
				invalidate();
			break;
			case "CustomRecognitionLanguages":
				if (value == null)
				{
					this.userLanguagesPatternFilename = null;
					this.userLanguages = null;
					this.invalidate();
				}
				else
				if (value instanceof String)
				{
					setCustomRecognitionLanguages((String)value);
				}
				else
				{
					throw new IllegalArgumentException(
							"'Value' argument should be string for 'languages' property");
				}
			break;
			default:
				super.setNamedProperty(name, value);
		}
	}
	/**
	 * Parses a newline-separated config: the first line names a .rom pattern file, and each later
	 * line is name:id or name:id:NoDictionary. For example "custom.rom", "MyLang:42",
	 * "Other:7:NoDictionary" on three lines stores the base name custom plus two languages, id 42
	 * built with MyLang and id 7 built with null in place of its name.
	 */
	private void setCustomRecognitionLanguages(final String value)
	{
		final String[] langs = value.split("\\n");
		if (langs.length<2)
		{
			// Needs at least the pattern line plus one language line.
			throw new IllegalArgumentException("Wrong language config: no language selected or rom file presented");
		}
		String patternFilename = langs[0];
		if (!patternFilename.endsWith(PATTERN_FILE_EXTENSION))
		{
			throw new IllegalArgumentException("Wrong patterns file name");
		}
		// Only the base name is kept, so custom.rom becomes custom.
		patternFilename = patternFilename.substring(0, patternFilename.length() - PATTERN_FILE_EXTENSION.length());
		final HashSet<IRecognitionLanguage> userRecognitionLanguages = new HashSet<>();
		final HashSet<Integer> ids = new HashSet<>();
		for (int i = 1; i<langs.length; ++i)
		{
			final String lang = langs[i];
			final String[] tokens = lang.split(":");
			if ((tokens.length<2) || (tokens.length>3))
			{
				throw new IllegalArgumentException(String.format("Wrong numbers of tokens in language described in line %d", i));
			}
			int id = 0;
			try
			{
				id = Integer.parseInt(tokens[1]);
			}
			catch (final NumberFormatException e)
			{
				throw new IllegalArgumentException(String.format("Wrong language id described in line %d", i));
			}
			boolean noDict = false;
			if (tokens.length == 3)
			{
				if (tokens[2].equals("NoDictionary"))
				{
					noDict = true;
				}
				else
				{
					throw new IllegalArgumentException(String.format("Wrong language description in line %d", i));
				}
			}
			// Ids must be unique across the config; names may repeat.
			if (ids.contains(id))
			{
				throw new IllegalArgumentException("Duplicate language ids");
			}
			ids.add(id);
			userRecognitionLanguages.add(new UserRecognitionLanguage(id, noDict ? null : tokens[0]));
		}
		// Fields are assigned only after every line has been validated, so any exception leaves
		// the previous custom languages in place.
		this.userLanguagesPatternFilename = patternFilename;
		this.userLanguages = userRecognitionLanguages;
		this.invalidate();
	}

	@Override
	public void setRecognitionEnabled(final boolean enabled)
	{
		this.enableRecognition = enabled;
	}

	@Override
	public void setRecognitionLanguage(final Language... languages)
	{
		final HashSet<RecognitionLanguage> actualLanguages = RecognitionCoreAPI.createSetOfRecognitionLanguages(languages);
		if (actualLanguages.isEmpty())
		{
			throw new IllegalArgumentException();
		}
		this.languages = actualLanguages;
		this.invalidate();
	}

	public void setSurface(final Surface surface)
	{
		this.surface = surface;
	}

	@Override
	public void setTextTypes(final TextCapture.TextType... textTypes) {
		if (textTypes.length == 0)
		{
			throw new IllegalArgumentException("No text types specified");
		}
		this.textTypes.clear();
		this.textTypes.addAll(Arrays.asList(textTypes));
		this.invalidate();
	}

	@Override
	public void setTranslationDictionary(final String dictionary)
	{
		this.translationDictionaryName = dictionary;
		this.invalidate();
	}

	private boolean enableVerticalTextCJK = true;
	private boolean enableFrameMerging = true;
	private boolean enableRecognition = true;

	/**
	 * One capture thread. It keeps its own copy of invalidateCounter and a manager rebuilt
	 * whenever the service counter differs; the key-point fields feed the key-frame shift
	 * calculation and are guarded by the worker's own monitor.
	 */
	public class Worker extends RecognitionService.Worker
	{
		/**
		 * Hash of the areas object last made the key; updateKey compares against it to tell
		 * whether the same areas moved or a new key began.
		 */
		private int keyHash;
		private Point[] keyPoints;
		private Point[] lastPoints;
		private boolean isWaitingKeyFrame = false;

		public Worker(final int index)
		{
			super(index);
		}
		/**
		 * Engine colors keep blue in the low byte; this reorders the channels into an opaque ARGB
		 * int. For 0x0000FF the low byte becomes red, giving 0xFFFF0000.
		 */
		private int BGR2ARGB(final int color)
		{
			return Color.argb(255, color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
		}
		private void calculateKeyFrameTransform()
		{
			synchronized (this)
			{
				Point diff = null;
				if ((keyPoints != null) && (lastPoints != null))
				{
					if (keyPoints.length > 0)
					{
						diff = calculateShift(keyPoints, lastPoints);
					}
					Log.v("FRAME CORRECTED", String.format("dx=%d dy=%d", diff.x, diff.y));
				}
				if (diff != null)
				{
					dX += diff.x;
					dY += diff.y;
				}
				keyPoints = null;
				lastPoints = null;
			}
		}
		/**
		 * Returns the largest squared distance any point moved, pairing the points by index;
		 * points must be at least as long as referencePoints. Moves of (3,0) and (2,2) give 9 and
		 * 8, so the result is 9.
		 */
		private int calculateMaxSqrShift(final Point[] referencePoints, final Point[] points)
		{
			int val = 0;
			for (int i = 0; i < referencePoints.length; i++)
			{
				final Point old = referencePoints[i];
				final Point point = points[i];
				final int dx = point.x - old.x;
				final int dy = point.y - old.y;
				final int v = dx * dx + dy * dy;
				if (v > val)
				{
					val = v;
				}
			}
			return val;
		}
		/**
		 * Averages the per-point displacement with integer division, which truncates toward zero:
		 * an x sum of 5 over 2 points gives 2, and -5 gives -2. The caller passes a non-empty
		 * array because its length is the divisor.
		 */
		private Point calculateShift(final Point[] referencePoints, final Point[] points)
		{
			int dx = 0;
			int dy = 0;
			for (int i = 0; i < referencePoints.length; i++)
			{
				final Point oldPoint = referencePoints[i];
				final Point newPoint = points[i];
				dx += newPoint.x - oldPoint.x;
				dy += newPoint.y - oldPoint.y;
			}
			return new Point(dx / referencePoints.length, dy / referencePoints.length);
		}
		/**
		 * Flattens the four quadrangle vertices of each area into one array, area by area. Each
		 * Point is copied, so a snapshot taken before a call that changes the areas keeps the old
		 * positions.
		 */
		private Point[] createSnapshot(MocrTextAreasOnPhoto areas)
		{
			final Collection<MocrTextAreaOnPhoto> textAreas = areas.getTextAreas();
			Point[] snapshot = new Point[textAreas.size() * 4];
			// Running write index into the snapshot; it ends at four times the area count.
			int skipped = 0;
			for (final MocrTextAreaOnPhoto textArea : textAreas)
			{
				for (int i = 0; i < 4; ++i)
				{
					snapshot[skipped++] = new Point(textArea.getQuadrangleVertex(i));
				}
			}
			return snapshot;
		}

		/**
		 * Main per-frame loop. Each pass rebuilds the manager or native API when the settings
		 * changed, lazily creates the shared merger, takes a frame, recognizes it, merges it under
		 * the service lock and posts TextLine results. Interruption ends the loop; a license error
		 * is posted and ends it; other errors are posted and the loop goes on. The finally closes
		 * whichever manager or API remains.
		 */
		private void findText() throws Engine.LicenseException
		{
			RecognitionManager manager = null;
			NativeTextCaptureCoreAPI api = null;
			try
			{
				while (true)
				{
					try
					{
						checkIsInterrupted();
						if (manualParams != null)
						{
							if ((api == null) || (TextCaptureService.this.invalidateCounter != invalidateCounter))
							{
								// The first creation also initializes the license for this thread;
								// later rebuilds only close the previous API.
								if (api != null)
								{
									api.close();
								}
								else
								{
									getEngine().getLicense().initThread(context);
								}
								// The native API always takes a merger id, so the merger is made
								// whether or not frame merging is enabled.
								if (nativeFrameMerger == null)
								{
									synchronized (TextCaptureService.this)
									{
										if (nativeFrameMerger == null)
										{
											createMerger();
										}
									}
								}
								// The configuration is the manual string followed by an
								// Orientation line, for example Orientation=90, and a
								// FrameAggregation line carrying the native merger's id.
								api = new NativeTextCaptureCoreAPI(manualParams + String.format("\nOrientation=%d\nFrameAggregation=%s", orientation, nativeFrameMerger.getId()));
							}
						}
						else
						if ((manager == null) ||	(TextCaptureService.this.invalidateCounter != invalidateCounter))
						{
							if (manager != null)
							{
								manager.close();
							}
							// In RecPageCompact mode the custom languages are cleared on the
							// service itself, not only for this manager, so they stay cleared
							// until set again.
							if (recognitionModeInternal == RecognitionCoreAPI.RecognitionMode.RecPageCompact)
							{
								userLanguages = null;
								userLanguagesPatternFilename = null;
							}
							manager = createRecognitionManager(languages, userLanguagesPatternFilename, userLanguages, enableVerticalTextCJK, 0, findTextExtendedOptions, textTypes);
							// The counter is copied after the manager is built, so the manager
							// matches the settings that counter value stands for.
							invalidateCounter = TextCaptureService.this.invalidateCounter;
						}
						// Only the recognition-manager path creates the regular merger, and only
						// while frame merging is enabled.
						if (manualParams == null)
						{
							if (enableFrameMerging)
							{
								if (merger == null)
								{
									synchronized (TextCaptureService.this)
									{
										if (merger == null)
										{
											createMerger();
										}
									}
								}

							}
						}

						final NV21Image imageToRecognize = getNextImage();
						checkIsInterrupted();
						// Captured before recognition for the debug info attached below; it needs
						// both a current image id and a manager.
						final boolean searchSmallTextModeEnabled = (this.currentImageId != null)
								&& (manager != null) && manager.isSearchSmallTextModeEnabled();

						final RecognitionCallback callback = new RecognitionCallback();
						MocrTextAreasOnPhoto areas = null;
						MocrLayout layout = null;
						// Native results bypass merging and debug info, and their stability status
						// comes from the native merger.
						if(manualParams != null && api!=null)
						{
							final TextCapture.TextLine[] lines = api.recognizeText(imageToRecognize, null);
							checkIsInterrupted();

							final ITextCaptureService.TextLine[] converted =
									new ITextCaptureService.TextLine[lines.length];
							int j = 0;
							for (final TextCapture.TextLine line : lines) {
								converted[j++] = TextCaptureService.createFrom(line);
							}
							postOnProcessed(converted, nativeFrameMerger.getCurrentThreadStatus(), callback.Warning);
							continue;
						}
						else if (shouldUseDaToFindText())
						{
							layout = manager.recognizeText(imageToRecognize, null, callback);
						}
						else
						{
							areas = manager.findTextOnVideo(imageToRecognize, false, callback);
						}
						FrameMergerResult.MergeConfidenceStatus status = null;
						String imageId = "";
						MocrTextAreasOnPhoto mergedAreas = null;
						try
						{
							checkIsInterrupted();
							// The invalidation check, the prevImageId handover and the merge hold
							// the same lock that merger creation and closing use, so the merger
							// cannot be closed in the middle of addFrame.
							synchronized (TextCaptureService.this)
							{
								// A frame recognized with old settings is dropped; continue still
								// runs the finally below.
								if (TextCaptureService.this.invalidateCounter != invalidateCounter)
								{
									continue;
								}
								// imageId receives the previous frame's id, and the service keeps
								// this frame's id for the next frame whichever worker handles it.
								imageId = TextCaptureService.this.prevImageId;
								TextCaptureService.this.prevImageId = this.currentImageId;
								if (merger != null)
								{
									if (layout != null)
									{
										merger.addFrame(layout, 0);
									}
									else
									{
										merger.addFrame(areas, 0);
									}
									final FrameMergerResult mergeResult = merger.getResultAsAreasOnPhoto();
									mergedAreas = mergeResult.getAreasOnPhoto();
									status = mergeResult.getStatus();
								}
								else
								{
									// Without a merger the raw areas pass through as tentative.
									status = FrameMergerResult.MergeConfidenceStatus.MCS_Tentative;
									mergedAreas = areas;
								}
							}
						}
						finally
						{
							// Debug info is attached even when the frame was dropped or merging
							// threw, provided there is a current image id.
							if (this.currentImageId != null)
							{
								attachDebugInfo(searchSmallTextModeEnabled, areas, imageId, status, mergedAreas);
							}
						}
						checkIsInterrupted();
						ITextCaptureService.TextLine[] lines = null;
						// With no areas, for example when a layout was produced and no merger
						// exists, an empty NotReady result is posted.
						if ((mergedAreas == null) || (mergedAreas.getTextAreas() == null))
						{
							postOnProcessed(null, FrameMergerResult.MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
							continue;
						}
						// A dictionary switches the output to one TextLine per translation
						// segment, upper-cased, with every character given the segment's colors
						// and no quadrangle.
						if (translationDictionaryName != null)
						{
							// The first pass counts segments so the array is sized exactly before
							// it is filled.
							int d = 0;
							for (MocrTextAreaOnPhoto a : mergedAreas.getTextAreas())
							{
								d += a.getTranslationSegments().size();

							}
							lines = new ITextCaptureService.TextLine[d];
							int lineIndex = 0;
							for (final MocrTextAreaOnPhoto a : mergedAreas.getTextAreas())
							{
								for (final MocrTranslationSegment segment : a.getTranslationSegments())
								{
									final Point[] quadrangle = new Point[4];
									for (int k = 0; k < 4; ++k)
									{
										final Point point = segment.getQuadrangleVertex(k);
										quadrangle [k] = new Point(point.x, point.y);
									}
									final String translation = segment.getTranslation().toUpperCase();
									final int textColor = BGR2ARGB(segment.getTextColor());
									final int bgColor = BGR2ARGB(segment.getBackgroundColor());
									final int length = translation.length();
									final CharInfo[] charInfo = new CharInfo[length];
									for (int i = 0; i < length; i++)
									{
										charInfo[i] = new CharInfo(textColor, bgColor, null);
									}
									lines[lineIndex++] = new TextLine(translation, quadrangle, charInfo, a.isRTL());
								}
							}
						}
						else
						{
							// One entry is produced per text line, not per area
							int lineCount = 0;
							for (final MocrTextAreaOnPhoto a : mergedAreas.getTextAreas())
							{
								lineCount += a.getTextLines().size();
							}
							lines = new ITextCaptureService.TextLine[lineCount];
							int lineIndex = 0;
							for (final MocrTextAreaOnPhoto a : mergedAreas.getTextAreas())
							{
								final Point[] quadrangle = new Point[4];
								for (int k = 0; k < 4; ++k)
								{
									final Point point = a.getQuadrangleVertex(k);
									quadrangle [k] = new Point(point);
								}
								for (final MocrTextLine line : a.getTextLines())
								{
									final Collection<MocrCharacter> characters = line.getCharacters();
									final CharInfo[] charInfo = new CharInfo[characters.size()];
									int i = 0;
									for (final MocrCharacter ch : characters)
									{
										charInfo[i++] = new CharInfo(BGR2ARGB(ch.getColor()),
											BGR2ARGB(ch.getBgColor()), ch.getQuadrangle());
									}
									// Every line of an area carries the area's full text and
									// quadrangle; only the character info and the RTL flag differ
									// per line.
									lines[lineIndex++] = new TextLine(a.getText(), quadrangle, charInfo, line.isRTL());
								}
							}
						}
						postOnProcessed(lines, status, callback.Warning);
					}
					catch (final InterruptedException e)
					{
						break;
					}
					catch (final Engine.LicenseException e)
					{
						postOnError(e);
						break;
					}
					catch (final Exception e)
					{
						// Errors that arrive after an interrupt end the loop quietly instead of
						// being reported.
						if (this.isInterrupted())
						{
							break;
						}
						postOnError(e);
					}
				}
			}
			finally
			{
				if (manager != null)
				{
					manager.close();
				}
				if (api != null)
				{
					api.close();
				}
			}
		}

		/**
		 * Takes a frame, shrinks it through the resizer and wraps it at the divided size; 1280x720
		 * with factor 2 gives a 640x360 image. The returned buffer belongs to the resizer and is
		 * overwritten by its next resize.
		 */
		private NV21Image getNextImage(final TextCaptureService.Nv21Resizer resizer, final int factor) throws InterruptedException, ImageLoadingFailedException
		{
			ByteBuffer imageBuffer = this.getNextBuffer(true);
			imageBuffer = resizer.resize(imageBuffer);
			saveImageBufferNV21(width / factor, height / factor, orientation, areaOfInterest, imageBuffer);
			return new NV21Image(imageBuffer, width / factor, height / factor, orientation);
		}
		/**
		 * Accumulated key-frame shift, updated by calculateKeyFrameTransform.
		 */
		private int dX = 0, dY = 0;
		/**
		 * Service counter value this worker's manager was built for; it starts at 0.
		 */
		private int invalidateCounter = 0;
		/**
		 * Takes a full-size frame and raises isWaitingKeyFrame only while waiting; the finally
		 * clears the flag on success, interruption or failure.
		 */
		private NV21Image getNextKeyFrame() throws InterruptedException, ImageLoadingFailedException
		{
			isWaitingKeyFrame = true;
			try
			{
				final ByteBuffer imageBuffer = this.getNextBuffer(false);
				saveImageBufferNV21(width, height, orientation, areaOfInterest, imageBuffer);
				return new NV21Image(imageBuffer, width, height, orientation);
			}
			finally
			{
				isWaitingKeyFrame = false;
			}
		}

		/**
		 * Finds text on a full frame, detects its colors, brings the areas to half-size
		 * coordinates and runs motion correction against a half-size copy of the frame. The first
		 * pass of the inner loop claims the token for this worker, and later passes continue only
		 * while it still holds the token and the settings are unchanged.
		 */
		private void findTextTranslationScenario() throws Engine.LicenseException
		{
			RecognitionManager manager = null;
			Nv21Resizer srcResizer = null;
			try
			{
				while (true)
				{
					try
					{
						if ((manager == null) || (TextCaptureService.this.invalidateCounter != invalidateCounter))
						{
							// A new half-size resizer is built whenever the manager is rebuilt.
							srcResizer = new Nv21Resizer(width, height, 2);
							if (manager != null)
							{
								manager.close();
							}
							manager = createRecognitionManager(languages, userLanguagesPatternFilename, userLanguages, enableVerticalTextCJK, 0, findTextExtendedOptions, textTypes);
							invalidateCounter = TextCaptureService.this.invalidateCounter;
						}


						Log.v("FRAME", "WAIT IMAGE");
						final NV21Image nextImage = getNextImage();
						Log.v("FRAME", "START "+ Integer.toString(index));

						MocrTextAreasOnPhoto origResult = manager.findTextOnVideo(nextImage, false,
							new RecognitionCallback());
						// Results from a manager whose settings changed during recognition are
						// discarded.
						if (TextCaptureService.this.invalidateCounter != invalidateCounter)
						{
							continue;
						}
						if ((origResult == null) || (origResult.getTextAreas() == null))
						{
							postOnProcessed(null, FrameMergerResult.MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
							continue;
						}
						manager.detectColorsInTextAreas(origResult);
						boolean doMotionCorrection = true;
						// Areas are brought to the half-size frame's coordinates here, and output
						// vertices are multiplied by 2 below, so an area vertex at (200,100) is
						// reported at (400,200).
						origResult.scaleTextAreas(1, 2, 0, 0);
						MocrTextAreasOnPhoto areas = origResult;
						// Downscaled copy of the frame used as the motion correction context
						final ByteBuffer resizedBuffer = srcResizer.resize(nextImage.buffer);
						saveImageBufferNV21(width/2, height/2, orientation, areaOfInterest, resizedBuffer);
						NV21Image image = new NV21Image(resizedBuffer, width/2, height/2, orientation);
						while (true)
						{
							if (!doMotionCorrection && (token != index))
							{
								break;
							}
							if (!doMotionCorrection && (token != index))
							{
								break;
							}
							// Vertex positions before correction, compared with the positions
							// after it to measure movement.
							final Point[] snapshot = createSnapshot(areas);

							if (!manager.performMotionCorrectionWithContext(nextImage, image, areas, false, 2))
							{
								Log.v("FRAME", "CORRECTION FAILED");
								postOnProcessed(null, FrameMergerResult.MergeConfidenceStatus.MCS_NotReady, RecognitionManager.RecognitionWarning.NoWarning);
								break;
							}

							final Point[] snapshotNext = createSnapshot(areas);
							final int maxSqrShift = calculateMaxSqrShift(snapshot, snapshotNext);

							// When any vertex moved more than 3 pixels (squared distance above 9),
							// the current frame becomes the new reference: a move of (3,1) gives
							// 10 and resets it, while (2,2) gives 8 and does not.
							if( maxSqrShift > 9 )
							{
								manager.performMotionCorrectionSetCurrentFrameAsNewReference();
							}

							// The first pass claims the token for this worker; on later passes,
							// another worker taking the token ends this loop.
							if (doMotionCorrection)
							{
								token = index;
								doMotionCorrection = false;
							}
							else if (token != index)
							{
								break;
							}

							if (TextCaptureService.this.invalidateCounter != invalidateCounter)
							{
								break;
							}

							if (translationDictionaryName == null)
							{
								int extendedSize = 0;
								for (final MocrTextAreaOnPhoto a : areas.getTextAreas())
								{
									extendedSize += a.getTextLines().size();
								}
								final ITextCaptureService.TextLine[] lines =
									new ITextCaptureService.TextLine[extendedSize];
								int lineIndex = 0;
								for (final MocrTextAreaOnPhoto a : areas.getTextAreas())
								{
									final Point[] quadrangle = new Point[4];
									for (int k = 0; k < 4; ++k)
									{
										final Point point = a.getQuadrangleVertex(k);
										quadrangle [k] = new Point(point.x * 2, point.y * 2);
									}
									for (final MocrTextLine line : a.getTextLines())
									{
										final Collection<MocrCharacter> characters = line.getCharacters();
										final CharInfo[] charInfo = new CharInfo[characters.size()];
										int i = 0;
										for (final MocrCharacter ch : characters)
										{
											charInfo[i++] = new CharInfo(BGR2ARGB(ch.getColor()),
												BGR2ARGB(ch.getBgColor()), null);
										}
										lines[lineIndex++] = new TextLine(a.getText(), quadrangle, charInfo, line.isRTL());
									}
								}
							}
							else
							{
								int extendedSize = 0;
								for (final MocrTextAreaOnPhoto a : areas.getTextAreas())
								{
									extendedSize += a.getTranslationSegments().size();
								}
								final ITextCaptureService.TextLine[] lines =
										new ITextCaptureService.TextLine[extendedSize];
								int lineIndex = 0;
								for (final MocrTextAreaOnPhoto a : areas.getTextAreas())
								{
									for (final MocrTranslationSegment segment : a.getTranslationSegments())
									{
										final Point[] quadrangle = new Point[4];
										for (int k = 0; k < 4; ++k)
										{
											final Point point = segment.getQuadrangleVertex(k);
											quadrangle[k] = new Point(point.x * 2, point.y * 2);
										}
										final String translation = segment.getTranslation();
										final int textColor = BGR2ARGB(segment.getTextColor());
										final int bgColor = BGR2ARGB(segment.getBackgroundColor());
										final int length = translation.length();
										final CharInfo[] charInfo = new CharInfo[length];
										for (int i = 0; i < length; i++)
										{
											charInfo[i] = new CharInfo(textColor, bgColor, null);
										}
										lines[lineIndex++] = new TextLine(translation, quadrangle, charInfo, a.isRTL());
									}
								}
							}
							writer.copyToSurface();
							image = null;
						}
					}
					catch (final InterruptedException e)
					{
						break;
					}
					catch (Exception e)
					{
						postOnError(e);
					}
				}
			}
			finally
			{
				if (manager != null)
				{
					manager.close();
				}
			}
		}

		/**
		 * Maps the engine warning to the public one, where only SmallTextSize becomes TextTooSmall
		 * and everything else null, and maps the merge status to the stability status by ordinal,
		 * so both enums must keep the same order and status must not be null. Returns at once when
		 * no callback is set.
		 */
		private void postOnProcessed(final ITextCaptureService.TextLine[] _lines,
									final FrameMergerResult.MergeConfidenceStatus status, final RecognitionManager.RecognitionWarning warning)
		{
			if (TextCaptureService.this.callback == null)
			{
				return;
			}
			final ITextCaptureService.Callback _callback = (ITextCaptureService.Callback)TextCaptureService.this.callback;
			final IRecognitionService.Warning _warning;
			if (warning!=null)
			{
				switch (warning)
				{
					case SmallTextSize:
						_warning = IRecognitionService.Warning.TextTooSmall;
						break;
					default:
						_warning = null;
						break;
				}
			}
			else
			{
				_warning = null;
			}
			final IRecognitionService.ResultStabilityStatus _status = IRecognitionService.ResultStabilityStatus.values()[status.ordinal()];
			// With a surface the callback runs on the worker thread; otherwise it is posted to the
			// service handler.
			if (surface != null)
			{
				_callback.onFrameProcessed(_lines, _status, _warning);
			}
			else
			{
				TextCaptureService.this.handler.post(new Runnable() {

					@Override
					public void run()
					{
						_callback.onFrameProcessed(_lines, _status, _warning);
					}
				});
			}
		}

		@Override
		public void doWork() throws Exception
		{
			if (enableRecognition)
			{
				findText();
			}
			else
			{
				saveVideoFrames();
			}
		}

		/**
		 * Takes a frame, posts an empty NotReady result and sleeps out the rest of the interval:
		 * with the 300 ms default and 120 ms spent, it sleeps 180 ms, and a pass longer than the
		 * interval does not sleep. Errors are reported and the loop goes on; only interruption
		 * stops it.
		 */
		public void saveVideoFrames() {
			while(true)
			{
				try
				{
					final long started = System.currentTimeMillis();
					getNextImage();
					postOnProcessed(null, FrameMergerResult.MergeConfidenceStatus.MCS_NotReady,
							RecognitionManager.RecognitionWarning.NoWarning);
					int min = saveVideoFramesIntervalMs >= 0 ? saveVideoFramesIntervalMs : 300;
					final long ended = System.currentTimeMillis();
					long elapsed = ended - started;
					if (elapsed < min)
					{
						sleep(min - elapsed);
					}
				}
				catch (final InterruptedException e)
				{
					break;
				}
				catch (final Exception e)
				{
					postOnError(e);
				}
			}
		}

		public void updateKey(final MocrTextAreasOnPhoto value)
		{
			synchronized (this)
			{
				if (keyPoints != null)
				{
					final int hash = value.hashCode();
					if (hash == keyHash)
					{
						lastPoints = createSnapshot(value);
						Log.v("FRAME", "UPDATE " + lastPoints[0].toString());
					}
					else
					{
						calculateKeyFrameTransform();
						keyPoints = createSnapshot(value);
						keyHash = hash;
						Log.v("FRAME", "UPDATE (!) " + keyPoints[0].toString());
					}
				}
			}
		}
	}

	/**
	 * Shrinks NV21 frames by an integer factor through RenderScript bicubic resizing into one
	 * reusable direct buffer; with a factor of 1 it copies the data instead.
	 */
	public class Nv21Resizer
	{
		private ScriptIntrinsicResize scriptIntrinsicResize = null;
		private ByteBuffer buffer;
		private Allocation yuvAllocation, resizedYuvAllocation;

		@TargetApi(20)
		public Nv21Resizer(int _width, int _height, int factor)
		{
			if (factor>1)
			{
				scriptIntrinsicResize = ScriptIntrinsicResize.create(renderScript);
				yuvAllocation = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.YUV(renderScript))
					.setX(_width)
					.setY(_height)
					.setYuvFormat(ImageFormat.NV21)
					.create(), Allocation.USAGE_SCRIPT);
				resizedYuvAllocation = Allocation.createTyped(renderScript, new Type.Builder(renderScript, Element.YUV(renderScript))
					.setX(_width / factor)
					.setY(_height / factor)
					.setYuvFormat(ImageFormat.NV21)
					.create(), Allocation.USAGE_SCRIPT);
				scriptIntrinsicResize.setInput(yuvAllocation);
			}
			// NV21 uses 12 bits per pixel, so 1280x720 with factor 2 needs 1280*720*12/8/2/2 =
			// 345600 bytes.
			int bpp = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
			int v = (_width * _height) * bpp / 8 / factor / factor;
			this.buffer = ByteBuffer.allocateDirect(v);
		}
		@TargetApi(20)
		public ByteBuffer resize(ByteBuffer scaleSourceBuffer)
		{
			if (scriptIntrinsicResize!=null)
			{
				yuvAllocation.copyFrom(scaleSourceBuffer.array());
				scriptIntrinsicResize.forEach_bicubic(resizedYuvAllocation);
				resizedYuvAllocation.copyTo(this.buffer.array());
			}
			else
			{
				System.arraycopy(scaleSourceBuffer.array(), 0, this.buffer.array(), 0,
					this.buffer.array().length);
			}
			return this.buffer;
		}
	}

	/**
	 * Converts NV21 data to RGBA with RenderScript into an allocation bound to the Surface:
	 * copyFrom loads a frame, copyToSurface converts it and sends it, and release frees the
	 * allocations.
	 */
	public class Nv21ToSurfaceWriter
	{
		private Allocation yuvAllocation, rgbaAllocation;
		private ScriptIntrinsicYuvToRGB scriptIntrinsicYuvToRGB;
		private Surface surface;
		@TargetApi(20)
		public Nv21ToSurfaceWriter(Surface surface, int _width, int _height)
		{
			scriptIntrinsicYuvToRGB = ScriptIntrinsicYuvToRGB.create(TextCaptureService.this.renderScript,
					Element.U8_4(TextCaptureService.this.renderScript));

			yuvAllocation = Allocation.createTyped(TextCaptureService.this.renderScript, new Type.Builder(TextCaptureService.this.renderScript, Element.YUV(TextCaptureService.this.renderScript))
					.setX(_width)
					.setY(_height)
					.setYuvFormat(ImageFormat.NV21)
					.create(), Allocation.USAGE_SCRIPT);

			rgbaAllocation = Allocation.createTyped(TextCaptureService.this.renderScript, new Type.Builder(TextCaptureService.this.renderScript,
							Element.RGBA_8888(TextCaptureService.this.renderScript))
					.setX(_width)
					.setY(_height)
					.create(), Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);
			// Binding the output allocation to the surface lets ioSend push each converted frame
			// to it.
			rgbaAllocation.setSurface(surface);
			scriptIntrinsicYuvToRGB.setInput(yuvAllocation);
			this.surface = surface;
		}

		public void copyFrom(ByteBuffer src, int width, int height, boolean flip)
		{
			yuvAllocation.copyFrom(src.array());
		}

		@TargetApi(20)
		public void copyToSurface()
		{
			// Converts the loaded YUV data into RGBA before ioSend hands the result to the bound
			// surface.
			scriptIntrinsicYuvToRGB.forEach(rgbaAllocation);
			rgbaAllocation.ioSend();
		}

		public void release()
		{
			// The allocations and the conversion script are destroyed here.
			rgbaAllocation.destroy();
			yuvAllocation.destroy();
			scriptIntrinsicYuvToRGB.destroy();
		}
	}
}
