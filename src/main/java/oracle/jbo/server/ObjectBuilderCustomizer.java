package oracle.jbo.server;

/**
 * Allows customization of a MetaObject.
*/
public interface ObjectBuilderCustomizer
{
  /**
   * Allows customization of the specified metaobject.
   * @param mobj metaobject
   */
  public void customize(MetaObject mobj);
}
