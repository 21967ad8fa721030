/**
 * Marks the whole metadata package with the javatools Concealed annotation.
 */
@Concealed
package oracle.adfdt.model.schema.placeholderdc.metadata;

import oracle.javatools.annotations.Concealed;
