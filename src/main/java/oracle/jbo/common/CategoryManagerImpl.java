/*
 * Keeps a name-keyed, insertion-ordered set of categories for one owner and can chain to a base
 * manager. Lookups by name (lookupCategory, getCategory, findCategory and the lookup map) try the
 * local map first and then recurse into the base chain. getAllCategories lists base categories
 * before local ones. loadFromXML builds categories from definition elements and registers each
 * through addCategory, reusing the local default category when an element carries the owner's
 * name.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NameClashException;
import oracle.jbo.NoDefException;
import oracle.jbo.mom.xml.DefElement;

/**
 * Holds a list of Category objects for a CategoryManagerOwner.
 *
 */
public  class CategoryManagerImpl implements CategoryManager
{
  /**
   * Keyed by category name. Insertion order is kept, so getDeclaredCategories and getAllCategories
   * return local categories in the order they were added.
   */
  protected  LinkedHashMap<String, Category> mCategories;
  protected CategoryManagerOwner mOwner;
  
  private CategoryManager mBaseDefManager = null; // base CategoryManager that lookups defer to
  
  /**
   * The constructors without an owner leave mOwner null. getName then falls back to toString, and
   * loadFromXML, which reads the owner's name, needs one of the owner constructors.
   */
  public CategoryManagerImpl() {
    mCategories = new LinkedHashMap<String, Category>();
  }
  public CategoryManagerImpl(int size) {
      mCategories = new LinkedHashMap<String, Category>(size);
  }
	public CategoryManagerImpl(CategoryManagerOwner owner) {
    this(owner,null);
  }
  
  public CategoryManagerImpl(CategoryManagerOwner owner, CategoryManager defCategoryMrg) {
    this();
    mOwner = owner;
    mBaseDefManager = defCategoryMrg;
  }

    public CategoryManagerImpl(CategoryManagerOwner owner, CategoryManager defCategoryMrg, int size) {
        this(size);
        
        mOwner = owner;
        mBaseDefManager = defCategoryMrg;
    }
  public CategoryManagerOwner getOwner() {
    return mOwner;
  }
  protected Map getCategoriesMap() {
    return mCategories;
  }
  public Map getAllCategoriesLookupMap() {
      // Each key resolves through findCategory, so the map also sees base-manager categories and
      // yields null for an unknown name instead of throwing.
      return new JboAbstractMap() {
        protected Object internalGet(String key) {
          return CategoryManagerImpl.this.findCategory(key);
        }
    };
  }

  public List<Category> getAllCategories() {
    List<Category> returnList = new ArrayList<Category>(mCategories.size());
    return getAllCategories(returnList);
  }

  public CategoryManager getParentCategoryManager(){
    return mBaseDefManager;
  }
  
  /**
   * Fills the given list depth-first: the deepest base manager's categories come first, then each
   * level's own. A name defined both here and in a base appears once per level.
   */
  private List<Category> getAllCategories(List<Category> categoriesList) {
    if (mBaseDefManager != null) {
      ((CategoryManagerImpl)mBaseDefManager).getAllCategories(categoriesList);
    }
    
    if (mCategories.size() > 0) {
      categoriesList.addAll(mCategories.values());
    }
    return categoriesList;
  }
  public Category getDefaultCategory() {
    Category defaultCategory = null;

    // Iterate over the local Categories
    for (Category category : mCategories.values()) {
      // Only a DefaultVOCategoryImpl counts as the default, and the first one in insertion order
      // wins.
      if (category instanceof DefaultVOCategoryImpl) {
        defaultCategory = category;
        break;
      }      
    }
    
    if (defaultCategory == null) {
    // if not found in ourself, ask the base Category manager
      defaultCategory = (mBaseDefManager != null) ? mBaseDefManager.getDefaultCategory() : null;
    }
    
    return defaultCategory;
  }
	public void addCategory(Category category) {
    String name = category.getName();
    // A name already present locally raises NameClashException, even for the same instance. A name
    // held only by a base manager may be added and then shadows the base one in lookups.
    if (name == null || name.length() == 0) {
      throw new InvalidObjNameException(177, name);
    }
    // check if category already exists in this manager
    Category psCategory = mCategories.get(name);
    if (psCategory != null) {
        throw new NameClashException(177, name);
    }
    mCategories.put(name , category);
    
  }

