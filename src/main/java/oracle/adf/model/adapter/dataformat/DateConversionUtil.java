package oracle.adf.model.adapter.dataformat;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Converts the date texts found in data (ISO 8601 date-time with or without offset, or a
 * plain date) into {@link Date}s.
 */
public final class DateConversionUtil {
    /**
     * Tried in order: strict ISO with offset first, then an offset written without a colon, such
     * as +0100.
     */
    private static final DateTimeFormatter[] s_offsetFormats = {
        DateTimeFormatter.ISO_OFFSET_DATE_TIME,
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX"),
    };

    private DateConversionUtil() {
    }

    /**
     * Converts an ISO 8601 date or date-time text into a Date; one without offset is read in the
     * default time zone.
     * @throws ParseException if the text is no such date.
     */
    public static Date convertToDateType(String text) throws ParseException {
        // Null fails as a ParseException at offset 0 rather than a NullPointerException.
        if (text == null) {
            throw new ParseException("null", 0);
        }
        // Surrounding white space is ignored.
        String s = text.trim();
        for (DateTimeFormatter f : s_offsetFormats) {
            try {
                return Date.from(OffsetDateTime.parse(s, f).toInstant());
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        try {
            // Without an offset, the result depends on the JVM's default time zone.
            return Date.from(LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            // try a plain date
        }
        try {
            // A plain date means midnight at the start of that day in the default zone.
            return Date.from(LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            // The error offset comes from the plain-date attempt and indexes the trimmed text,
            // while the message holds the untrimmed text.
            throw new ParseException(text, e.getErrorIndex());
        }
    }
}
