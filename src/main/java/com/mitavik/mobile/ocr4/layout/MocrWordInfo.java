/*
 * Describes one recognized word: its spelling variants, attribute bits, bounding rect and
 * small-letter height. Attribute values are separate bits (2, 4, 8) to be combined with OR and
 * tested with AND, as the line's toString does for NOT_WORD. clone deep-copies the variant list
 * and rect, and the custom readObject and writeObject exchange the fields in one shared order.
 */
package com.mitavik.mobile.ocr4.layout;

import android.graphics.Rect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents a recognized word in MOCR.
 */
public final class MocrWordInfo implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Describes MocrWordInfo class attributes.
	 */
	public static final class Attributes {
		/**
		 * This is not a word. 
		 */
		public static final int NOT_WORD = 2;
		
		/**
		 * Split word.
		 */
		public static final int SPLIT_WORD = 4;
		
		/**
		 * Hyphenated word.
		 */
		public static final int HYPHENATED_WORD = 8; 
	}
	
	private ArrayList<MocrWordVariant> _wordVariants;
	/**
	 * Bitmask of Attributes values; 0 means none is set, and a split hyphenated word would hold
	 * 12.
	 */
	private int _attributes;
	private Rect _rect;
	/**
	 * The height of small letters.
	 */
	private int _smallLetterHeight;
	
	public MocrWordInfo() {
		_wordVariants = new ArrayList<MocrWordVariant>();
		_attributes = 0;
		_rect = new Rect();
		_smallLetterHeight = 0;
	}
	
	public void addWordVariant(MocrWordVariant wordVariant) {
		_wordVariants.add(wordVariant);
	}
	public Collection<MocrWordVariant> getWordVariants() {
		return _wordVariants;
	}
	
	public int getAttributes() {
		return _attributes;
	}
	public void setAttributes(int attribute) {
		_attributes = attribute;
	}
	
	public Rect getRect() {
		return _rect;
	}
	/**
	 * Stores a new Rect, so a Rect returned earlier by getRect keeps its old bounds.
	 */
	public void setRect(int left, int top, int right, int bottom) {
		_rect = new Rect(left, top, right, bottom);
	}
	
	/**
	 * The height of small letters.
	 * @return The height of small letters.
	 */
	public int getSmallLetterHeight() {
		return _smallLetterHeight;
	}
	/**
	 * The height of small letters.
	 * @param smallLetterHeight The height of small letters.
	 */
	public void setSmallLetterHeight(int smallLetterHeight) {
		this._smallLetterHeight = smallLetterHeight;
	}
	
	@Override
	public Object clone() {
		MocrWordInfo wordInfoClone = new MocrWordInfo();
		
		wordInfoClone._wordVariants.ensureCapacity(this._wordVariants.size());
		for (MocrWordVariant wordVariant : this._wordVariants) {
			wordInfoClone.addWordVariant((MocrWordVariant) wordVariant.clone());
		}
		wordInfoClone._attributes = this._attributes;
		// Copying the Rect keeps the clone's bounds apart from this word's.
		wordInfoClone._rect = new Rect(this._rect);
		wordInfoClone._smallLetterHeight = this._smallLetterHeight;
		
		return wordInfoClone;
	}

	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Order must mirror writeObject: variants, attributes, the four rect ints, then
		// small-letter height.
		_wordVariants = (ArrayList<MocrWordVariant>) in.readObject();
		
		_attributes = in.readInt();
		
		// Java evaluates constructor arguments left to right, so the four reads land in left, top,
		// right, bottom order.
		_rect = new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		
		_smallLetterHeight = in.readInt();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(_wordVariants);
		
		out.writeInt(_attributes);
		
		out.writeInt(_rect.left);
		out.writeInt(_rect.top);
		out.writeInt(_rect.right);
		out.writeInt(_rect.bottom);
		
		out.writeInt(_smallLetterHeight);
	}
}
