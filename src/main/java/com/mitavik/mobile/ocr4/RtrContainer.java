package com.mitavik.mobile.ocr4;

/**
 * The activation container as the engine uses it: its id, and the activation token once there is
 * one.
 */
public final class RtrContainer {
    public String ContainerId;
    public RtrToken Token;
    public String RequestTime;
    public String LicenseSignature;

    /**
     * @return false if the data has no container id or its token does not parse.
     */
    public boolean ParseContainerData(RtrContainerData data) {
        if (data.ContainerId == null || data.ContainerId.isEmpty()) {
            return false;
        }
        RtrToken token = null;
        if (data.XmlToken != null) {
            token = new RtrToken();
            if (!token.ParseXmlToken(data.XmlToken)) {
                return false;
            }
        }
        ContainerId = data.ContainerId;
        Token = token;
        RequestTime = data.RequestTime;
        LicenseSignature = data.LicenseSignature;
        return true;
    }
}