	public Category removeCategory(String categoryName) {
    // Touches only the local map and returns null when the name is absent here, even if a base
    // manager defines it.
    Category sCategory = mCategories.get(categoryName);
    if (sCategory == null) {
      return null;
    }    
    mCategories.remove(categoryName);
    return sCategory;
  }

  public void loadFromXML(DefElement[] xmlElements) {
    for (int i=0; i < xmlElements.length; i++) {
      CategoryImpl category = internalCreateCategoryInstance(xmlElements[i]);
      category.initFromXML(xmlElements[i]);
      // When an element is named after the owner and a default exists, the name is removed first.
      // The reused instance can then be re-added by addCategory without a name clash. If the
      // default came only from the base manager, the removal finds nothing.
      String defaultCategoryName = mOwner.getName();
      
      if (defaultCategoryName.equals(category.getName())&& getDefaultCategory() != null) {
        removeCategory(defaultCategoryName);
      }
      category.setDirty(false);
      category.setNew(false);
      addCategory(category);
      category.setCategoryManager(this);
    }    
  }
  /**
   * A category named after the owner reuses this manager's own default category when there is one, so
   * loading updates that instance in place.
   */
  private CategoryImpl internalCreateCategoryInstance(DefElement xmlElement) {
      String categoryName = xmlElement.readString("Name");
      
      // a category named after the owner is the default category
      if (mOwner.getName().equals(categoryName)) {
          DefaultVOCategoryImpl defaultCategory = (DefaultVOCategoryImpl)getDefaultCategory();
          // containsValue limits reuse to a default held in this manager. A default found only
          // through the base manager is not reused, and a fresh DefaultVOCategoryImpl is built
          // instead.
          if (defaultCategory != null && mCategories.containsValue(defaultCategory)) {
              return defaultCategory;
          }
          return new DefaultVOCategoryImpl(mOwner.getName());
      }
      
      return new CategoryImpl();
  }
  
	public boolean hasCategories() {
    // Counts local categories only.
    if (mCategories == null || mCategories.size() == 0 ) {
      return false;
    }
    return true;
  }

  // this will NOT include the base manager's categories
  public List<Category> getDeclaredCategories() {
    // return all categories that are local to this owner
    return new ArrayList<Category>(mCategories.values());
  }
  
  public Category getCategory(String categoryName) {
    Category category = lookupCategory(categoryName); 
    if (category != null)
      return category;
    
    // Thrown only after the local map and every base manager have missed.
    throw new NoDefException(177, categoryName, getName());
  }
  public Category findCategory(String categoryName) {
    return lookupCategory(categoryName); 
  }

  public String getName() {
    return mOwner != null?mOwner.getName():toString();
  }

  public Category lookupCategory(String categoryName) {
    Category category = null;
    // Check local CategoryManager first
    category = mCategories.get(categoryName);
    // if not found, see if another CategoryManager to defer to exists
    category = (category == null) ? ((mBaseDefManager != null) ? mBaseDefManager.lookupCategory(categoryName) : null) : category;
    return category;
  }
  public void clearCategories() {
      // Each local category is detached before the map is emptied. The cast requires every entry
      // to be a CategoryImpl.
      for (Category category : mCategories.values()) {
          ((CategoryImpl)category).setCategoryManager(null);
      }
      mCategories.clear(); 
  }
  
  /**
   * The arguments are ignored, so the result equals getAllCategories.
   */
  public List<Category> getOrderedCategories(boolean includeDefaultCategory, 
                                             Category.CategoryType categoryType, LocaleContext locale) {
    
    // returns all categories; no ordering or filtering is applied
    return getAllCategories();
  }
}
