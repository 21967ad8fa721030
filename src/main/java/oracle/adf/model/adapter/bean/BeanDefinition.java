package oracle.adf.model.adapter.bean;

import java.util.Map;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterDCConfiguration;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.bean.BeanStructureDefinitionBuilder;
import oracle.adfinternal.model.adapter.generic.DataControlStructure;
import oracle.binding.DataControl;
import oracle.binding.meta.StructureDefinition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The definition of a bean data control: the bean class that provides its data, its
 * configuration (a {@link BeanDCConfiguration}) and the structure built from the class.
 * It is read from the data control's metadata node (attributes "id" and "BeanClass") or made
 * from a data control structure.
 */
public class BeanDefinition extends AbstractDefinition {
  protected static final ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.adapter.bean");

  /** The adapter type of bean data controls. */
  public static final String ADAPTER_TYPE = "oracle.adfm.adapter.bean";

  private DataControlStructure mDCStructure;
  private Node mMetadata;
  /**
   * False until the structure is first built. loadFromMetadata resets it so the next use builds
   * from the new metadata.
   */
  private boolean mInitialized;

  public BeanDefinition() {
  }

  /**
   * Creates the definition of a data control structure.
   */
  public BeanDefinition(DataControlStructure definition) {
    // A given structure is used as is; initDefinition only fills in a missing structure.
    mDCStructure = definition;
    if (definition != null) {
      getConfiguration().setDCName(definition.getName());
      getConfiguration().setBeanClass(definition.getBeanClass());
    }
  }

  protected AdapterDCConfiguration createConfiguration() {
    return new BeanDCConfiguration();
  }

  /**
   * Builds the structure from the bean class when it has none yet; called once, before the
   * structure is first used.
   */
  protected void initDefinition() {
    if (mDCStructure == null) {
      // Without a structure, one is made from the data control's name and the configured bean
      // class.
      mDCStructure = new DataControlStructure(getDCName(), getConfiguration().getBeanClass(), null);
    }
    // Built only when a bean class is known; otherwise getStructure returns null.
    if (mDCStructure.getStructure() == null && mDCStructure.getBeanClass() != null) {
      mDCStructure.setStructure(BeanStructureDefinitionBuilder.buildStructureDefinition(mDCStructure.getBeanClass()));
    }
  }

  private synchronized void ensureInitialized() {
    if (!mInitialized) {
      // The flag is set first, so initDefinition runs at most once per load, even if it throws.
      mInitialized = true;
      initDefinition();
    }
  }

  /**
   * Makes a data control over an instance of the bean class.
   */
  public DataControl createDataControl() {
    ensureInitialized();
    return new BeanDataControl(this);
  }

  private static Element findBeanElement(Node node) {
    if (!(node instanceof Element)) {
      return null;
    }
    // The node itself is checked first, then only its direct children, not deeper descendants.
    if (((Element)node).hasAttribute("BeanClass")) {
      return (Element)node;
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && ((Element)child).hasAttribute("BeanClass")) {
        return (Element)child;
      }
    }
    return null;
  }

  public Node getMetadata() {
    return mMetadata;
  }

  /**
   * Reads the data control's name ("id"), bean class ("BeanClass") and handler class
   * ("DataControlHandler") from its metadata node, or from the node's first child element that
   * names a bean class (the bean definition inside a usage's source element).
   */
  public void loadFromMetadata(Node node, Map params) {
    mMetadata = node;
    Element elem = findBeanElement(node);
    if (elem != null) {
      // Without "id", the name already configured is kept.
      if (elem.hasAttribute("id")) {
        getConfiguration().setDCName(elem.getAttribute("id"));
      }
      getConfiguration().setBeanClass(elem.getAttribute("BeanClass"));
      if (elem.hasAttribute("DataControlHandler") && getConfiguration() instanceof BeanDCConfiguration) {
        ((BeanDCConfiguration)getConfiguration()).setDCHandlerClass(elem.getAttribute("DataControlHandler"));
      }
    }
    // Dropping the structure, including one given to the constructor, makes the next use rebuild
    // it from the bean class just read.
    mInitialized = false;
    mDCStructure = null;
  }

  public StructureDefinition getStructure() {
    ensureInitialized();
    // After ensureInitialized, mDCStructure is never null, because initDefinition creates it when
    // missing.
    return mDCStructure.getStructure();
  }

  public String getAdapterType() {
    return ADAPTER_TYPE;
  }

  public String getDCName() {
    String name = getConfiguration().getDCName();
    // Reads mFullName directly rather than getFullName. getFullName calls getName, which calls
    // this method, and would recurse when both names are null.
    return (name != null) ? name : mFullName;
  }
}
