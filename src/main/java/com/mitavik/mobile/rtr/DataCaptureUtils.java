/*
 * Maps recognition field tags to a pair of a stable identifier and a display caption, with one
 * switch per document family, for use when building data field descriptions. getDataFieldIdName
 * dispatches on the document type to the MRZ or driver licence table, or handles IBAN inline. The
 * two business card methods are called directly for top-level fields and for their parts. Each
 * lookup allocates a new NamedId, and a tag outside a table's cases raises
 * IllegalArgumentException rather than returning a placeholder.
 */
package com.mitavik.mobile.rtr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.ocr4.FrameMerger;

class DataCaptureUtils
{
	/**
	 * Immutable pair of a machine identifier and a readable caption; its constructor is private,
	 * so only the lookup methods of the enclosing class can create instances.
	 */
	public static class NamedId
	{
		/**
		 * Key used for the field; distinct tags may share one, for example MRZ_DocumentNumber and
		 * DriverLicense_RU_New_DocumentNumber both yield "Number".
		 */
		@NonNull public final String Id;
		/**
		 * Caption for display; the driver licence table supplies it in Russian, while the other
		 * tables use English.
		 */
		@NonNull public final String Name;

		private NamedId(@NonNull String id, @NonNull String name)
		{
			this.Id = id;
			this.Name = name;
		}
	}

