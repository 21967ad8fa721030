package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotates access mode to find or find all methods. It supports both collection
 * and range based views.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AccessMode {
  /**
   * A method without an explicit type gets NO_PAGING, so supportsPaging(String) reports false for
   * it.
   */
  AccessModeType type() default AccessModeType.NO_PAGING;
}
