package oracle.jbo.common;

/**
 * The default category of a view object: named after the view object, it
 * holds the attributes that no other category claims.
 */
public class DefaultVOCategoryImpl extends CategoryImpl
{
  public DefaultVOCategoryImpl(String voName)
  {
    // The category takes the view object's name as its own.
    super(voName);
  }
}