	/**
	 * Covers the twelve MRZ tags. Identifiers follow a shared vocabulary rather than the tag
	 * names, so MRZ_GivenName becomes "FirstName" and MRZ_BirthDate becomes "DateOfBirth". Any
	 * other tag, including tags of other families, throws.
	 */
	@NonNull
	public static NamedId getMRZIdName(FrameMerger.DataCaptureFieldTag tag)
	{
		switch (tag)
		{
			case MRZ_DocumentType:
				return new NamedId("DocumentType", "Document Type");
			case MRZ_DocumentSubtype:
				return new NamedId("DocumentSubtype", "Document Subtype");
			case MRZ_IssuingCountry:
				return new NamedId("IssuingCountry", "Issuing Country");
			case MRZ_LastName:
				return new NamedId("LastName", "Last Name");
			case MRZ_GivenName:
				return new NamedId("FirstName", "First Name");
			case MRZ_DocumentNumber:
				return new NamedId("Number", "Number");
			case MRZ_Nationality:
				return new NamedId("Nationality", "Nationality");
			case MRZ_BirthDate:
				return new NamedId("DateOfBirth", "Birth Date");
			case MRZ_Sex:
				return new NamedId("Sex", "Sex");
			case MRZ_ExpiryDate:
				return new NamedId("DateOfExpiry", "Expiry Date");
			case MRZ_PersonalNumber:
				return new NamedId("PersonalNumber", "Personal Number");
			case MRZ_OptionalData:
				return new NamedId("OptionalData", "Optional Data");
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Same contract for the driver licence family. The given-name tag maps to
	 * "FirstNameMiddleName" rather than "FirstName". The identifiers for the number and the birth
	 * and expiry dates match the MRZ table's ones.
	 */
	@NonNull
	public static NamedId getDriverLicenseRUNewIdName(FrameMerger.DataCaptureFieldTag tag)
	{
		switch (tag)
		{
			case DriverLicense_RU_New_LastName:
				return new NamedId("LastName", "Фамилия");
			case DriverLicense_RU_New_GivenName:
				return new NamedId("FirstNameMiddleName", "Имя и отчество");
			case DriverLicense_RU_New_DocumentNumber:
				return new NamedId("Number", "Номер документа");
			case DriverLicense_RU_New_BirthDate:
				return new NamedId("DateOfBirth", "Дата рождения");
			case DriverLicense_RU_New_BirthPlace:
				return new NamedId("PlaceOfBirth", "Место рождения");
			case DriverLicense_RU_New_IssuingDate:
				return new NamedId("DateOfIssue", "Дата выдачи");
			case DriverLicense_RU_New_ExpiryDate:
				return new NamedId("DateOfExpiry", "Дата истечения срока действия");
			case DriverLicense_RU_New_IssuingPlace:
				return new NamedId("IssuedBy", "Выдан");
			case DriverLicense_RU_New_RegistrationPlace:
				return new NamedId("RegionOfResidence", "Место жительства");
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns null for type None, and for an IBAN type paired with any tag other than IBAN,
	 * because the break reaches the final return. MRZ and driver licence types delegate, so they
	 * throw on a tag from another family. Any other document type throws IllegalArgumentException.
	 */
	@Nullable
	public static NamedId getDataFieldIdName(FrameMerger.DataCaptureDocumentType type,
											 FrameMerger.DataCaptureFieldTag tag)
	{
		switch (type)
		{
			case None:
				return null;
			case MRZ:
				return getMRZIdName(tag);
			case IBAN:
				// Only the single IBAN tag is recognised for this type; its identifier and caption
				// are both "IBAN".
				if (tag == FrameMerger.DataCaptureFieldTag.IBAN)
				{
					return new NamedId("IBAN", "IBAN");
				}
				break;
			case DriverLicense_RU_New:
				return getDriverLicenseRUNewIdName(tag);
			default:
				throw new IllegalArgumentException();
		}

		return null;
	}

	/**
	 * Names the parts of composite business card fields. Mobile and fax parts share the phone
	 * identifiers, so BCR_Fax_Body and BCR_Phone_Body both yield "PhoneBody"; only the enclosing
	 * top-level field tells them apart.
	 */
	@NonNull
	public static NamedId getBcrComponentIdName(FrameMerger.DataCaptureFieldTag tag)
	{
		switch (tag)
		{
			case BCR_FirstName:
				return new NamedId("FirstName", "First Name");
			case BCR_MiddleName:
				return new NamedId("MiddleName", "Middle Name");
			case BCR_LastName:
				return new NamedId("LastName", "Last Name");
			case BCR_ExtraName:
				return new NamedId("ExtraName", "Extra Name");
			case BCR_Title:
				return new NamedId("Title", "Title");
			case BCR_Degree:
				return new NamedId("Degree", "Degree");
			case BCR_JobPosition:
				return new NamedId("JobPosition", "Job Position");
			case BCR_JobDepartment:
				return new NamedId("JobDepartment", "Job Department");
			case BCR_Phone_CountryCode:
			case BCR_Mobile_CountryCode:
			case BCR_Fax_CountryCode:
				return new NamedId("PhoneCountryCode", "Phone Country Code");
			case BCR_Phone_Prefix:
			case BCR_Mobile_Prefix:
			case BCR_Fax_Prefix:
				return new NamedId("PhonePrefix", "Phone Prefix");
			case BCR_Phone_Code:
			case BCR_Mobile_Code:
			case BCR_Fax_Code:
				return new NamedId("PhoneCode", "Phone Code");
			case BCR_Phone_Body:
			case BCR_Mobile_Body:
			case BCR_Fax_Body:
				return new NamedId("PhoneBody", "Phone Body");
			case BCR_Phone_Extension:
			case BCR_Mobile_Extension:
			case BCR_Fax_Extension:
				return new NamedId("PhoneExtension", "Phone Extension");
			case BCR_ZipCode:
				return new NamedId("ZipCode", "Zip Code");
			case BCR_Country:
				return new NamedId("Country", "Country");
			case BCR_City:
				return new NamedId("City", "City");
			case BCR_StreetAddress:
				return new NamedId("StreetAddress", "Street Address");
			case BCR_Region:
				return new NamedId("Region", "Region");
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Names the ten top-level business card fields. BCR_Name becomes "FullName", which keeps it
	 * distinct from the component identifiers "FirstName" and "LastName". Component tags are not
	 * accepted here and throw.
	 */
	@NonNull
	public static NamedId getBcrDataFieldIdName(FrameMerger.DataCaptureFieldTag tag)
	{
		switch (tag)
		{
			case BCR_Name:
				return new NamedId("FullName", "Full Name");
			case BCR_Company:
				return new NamedId("Company", "Company");
			case BCR_Job:
				return new NamedId("Job", "Job");
			case BCR_Phone:
				return new NamedId("Phone", "Phone");
			case BCR_Mobile:
				return new NamedId("Mobile", "Mobile");
			case BCR_Fax:
				return new NamedId("Fax", "Fax");
			case BCR_Email:
				return new NamedId("Email", "E-mail");
			case BCR_Address:
				return new NamedId("Address", "Address");
			case BCR_Web:
				return new NamedId("Web", "Web");
			case BCR_Text:
				return new NamedId("Text", "Text");
			default:
				throw new IllegalArgumentException();
		}
	}
}
