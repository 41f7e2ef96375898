package com.mitavik.mobile.ocr4.layout;

/**
 * Kinds of business card fields; the name is the field id.
 */
public enum MocrBcrFieldType {
    Phone,
    Fax,
    Mobile,
    Email,
    Web,
    Address,
    Name,
    Company,
    Job,
    Text
}
