package oracle.adf.model.adapter.bean.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the property (its getter or field) of a bean that is the key of its rows.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
