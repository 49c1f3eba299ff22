/*
 * Implements the nested setCornerRadius.ThreeDS2Service interface by holding one setCornerRadius
 * and handing it to the static setCornerRadius.CertificateInfoCertificateType to get a
 * ProtocolErrorEvent.
 */
package com.albedor.threeds.sdk.infrastructure;

class LabelCustomization implements setCornerRadius.ThreeDS2Service {

    private final setCornerRadius ThreeDS2Service;

    public LabelCustomization(setCornerRadius r) {
        ThreeDS2Service = r;
    }

    @Override
    public ProtocolErrorEvent ThreeDS2ServiceInstance() {
        return setCornerRadius.CertificateInfoCertificateType(ThreeDS2Service);
    }
}
