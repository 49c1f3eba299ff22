/*
 * Converts scanner settings into barcode model options and keeps integer-keyed lookup tables for
 * barcode formats and value types. The static tables are filled once when the class loads and are
 * only read afterwards. createOptions turns a format bit mask into a list of legacy formats,
 * isModuleAvailable caches whether the barcode dynamite module has a local version, and
 * logLoadEvent sends a load event through the given logger.
 */
package app.barcode;

import android.content.Context;
import android.support.v4.media.LogEventFactory;
import android.util.SparseArray;

import collect.ArrayBuilder;

import dynamite.DynamiteModule;

import mlbarcode.ScannerOptions;

import mlcommon.ModuleHolder;

import mlinternal.BarcodeFormat;
import mlinternal.BarcodeOptions;
import mlinternal.ClientLogger;
import mlinternal.EventType;
import mlinternal.ImmutableCollection;
import mlinternal.LegacyBarcodeFormat;
import mlinternal.LoadEventInfo;
import mlinternal.ModuleInfo;
import mlinternal.ValueType;

import tasks.OptionsBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BarcodeUtils {

	/**
	 * Keys are single-bit format flags from 1 to 4096, plus -1 for an unknown format.
	 */
	public static final SparseArray barcodeFormats;
	/**
	 * Keys run contiguously from 0 to 12, with 0 for an unknown type.
	 */
	public static final SparseArray valueTypes;
	/**
	 * Holds null until the first isModuleAvailable call, then a Boolean that later calls return
	 * directly.
	 */
	public static final AtomicReference moduleAvailable;
	/**
	 * Uses the same single-bit keys as barcodeFormats but has no -1 entry, so a mask can never
	 * select an unknown format.
	 */
	public static final HashMap legacyFormats;

	static {
		barcodeFormats = new SparseArray();
		valueTypes = new SparseArray();
		moduleAvailable = new AtomicReference();
		barcodeFormats.put(-1, BarcodeFormat.FORMAT_UNKNOWN);
		barcodeFormats.put(1, BarcodeFormat.FORMAT_CODE_128);
		barcodeFormats.put(2, BarcodeFormat.FORMAT_CODE_39);
		barcodeFormats.put(4, BarcodeFormat.FORMAT_CODE_93);
		barcodeFormats.put(8, BarcodeFormat.FORMAT_CODABAR);
		barcodeFormats.put(16, BarcodeFormat.FORMAT_DATA_MATRIX);
		barcodeFormats.put(32, BarcodeFormat.FORMAT_EAN_13);
		barcodeFormats.put(64, BarcodeFormat.FORMAT_EAN_8);
		barcodeFormats.put(128, BarcodeFormat.FORMAT_ITF);
		barcodeFormats.put(256, BarcodeFormat.FORMAT_QR_CODE);
		barcodeFormats.put(512, BarcodeFormat.FORMAT_UPC_A);
		barcodeFormats.put(1024, BarcodeFormat.FORMAT_UPC_E);
		barcodeFormats.put(2048, BarcodeFormat.FORMAT_PDF417);
		barcodeFormats.put(4096, BarcodeFormat.FORMAT_AZTEC);
		valueTypes.put(0, ValueType.TYPE_UNKNOWN);
		valueTypes.put(1, ValueType.TYPE_CONTACT_INFO);
		valueTypes.put(2, ValueType.TYPE_EMAIL);
		valueTypes.put(3, ValueType.TYPE_ISBN);
		valueTypes.put(4, ValueType.TYPE_PHONE);
		valueTypes.put(5, ValueType.TYPE_PRODUCT);
		valueTypes.put(6, ValueType.TYPE_SMS);
		valueTypes.put(7, ValueType.TYPE_TEXT);
		valueTypes.put(8, ValueType.TYPE_URL);
		valueTypes.put(9, ValueType.TYPE_WIFI);
		valueTypes.put(10, ValueType.TYPE_GEO);
		valueTypes.put(11, ValueType.TYPE_CALENDAR_EVENT);
		valueTypes.put(12, ValueType.TYPE_DRIVER_LICENSE);
		legacyFormats = new HashMap();
		legacyFormats.put(1, LegacyBarcodeFormat.CODE_128);
		legacyFormats.put(2, LegacyBarcodeFormat.CODE_39);
		legacyFormats.put(4, LegacyBarcodeFormat.CODE_93);
		legacyFormats.put(8, LegacyBarcodeFormat.CODABAR);
		legacyFormats.put(16, LegacyBarcodeFormat.DATA_MATRIX);
		legacyFormats.put(32, LegacyBarcodeFormat.EAN_13);
		legacyFormats.put(64, LegacyBarcodeFormat.EAN_8);
		legacyFormats.put(128, LegacyBarcodeFormat.ITF);
		legacyFormats.put(256, LegacyBarcodeFormat.QR_CODE);
		legacyFormats.put(512, LegacyBarcodeFormat.UPC_A);
		legacyFormats.put(1024, LegacyBarcodeFormat.UPC_E);
		legacyFormats.put(2048, LegacyBarcodeFormat.PDF417);
		legacyFormats.put(4096, LegacyBarcodeFormat.AZTEC);
	}

	/**
	 * A mask of 0 selects every legacy format; otherwise each table key is ANDed with the mask, so
	 * formats 288 (256 plus 32) yield QR_CODE and EAN_13. Bits with no table key, such as 8192,
	 * select nothing.
	 */
	public static BarcodeOptions createOptions(ScannerOptions scannerOptions) {
		int i = scannerOptions.formats;
		ArrayBuilder arraybuilder = new ArrayBuilder();
		HashMap formats = legacyFormats;
		// The labeled block lets the bulk-copy path break out and skip the element-by-element loop
		// after it.
		addAll: {
			if (i == 0) {
				// no format bits set: take every legacy format
				Iterable iterable = (Collection) formats.values();
				if (iterable instanceof Collection) {
					Collection collection = (Collection) iterable;
					int size = arraybuilder.size;
					// Reserves room for the whole collection first, so the bulk copy below writes
					// into an array that is already large enough.
					arraybuilder.ensureCapacity(collection.size() + size);
					if (collection instanceof ImmutableCollection) {
						ImmutableCollection immutableCollection = (ImmutableCollection) collection;
						Object[] contents = (Object[]) arraybuilder.contents;
						arraybuilder.size = immutableCollection.copyInto(arraybuilder.size, contents);
						break addAll;
					}
				}
				for (Object o : iterable) {
					arraybuilder.add(o);
				}
			} else {
				// HashMap iteration order is not insertion order, so the built list need not
				// follow ascending flag order.
				for (Map.Entry entry : (Set<Map.Entry>) formats.entrySet()) {
					if ((((Integer) entry.getKey()).intValue() & i) != 0) {
						arraybuilder.add((LegacyBarcodeFormat) entry.getValue());
					}
				}
			}
		}
		OptionsBuilder optionsBuilder = new OptionsBuilder(16, false);
		optionsBuilder.formats = arraybuilder.build();
		return new BarcodeOptions(optionsBuilder);
	}

	public static void logLoadEvent(ClientLogger mlkitLogger, LoadEventInfo loadEventInfo) {
		mlkitLogger.log(new LogEventFactory(loadEventInfo, 19), EventType.ON_DEVICE_BARCODE_LOAD);
	}

	/**
	 * Two threads calling this first at the same moment may both query the module and both store
	 * the result; each stores a value from the same check, so callers see a consistent answer.
	 */
	public static boolean isModuleAvailable() {
		AtomicReference available = moduleAvailable;
		if (available.get() != null) {
			return ((Boolean) available.get()).booleanValue();
		}
		Context context = ModuleHolder.getInstance().getApplicationContext();
		ModuleInfo moduleInfo = ModuleConfig.moduleInfo;
		boolean flag;
		// Only a local version above 0 counts as available; a result of 0 is cached as false, and
		// later calls skip the query.
		if (DynamiteModule.getLocalVersion(context, "com.google.mlkit.dynamite.barcode") > 0) {
			flag = true;
		} else {
			flag = false;
		}
		available.set(Boolean.valueOf(flag));
		return flag;
	}
}
