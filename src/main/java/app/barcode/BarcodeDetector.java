/*
 * Runs barcode detection on images through an asynchronous task interface built on BaseDetector.
 * The constructor checks once whether the barcode module is present locally, builds a model
 * request from the scanner options, and queues a load-logging task on the shared TaskExecutor
 * without waiting for it. detect checks the closed flag and image size under the object lock,
 * schedules a DetectCallable after the loader finishes, and chains a DefaultPool continuation
 * carrying the image size.
 */
package app.barcode;

import com.google.android.gms.common.Feature;

import app.image.InputImage;

import builders.RequestBuilder;

import errors.MlException;

import events.TaskConfig;

import logging.ModelCall;

import mlbarcode.Detector;
import mlbarcode.ScannerOptions;

import mlcommon.ModuleFeatures;
import mlcommon.TaskExecutor;

import mlinternal.ClientLogger;
import mlinternal.EventType;
import mlinternal.ModelRequest;
import mlinternal.ModelType;
import mlinternal.TaskUtils;

import mlvision.BaseDetector;

import tasks.BarcodeScanTask;
import tasks.OptionsBuilder;

import worker.DetectCallable;
import worker.LoadTask;

import java.util.concurrent.Executor;

public final class BarcodeDetector extends BaseDetector implements Detector {

	/**
	 * Fixed at construction, it selects both the logged model type and the result of
	 * getOptionalFeatures.
	 */
	public final boolean isThickModule;

	public BarcodeDetector(ScannerOptions scannerOptions, DetectorSettings detectorSettings, Executor executor, ClientLogger mlkitLogger) {
		super(detectorSettings, executor);
		boolean flag1 = isThickModule = BarcodeUtils.isModuleAvailable();
		RequestBuilder requestBuilder = new RequestBuilder(13, false);
		requestBuilder.options = BarcodeUtils.createOptions(scannerOptions);
		ModelRequest request = new ModelRequest(requestBuilder);
		TaskConfig taskConfig = new TaskConfig();
		taskConfig.type = flag1 ? ModelType.TYPE_THICK : ModelType.TYPE_THIN;
		taskConfig.request = request;
		ModelCall modelCall = new ModelCall(taskConfig, 1);
		EventType eventType = EventType.ON_DEVICE_BARCODE_CREATE;
		String sessionId = mlkitLogger.getSessionId();
		LoadTask loadTask = new LoadTask(mlkitLogger, modelCall, eventType, sessionId);
		TaskExecutor.INSTANCE.execute(loadTask);
	}

	@Override
	public final Feature[] getOptionalFeatures() {
		// With a local module no extra feature is needed; otherwise a new one-element array naming
		// the barcode feature is returned on each call.
		if (isThickModule) {
			return ModuleFeatures.NONE;
		}
		return new Feature[] { ModuleFeatures.BARCODE };
	}

	public final BarcodeScanTask detect(InputImage inputImage) {
		BarcodeScanTask task;
		// close() is also synchronized on this, so the detector cannot be closed between the
		// closed check and the scheduling below.
		synchronized (this) {
			if (closed.get()) {
				task = TaskUtils.forException(new MlException("This detector is already closed!", 14));
			}
			else if (inputImage.width >= 32 && inputImage.height >= 32) {
				task = loader.callAfterLoad(executor, new DetectCallable(this, inputImage), (OptionsBuilder) cancellation.token);
			}
			else {
				task = TaskUtils.forException(new MlException("InputImage width and height should be at least 32!", 3));
			}
		}
		int width = inputImage.width;
		int height = inputImage.height;
		return (BarcodeScanTask) task.continueWith(new DefaultPool(this, width, height));
	}

	@Override
	public final synchronized void close() {
		super.close();
	}
}
