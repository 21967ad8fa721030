/*
 * Holds an operation's label and its per-parameter annotations, read from XML. loadFromXMLFile
 * fills a map keyed by parameter name in document order, and an entry named return describes the
 * return value. The accessors read or copy that map, so parameters are only visible after loading.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.LocaleContext;
import oracle.jbo.mom.xml.DefElement;

/**
 * metadata annotation class for Operations.
 */
public class OperationAnnotation extends NamedObjectAnnotations
{
  public static final String RETURN_PARAMETER_NAME = "return";

  /**
   * Insertion order matters, because the standard request parameter is taken as the first
   * non-return entry; a later parameter with the same name replaces the earlier value but keeps
   * its position.
   */
  private HashMap<String, OperationParamAnnotation> mParams =
    new LinkedHashMap<String, OperationParamAnnotation>(3);

  protected OperationAnnotation(ComponentAnnotations parent)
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

  @Concealed
  public OperationParamAnnotation getOperationParamAnnotation(String paramName)
  {
    return mParams.get(paramName);
  }

  public OperationParamAnnotation getReturnAnnotation()
  {
    return getOperationParamAnnotation(RETURN_PARAMETER_NAME);
  }

  public Map<String, OperationParamAnnotation> getParameterAnnotations()
  {
    // Works on a clone so the stored map keeps its return entry; the clone hands back the rest
    // in declaration order.
    HashMap<String, OperationParamAnnotation> paramsClone =
      (HashMap<String, OperationParamAnnotation>)mParams.clone();
    paramsClone.remove(RETURN_PARAMETER_NAME);
    return paramsClone;
  }

  @Concealed
  public OperationParamAnnotation getStandardOperationRequestParameterAnnotation()
  {
    // The cast holds because mParams is only ever created as a LinkedHashMap and cloning keeps
    // that class; e.g. entries return, req, id give req.
    LinkedHashMap<String, OperationParamAnnotation> paramsClone =
      (LinkedHashMap<String, OperationParamAnnotation>)mParams.clone();
    paramsClone.remove(RETURN_PARAMETER_NAME);
    if (!paramsClone.isEmpty())
    {
      // assume that the standard parameter is always the first parameter defined after the return value.
      return paramsClone.entrySet().iterator().next().getValue();
    }
    return null;
  }

  @Override
  public String getDefXMLElementTag()
  {
    return "OperationAnnotations";
  }

  @Override
  protected void loadFromXMLFile(DefElement xmlElement)
  {
    super.loadFromXMLFile(xmlElement);

    ArrayList paramList = xmlElement.getChildrenList("ParameterAnnotations");
    int size = paramList.size();
    for (int i = 0; i < size; i++)
    {
      // Each parameter annotation gets this annotation's parent component annotations as its
      // parent, not this operation annotation.
      OperationParamAnnotation param = new OperationParamAnnotation(getParentAnnotation());
      param.loadFromXMLFile((DefElement)paramList.get(i));
      mParams.put(param.getName(), param);
    }
  }

  public class OperationParamAnnotation extends NamedObjectAnnotations
  {
    protected OperationParamAnnotation(ComponentAnnotations parent)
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
      return "ParameterAnnotations";
    }
  }

}
