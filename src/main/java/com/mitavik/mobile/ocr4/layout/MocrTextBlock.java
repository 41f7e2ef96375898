package com.mitavik.mobile.ocr4.layout;

import android.graphics.Rect;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a text block in MOCR.
 */
public final class MocrTextBlock implements Cloneable, Serializable {
	/**
	 * Instances are written field by field by writeObject, so the read and write order must change
	 * together.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Text block has CJK characters oriented vertically.
	 */
	public static final long FTBA_CjkVertivalBlock = 1;
	
	/**
	 * Text block is inverted.
	 */
	public static final long FTBA_InvertedTextBlock = 2;
	
	/**
	 * Autodetect inversion.
	 */
	public static final long FTBA_AutodetectInversion = 4;
	
	private ArrayList<MocrTextLine> _textLines;
	private ArrayList<Rect> _regionRects;
	/**
	 * Attribute values are FTBA_ bit flags combined with OR. The default turns on automatic
	 * inversion detection.
	 */
	private int _attributes = (int) FTBA_AutodetectInversion;
	private String _text = null;
	
	private List<String> getMocrTextLinesStringListWithDelimiter() {
		List<String> mocrTextLinesStringListWithDelimiter = new ArrayList<String>();
		for (MocrTextLine mocrTextLine : _textLines) {
			mocrTextLinesStringListWithDelimiter.add(mocrTextLine.getText());
			// Every line is followed by "\n", the last included.
			mocrTextLinesStringListWithDelimiter.add("\n");
		}
		return mocrTextLinesStringListWithDelimiter;
	}
	
	public MocrTextBlock() {
		_textLines = new ArrayList<MocrTextLine>();
		_regionRects = new ArrayList<Rect>();
	}
	
	@Override
	public Object clone() {
		// Deep copy of lines and rects. The cached text is not copied and is rebuilt on the next
		// getText.
		MocrTextBlock textBlockClone = new MocrTextBlock();
		
		textBlockClone._textLines.ensureCapacity(this._textLines.size());
		for (MocrTextLine textLine : this._textLines) {
			textBlockClone.addTextLine((MocrTextLine) textLine.clone());
		}
		textBlockClone._regionRects.ensureCapacity(this._regionRects.size());
		for (Rect regionRect : this._regionRects) {
			textBlockClone.addRegionRect(new Rect(regionRect));
		}
		textBlockClone._attributes = this._attributes;
		
		return textBlockClone;
	}

	public Rect getBoundingRect() {
		if (_regionRects.size() == 0) {
			// A block with no region rects has no bounding rect.
			throw new IllegalStateException("_regionRects should have at least one rectangle.");
		} else {
			Rect rect = new Rect(_regionRects.get(0));
			for (int i = 1; i < _regionRects.size(); ++i) {
				// Only the copy grows; the stored first rect is left as it is.
				rect.union(_regionRects.get(i));
			}
			return rect;
		}
	}
	
	@Deprecated
	public Rect getRect() {
		return getBoundingRect();
	}
	
	public void addTextLine(MocrTextLine textLine) {
		_textLines.add(textLine);
		// Clears the cached text. Adding through the collection from getTextLines skips this, so
		// the cache would stay stale.
		_text = null;
	}
	
	public void addRegionRect(Rect rect) {
		_regionRects.add(rect);
	}
	public void addRegionRect(int left, int top, int right, int bottom) {
		addRegionRect(new Rect(left, top, right, bottom));
	}
	
	/**
	 * <p>Gets a collection of text lines of the text block.</p> 
	 * 
	 * @return A collection of text lines of the text block.
	 * @see MocrTextLine
	 */
	public Collection<MocrTextLine> getTextLines() {
		return _textLines;
	}
	
	/**
	 * <p>Gets a collection of region rects of the text block.</p> 
	 * 
	 * @return A collection of region rects of the text block.
	 */
	public Collection<Rect> getRegionRects() {
		return _regionRects;
	}
	
	public int getAttributes() {
		return _attributes;
	}
	public void setAttributes(int attributes) {
		_attributes = attributes;
	}
	
	/**
	 * <p>Gets the text of the text block.</p>
	 *  
	 * @return The text of the text block.
	 */
	public String getText() {
		if (_text == null) {
			_text = TextUtils.join("", getMocrTextLinesStringListWithDelimiter());
		}
		return _text;
	}
	
	@Override
	public String toString() {
		return getText();
	}
	
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Reads in the same order writeObject writes: lines, rect count, the rects as left, top,
		// right, bottom, then attributes.
		_textLines = (ArrayList<MocrTextLine>) in.readObject();
		
		int numberOfRects = in.readInt();
		_regionRects = new ArrayList<Rect>(numberOfRects);
		for (int i = 0; i < numberOfRects; ++i) {
			_regionRects.add(new Rect(
					in.readInt(), in.readInt(), in.readInt(), in.readInt()
			));
		}
		
		_attributes = in.readInt();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(_textLines);
		
		out.writeInt(_regionRects.size());
		for (Rect rect : _regionRects) {
			out.writeInt(rect.left);
			out.writeInt(rect.top);
			out.writeInt(rect.right);
			out.writeInt(rect.bottom);
		}
		
		out.writeInt(_attributes);
	}
}
