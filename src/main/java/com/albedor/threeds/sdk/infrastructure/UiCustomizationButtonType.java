/*
 * Serves as one of the factory values in the map that ProgressView.state reads. Each
 * ThreeDS2ServiceInstance call passes the stored setCornerRadius and setCornerRadius.initialize to
 * setCornerRadius.getSchemeLogo.
 */
package com.albedor.threeds.sdk.infrastructure;

class UiCustomizationButtonType implements setCornerRadius.ThreeDS2Service {
    private final setCornerRadius data;
    private final setCornerRadius.initialize config;

    public UiCustomizationButtonType(setCornerRadius data,
                                     setCornerRadius.initialize config) {
        this.data = data;
        this.config = config;
    }

    @Override
    public ProtocolErrorEvent ThreeDS2ServiceInstance() {
        return setCornerRadius.getSchemeLogo(data, config);
    }
}
