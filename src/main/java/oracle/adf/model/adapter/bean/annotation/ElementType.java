package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Java bean data format handler uses this annotation to consider a Java class as a structure
 * or complex type. If you want to use the specific structure name to the model,
 * add the value to name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementType {
  /**
   * Specify the following as element attribute. 
   * Unique String identity for java bean object structure.
   * @return String ID for java bean object.
   */
  String id() default "";
  /**
   * Specify the following as element attribute.
   * structure name. If default value, let content handler create
   * a name for it.
   * @return structure name used for the class (optional)
   */
  String name() default "";
}
