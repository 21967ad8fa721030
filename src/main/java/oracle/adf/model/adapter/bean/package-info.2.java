/**
 * Marks this package as concealed, as it is for the annotation package.
 */
@Concealed
package oracle.adf.model.adapter.bean;

import oracle.javatools.annotations.Concealed;
