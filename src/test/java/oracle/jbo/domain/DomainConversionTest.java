/*
 * Checks conversions among the ADF domain types: a TimestampTZ is formatted and parsed with
 * DefaultDateFormatter, and DefaultCurrencyFormatter formats amounts by locale. It also checks
 * TypeFactory.getInstance conversions, including blank input and a failing one.
 */
package oracle.jbo.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import java.text.ParseException;

import java.util.Locale;

import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.format.DefaultCurrencyFormatter;
import oracle.jbo.format.DefaultDateFormatter;

import org.junit.jupiter.api.Test;

class DomainConversionTest
{
  @Test
  void timestampWithTimeZoneIsFormattedAndParsed() throws Exception
  {
    TimestampTZ ts = (TimestampTZ) TypeFactory.getInstance(TimestampTZ.class, "2024-03-05 10:11:12");
    DefaultDateFormatter fmt = new DefaultDateFormatter();
    fmt.setLocale(new DefLocaleContext(Locale.US));
    // Day first: 2024-03-05 10:11:12 becomes "05/03/2024 10:11:12".
    String text = fmt.format("dd/MM/yyyy HH:mm:ss", ts);
    assertEquals("05/03/2024 10:11:12", text);
    Object parsed = fmt.parse("dd/MM/yyyy HH:mm:ss", text);
    assertEquals(ts.timestampValue(), TypeFactory.getInstance(java.sql.Timestamp.class, parsed));
    assertEquals(TimestampLTZ.class, TypeFactory.getInstance(TimestampLTZ.class, ts).getClass());
    // Text left after the pattern, here " x", makes parse fail.
    assertThrows(ParseException.class, () -> fmt.parse("dd/MM/yyyy", "05/03/2024 x"));
  }

  @Test
  void amountsFollowTheLocale() throws Exception
  {
    DefaultCurrencyFormatter fmt = new DefaultCurrencyFormatter();
    fmt.setLocale(new DefLocaleContext(Locale.GERMANY));
    // The German locale uses "." for grouping and "," for decimals, so 1234.5 becomes "1.234,50".
    assertEquals("1.234,50", fmt.format("#,##0.00", new Number(new BigDecimal("1234.5"))));
    // BigDecimal.equals compares scale, so the parsed amount must keep both decimal places.
    assertEquals(new BigDecimal("1234.50"), fmt.parse("#,##0.00", "1.234,50"));
  }

  @Test
  void valuesConvertOrFailWithTheTypeAndValue()
  {
    assertEquals(Integer.valueOf(7), TypeFactory.getInstance(Integer.class, new Number(7)));
    assertEquals(java.sql.Date.valueOf("2024-03-05"),
                 TypeFactory.getInstance(java.sql.Date.class, new Timestamp("2024-03-05 10:11:12")));
    assertEquals("2024-03-05", TypeFactory.getInstance(String.class, new Date("2024-03-05")).toString());
    // Blank text converts to null instead of failing.
    assertNull(TypeFactory.getInstance(Integer.class, "  "));
    DataCreationException e =
      assertThrows(DataCreationException.class, () -> TypeFactory.getInstance(Integer.class, "1.5"));
    // A value that is not whole fails the Integer conversion with error code 25009.
    assertEquals("25009", e.getErrorCode());
  }
}
