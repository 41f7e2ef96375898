/*
 * Stores one recognized text line: its bounding rect, optional four-point quadrangle, baseline,
 * characters, per-word info and a right-to-left flag. The line's text is built lazily by
 * concatenating the characters' unicode strings and cached in _text, which addCharacter clears.
 * clone deep-copies characters, word info, rect and quadrangle, and the custom readObject and
 * writeObject stream the fields in one fixed order that both must share. toString gives the plain
 * text, or adds each real word with its variants when word info exists.
 */
package com.mitavik.mobile.ocr4.layout;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a text line in MOCR.
 */
public final class MocrTextLine implements Cloneable, Serializable {
	private static final long serialVersionUID = 2L;
	
	private Rect _rect;
	private Point[] _quadrangle;
	private int _baseLine;
	private ArrayList<MocrCharacter> _characters;
	private ArrayList<MocrWordInfo> _wordsInfo;
	/**
	 * Cache for getText, where null means it must be rebuilt; clone and serialization do not carry
	 * it, so it is rebuilt on first use.
	 */
	private String _text;
	private boolean _isRTL;
	
	public MocrTextLine() {
		_text = null;
		_characters = new ArrayList<MocrCharacter>();
		_wordsInfo = new ArrayList<MocrWordInfo>();
		_rect = new Rect();
		// Starts empty; setQuadrangle is what gives it four points.
		_quadrangle = new Point[0];
		_baseLine = 0;
		_isRTL = false;
	}
	
	@Override
	public Object clone() {
		MocrTextLine textLineClone = new MocrTextLine();
		
		textLineClone._characters.ensureCapacity(this._characters.size());
		for (MocrCharacter character : this._characters) {
			textLineClone.addCharacter((MocrCharacter) character.clone());
		}
		textLineClone._wordsInfo.ensureCapacity(this._wordsInfo.size());
		for (MocrWordInfo wordInfo : this._wordsInfo) {
			textLineClone.addWordInfo((MocrWordInfo) wordInfo.clone());
		}
		textLineClone._rect = new Rect(this._rect);
		textLineClone._quadrangle = new Point[this._quadrangle.length]; 
		for (int i = 0; i < this._quadrangle.length; ++i) {
			// New Point objects keep the clone's vertices independent, which matters because
			// setQuadrangle edits points in place.
			textLineClone._quadrangle[i] = new Point(this._quadrangle[i].x, this._quadrangle[i].y);
		}
		textLineClone._baseLine = this._baseLine;
		textLineClone._isRTL = this._isRTL;
		
		return textLineClone;
	}

	public Rect getRect() {
		return _rect;
	}
	public void setRect(Rect rect) {
		// Keeps the caller's Rect object, and getRect hands back that same instance.
		_rect = rect;
	}
	
	public void setRect(int left, int top, int right, int bottom) {
		_rect = new Rect(left, top, right, bottom);
	}
	
	public Point[] getQuadrangle() {
		return _quadrangle;
	}
	
	public void setQuadrangle(int vertex0x, int vertex0y, int vertex1x, int vertex1y, 
							  int vertex2x, int vertex2y, int vertex3x, int vertex3y) {
		// The first call replaces the empty array with four new points; later calls overwrite
		// those points in place, so an array obtained earlier from getQuadrangle sees the change.
		if (_quadrangle.length != 4) {
			_quadrangle = new Point[4];
			_quadrangle[0] = new Point(vertex0x, vertex0y);
			_quadrangle[1] = new Point(vertex1x, vertex1y);
			_quadrangle[2] = new Point(vertex2x, vertex2y);
			_quadrangle[3] = new Point(vertex3x, vertex3y);
		}
		else {
			_quadrangle[0].x = vertex0x;
			_quadrangle[0].y = vertex0y;
			_quadrangle[1].x = vertex1x;
			_quadrangle[1].y = vertex1y;
			_quadrangle[2].x = vertex2x;
			_quadrangle[2].y = vertex2y;
			_quadrangle[3].x = vertex3x;
			_quadrangle[3].y = vertex3y;
		}
	}
	
	public void setBaseLine(int baseLine) {
		_baseLine = baseLine;
	}
	
	public void addCharacter(MocrCharacter character) {
		_characters.add(character);
		// This is the only place the cached text is cleared.
		_text = null;
	}
	
	/**
	 * <p>Gets characters of the text line.</p>
	 * 
	 * @return A list of characters of the text line. 
	 */
	public Collection<MocrCharacter> getCharacters() {
		return _characters;
	}
	
