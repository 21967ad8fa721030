package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute hint. For example,
 * <pre>
 * @AttributeHint(controlType=ControlHintType.IMAGE)
 * public InputStream getImageStream()
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AttributeHint {
  /**
   * Default label for UI control
   * @return label string
   */
  String label() default "";
  /**
   * Default tooltip for UI control.
   * @return tooltip string
   */
  String tooltip() default "";
  /**
   * Flag for attribute visibility. Rendering hint.
   * @return display visibility.
   */
  boolean display() default true;

  /**
   * Default control width
   * @return width default controlwidth value
   */
  int width() default 0;

  /**
   * Default control height
   * @return height default controlheight value
   */
  int height() default 0;

  /**
   * autosubmit flag.
   * @return <code>true</code> if autosubmit is requested.
   */
  boolean autoSubmit() default false;

  /**
   * ControlHintType for the attribute. Rendering hint.
   * @return control type use for rendering.
   */
  ControlHintType controlType() default ControlHintType.DEFAULT;
  
}
