package oracle.jbo.common;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ViewCriteria;

/**
 * View criteria objects generation and bind variable names analysis from a View Criteria expressions.
 * @see oracle.jbo.common.ViewCriteriaBuilder
 */
@Concealed
public final class ViewCriteriaBuilderResult
{
  /**
   * The view criteria is null when the builder had no view object.
   */
  private ViewCriteria mViewCriteria;
  private String[] mBindVarNames;

  /**
   * @param viewCriteria ViewCriteria object
   * @param bindVarNames Array of bind variable names (String)
   */
  @Concealed
  public ViewCriteriaBuilderResult(ViewCriteria viewCriteria, String[] bindVarNames)
  {
    this.mViewCriteria = viewCriteria;
    // The array is stored as given, so the caller's array and getBindVariableNames share it.
    this.mBindVarNames = bindVarNames;
  }

  /**
   * Returns ViewCriteria object
   * @return the ViewCriteria object
   */
  @Concealed
  public ViewCriteria getViewCriteria()
  {
    return mViewCriteria;
  }

  /**
   *Returns array of bind variable names
   * @return array of bind variable names (String)
   */
  @Concealed
  public String[] getBindVariableNames()
  {
    return mBindVarNames;
  }

}
