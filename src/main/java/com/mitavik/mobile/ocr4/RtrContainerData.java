package com.mitavik.mobile.ocr4;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The raw content of the activation container file (filesDir/rtr.data): the container id, and
 * after activation the signed token, the time it was requested and the licence signature. Each
 * value is written as a presence flag followed by its UTF-8 text; absent values stay null.
 */
public final class RtrContainerData {
    public String ContainerId;
    public String XmlToken;
    public String Signature;
    public String RequestTime;
    public String LicenseSignature;

    public void ReadContainerData(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        ContainerId = readValue(input);
        XmlToken = readValue(input);
        Signature = readValue(input);
        RequestTime = readValue(input);
        LicenseSignature = readValue(input);
    }

    public void WriteContainerData(OutputStream stream) throws IOException {
        DataOutputStream output = new DataOutputStream(stream);
        writeValue(output, ContainerId);
        writeValue(output, XmlToken);
        writeValue(output, Signature);
        writeValue(output, RequestTime);
        writeValue(output, LicenseSignature);
        output.flush();
    }

    private static String readValue(DataInputStream input) throws IOException {
        return input.readBoolean() ? input.readUTF() : null;
    }

    private static void writeValue(DataOutputStream output, String value) throws IOException {
        output.writeBoolean(value != null);
        if (value != null) {
            output.writeUTF(value);
        }
    }
}
