/*
 * Each getWarnings call computes its result by passing the stored values.ThreeDS2ServiceInstance
 * to values.getSDKVersion.
 */
package com.albedor.threeds.sdk.infrastructure;

class SchemeInfo implements setAcsRefNumber {
    private final values.ThreeDS2ServiceInstance accessor;

    public SchemeInfo(values.ThreeDS2ServiceInstance accessor) {
        this.accessor = accessor;
    }

    @Override
    public Object getWarnings() {
        return values.getSDKVersion(accessor);
    }
}
