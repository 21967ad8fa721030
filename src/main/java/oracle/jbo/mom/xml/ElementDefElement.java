package oracle.jbo.mom.xml;

import org.w3c.dom.Element;

/**
 * A definition element over a DOM element built in memory (not read from a definition file).
 */
public class ElementDefElement extends WrapperDefElement
{
  public ElementDefElement(Element element)
  {
    // Reads exactly like a wrapped parsed element; only the type tells them apart.
    super(element);
  }
}
