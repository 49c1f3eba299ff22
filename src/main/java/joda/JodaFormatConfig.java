/*
 * Pairs a formatter with the shared Joda format settings. The locale copy relocalizes the
 * formatter only for a non-null locale; a null locale keeps the formatter and resets the settings
 * to the JVM default.
 */
package joda;

import fg.FeedImageTarget;

import java.util.Locale;

public final class JodaFormatConfig extends BaseJodaFormat {

    public final FeedImageTarget formatter;

    public JodaFormatConfig(FeedImageTarget formatter) {
        this.formatter = formatter;
    }

    public JodaFormatConfig(JodaFormatConfig jodaFormatConfig, Locale locale) {
        super(jodaFormatConfig, locale);
        FeedImageTarget formatter = jodaFormatConfig.formatter;
        this.formatter = locale != null ? formatter.withLocale(locale) : formatter;
    }

    public JodaFormatConfig(JodaFormatConfig jodaFormatConfig, Boolean bool) {
        super(jodaFormatConfig, bool);
        this.formatter = jodaFormatConfig.formatter;
    }
}
