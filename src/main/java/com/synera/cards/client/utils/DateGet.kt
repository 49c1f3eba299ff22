/*
 * Converts epoch milliseconds into calendar fields and text in the device's default time zone, and
 * builds day-by-day lists of DateModel values. The range builders floor the start to a UTC
 * midnight, step one day at a time and call getDateModel for each day. They can keep only the
 * weekdays that getIntArrayDate produces, numbered 0 for Sunday through 6 for Saturday. All
 * formatting builds a fresh SimpleDateFormat through setSimpleDateFormatGMT, so calls share no
 * formatter state.
 */
package com.synera.cards.client.utils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateGet {
    /**
     * Gives seconds since midnight with no range check; for example 9 hours 30 minutes gives
     * 9*3600 + 30*60 = 34200.
     */
    fun addHourMinuteToSecond(hour: Int, minute: Int): Int {
        return hour * 3600 + minute * 60
    }

    fun getSecTimeZone(): Long {
        // The offset is formatted as, for example, "+07:00", which is 7*3600 + 0*60
        // = 25200 seconds. A minus sign negates the whole sum.
        val offMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        // getOffset is taken at the current instant, so daylight saving is included, and Math.abs
        // keeps both parts non-negative. For -90 minutes the text is "-01:30", which becomes
        // -(3600 + 1800) = -5400.
        val tz = String.format(Locale.US, "%s%02d:%02d", if (offMin < 0) "-" else "+", Math.abs(offMin) / 60, Math.abs(offMin) % 60)
        if (tz[0] == '+') {
            return tz.substring(1).split(":")[0].toLong() * 60 * 60 + tz.substring(1).split(":")[1].toLong() * 60
        }
        return (tz.substring(1).split(":")[0].toLong() * 60 * 60 + tz.substring(1).split(":")[1].toLong() * 60) * -1
    }

    fun getTimeZone(): String {
        // A calendar in GMT whose current time is then formatted as a zone name. The resulting
        // name is the short display name of the device zone.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        val currentLocalTime = cal.time
        // The formatter uses the default zone, so the GMT calendar only supplies the instant and
        // does not change the zone name produced.
        val date = SimpleDateFormat("z", Locale.getDefault())
        return date.format(currentLocalTime)
    }

    /**
     * The end is exclusive. A start of 129600000 is floored to 86400000, and with an end of
     * 259200000 the list holds the days at 86400000 and 172800000. An end at or before the floored
     * start gives an empty list.
     */
    fun getDateModelBetweenDate(
        unixTimeMilliSecStart: Long,
        unixTimeMilliSecEnd: Long
    ): ArrayList<DateModel> {
        // Flooring uses UTC days, so each entry's local fields show the local time of UTC
        // midnight, for example hour 7 in a +07:00 zone.
        var dayStart: Long = unixTimeMilliSecStart - (unixTimeMilliSecStart % getOneDayMillisecond())
        var arrayList = ArrayList<DateModel>()
        while (dayStart < unixTimeMilliSecEnd) {
            arrayList.add(getDateModel(dayStart))
            dayStart += getOneDayMillisecond()
        }
        return arrayList
    }

    fun getDateModelBetweenDateByDay(
        unixTimeMilliSecStart: Long,
        unixTimeMilliSecEnd: Long,
        arrayDay: IntArray
    ): ArrayList<DateModel> {
        var dayStart: Long = unixTimeMilliSecStart - (unixTimeMilliSecStart % getOneDayMillisecond())
        var arrayList = ArrayList<DateModel>()
        while (dayStart < unixTimeMilliSecEnd) {

            var findDay: Boolean = false
            // The weekday is that of the UTC day, numbered as in getIntArrayDate. In zones west of
            // UTC, UTC midnight falls on the previous local date, so the weekday and the local
            // date fields can differ. An empty arrayDay matches nothing and gives an empty list.
            val dayOfWeek = (((dayStart / getOneDayMillisecond()) % 7) + 4) % 7

            for (i in arrayDay) {
                if (i == dayOfWeek.toInt()) {
                    findDay = true
                    break
                }
            }

            if (findDay) {
                arrayList.add(getDateModel(dayStart))
            }
            dayStart += getOneDayMillisecond()
        }
        return arrayList
    }

    /**
     * Every formatter built here uses the device's default zone.
     */
    fun setSimpleDateFormatGMT(pattern: String): SimpleDateFormat {
        // Month and day names follow the default locale, and an invalid pattern makes the
        // constructor throw IllegalArgumentException.
        val sdf = SimpleDateFormat(pattern)
        sdf.timeZone = TimeZone.getDefault()
        return sdf
    }

    /**
     * Each field is read by its own formatter and parsed back with toInt. intDayInWeek uses the
     * UTC day number, while all other fields use the local zone.
     */
    fun getDateModel(unixMillisecond: Long): com.synera.cards.client.utils.DateGet.DateModel {
        var date_millisecond: Int =
            setSimpleDateFormatGMT("S").format(Date(unixMillisecond)).toInt()
        var date_second: Int = setSimpleDateFormatGMT("s").format(Date(unixMillisecond)).toInt()
        var date_minute: Int =
            setSimpleDateFormatGMT("m").format(Date(unixMillisecond)).toInt()
        // Pattern k counts hours 1 to 24, so an instant at local midnight gives dateHour 24, not
        // 0.
        var date_hour: Int =
            setSimpleDateFormatGMT("k").format(Date(unixMillisecond)).toInt()
        var date_day: Int = setSimpleDateFormatGMT("d").format(Date(unixMillisecond)).toInt()
        var date_day_name: String = setSimpleDateFormatGMT("EEEE").format(Date(unixMillisecond))
        var date_day_name_abbV: String =
            setSimpleDateFormatGMT("EEE").format(Date(unixMillisecond))
        var date_month: Int =
            setSimpleDateFormatGMT("MM").format(Date(unixMillisecond)).toInt()
        var date_month_name: String =
            setSimpleDateFormatGMT("MMMM").format(Date(unixMillisecond))
        var date_month_name_abbV: String =
            setSimpleDateFormatGMT("MMM").format(Date(unixMillisecond))
        // 0 = Sunday; day 0 of the epoch was a Thursday
        var intDayInWeek: Int = ((((unixMillisecond / (24 * 60 * 60 * 1000)) % 7) + 4) % 7).toInt()
        var date_year: Int =
            setSimpleDateFormatGMT("yyyy").format(Date(unixMillisecond)).toInt()
        return DateModel(
            date_year,
            date_month_name,
            date_month_name_abbV,
            date_month,
            date_day_name,
            date_day_name_abbV,
            date_day,
            date_hour,
            date_minute,
            date_second,
            date_millisecond,
            intDayInWeek,
            unixMillisecond
        )
    }

    fun getUnixDateMillisecond(): Long {
        return Date().time
    }

    fun getOneDayMillisecond(): Long {
        return 24 * 60 * 60 * 1000
    }

    fun getFormatDate(pattern: String, unixTimeMilliSec: Long): String {
        return setSimpleDateFormatGMT(pattern).format(Date(unixTimeMilliSec))
    }

    /**
     * Takes seconds, not milliseconds, and returns local "HH:mm - HH:mm". Because getDateModel
     * uses pattern k, a midnight end shows as "24:00".
     */
    fun getStringTimeBetWeen(unixTimeSecStart: Long, unixTimeSecEnd: Long): String {
        val hourStart = String.format("%02d", getDateModel(unixTimeSecStart * 1000).dateHour)
        val minuteStart = String.format("%02d", getDateModel(unixTimeSecStart * 1000).dateMinute)
        val hourEnd = String.format("%02d", getDateModel(unixTimeSecEnd * 1000).dateHour)
        val minuteEnd = String.format("%02d", getDateModel(unixTimeSecEnd * 1000).dateMinute)
        return "$hourStart:$minuteStart - $hourEnd:$minuteEnd"
    }

    fun getFormatDateDefault(unixTimeMilliSec: Long): String {
        return setSimpleDateFormatGMT(DATE_PATTERN_DEFAULT).format(Date(unixTimeMilliSec))
    }

    /**
     * Matching is by substring and case-sensitive, so "MON,WED" and "WED MON" both give [1, 3].
     * The result is always in Sunday-to-Saturday order with no duplicates, and text with no match
     * gives an empty array.
     */
    fun getIntArrayDate(weekdays: String): IntArray {
        var arrDay = ArrayList<Int>()
        if (weekdays.contains("SUN")) {
            arrDay.add(0)
        }
        if (weekdays.contains("MON")) {
            arrDay.add(1)
        }
        if (weekdays.contains("TUE")) {
            arrDay.add(2)
        }
        if (weekdays.contains("WED")) {
            arrDay.add(3)
        }
        if (weekdays.contains("THU")) {
            arrDay.add(4)
        }
        if (weekdays.contains("FRI")) {
            arrDay.add(5)
        }
        if (weekdays.contains("SAT")) {
            arrDay.add(6)
        }
        return arrDay.toIntArray()
    }

    class DateModel(
        var dateYear: Int,
        var dateMonthName: String,
        var dateMonthNameAbbreviation: String,
        var dateMonth: Int,
        var dateDayName: String,
        var dateDayNameAbbreviation: String,
        var dateDay: Int,
        var dateHour: Int,
        var dateMinute: Int,
        var dateSecond: Int,
        var dateMillisecond: Int,
        var intDayInWeek: Int,
        var dateUnixMillisecond: Long
    )

    /**
     * Formats the start and the start plus the duration as kk:mm, so 90 minutes from 09:00 gives
     * "09:00 - 10:30". The duration is multiplied in Int arithmetic, which stays in range up to
     * 35791 minutes.
     */
    fun setTimeFormatBetween(dateUnixMillisecond: Long, durationMinute: Int): String {
        return setSimpleDateFormatGMT("kk:mm").format(Date(dateUnixMillisecond)) + " - " + setSimpleDateFormatGMT(
            "kk:mm"
        ).format(
            Date((durationMinute * 60 * 1000) + dateUnixMillisecond)
        )
    }

    companion object {
        const val DATE_PATTERN_DEFAULT = "d MMM yyyy"
        const val DATE_PATTERN_2 = "EEE d MMM yyyy"
    }

}
