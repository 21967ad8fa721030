package oracle.jbo.common;

/**
 * A request of a service message built from its parameters.
 */
public class SvcMsgRequestParams extends SvcMsgRequest
{
  static final long serialVersionUID = -2960475331845097441L;

  /**
   * @param operation the code of the operation.
   * @param sourceId the id of the object the operation is on, -1 for none.
   * @param name the name of the request, or null.
   */
  public SvcMsgRequestParams(int operation, int sourceId, String name)
  {
    super(operation, sourceId, name);
  }

  /**
   * Sets the object parameters.
   * @return this request, so that it can be built in one expression.
   */
  public SvcMsgRequestParams setObjectParams(Object[] params)
  {
    // Replaces any object parameters set before.
    setObjectParamsInternal(params);
    return this;
  }

  /**
   * Sets a single object parameter.
   */
  public void setObjectParam(Object param)
  {
    // This replaces any earlier parameters with a one-element array. A null parameter gives an
    // array holding null, not a null array.
    setObjectParamsInternal(new Object[] { param });
  }
}
