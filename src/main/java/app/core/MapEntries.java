/*
 * Throws NullPointerException naming the entry when its key or value is null, checking the key
 * first.
 */
package app.core;

public abstract class MapEntries {

	public static void checkEntry(Object key, Object value) {
		if (key == null) {
			throw new NullPointerException("null key in entry: null=" + value);
		} else if (value == null) {
			throw new NullPointerException("null value in entry: " + key + "=null");
		}
	}

}
