/**
 * Applies the javatools Concealed annotation to the bean JPA package.
 */
@Concealed
package oracle.adf.model.adapter.bean.jpa;

import oracle.javatools.annotations.Concealed;
