/**
 * Applies the Concealed annotation to the whole impl package.
 */
@Concealed
package oracle.adf.model.connection.webservice.impl;

import oracle.javatools.annotations.Concealed;
