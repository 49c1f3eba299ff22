/*
 * Appends ISO 8601 date patterns to a DateFormatBuilder for the calendar or week-date fields
 * present in a set, removing each field it prints. Leading hyphens stand for omitted higher
 * fields. Each printer returns true when its output stops short of a day, and false when it
 * printed a day or nothing.
 */
package app.core;

import app.format.IsoElements;
import app.text.DateFormatBuilder;
import app.time.DateField;
import app.time.StandardDateField;
import java.util.HashSet;

public abstract class Iso8601Printer {
    public static void printHyphen(DateFormatBuilder builder) {
        builder.appendLiteral('-');
    }

    public static boolean printCalendarDate(DateFormatBuilder builder, HashSet fields) {
        // Each remove both tests for a field and consumes it, so afterwards the caller's set holds
        // only the fields these methods did not print.
        if (fields.remove(StandardDateField.YEAR)) {
            builder.append(IsoElements.YEAR_ELEMENT);
            DateField month = StandardDateField.MONTH_OF_YEAR;
            if (fields.remove(month)) {
                // Year, month and day give year-MM-dd, with two digits each, and return false.
                if (fields.remove(StandardDateField.DAY_OF_MONTH)) {
                    printHyphen(builder);
                    builder.appendDecimal(month, 2, 2);
                    printHyphen(builder);
                    builder.appendDayOfMonth(2);
                    return false;
                }
                // Year and month without a day give year-MM and return true.
                builder.appendLiteral('-');
                builder.appendDecimal(month, 2, 2);
                return true;
            }
            if (fields.remove(StandardDateField.DAY_OF_MONTH)) {
                // Year and day without a month have no ISO form; the message lists only the fields
                // left after both removals.
                throw new IllegalArgumentException("No valid ISO8601 format for fields: " + fields);
            }
        } else {
            DateField month = StandardDateField.MONTH_OF_YEAR;
            if (!fields.remove(month)) {
                // A day alone prints ---dd. With no month and no day, nothing is printed and false
                // is returned.
                if (fields.remove(StandardDateField.DAY_OF_MONTH)) {
                    builder.appendLiteral('-');
                    builder.appendLiteral('-');
                    builder.appendLiteral('-');
                    builder.appendDayOfMonth(2);
                }
                return false;
            }
            // A month without a year prints --MM, then -dd if a day is present.
            builder.appendLiteral('-');
            builder.appendLiteral('-');
            builder.appendDecimal(month, 2, 2);
            if (fields.remove(StandardDateField.DAY_OF_MONTH)) {
                printHyphen(builder);
                builder.appendDayOfMonth(2);
                return false;
            }
        }
        return true;
    }

    public static boolean printWeekDate(DateFormatBuilder builder, HashSet fields) {
        if (fields.remove(StandardDateField.WEEKYEAR)) {
            builder.append(IsoElements.WEEKYEAR_ELEMENT);
            DateField week = StandardDateField.WEEK_OF_WEEKYEAR;
            if (fields.remove(week)) {
                // Weekyear and week give weekyear-Www, followed by -d with a one-digit day of week
                // when one is present.
                printHyphen(builder);
                builder.appendLiteral('W');
                builder.appendDecimal(week, 2, 2);
                if (fields.remove(StandardDateField.DAY_OF_WEEK)) {
                    printHyphen(builder);
                    builder.appendDayOfWeek(1);
                    return false;
                }
            } else if (fields.remove(StandardDateField.DAY_OF_WEEK)) {
                // Weekyear and day of week without a week throw in the same way.
                throw new IllegalArgumentException("No valid ISO8601 format for fields: " + fields);
            }
        } else {
            DateField week = StandardDateField.WEEK_OF_WEEKYEAR;
            if (!fields.remove(week)) {
                if (fields.remove(StandardDateField.DAY_OF_WEEK)) {
                    builder.appendLiteral('-');
                    builder.appendLiteral('W');
                    builder.appendLiteral('-');
                    builder.appendDayOfWeek(1);
                }
                return false;
            }
            // A week without a weekyear prints -Www or -Www-d, and a day of week alone prints
            // -W-d.
            builder.appendLiteral('-');
            builder.appendLiteral('W');
            builder.appendDecimal(week, 2, 2);
            if (fields.remove(StandardDateField.DAY_OF_WEEK)) {
                printHyphen(builder);
                builder.appendDayOfWeek(1);
                return false;
            }
        }
        return true;
    }
}
