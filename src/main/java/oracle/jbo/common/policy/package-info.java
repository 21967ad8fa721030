/**
 * Annotates the policy parsing and matching package as exported.
 */
@Exported
package oracle.jbo.common.policy;

import oracle.javatools.annotations.Exported;
