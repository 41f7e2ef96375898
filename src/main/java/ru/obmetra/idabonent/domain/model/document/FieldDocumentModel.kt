/*
 * Catalogues the document fields: each entry ties a numeric id, the text label used to look it up,
 * and a string resource for its display name. Plain, _EX, _RU and _MRZ variants of one field share
 * the id and display name but keep distinct labels.
 */
package ru.obmetra.idabonent.domain.model.document

import androidx.annotation.StringRes
import ru.obmetra.idabonent.R

/**
 * Because id repeats across entries (NUMBER and ISSUED_BY are both 3, and each variant copies its
 * base), it cannot identify one entry; label is the unique key.
 */
enum class FieldDocumentModel(
    val id: Int,
    val label: String,
    @StringRes
    val nameResId: Int
) {
    FIRST_NAME(1, "FirstName", R.string.first_name),
    LAST_NAME(0, "LastName", R.string.last_name),
    FIRST_NAME_EX(1, "FirstName_EX", R.string.first_name),
    LAST_NAME_EX(0, "LastName_EX", R.string.last_name),
    NUMBER(3, "Number", R.string.number),
    SERIES(2, "Series", R.string.series),
    ADDRESS(11, "Address", R.string.address),
    CITIZENSHIP(15, "Citizenship", R.string.nationality),
    DATE_OF_ISSUE(4, "DateOfIssue", R.string.date_of_issue),
    ISSUED_BY(3, "IssuedBy", R.string.issued_by),
    ISSUED_BY_RU(3, "IssuedBy_RU", R.string.issued_by),
    DEPARTMENT_CODE(5, "DepartmentCode", R.string.department_code),
    PLACE_OF_BIRTH(10, "PlaceOfBirth", R.string.place_of_birth),
    PLACE_OF_BIRTH_RU(10, "PlaceOfBirth_RU", R.string.place_of_birth),
    SEX(8, "Sex", R.string.sex),
    MIDDLE_NAME(7, "MiddleName", R.string.middle_name),
    DATE_OF_BIRTH(9, "DateOfBirth", R.string.date_of_birth),
    DATE_OF_EXPIRY(12, "DateOfExpiry", R.string.date_of_expiry),
    PIN(13, "PIN", R.string.pin),
    PERSONAL_CODE(14, "PersonalCode", R.string.personal_code),
    NATIONALITY(6, "Nationality", R.string.nationality),
    FIRST_NAME_MRZ(1, "FirstName_MRZ", R.string.first_name),
    LAST_NAME_MRZ(0, "LastName_MRZ", R.string.last_name),
    NUMBER_MRZ(3, "Number_MRZ", R.string.number),
    SERIES_MRZ(2, "Series_MRZ", R.string.series),
    NATIONALITY_MRZ(6, "Nationality_MRZ", R.string.nationality),
    SEX_MRZ(8, "Sex_MRZ", R.string.sex),
    DATE_OF_EXPIRY_MRZ(12, "DateOfExpiry_MRZ", R.string.date_of_expiry),
    DATE_OF_BIRTH_MRZ(9, "DateOfBirth_MRZ", R.string.date_of_birth),
    PERSONAL_CODE_MRZ(14, "PersonalCode_MRZ", R.string.personal_code);

    companion object {
        /**
         * Scans values() in declaration order, comparing labels exactly and case-sensitively;
         * "Sex_MRZ" returns SEX_MRZ, while "sex" or any unknown label returns null.
         */
        fun typeByLabel(label: String): FieldDocumentModel? {
            for (type in values()) {
                if (type.label == label) {
                    return type
                }
            }
            return null
        }
    }
}
