package oracle.adf.model.binding.events;

import oracle.jbo.mom.xml.DefElement;

/**
 * A parameter a subscription hands to its consumer: a name and an expression (or a
 * literal value).
 */
public class ParameterDef {
  /**
   * Never changed after construction; there are no setters.
   */
  private String mName;
  private String mExpression;

  /**
   * Creates a parameter.
   */
  public ParameterDef(String name, String expression) {
    mName = name;
    mExpression = expression;
  }

  /**
   * Reads a parameter from its {@code <parameter name=".." value=".."/>} element.
   */
  public static ParameterDef loadFromXML(DefElement elem) {
    // Both attributes are taken as read, with no check for a missing name or value.
    return new ParameterDef(elem.readString("name"), elem.readString("value"));
  }

  /**
   * Returns the parameter's name.
   */
  public String getName() {
    return mName;
  }

  /**
   * Returns the parameter's expression or literal value.
   */
  public String getExpression() {
    return mExpression;
  }
}
