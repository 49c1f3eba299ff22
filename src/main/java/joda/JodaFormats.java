/*
 * Prebuilt formats in which each constant wraps an ISO formatter whose zone is fixed to UTC or to
 * the JVM default zone. A default config is also built over PeriodDesignators.getSymbols().
 */
package joda;

import ag.Zone;

import fg.IsoFormats;

import app.core.PeriodDesignators;

public abstract class JodaFormats {

    /**
     * Must stay declared above the LOCAL_ constants, because static fields initialize in order and
     * withZone reads this field; declared lower, it would still be null when they are built.
     */
    public static final Zone DEFAULT_ZONE = Zone.getDefault();

    public static final JodaDateTimeFormat UTC_DATE = withUtc(IsoFormats.DATE);

    public static final JodaDateTimeFormat UTC_TIME = withUtc(IsoFormats.TIME);

    public static final JodaDateTimeFormat UTC_DATE_TIME_PARSER = withUtc(IsoFormats.DATE_TIME_PARSER);
    public static final JodaDateTimeFormat UTC_DATE_TIME = withUtc(IsoFormats.DATE_TIME);

    public static final JodaDateTimeFormat LOCAL_DATE = withZone(IsoFormats.DATE);

    public static final JodaDateTimeFormat LOCAL_TIME = withZone(IsoFormats.TIME);

    public static final JodaDateTimeFormat LOCAL_TIME_PARSER = withZone(IsoFormats.LOCAL_TIME_PARSER);

    public static final JodaDateTimeFormat LOCAL_DATE_TIME = withZone(IsoFormats.DATE_TIME);

    public static final JodaDateTimeFormat LOCAL_DATE_TIME_PARSER = withZone(IsoFormats.LOCAL_DATE_OPTIONAL_TIME_PARSER);

    public static final JodaFormatConfig DEFAULT_CONFIG = new JodaFormatConfig(PeriodDesignators.getSymbols());

    /**
     * The zone is fixed to UTC but not marked explicit, so context time zones still replace it in
     * forSerialization and forDeserialization.
     */
    public static final JodaDateTimeFormat withUtc(fg.DateFormatter formatter) {
        return new JodaDateTimeFormat(formatter.withZone(Zone.UTC));
    }

    public static final JodaDateTimeFormat withZone(fg.DateFormatter formatter) {
        return new JodaDateTimeFormat(formatter.withZone(DEFAULT_ZONE));
    }
}
