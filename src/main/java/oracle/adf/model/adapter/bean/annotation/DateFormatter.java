/*
 * Runtime-retained annotation carrying date formatting settings: formatter type, pattern,
 * formatter name and time zone, defaulting to SIMPLE_DATE with the yyyy-MM-dd pattern.
 */
package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DateFormatter {
  FormatterType type() default FormatterType.SIMPLE_DATE;
  String format() default "yyyy-MM-dd";
  String formatter() default "";
  TimeZoneID timezoneId() default TimeZoneID.DEFAULT;
}
