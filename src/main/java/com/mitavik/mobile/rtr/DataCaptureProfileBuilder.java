/*
 * Collects a data-capture profile (recognition languages, text types and schemes with their
 * fields) through fluent setters, and writes it to the receiver only in checkAndApply. For the BCR
 * document type, checkAndApply requires that no schemes were added. For any other type, it
 * requires exactly one scheme holding exactly one field that has a non-empty regular expression. A
 * valid single-scheme profile switches the receiver to the Custom document type and copies the
 * scheme and field settings into it.
 */
package com.mitavik.mobile.rtr;

import com.mitavik.mobile.ocr4.FrameMerger;
import com.mitavik.mobile.ocr4.RecognitionLanguage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.regex.Pattern;

class DataCaptureProfileBuilder implements IDataCaptureProfileBuilder {
	public HashSet<RecognitionLanguage> RecognitionLanguages;
	/**
	 * Defaults to Normal until setTextTypes replaces the set.
	 */
	private final EnumSet<TextCapture.TextType> textTypes = EnumSet.of(TextCapture.TextType.Normal);
	public ArrayList<SchemeBuilder> Schemes = new ArrayList<SchemeBuilder>();
	private final IDataCaptureProfileReceiver receiver;

	public DataCaptureProfileBuilder(IDataCaptureProfileReceiver receiver) {
		this.receiver = receiver;
	}

	public static class SchemeBuilder implements ISchemeBuilder {
		public String Id;
		public String Name;
		public ArrayList<FieldBuilder> Fields = new ArrayList<FieldBuilder>();

		public SchemeBuilder(String id) {
			Id = id;
		}

		private FieldBuilder getField() {
			// Throws IndexOutOfBoundsException when no field has been added yet.
			return Fields.get(Fields.size() - 1);
		}

		@Override
		public ISchemeBuilder setName(String name) {
			if (name != null && name.trim().length() != 0) {
				Name = name.trim();
				return this;
			} else {
				throw new IllegalArgumentException("Not a valid name");
			}
		}

		@Override
		public IFieldBuilder addField(String id) {
			// The field id is not trimmed, unlike the scheme id, so a leading space is kept and
			// later fails checkId.
			if (id != null && id.length() != 0) {
				Fields.add(new FieldBuilder(id));
				return getField();
			} else {
				throw new IllegalArgumentException("Not a valid field id");
			}
		}

		public void check() throws ProfileCheckException {
			checkId(Id);
			// Exactly one field is allowed; zero and two-or-more fail with different messages.
			if (Fields.size() == 0) {
				throw new ProfileCheckException("Scheme " + Id + " is empty.");
			} else if (Fields.size() != 1) {
				throw new ProfileCheckException("Scheme " + Id + ". Only" +
						" one field per scheme is currently supported.");
			}
			for (FieldBuilder fieldBuilder : Fields) {
				fieldBuilder.check();
			}
		}
	}

	private SchemeBuilder getScheme() {
		return Schemes.get(Schemes.size() - 1);
	}

	public static class FieldBuilder implements IFieldBuilder {
		public String Id;
		public String Name;
		public String RegExp;
		public Predicate<String> OnValidate;

		public FieldBuilder(String id) {
			Id = id;
		}

		@Override
		public IFieldBuilder setName(String name) {
			if (name != null && name.trim().length() != 0) {
				Name = name.trim();
				return this;
			} else {
				throw new IllegalArgumentException("Not a valid name");
			}
		}

		@Override
		public IFieldBuilder setRegEx(String regEx) {
			// A null or blank expression is stored, and it is rejected only later by check.
			RegExp = regEx != null ? regEx.trim() : null;
			return this;
		}

		@Override
		public IFieldBuilder setOnValidate(Predicate<String> onValidate) {
			OnValidate = onValidate;
			return this;
		}

		public void check() throws ProfileCheckException {
			checkId(Id);
			// A blank expression trims down to "" and fails here.
			if (RegExp == null || RegExp.length() == 0) {
				throw new ProfileCheckException("Only fields matched by regular expressions are currently supported.");
			} else {
				// Compiling validates the expression syntax
				Pattern.compile(RegExp);
			}
		}
	}

