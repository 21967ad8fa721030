/*
 * Value supplier that also lists the property names it resolves for a trust mode.
 */
package oracle.jbo;

import java.util.List;

import oracle.javatools.annotations.Concealed;

@Concealed
public interface ExprPropertyNameResolver extends ExprValueSupplier {
  public List<String> getResolvedPropertyNames(ExprEval.TrustMode trustLevel);
}
