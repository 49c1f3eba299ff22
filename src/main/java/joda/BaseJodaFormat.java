/*
 * Holds the settings shared by the Joda format wrappers: an optional adjust-dates flag, a locale,
 * and whether that locale was set explicitly. Apart from the no-argument default, each constructor
 * copies another format and replaces at most one setting.
 */
package joda;

import java.util.Locale;

public abstract class BaseJodaFormat {
    public static final Locale DEFAULT_LOCALE = Locale.getDefault();
    public final Boolean adjustDates;
    public final Locale locale;
    /**
     * False means that locale merely holds the JVM default captured at class load.
     */
    public final boolean hasLocale;

    public BaseJodaFormat() {
        this.adjustDates = null;
        this.locale = DEFAULT_LOCALE;
        this.hasLocale = false;
    }

    public BaseJodaFormat(JodaDateTimeFormat jodaDateTimeFormat) {
        this.adjustDates = jodaDateTimeFormat.adjustDates;
        this.locale = jodaDateTimeFormat.locale;
        this.hasLocale = jodaDateTimeFormat.hasLocale;
    }

    public BaseJodaFormat(BaseJodaFormat baseJodaFormat, Boolean bool) {
        this.adjustDates = bool;
        this.locale = baseJodaFormat.locale;
        this.hasLocale = baseJodaFormat.hasLocale;
    }

    public BaseJodaFormat(JodaDateTimeFormat jodaDateTimeFormat, int ignored) {
        this.adjustDates = jodaDateTimeFormat.adjustDates;
        this.locale = jodaDateTimeFormat.locale;
        this.hasLocale = jodaDateTimeFormat.hasLocale;
    }

    public BaseJodaFormat(BaseJodaFormat baseJodaFormat, Locale locale) {
        this.adjustDates = baseJodaFormat.adjustDates;
        // A null locale falls back to the JVM default and clears hasLocale instead of storing
        // null.
        if (locale == null) {
            this.locale = DEFAULT_LOCALE;
            this.hasLocale = false;
        } else {
            this.locale = locale;
            this.hasLocale = true;
        }
    }
}
