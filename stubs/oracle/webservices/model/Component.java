// Stand-in for the maker's web-service description model (MDDS): a node of the model (model,
// service, port, operation or message) that carries typed extensions and extension attributes.
package oracle.webservices.model;

import java.util.List;

import javax.xml.namespace.QName;

public interface Component
{
  /** The qualified name of this component. */
  QName getName();

  /** The type of this component, under which its serializer is registered. */
  QName getType();

  /** The factory that made the model of this component. */
  Factory getFactory();

  /** The model this component belongs to. */
  Model getModel();

  /** Adds an extension of a type; a type may hold several. */
  void addExtension(QName type, Object extension);

  /** The first extension of a type, or null. */
  Object getExtension(QName type);

  /**
   * The first extension of a type; with create set, one made by the type's serializer is added
   * when there is none.
   */
  Object getExtension(QName type, boolean create);

  /** Removes every extension of a type. */
  void removeExtension(QName type);

  /** All extensions of a type, in the order added; empty when there are none. */
  List getAllExtensions(QName type);

  /** The types of the extensions this component holds. */
  QName[] getExtensionTypes();

  /** An extension attribute (such as a WS-Addressing action), or null. */
  Object getExtensionAttribute(QName name);

  /** The child components. */
  List<? extends Component> getComponents();

  /** Adds a child component, taking it from its former parent. */
  void addComponent(Component child);
}
