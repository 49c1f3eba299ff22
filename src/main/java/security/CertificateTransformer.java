/*
 * Maps one X509 certificate to another and returns the transformed certificate.
 */
package security;

import java.security.cert.X509Certificate;

public interface CertificateTransformer {
    X509Certificate transform(X509Certificate certificate);
}
