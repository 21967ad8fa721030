package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.Variable;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalization of a variable of a component definition: the
 * properties (hints) that replace those of the variable.
 */
public class PDefVariable extends PersDefBase {
  /**
   * Creates an empty variable personalization.
   */
  public PDefVariable() {
    super(MetaObjectManager.getSingleton());
  }

  public String getDefXMLElementTag() {
    return "PDefVariable";
  }

  @Override
  public DefinitionObject findStaticDefinitionObject(String fullName) {
    // The full name is ignored: the static definition is always the one this personalization
    // belongs to.
    return getStaticDef();
  }

  @Override
  public void applyPersonalization(int apply, Object obj) {
    if (obj instanceof Variable) {
      applyPersonalization((Variable) obj);
    }
  }

  /**
   * Sets the personalized properties on the variable.
   * @param var the variable
   */
  public void applyPersonalization(Variable var) {
    Map props = getPropertyMap();
    // Properties are set only on variables that are NamedObjectImpl. Other variables, and a
    // personalization without properties, stay unchanged.
    if (props != null && var instanceof oracle.jbo.common.NamedObjectImpl) {
      applyPropertiesPersonalization((oracle.jbo.common.NamedObjectImpl) var);
    }
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    setName(xmlElement.readString("Name"));
    loadProperties(xmlElement);
  }
}