	public void addWordInfo(MocrWordInfo wordInfo) {
		_wordsInfo.add(wordInfo);
	}
	public Collection<MocrWordInfo> getWordsInfo() {
		return _wordsInfo;
	}
	
	/**
	 * <p>Gets the text of the text line.</p>  
	 * 
	 * @return The text of the text line.
	 */
	public String getText() {
		// For characters with unicode "H" and "i" the text becomes "Hi" and is kept until the next
		// addCharacter.
		if (_text == null) {
			StringBuilder textBuilder = new StringBuilder();
			for (MocrCharacter character : _characters) {
				textBuilder.append(character.getUnicode());
			}
			_text = textBuilder.toString();
		}
		return _text;
	}
	
	public boolean isRTL() {
		return _isRTL;
	}
	public void setRTL(boolean isRTL) { 
		_isRTL = isRTL; 
	}
	
	/**
	 * Get the text line as string.
	 * @return The text line as string.
	 */
	@Override
	public String toString() {
		// Without word info the result is just the text, with no "Text:" prefix.
		if (_wordsInfo.isEmpty()) {
			return getText();
		} else {
			StringBuilder textLineAsStringBuilder = new StringBuilder("Text: ");
			textLineAsStringBuilder.append(getText());
			textLineAsStringBuilder.append("\nWords info:\n");
			for (MocrWordInfo wordInfo : _wordsInfo) {
				// Entries flagged NOT_WORD are skipped entirely, and no newline is written for
				// them.
				if ((wordInfo.getAttributes() & MocrWordInfo.Attributes.NOT_WORD) != 0) {
					continue;
				}
				
				// first write original wordVariant 
				for (MocrWordVariant wordVariant : wordInfo.getWordVariants()) {
					// Original variants come first whatever their list position; a word with
					// original "went" and primary form "go" yields the line " went PF:go".
					if (wordVariant.getWordVariantType() == MocrWordVariant.WordVariantType.ORIGINAL) {
						textLineAsStringBuilder.append(' ');
						textLineAsStringBuilder.append(wordVariant.getWord());
					}
				}
				for (MocrWordVariant wordVariant : wordInfo.getWordVariants()) {
					if (wordVariant.getWordVariantType() != MocrWordVariant.WordVariantType.ORIGINAL) {
						String wordVariantTypeAsString = null;
						if (wordVariant.getWordVariantType() == MocrWordVariant.WordVariantType.PRIMARY_FORM) {
							wordVariantTypeAsString = "PF";
						}
						textLineAsStringBuilder.append(' ');
						textLineAsStringBuilder.append(wordVariantTypeAsString);
						textLineAsStringBuilder.append(':');
						textLineAsStringBuilder.append(wordVariant.getWord());
					}
				}
				textLineAsStringBuilder.append('\n');
			}
			return textLineAsStringBuilder.toString();
		}
	}

	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Reads follow exactly the order writeObject writes: characters, word info, four rect
		// ints, baseline, point count with its points, then the RTL flag; changing one side alone
		// breaks stored data.
		_characters = (ArrayList<MocrCharacter>) in.readObject();
		
		_wordsInfo = (ArrayList<MocrWordInfo>) in.readObject();
		
		_rect = new Rect();
		_rect.left = in.readInt();
		_rect.top = in.readInt();
		_rect.right = in.readInt();
		_rect.bottom = in.readInt();
		
		_baseLine = in.readInt();
		
		int numberOfPoints = in.readInt();
		// The stored count restores the array length, so a line that never had setQuadrangle
		// called comes back with zero points.
		_quadrangle = new Point[numberOfPoints];
		for (int i = 0; i < numberOfPoints; ++i) {
			Point pnt = new Point();
			pnt.x = in.readInt();
			pnt.y = in.readInt();
			_quadrangle[i] = pnt;
		}
		
		_isRTL = in.readBoolean();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(_characters);
		
		out.writeObject(_wordsInfo);
		
		out.writeInt(_rect.left);
		out.writeInt(_rect.top);
		out.writeInt(_rect.right);
		out.writeInt(_rect.bottom);
		
		out.writeInt(_baseLine);
		
		out.writeInt(_quadrangle.length);
		for (Point pnt : _quadrangle) {
			out.writeInt(pnt.x);
			out.writeInt(pnt.y);
		}
		
		out.writeBoolean(_isRTL);
	}
}
