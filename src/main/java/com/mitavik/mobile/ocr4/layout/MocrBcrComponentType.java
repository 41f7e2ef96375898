package com.mitavik.mobile.ocr4.layout;

/**
 * Kinds of parts of business card fields; the name is the component id.
 */
public enum MocrBcrComponentType {
    FirstName,
    MiddleName,
    LastName,
    ExtraName,
    Title,
    Degree,
    JobPosition,
    JobDepartment,
    PhonePrefix,
    PhoneCountryCode,
    PhoneCode,
    PhoneBody,
    PhoneExtension,
    ZipCode,
    Country,
    City,
    StreetAddress,
    Region
}