	@Override
	public ISchemeBuilder addScheme(String id) {
		if (id != null && id.trim().length() != 0) {
			SchemeBuilder schemeBuilder = new SchemeBuilder(id.trim());
			Schemes.add(schemeBuilder);
			return schemeBuilder;
		} else {
			throw new IllegalArgumentException("Scheme Id: " + id + " is empty.");
		}
	}

	@Override
	public IDataCaptureProfileBuilder setRecognitionLanguage(Language... languages) {
		// An empty resulting set is rejected, and the previous languages are kept.
		HashSet<RecognitionLanguage> lang = RecognitionCoreAPI.createSetOfRecognitionLanguages(languages);
		if (lang.isEmpty())
			throw new IllegalArgumentException("No languages specified");
		this.RecognitionLanguages = lang;
		return this;
	}

	@Override
	public IDataCaptureProfileBuilder setTextTypes(TextCapture.TextType... types) {
		if (types.length == 0)
			throw new IllegalArgumentException("No text types specified");
		// Replaces the whole set; repeated types collapse because an EnumSet holds each value
		// once.
		textTypes.clear();
		textTypes.addAll(Arrays.asList(types));
		return this;
	}

	private static void checkId(String id) {
		// An empty id skips the loop and fails; for example, "a1" passes while "1a" stops at the
		// first character.
		boolean ok = id.length() > 0;
		for (int i = 0; i < id.length(); i++) {
			if (i == 0) {
				ok = Character.isJavaIdentifierStart(id.charAt(i));
			} else {
				ok = Character.isJavaIdentifierPart(id.charAt(i));
			}
			if (!ok) {
				break;
			}
		}
		if (!ok) {
			throw new ProfileCheckException("Not a valid id: " + id + ".");
		}
	}

	@Override
	public void checkAndApply() throws ProfileCheckException {
		// BCR profiles may not define schemes, while every other document type needs exactly one.
		if (receiver.getDocumentType() == FrameMerger.DataCaptureDocumentType.BCR) {
			if (Schemes.size() != 0)
				throw new ProfileCheckException("Not supported.");
		} else {
			if (Schemes.size() == 0) {
				throw new ProfileCheckException("Profile is empty.");
			} else if (Schemes.size() != 1) {
				throw new ProfileCheckException("Only one scheme per profile is currently supported.");
			}
		}
		// Runs after the count checks, so a BCR profile reaches this loop with no schemes.
		for (SchemeBuilder schemeBuilder : Schemes) {
			schemeBuilder.check();
		}
		if (RecognitionLanguages != null && !RecognitionLanguages.isEmpty())
			receiver.setLanguages(RecognitionLanguages);
		else {
			receiver.setLanguages(new HashSet<RecognitionLanguage>());
			// English is the default when no languages were set.
			receiver.getLanguages().add(RecognitionLanguage.English);
		}
		receiver.setTextTypes(textTypes);
		// Only true for non-BCR profiles that passed the checks, so the getScheme and getField
		// calls below find their single entries.
		if (Schemes.size() == 1) {
			receiver.setDocumentType(FrameMerger.DataCaptureDocumentType.Custom);
			SchemeBuilder schemeBuilder = getScheme();
			receiver.setSchemeId(schemeBuilder.Id);
			// An empty display name falls back to the id, here and for the field.
			if (schemeBuilder.Name != null && schemeBuilder.Name.length() > 0) {
				receiver.setSchemeName(schemeBuilder.Name);
			} else {
				receiver.setSchemeName(schemeBuilder.Id);
			}
			FieldBuilder fieldBuilder = schemeBuilder.getField();
			receiver.setCustomFieldId(fieldBuilder.Id);
			if (fieldBuilder.Name != null && fieldBuilder.Name.length() > 0) {
				receiver.setCustomFieldName(fieldBuilder.Name);
			} else {
				receiver.setCustomFieldName(fieldBuilder.Id);
			}
			receiver.setCustomRegExp(fieldBuilder.RegExp);
			receiver.setCustomOnValidate(fieldBuilder.OnValidate);
			receiver.setVerticalEuropeanRotation(0);
			receiver.setFindTextExtendedOptions(0);
		}
	}

}
