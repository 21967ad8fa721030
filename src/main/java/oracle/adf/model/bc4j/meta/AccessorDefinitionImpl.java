package oracle.adf.model.bc4j.meta;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;

/**
 * An accessor of a business-component structure: a nested application module, a view
 * object instance or an accessor attribute. Its structure is built on first use from the
 * component path and accessor path.
 */
public class AccessorDefinitionImpl extends AbstractNamedDefinition implements AccessorDefinition {
  /** The Java type name of the returned object. */
  String mJavaTypeString;
  /** The structure of the returned object (or of each element). */
  StructureDefinition mStructure;
  /** The structure of the returned collection itself. */
  StructureDefinition mCollectionStructure;
  /** Whether the accessor returns a collection. */
  boolean mIsCollection;
  /** Whether the accessor returns a collection of scalars. */
  boolean mIsScalarCollection;
  private final String mComponentPath;
  private final String mAccessorPath;
  private boolean mIsViewLink;

  AccessorDefinitionImpl(DataControlDefinitionImpl dataControlDef, NamedDefinition parent, String name) {
    // Both paths are null, so getStructure builds nothing and returns only a structure set
    // directly.
    this(dataControlDef, parent, name, null, null);
  }

  AccessorDefinitionImpl(DataControlDefinitionImpl dataControlDef, NamedDefinition parent, String name,
                         String componentPath, String accessorPath) {
    mDataControlDef = dataControlDef;
    mName = name;
    mComponentPath = componentPath;
    mAccessorPath = accessorPath;
    // an accessor attribute of a view object returns a row set
    mIsCollection = accessorPath != null;
    setDefinitionParent(parent);
  }

  public int getDefinitionType() {
    return TYPE_ACCESSOR;
  }

  public StructureDefinition getStructure() {
    // The structure is built once, and only when there is a path to resolve.
    if (mStructure == null && (mComponentPath != null || mAccessorPath != null)) {
      StructureDefinitionImpl struct = new StructureDefinitionImpl(mDataControlDef, mComponentPath, mAccessorPath);
      // The accessor becomes the structure's parent, so the structure's full name continues this
      // accessor's full name.
      struct.setDefinitionParent(this);
      mStructure = struct;
    }
    return mStructure;
  }

  public StructureDefinition getCollectionStructure() {
    return mCollectionStructure;
  }

  public boolean isCollection() {
    return mIsCollection;
  }

  public boolean isScalarCollection() {
    return mIsScalarCollection;
  }

  public StructureDefinition getSourceStructure() {
    Definition parent = getDefinitionParent();
    // Only a structure parent counts as the source; under any other definition there is none.
    return parent instanceof StructureDefinition ? (StructureDefinition)parent : null;
  }

  /**
   * Returns the Java type name of the returned object.
   */
  public String getJavaTypeString() {
    return mJavaTypeString;
  }

  /**
   * Marks the accessor as one generated for a view link.
   */
  void setViewLink(boolean isViewLink) {
    // Call this before the first getProperties: the view-link marker is added only while the
    // properties are being filled.
    mIsViewLink = isViewLink;
  }

  /**
   * Returns whether the accessor was generated for a view link.
   */
  public boolean isViewLink() {
    return mIsViewLink;
  }

  protected void initProperties() {
    super.initProperties();
    // Accessors that are not view links get no marker, so looking it up returns null.
    if (mIsViewLink) {
      mProperties.put("__IS_VIEW_LINK_ACCESSOR", Boolean.TRUE);
    }
  }
}
