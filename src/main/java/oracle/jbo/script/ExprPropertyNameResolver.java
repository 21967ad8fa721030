package oracle.jbo.script;

import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;

/**
 * A value supplier that can list the property names it resolves at a trust level.
 */
@Concealed
public interface ExprPropertyNameResolver extends ExprValueSupplier {
  /**
   * Returns the property names resolvable at the given trust level.
   */
  public List<String> getResolvedPropertyNames(ExprEval.TrustMode trustLevel);
}
