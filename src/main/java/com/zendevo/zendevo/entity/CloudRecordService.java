/*
 * Describes one grant that the cloud lists for a camera. isIntelligentRecognition() sorts grants
 * into recognition services and other services by the prefix of the server name.
 */
package com.zendevo.zendevo.entity;

/**
 * A cloud service granted to a camera: the server it belongs to (e.g. REKOGNITION__HUMAN_SEARCH),
 * the grant's id and its status (AppConstants.GRANT_STATUS_ACTIVATED or _UNACTIVATED).
 */
public class CloudRecordService {
    private String belongServer;
    private String grantID;
    private String grantStatus;

    public String getBelongServer() {
        return belongServer;
    }

    public void setBelongServer(String belongServer) {
        this.belongServer = belongServer;
    }

    public String getGrantID() {
        return grantID;
    }

    public void setGrantID(String grantID) {
        this.grantID = grantID;
    }

    /** A smart recognition (REKOGNITION__...) service. */
    public boolean isIntelligentRecognition() {
        // A null server gives false. The check is case-sensitive and needs both underscores:
        // "REKOGNITION__HUMAN_SEARCH" gives true, while "rekognition__x" and "REKOGNITION_X" give
        // false.
        return belongServer != null && belongServer.startsWith("REKOGNITION__");
    }

    public String getGrantStatus() {
        return grantStatus;
    }

    public void setGrantStatus(String grantStatus) {
        this.grantStatus = grantStatus;
    }
}
