package oracle.adfinternal.model.adapter.url;

import oracle.adfinternal.model.adapter.ChildOperation;

/**
 * The operation of a URL data control over an XML or JSON source, as its {@code MethodRef}
 * says (XML when it names none). Its metadata names this class as its {@code ImplDef}.
 */
public class URLChildDefinition extends AbstractURLChildDefinition {
  public URLChildDefinition() {
  }

  protected ChildOperation createChildOperation(String methodRef, String xmlns) {
    // The media type is matched without regard to case. Null or any other value gives the XML
    // operation.
    if (ChildOperation.METHOD_REF_JSON.equalsIgnoreCase(methodRef)) {
      return ChildOperation.createJSONMediaChildOperation(xmlns, getClass().getName());
    }
    return ChildOperation.createXMLMediaChildOperation(xmlns, getClass().getName());
  }
}
