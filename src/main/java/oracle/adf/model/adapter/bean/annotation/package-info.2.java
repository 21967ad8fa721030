/**
 * Marks the annotation package as concealed, the same as its parent package.
 */
@Concealed
package oracle.adf.model.adapter.bean.annotation;

import oracle.javatools.annotations.Concealed;
