/**
 * Marks the REST adapter package with the Concealed annotation.
 */
@Concealed
package oracle.adf.model.adapter.rest;

import oracle.javatools.annotations.Concealed;
