/*
 * Wraps a date formatter together with its time zone and two feature flags. It derives per-call
 * formatters that adopt the caller's locale and zone unless this instance fixed them explicitly.
 * withFormat builds variants from a settings object carrying locale, zone, pattern and features,
 * applying them in that order. Every setting change goes through a copy constructor, and only the
 * zone conversion in getZone is cached lazily.
 */
package joda;

import ag.Zone;

import b2.DecodingContext;
import b2.DecodingFeature;
import b2.OrderListFragment;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import v1.FormatFeature;
import v1.ClickAdapter;

public final class JodaDateTimeFormat extends BaseJodaFormat {
    /**
     * Null defers to the context's ADJUST_DATES_TO_CONTEXT_TIME_ZONE feature in forSerialization,
     * while true or false overrides that feature.
     */
    public final Boolean adjustToContextTimeZone;
    /**
     * Filled lazily by getZone from timeZone and null until first needed.
     */
    public transient Zone cachedZone;
    public final fg.DateFormatter formatter;
    /**
     * True only after the time-zone copy constructor; in that case forSerialization and
     * forDeserialization keep this zone instead of the context's.
     */
    public final boolean explicitTimeZone;
    public final TimeZone timeZone;

    public final Boolean writeDatesWithZoneId;

    public JodaDateTimeFormat(fg.DateFormatter formatter) {
        this.formatter = formatter;
        Zone zone = formatter.zone;
        // The JDK zone is derived from the formatter's own zone, or is null when the formatter has
        // none.
        this.timeZone = zone == null ? null : zone.toTimeZone();
        this.explicitTimeZone = false;
        this.adjustToContextTimeZone = null;
        this.writeDatesWithZoneId = null;
    }

    /**
     * The caller's locale replaces ours only when ours was not set explicitly, and the caller's
     * zone replaces ours only when no zone was fixed. Each replacement happens only if the value
     * is non-null and differs, so an unchanged config returns the stored formatter.
     */
    public final fg.DateFormatter forDeserialization(OrderListFragment orderListFragment) {
        fg.DateFormatter result = this.formatter;
        if (!this.hasLocale) {
            Locale locale = orderListFragment.config.base.locale;
            if (locale != null && !locale.equals(this.locale)) {
                result = result.withLocale(locale);
            }
        }
        if (!this.explicitTimeZone) {
            TimeZone zone = orderListFragment.config.getTimeZone();
            if (zone != null && !zone.equals(this.timeZone)) {
                return result.withZone(Zone.forTimeZone(zone));
            }
        }
        return result;
    }

    /**
     * Applies the same locale rule as forDeserialization, but the zone step first checks whether
     * dates are adjusted to the context zone.
     */
    public final fg.DateFormatter forSerialization(DecodingContext context) {
        fg.DateFormatter result = this.formatter;
        if (!this.hasLocale) {
            Locale locale = context.config.base.locale;
            if (locale != null && !locale.equals(this.locale)) {
                result = result.withLocale(locale);
            }
        }
        if (!this.explicitTimeZone) {
            // The field wins when set, and when it is null the context feature decides. Example:
            // with the field null and the feature disabled, the method returns the
            // withOffsetParsed formatter and never consults the context zone.
            if (this.adjustToContextTimeZone != null ? !this.adjustToContextTimeZone.booleanValue() : !context.isEnabled(DecodingFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE)) {
                return result.withOffsetParsed();
            }
            TimeZone zone = context.config.getTimeZone();
            if (zone != null && !zone.equals(this.timeZone)) {
                return result.withZone(Zone.forTimeZone(zone));
            }
        }
        return result;
    }

    /**
     * Converts timeZone once and caches the result. When there is no zone it returns null, and
     * that null is not cached.
     */
    public final Zone getZone() {
        Zone zone = this.cachedZone;
        if (zone != null) {
            return zone;
        }
        TimeZone timeZone = this.timeZone;
        if (timeZone == null) {
            return null;
        }
        Zone created = Zone.forTimeZone(timeZone);
        this.cachedZone = created;
        return created;
    }

