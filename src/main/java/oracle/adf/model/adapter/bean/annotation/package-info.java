/**
 * Applies the javatools Concealed annotation to the bean annotation package.
 */
@Concealed
package oracle.adf.model.adapter.bean.annotation;

import oracle.javatools.annotations.Concealed;
