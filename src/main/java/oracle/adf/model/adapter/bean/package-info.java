/**
 * Applies the javatools Concealed annotation to the bean adapter package.
 */
@Concealed
package oracle.adf.model.adapter.bean;

import oracle.javatools.annotations.Concealed;
