/*
 * Serves as a factory value for ProgressView.state. Each ThreeDS2ServiceInstance call produces its
 * event by passing the stored setCornerRadius to setCornerRadius.InvalidInputException.
 */
package com.albedor.threeds.sdk.infrastructure;

class UiCustomizationUiCustomizationType implements setCornerRadius.ThreeDS2Service {
    private final setCornerRadius data;

    public UiCustomizationUiCustomizationType(setCornerRadius data) {
        this.data = data;
    }

    @Override
    public ProtocolErrorEvent ThreeDS2ServiceInstance() {
        return setCornerRadius.InvalidInputException(data);
    }
}
