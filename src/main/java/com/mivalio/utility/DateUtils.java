package com.mivalio.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's date-times, such as "2026-12-18 10:00:00", and writes them in other patterns.
 */
public class DateUtils {
    private static final DateUtils INSTANCE = new DateUtils();

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @throws IllegalArgumentException where the date-time can't be read
     */
    public Date parseDate(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(dateTime, e);
        }
    }

    public String parseDateAs(String dateTime, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(parseDate(dateTime));
    }
}
