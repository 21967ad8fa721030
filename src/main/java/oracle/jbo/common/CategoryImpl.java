package oracle.jbo.common;

import java.util.Map;

import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.mom.xml.DefElement;

/**
 * A category of a component: a named group of its attributes or operations,
 * with its properties (label, tooltip, ...), kept by a category manager.
 */
public class CategoryImpl extends NamedObjectImpl implements Category
{
  /**
   * ATTRIBUTE unless setType or a known Type in the XML changes it.
   */
  private Category.CategoryType mType = Category.CategoryType.ATTRIBUTE;
  private CategoryManager mCategoryManager;
  /**
   * Only setType and setDirty change it, so a category read from XML starts clean.
   */
  private boolean mDirty;
  /**
   * True until the owner calls setNew(false); nothing in this class clears it.
   */
  private boolean mNew = true;

  public CategoryImpl()
  {
  }

  public CategoryImpl(String name)
  {
    setName(name);
  }

  /**
   * Reads the category from its XML element: the Name and Type attributes
   * and the properties. A missing or unknown type leaves the type as it is
   * (ATTRIBUTE by default).
   */
  public void initFromXML(DefElement xmlElement)
  {
    String name = xmlElement.readString("Name");
    if (name != null)
    {
      setName(name);
    }
    String type = xmlElement.readString("Type");
    if (type != null && type.length() > 0)
    {
      for (Category.CategoryType t : Category.CategoryType.values())
      {
        // The match ignores case; with no match the type stays as it was.
        if (t.toString().equalsIgnoreCase(type))
        {
          // Assigning the field rather than calling setType keeps reading XML from marking the
          // category dirty.
          mType = t;
        }
      }
    }
    Map props = xmlElement.loadPropertiesMap();
    // An empty property map leaves the current properties in place.
    if (props != null && props.size() > 0)
    {
      setPropertyMap(props);
    }
  }

  public Category.CategoryType getType()
  {
    return mType;
  }

  public void setType(Category.CategoryType type)
  {
    mType = type;
    mDirty = true;
  }

  public CategoryManager getCategoryManager()
  {
    return mCategoryManager;
  }

  public void setCategoryManager(CategoryManager manager)
  {
    mCategoryManager = manager;
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }

  public boolean isNew()
  {
    return mNew;
  }

  public void setNew(boolean isNew)
  {
    mNew = isNew;
  }
}