    /**
     * Builds a variant in order: locale, then zone, then pattern or style, then feature flags. The
     * locale and zone steps copy only when the setting is present and differs, while a non-blank
     * pattern always yields a new formatter.
     */
    public final JodaDateTimeFormat withFormat(ClickAdapter clickAdapter) {
        fg.DateFormatter patternFormatter;
        JodaDateTimeFormat jodaDateTimeFormat = this;
        Locale locale = clickAdapter.locale;
        if (locale != null) {
            Locale locale2 = jodaDateTimeFormat.locale;
            if (locale2 == null || !locale2.equals(locale)) {
                jodaDateTimeFormat = new JodaDateTimeFormat(jodaDateTimeFormat, locale);
            }
        }
        // Going through the time-zone constructor marks the zone explicit, so later context zones
        // no longer override it.
        TimeZone zone = clickAdapter.getTimeZone();
        if (zone != null) {
            TimeZone timeZone = jodaDateTimeFormat.timeZone;
            if (timeZone == null || !timeZone.equals(zone)) {
                jodaDateTimeFormat = new JodaDateTimeFormat(jodaDateTimeFormat, zone);
            }
        }
        // A blank pattern skips formatter replacement entirely.
        String pattern = clickAdapter.pattern.trim();
        if (pattern != null && !pattern.isEmpty()) {
            Locale locale3 = jodaDateTimeFormat.locale;
            // Two-character text whose characters are each one of S, M, L, F or - takes the style
            // path. Anything else is parsed as a pattern.
            if (pattern.length() != 2 || "SMLF-".indexOf(pattern.charAt(0)) < 0 || "SMLF-".indexOf(pattern.charAt(1)) < 0) {
                patternFormatter = fg.FormatStyles.forPattern(pattern);
            } else {
                ConcurrentHashMap cache = fg.FormatStyles.cache;
                if (pattern.length() != 2) {
                    throw new IllegalArgumentException("Invalid style specification: ".concat(pattern));
                }
                int dateStyle = fg.FormatStyles.styleOf(pattern.charAt(0));
                int timeStyle = fg.FormatStyles.styleOf(pattern.charAt(1));
                if (dateStyle == 4 && timeStyle == 4) {
                    throw new IllegalArgumentException("Style '--' is invalid");
                }
                // Slot in the shared style cache for this date/time style pair
                int index = dateStyle + (dateStyle << 2) + timeStyle;
                AtomicReferenceArray styles = fg.FormatStyles.styles;
                // The slot index works out to dateStyle*5 + timeStyle. Example: styles 2 and 3
                // give 2 + 8 + 3 = 13. An index past the array's end builds a formatter that is
                // never cached.
                if (index >= styles.length()) {
                    int type = dateStyle == 4 ? 1 : timeStyle == 4 ? 0 : 2;
                    fg.StyleFormatter style = new fg.StyleFormatter(dateStyle, timeStyle, type);
                    patternFormatter = new fg.DateFormatter(style, style);
                } else {
                    patternFormatter = (fg.DateFormatter) styles.get(index);
                    if (patternFormatter == null) {
                        int type = dateStyle == 4 ? 1 : timeStyle == 4 ? 0 : 2;
                        fg.StyleFormatter style = new fg.StyleFormatter(dateStyle, timeStyle, type);
                        patternFormatter = new fg.DateFormatter(style, style);
                        // compareAndSet installs our formatter only if the slot is still empty. If
                        // another thread won the race, the loop ends and the stored formatter is
                        // re-read, so all callers share one cached instance per slot.
                        do {
                            if (styles.compareAndSet(index, null, patternFormatter)) {
                                break;
                            }
                        } while (styles.get(index) == null);
                        patternFormatter = (fg.DateFormatter) styles.get(index);
                    }
                }
            }
            // The cache stores the formatter before this step, so the locale is applied per call
            // rather than per cache slot.
            if (locale3 != null) {
                patternFormatter = patternFormatter.withLocale(locale3);
            }
            jodaDateTimeFormat = new JodaDateTimeFormat(jodaDateTimeFormat, patternFormatter);
        }
        Boolean adjust = clickAdapter.getFeature(FormatFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE);
        Boolean withZoneId = clickAdapter.getFeature(FormatFeature.WRITE_DATES_WITH_ZONE_ID);
        // The Booleans are compared by reference, so a new instance is built unless both flags are
        // the very objects already held, nulls included.
        return (adjust == jodaDateTimeFormat.adjustToContextTimeZone && withZoneId == jodaDateTimeFormat.writeDatesWithZoneId) ? jodaDateTimeFormat : new JodaDateTimeFormat(jodaDateTimeFormat, adjust, withZoneId);
    }

