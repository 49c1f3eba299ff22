/*
 * Each getWarnings call returns a newly requested SdkInfoData. A shared instance is available as
 * ThreeDS2ServiceInstance.
 */
package com.albedor.threeds.sdk.infrastructure;

class SDKInfo implements setAcsRefNumber {
    public static final SDKInfo ThreeDS2ServiceInstance = new SDKInfo();

    public SDKInfo() {
    }

    @Override
    public Object getWarnings() {
        return (SdkInfoData) SdkInfoData.initialize(new Object[0], 1910829066, -1910829066,
            (int) java.lang.System.currentTimeMillis());
    }
}
