/*
 * Runtime-retained annotation giving a formatter type, format pattern and formatter name, all
 * defaulting to DEFAULT or empty.
 */
package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Formatter {
  FormatterType type() default FormatterType.DEFAULT;
  String format() default "";
  String formatter() default "";
}
