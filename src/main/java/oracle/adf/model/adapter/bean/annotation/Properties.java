package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Several named properties that the bean data control adds to the definition of the
 * annotated attribute.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Properties {
  /** The properties. */
  Property[] value();
}
