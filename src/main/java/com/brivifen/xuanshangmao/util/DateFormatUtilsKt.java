/*
 * Formats epoch-millisecond times and money amounts into display strings, and most formatters
 * return "" for null. The time methods share static SimpleDateFormat instances that use the
 * default locale and time zone, except msFormat, which is fixed to UTC for durations. The money
 * methods round half up to two places through BigDecimal or DecimalFormat.
 */
package com.brivifen.xuanshangmao.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatUtilsKt {
    // 今天显示HH:mm，昨天显示“昨天HH:mm”，其余显示yyyy-MM-dd HH:mm
    public static final String formatRelativeTime(Long time) {
        if (time == null) {
            return "";
        } else {
            // Days are counted in whole 86400000 ms steps since the epoch in the default time zone.
            // differ 0 is today and 1 is yesterday. Anything else, including future times, gets the full date.
            long now = System.currentTimeMillis();
            // getOffset includes daylight saving at each instant, so both values are local day
            // numbers. At UTC+8, for example, 23:30 yesterday and 00:10 today differ by 1 although
            // only 40 minutes passed.
            long todayDays = (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
            long sentDays = (time + TimeZone.getDefault().getOffset(time)) / 86400000L;
            long differ = todayDays - sentDays;
            if (differ == 0L) {
                return hmFormat.format(new Date(time));
            } else if (differ == 1L) {
                return "昨天" + hmFormat.format(new Date(time));
            } else {
                return ymdHmFormat.format(new Date(time));
            }
        }
    }

    // 格式化年月日
    public static final String formatYmd(Long time) {
        if (time == null) {
            return "";
        } else {
            return ymdFormat.format(new Date(time));
        }
    }

    // 格式化年月日时分
    public static final String formatYmdHm(Long time) {
        if (time == null) {
            return "";
        } else {
            return ymdHmFormat.format(new Date(time));
        }
    }

    public static final String getTime(Long time) { return formatYmdHm(time); }

    // 格式化HH:MM
    public static final String formatHm(Long time) {
        if (time == null) {
            return "";
        } else {
            return hmFormat.format(new Date(time));
        }
    }

    // 格式化时长
    public static final String formatDuration(Long time) {
        if (time == null) {
            return "";
        } else if (time <= 0L) {
            return "00:00:00";
        } else {
            // The UTC msFormat supplies only minutes and seconds, and hours are counted
            // separately, so a duration past a day keeps counting. 3723000 ms gives "01:02:03",
            // and 90000000 ms gives "25:00:00", unpadded once hours reach 10.
            String minutesSeconds = msFormat.format(new Date(time));
            long hours = time / 3600000L;
            return (hours < 10 ? "0" + hours : String.valueOf(Long.valueOf(hours))) + ":" + minutesSeconds;
        }
    }

    // 格式化日志时间
    public static final String formatLogTime(Long time) {
        if (time == null) {
            return "";
        } else {
            return logFormat.format(new Date(time));
        }
    }

    // 先保留两位小数，再去掉多余的0
    public static final String formatPlainMoney(Double number) {
        if (number == null) {
            return "";
        } else {
            // Rounding first and then formatting with a pattern of only '#' digits drops trailing
            // zeros: 2.5 gives "2.5", 3.0 gives "3" and 2.346 gives "2.35".
            double money = parseMoney(number);
            DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
            return decimalFormat.format(money);
        }
    }

    public static final String formatMoney(Double number) { return formatPrice(number); }

    // 小数位保留两位
    public static final String formatPrice(Double number) {
        if (number == null) {
            return "";
        } else {
            // Always exactly two decimals without grouping, so 1234.5 gives "1234.50"; the decimal
            // separator follows the default locale.
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setGroupingUsed(false);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(number.doubleValue());
        }
    }

    // 解析为保留两位小数的金额
    public static final double parseMoney(Double number) {
        // null gives 0.0. Other values are rounded half up to two places, e.g. 2.346 gives 2.35.
        return number == null ? 0.0D : BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    // 当天0时0分0秒0毫秒
    public static final long toDayStartMillis(Long time) {
        try {
            // Formatting to yyyy-MM-dd and parsing back yields local midnight of that day; null
            // gives 0.
            return time == null ? 0L
                    : ymdFormat.parse(ymdFormat.format(new Date(time))).getTime();
        } catch (ParseException e) {
            // sneakyThrow never returns. The throw statement only satisfies the compiler, while
            // the ParseException itself propagates unchecked.
            throw DateFormatUtilsKt.<RuntimeException>sneakyThrow(e);
        }
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable is thrown as it is.
        throw (T) thrown;
    }

    // 获取中文数字的简化写法
    public static final String toChineseNumeral(Integer value) {
        // Only 1 to 10 map to a character. Other values go through String.valueOf, so 11 gives
        // "11" and null gives "null".
        return value != null && value == 1 ? "一"
                : (value != null && value == 2 ? "二"
                : (value != null && value == 3 ? "三"
                : (value != null && value == 4 ? "四"
                : (value != null && value == 5 ? "五"
                : (value != null && value == 6 ? "六"
                : (value != null && value == 7 ? "七"
                : (value != null && value == 8 ? "八"
                : (value != null && value == 9 ? "九"
                : (value != null && value == 10 ? "十" : String.valueOf(value))))))))));
    }

    private static final SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat ymdHmFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private static final SimpleDateFormat hmFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat msFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    static {
        // Without UTC, a zone with a non-hour offset such as +05:30 would shift the minutes of
        // every formatted duration.
        msFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private static final SimpleDateFormat logFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
}
