/**
 * The annotation applies to every type in this package, including all three locale bundles.
 */
@Concealed
package oracle.adfdt.model.schema.placeholderdc.metadata;

import oracle.javatools.annotations.Concealed;
