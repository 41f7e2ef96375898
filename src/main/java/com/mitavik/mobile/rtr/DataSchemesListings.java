/*
 * Builds the data scheme that describes which fields a capture profile produces, as a one-element
 * DataScheme array holding the profile's id, name and field descriptions. The public entry points
 * resolve a profile from an id or a document type and then branch. Business cards get a two-level
 * tree, in which composite fields such as phone or address carry component descriptions. Other
 * profiles get a flat list built from a fixed tag list per profile. Identifiers and captions come
 * from DataCaptureUtils, and every call builds fresh arrays, so nothing is cached between calls.
 */
package com.mitavik.mobile.rtr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.ocr4.FrameMerger;

class DataSchemesListings
{
	private DataSchemesListings()
	{
	}

	/**
	 * Returns a fixed, ordered tag list for each profile other than business cards; the array
	 * order becomes the field order in the scheme. CUSTOM and INDEXES return null, which leads to
	 * a scheme whose field array is null. BUSINESS_CARDS is rejected here because the private
	 * getDataSchemesForProfile routes it away before this method is reached.
	 */
	@Nullable
	private static FrameMerger.DataCaptureFieldTag[] getTagsForProfile(@NonNull DataCaptureProfile profile)
	{
		switch (profile)
		{
			case CUSTOM:
			case INDEXES:
				return null;
			case IBAN:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.IBAN};
			case MRZ:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.MRZ_DocumentType,
						FrameMerger.DataCaptureFieldTag.MRZ_DocumentSubtype,
						FrameMerger.DataCaptureFieldTag.MRZ_IssuingCountry,
						FrameMerger.DataCaptureFieldTag.MRZ_LastName,
						FrameMerger.DataCaptureFieldTag.MRZ_GivenName,
						FrameMerger.DataCaptureFieldTag.MRZ_DocumentNumber,
						FrameMerger.DataCaptureFieldTag.MRZ_Nationality,
						FrameMerger.DataCaptureFieldTag.MRZ_BirthDate,
						FrameMerger.DataCaptureFieldTag.MRZ_Sex,
						FrameMerger.DataCaptureFieldTag.MRZ_ExpiryDate,
						FrameMerger.DataCaptureFieldTag.MRZ_PersonalNumber,
						FrameMerger.DataCaptureFieldTag.MRZ_OptionalData
				};
			case DRIVER_LICENSE_RU:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_LastName,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_GivenName,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_BirthDate,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_BirthPlace,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_IssuingDate,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_ExpiryDate,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_IssuingPlace,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_DocumentNumber,
						FrameMerger.DataCaptureFieldTag.DriverLicense_RU_New_RegistrationPlace
				};
			case BUSINESS_CARDS:
				// Business cards have their own scheme builder
				throw new IllegalArgumentException();
			default:
				throw new IllegalStateException("Unknown profile");
		}
	}

	/**
	 * Converts tags into flat field descriptions with no children, resolving each tag through the
	 * given document type. A tag the type does not recognise yields null and aborts the whole
	 * build with IllegalStateException. A tag from another family makes the lookup throw
	 * IllegalArgumentException instead. For example, the MRZ tag list resolved with an MRZ type
	 * gives 12 entries, the first with id "DocumentType".
	 */
	@Nullable
	private static DataCapture.DataFieldInfo[] getDataFieldInfo(@NonNull FrameMerger.DataCaptureDocumentType documentType, @Nullable FrameMerger.DataCaptureFieldTag[] tags)
	{
		if (tags == null)
		{
			return null;
		}

		int subFieldCount = tags.length;
		DataCapture.DataFieldInfo[] subFields = new DataCapture.DataFieldInfo[subFieldCount];

		for (int i = 0; i < subFieldCount; i++)
		{
			final DataCaptureUtils.NamedId namedId = DataCaptureUtils.getDataFieldIdName(documentType, tags[i]);

			if (namedId == null)
			{
				throw new IllegalStateException("Data profile scheme creation error");
			}

			subFields[i] = new DataCapture.DataFieldInfo(namedId.Id, namedId.Name, null);
		}

		return subFields;
	}

	/**
	 * Lists the parts of composite business card fields. Mobile and fax reuse the phone part tags,
	 * so all three expand to the same five components in the order prefix, country code, code,
	 * body, extension. Email, web, company and text reach the default and get null, meaning they
	 * have no components.
	 */
	@Nullable
	private static FrameMerger.DataCaptureFieldTag[] getBcrComponentTagsForFieldTag(FrameMerger.DataCaptureFieldTag tag)
	{
		switch (tag)
		{
			case BCR_Name:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.BCR_FirstName,
						FrameMerger.DataCaptureFieldTag.BCR_MiddleName,
						FrameMerger.DataCaptureFieldTag.BCR_LastName,
						FrameMerger.DataCaptureFieldTag.BCR_ExtraName,
						FrameMerger.DataCaptureFieldTag.BCR_Title,
						FrameMerger.DataCaptureFieldTag.BCR_Degree
				};
			case BCR_Job:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.BCR_JobPosition,
						FrameMerger.DataCaptureFieldTag.BCR_JobDepartment
				};
			case BCR_Phone:
			case BCR_Mobile:
			case BCR_Fax:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.BCR_Phone_Prefix,
						FrameMerger.DataCaptureFieldTag.BCR_Phone_CountryCode,
						FrameMerger.DataCaptureFieldTag.BCR_Phone_Code,
						FrameMerger.DataCaptureFieldTag.BCR_Phone_Body,
						FrameMerger.DataCaptureFieldTag.BCR_Phone_Extension
				};
			case BCR_Address:
				return new FrameMerger.DataCaptureFieldTag[]{
						FrameMerger.DataCaptureFieldTag.BCR_ZipCode,
						FrameMerger.DataCaptureFieldTag.BCR_Country,
						FrameMerger.DataCaptureFieldTag.BCR_City,
						FrameMerger.DataCaptureFieldTag.BCR_StreetAddress,
						FrameMerger.DataCaptureFieldTag.BCR_Region
				};
			default:
				return null;
		}
	}

	/**
	 * Builds the child descriptions of one top-level card field. Each child has null children, so
	 * the tree is at most two levels deep. For fields without parts, the null from the tag listing
	 * is passed through.
	 */
	@Nullable
	private static DataCapture.DataFieldInfo[] getDataFieldInfoComponentsInfoForBcr(FrameMerger.DataCaptureFieldTag rootFieldTag)
	{
		final FrameMerger.DataCaptureFieldTag[] componentTags = getBcrComponentTagsForFieldTag(rootFieldTag);
		if (componentTags == null)
		{
			return null;
		}

		final DataCapture.DataFieldInfo[] componentsInfo = new DataCapture.DataFieldInfo[componentTags.length];

		for (int i = 0; i < componentsInfo.length; i++)
		{
			final DataCaptureUtils.NamedId namedId = DataCaptureUtils.getBcrComponentIdName(componentTags[i]);
			componentsInfo[i] = new DataCapture.DataFieldInfo(namedId.Id, namedId.Name, null);
		}

		return componentsInfo;
	}

	/**
	 * Holds the ten top-level card fields in their output order. Each entry pairs the name from
	 * getBcrDataFieldIdName with its component array. For example, BCR_Mobile gives id "Mobile"
	 * with five children starting at "PhonePrefix", while BCR_Email gives "Email" with null
	 * children.
	 */
	private static DataCapture.DataFieldInfo[] getDataFieldsInfoForBcr()
	{
		final FrameMerger.DataCaptureFieldTag[] bcrFields = new FrameMerger.DataCaptureFieldTag[]{
				FrameMerger.DataCaptureFieldTag.BCR_Phone,
				FrameMerger.DataCaptureFieldTag.BCR_Fax,
				FrameMerger.DataCaptureFieldTag.BCR_Mobile,
				FrameMerger.DataCaptureFieldTag.BCR_Email,
				FrameMerger.DataCaptureFieldTag.BCR_Web,
				FrameMerger.DataCaptureFieldTag.BCR_Address,
				FrameMerger.DataCaptureFieldTag.BCR_Name,
				FrameMerger.DataCaptureFieldTag.BCR_Company,
				FrameMerger.DataCaptureFieldTag.BCR_Job,
				FrameMerger.DataCaptureFieldTag.BCR_Text,
		};

		final DataCapture.DataFieldInfo[] dataFieldInfos = new DataCapture.DataFieldInfo[bcrFields.length];

		for (int i = 0; i < bcrFields.length; i++)
		{
			final FrameMerger.DataCaptureFieldTag tag = bcrFields[i];
			final DataCaptureUtils.NamedId namedId = DataCaptureUtils.getBcrDataFieldIdName(tag);
			final DataCapture.DataFieldInfo[] dataFieldInfo = getDataFieldInfoComponentsInfoForBcr(tag);
			dataFieldInfos[i] = new DataCapture.DataFieldInfo(namedId.Id, namedId.Name, dataFieldInfo);
		}

		return dataFieldInfos;
	}

	/**
	 * Wraps the card field tree in a single scheme under the BUSINESS_CARDS profile's id and name.
	 */
	private static DataCapture.DataScheme[] getDataSchemesForBcr()
	{
		final DataCapture.DataFieldInfo[] dataFieldInfos = getDataFieldsInfoForBcr();
		return new DataCapture.DataScheme[] { new DataCapture.DataScheme(DataCaptureProfile.BUSINESS_CARDS.getId(), DataCaptureProfile.BUSINESS_CARDS.getName(), dataFieldInfos)};
	}

	/**
	 * Flat counterpart for the other profiles; the field array is null for profiles without a
	 * fixed tag list.
	 */
	private static DataCapture.DataScheme[] getDataSchemesForNonBcrProfile(@NonNull DataCaptureProfile profile)
	{
		final DataCapture.DataFieldInfo[] dataFieldInfos = getDataFieldInfoForProfile(profile);
		return new DataCapture.DataScheme[] { new DataCapture.DataScheme(profile.getId(), profile.getName(), dataFieldInfos)};
	}

	/**
	 * Pairs the profile's document type with its tag list, so a mismatch between the two surfaces
	 * as an exception in getDataFieldInfo.
	 */
	@Nullable
	private static DataCapture.DataFieldInfo[] getDataFieldInfoForProfile(@NonNull DataCaptureProfile profile)
	{
		return getDataFieldInfo(profile.getType(), getTagsForProfile(profile));
	}

	/**
	 * Throws IllegalArgumentException when the id resolves to no profile; otherwise it shares the
	 * dispatch with the document-type overload.
	 */
	public static DataCapture.DataScheme[] getDataSchemesForProfile(@Nullable String profileId)
	{
		final DataCaptureProfile profile = DataCaptureProfile.getProfileForId(profileId);
		if (profile == null)
		{
			throw new IllegalArgumentException("Cannot resolve schemes for profile");
		}

		return getDataSchemesForProfile(profile);
	}

	/**
	 * Works like the id overload, but looks the profile up from the document type and throws the
	 * same exception when none matches.
	 */
	public static DataCapture.DataScheme[] getDataSchemesForProfile(@Nullable FrameMerger.DataCaptureDocumentType documentType)
	{
		final DataCaptureProfile profile = DataCaptureProfile.getProfileForType(documentType);
		if (profile == null)
		{
			throw new IllegalArgumentException("Cannot resolve schemes for profile");
		}

		return getDataSchemesForProfile(profile);
	}

	/**
	 * Single dispatch point: BUSINESS_CARDS must be diverted here, because getTagsForProfile
	 * throws for it.
	 */
	@NonNull
	private static DataCapture.DataScheme[] getDataSchemesForProfile(@NonNull DataCaptureProfile profile)
	{
		if (profile == DataCaptureProfile.BUSINESS_CARDS)
		{
			return getDataSchemesForBcr();
		}

		return getDataSchemesForNonBcrProfile(profile);
	}
}
