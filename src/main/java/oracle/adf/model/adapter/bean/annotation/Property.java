package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A named property that the bean data control adds to the definition of the annotated
 * attribute.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
  /** The property's name. */
  String name();

  /** The property's value. */
  String value();
}
