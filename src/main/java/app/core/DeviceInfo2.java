/*
 * Immutable record of app and device details, filled at construction by copying every field from a
 * DeviceInfoBuilder.
 */
package app.core;

public final class DeviceInfo2 {
    public final String appVersion;
    public final String locale;
    public final String packageName;
    public final String sdkVersion;
    public final String appName;
    public final DeviceType deviceType;
    /**
     * The boxed Boolean and Integer fields hold whatever the builder held, null included, and
     * unboxing a null one throws NullPointerException.
     */
    public final Boolean isLowPowerMode;
    public final Boolean isCharging;
    public final Boolean isRooted;
    public final Integer batteryLevel;
    public final Integer screenDensity;

    /**
     * Nothing is validated or defaulted here, and a null builder throws NullPointerException on
     * the first read.
     */
    public DeviceInfo2(DeviceInfoBuilder deviceInfoBuilder) {
        this.appName = deviceInfoBuilder.appName;
        this.appVersion = deviceInfoBuilder.appVersion;
        this.sdkVersion = deviceInfoBuilder.sdkVersion;
        this.packageName = deviceInfoBuilder.packageName;
        this.deviceType = (DeviceType) deviceInfoBuilder.deviceType;
        this.locale = deviceInfoBuilder.locale;
        this.isLowPowerMode = deviceInfoBuilder.isLowPowerMode;
        this.isCharging = deviceInfoBuilder.isCharging;
        this.isRooted = deviceInfoBuilder.isRooted;
        this.batteryLevel = deviceInfoBuilder.batteryLevel;
        this.screenDensity = deviceInfoBuilder.screenDensity;
    }
}
