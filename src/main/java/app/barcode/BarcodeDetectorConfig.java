/*
 * Pairs a detector handle with its client options in two final fields; the module holder argument
 * is not stored.
 */
package app.barcode;

import mlcommon.ClientOptions;
import mlcommon.ModuleHolder;

public final class BarcodeDetectorConfig {

	public final DetectorHandle detector;
	public final ClientOptions clientOptions;

	public BarcodeDetectorConfig(DetectorHandle detector, ClientOptions clientOptions, ModuleHolder moduleHolder) {
		this.detector = detector;
		this.clientOptions = clientOptions;
	}
}
