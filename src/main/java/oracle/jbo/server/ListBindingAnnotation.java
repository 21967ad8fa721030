/*
 * Exposes a list binding's LABEL property, with or without a locale context, and gives
 * ListBindingAnnotations as the XML element tag for these annotations.
 */
package oracle.jbo.server;

import oracle.jbo.LocaleContext;

/**
 * user facing annotation class for ListBinding
 */
public class ListBindingAnnotation extends NamedObjectAnnotations
{

  protected ListBindingAnnotation(ComponentAnnotations parent)
  {
    super(parent);
  }

  public String getLabel()
  {
    return (String)getProperty("LABEL");
  }

  public String getLabel(LocaleContext localeContext)
  {
    return (String)getProperty("LABEL", localeContext);
  }

  @Override
  public String getDefXMLElementTag()
  {
    return "ListBindingAnnotations";
  }

}
