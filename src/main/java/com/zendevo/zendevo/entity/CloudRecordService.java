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

    public String get_grantID() {
        return grantID;
    }

    public void set_grantID(String grantID) {
        this.grantID = grantID;
    }

    /** A smart recognition (REKOGNITION__...) service. */
    public boolean isIntelligentRecognition() {
        return belongServer != null && belongServer.startsWith("REKOGNITION__");
    }

    public String get_grantStatus() {
        return grantStatus;
    }

    public void set_grantStatus(String grantStatus) {
        this.grantStatus = grantStatus;
    }
}
