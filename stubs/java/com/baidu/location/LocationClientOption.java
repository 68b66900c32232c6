/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption); the SDK is not on Maven Central.
 * Only the setters the app calls; the stand-in client reports a set position whatever the options say.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean isNeedAddress;
    private boolean openGps;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    @Override
    public String toString() {
        return locationMode + "/" + coorType + "/address=" + isNeedAddress + "/gps=" + openGps;
    }
}