    @Override
    public final String toString() {
        String id = this.timeZone == null ? null : this.timeZone.getID();
        StringBuilder sb = new StringBuilder("[JacksonJodaFormat, explicitTZ? ");
        sb.append(this.explicitTimeZone);
        sb.append(", JDK tz = ");
        sb.append(id);
        sb.append(", formatter = ");
        sb.append(this.formatter);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Changes only the inherited adjustDates and keeps the formatter and zone settings.
     */
    public JodaDateTimeFormat(JodaDateTimeFormat jodaDateTimeFormat, Boolean adjustDates) {
        super(jodaDateTimeFormat, adjustDates);
        this.formatter = jodaDateTimeFormat.formatter;
        this.timeZone = jodaDateTimeFormat.timeZone;
        this.explicitTimeZone = jodaDateTimeFormat.explicitTimeZone;
        this.adjustToContextTimeZone = jodaDateTimeFormat.adjustToContextTimeZone;
        this.writeDatesWithZoneId = jodaDateTimeFormat.writeDatesWithZoneId;
    }

    public JodaDateTimeFormat(JodaDateTimeFormat jodaDateTimeFormat, fg.DateFormatter formatter) {
        super(jodaDateTimeFormat);
        this.formatter = formatter;
        this.timeZone = jodaDateTimeFormat.timeZone;
        this.explicitTimeZone = jodaDateTimeFormat.explicitTimeZone;
        this.adjustToContextTimeZone = jodaDateTimeFormat.adjustToContextTimeZone;
        this.writeDatesWithZoneId = jodaDateTimeFormat.writeDatesWithZoneId;
    }

    /**
     * Re-zones the formatter and marks the zone as explicit.
     */
    public JodaDateTimeFormat(JodaDateTimeFormat jodaDateTimeFormat, TimeZone timeZone) {
        super(jodaDateTimeFormat, 0);
        this.formatter = jodaDateTimeFormat.formatter.withZone(Zone.forTimeZone(timeZone));
        this.timeZone = timeZone;
        this.explicitTimeZone = true;
        this.adjustToContextTimeZone = jodaDateTimeFormat.adjustToContextTimeZone;
        this.writeDatesWithZoneId = jodaDateTimeFormat.writeDatesWithZoneId;
    }

    /**
     * Passes the locale to the formatter as well as to the base settings.
     */
    public JodaDateTimeFormat(JodaDateTimeFormat jodaDateTimeFormat, Locale locale) {
        super(jodaDateTimeFormat, locale);
        this.formatter = jodaDateTimeFormat.formatter.withLocale(locale);
        this.timeZone = jodaDateTimeFormat.timeZone;
        this.explicitTimeZone = jodaDateTimeFormat.explicitTimeZone;
        this.adjustToContextTimeZone = jodaDateTimeFormat.adjustToContextTimeZone;
        this.writeDatesWithZoneId = jodaDateTimeFormat.writeDatesWithZoneId;
    }

    /**
     * Replaces both feature flags, keeping the formatter, zone and locale.
     */
    public JodaDateTimeFormat(JodaDateTimeFormat jodaDateTimeFormat, Boolean adjustToContextTimeZone, Boolean writeDatesWithZoneId) {
        super(jodaDateTimeFormat);
        this.formatter = jodaDateTimeFormat.formatter;
        this.timeZone = jodaDateTimeFormat.timeZone;
        this.explicitTimeZone = jodaDateTimeFormat.explicitTimeZone;
        this.adjustToContextTimeZone = adjustToContextTimeZone;
        this.writeDatesWithZoneId = writeDatesWithZoneId;
    }
}
