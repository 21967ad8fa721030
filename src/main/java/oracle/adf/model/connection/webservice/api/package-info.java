/**
 * Marks the web service connection API package as Concealed.
 */
@Concealed
package oracle.adf.model.connection.webservice.api;

import oracle.javatools.annotations.Concealed;
