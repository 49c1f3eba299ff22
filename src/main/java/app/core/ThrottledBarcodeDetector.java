/*
 * Logs barcode-module events, at most once per event type in any 30-second span. The constructor
 * records the package name and app version, starts two scheduled tasks, and sets moduleStatus by
 * looking the module name up in the static moduleDescriptors map. logIfDue checks isDue against
 * lastRequestTimes and stamps the current time. It then hands a LogEventTask, built from the
 * profile's config and the name from resolveModelName, to TaskExecutor.INSTANCE. percentile is a
 * standalone helper that reads one entry from a sorted list.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;

import common.TaskExecutor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import tasks.BarcodeScanTask;

public final class ThrottledBarcodeDetector {

  public final EventLogger eventLogger;
  public final String moduleName;
  public final int moduleStatus;
  public final String packageName;
  public final String appVersion;
  /**
   * Maps each event type to the elapsedRealtime of its last accepted log; logIfDue writes it and
   * isDue reads it.
   */
  public final HashMap lastRequestTimes = new HashMap();
  public final HashMap pendingRequests = new HashMap();
  public final common.PreferenceStore requestDispatcher;

  /**
   * Filled once in the static initializer from a single module-name and descriptor pair.
   */
  public static final FixedMap moduleDescriptors;
  public static DeviceType barcodeModuleDescriptor;
  public final BarcodeScanTask modelPathOption;
  public final BarcodeScanTask modelNameOption;

  public ThrottledBarcodeDetector(
      Context context,
      common.PreferenceStore logManager,
      EventLogger eventLogger,
      String moduleName) {
    this.packageName = context.getPackageName();
    this.appVersion = common.AppInfo.getVersion(context);
    this.requestDispatcher = logManager;
    this.eventLogger = eventLogger;
    LoggingSetup.ensureInitialized();
    this.moduleName = moduleName;
    this.modelPathOption =
        common.TaskScheduler.getInstance()
            .schedule(new callables.IndexedCallable(this, 6));
    this.modelNameOption =
        common.TaskScheduler.getInstance()
            .schedule(
                new callbacks.StoreCallable(
                    logManager, 1));
    // moduleStatus is -1 when the module name has no descriptor; otherwise it is whatever
    // queryVersion reports for that descriptor.
    if (moduleDescriptors.containsKey(moduleName)) {
      this.moduleStatus =
          modules.ModuleVersions
              .queryVersion(
                  context,
                  (String) moduleDescriptors.get(moduleName),
                  false);
    } else {
      this.moduleStatus = -1;
    }
  }

  public final String resolveModelName() {
    // Until the scheduled task has succeeded, including while it is still running, the name comes
    // from LibraryVersions.DEFAULT.
    if (this.modelPathOption.isSuccessful()) {
      return (String) this.modelPathOption.getResult();
    } else {
      String name = this.moduleName;
      return versions.LibraryVersions.DEFAULT.lookup(name);
    }
  }

  public final void logIfDue(ConfigProvider profile, EventType eventName) {
    // elapsedRealtime counts from boot and ignores wall-clock changes, so resetting the clock
    // cannot shorten or lengthen the throttle window.
    long currentTime = SystemClock.elapsedRealtime();
    if (!this.isDue(eventName, currentTime)) {
      return;
    }
    // The time is stored before the task runs, so a repeat call within 30 seconds is dropped even
    // if the first logging task fails.
    this.lastRequestTimes.put(eventName, Long.valueOf(currentTime));
    events.EventPayload t = profile.getConfig();
    String modelName = this.resolveModelName();
    logging.LogEventTask eventTask = new logging.LogEventTask(this, t, eventName, modelName);
    TaskExecutor.INSTANCE.execute(eventTask);
  }

  // An event type is due again once 30 seconds have passed since it was last logged.
  public final boolean isDue(EventType eventName, long currentTime) {
    HashMap lastRequestTimes = this.lastRequestTimes;
    // The test is strictly greater: with a last log at 1000 ms, a call at 31000 ms is not due
    // (30000 is not greater than 30000) but one at 31001 ms is.
    return lastRequestTimes.get(eventName) == null
            || currentTime - (Long) lastRequestTimes.get(eventName)
            > TimeUnit.SECONDS.toMillis(30L);
  }

  // Picks the entry at the given percentile of the list.
  public static long percentile(ArrayList sorted, double percentile) {
    // Expects an ascending list and a percentile from 0 to 100. With 10 entries at 95, ceil(9.5)
    // gives 10, so index 9 is read; 0 maps to index 0. An empty list makes get throw
    // IndexOutOfBoundsException.
    int i = (int) Math.ceil(percentile / 100.0d * sorted.size());
    if (i <= 0) {
      i = 0;
    } else {
      i--;
    }
    return (Long) sorted.get(i);
  }

  static {
    Object[] entries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
    // Each entry is null-checked before the map is built, so a missing value fails class loading
    // here.
    Objects.requireNonNull(entries[0]);
    Objects.requireNonNull(entries[1]);
    moduleDescriptors = new FixedMap(0, entries);
  }
}
