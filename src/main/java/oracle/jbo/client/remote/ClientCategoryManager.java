/*
 * Keeps a client-side copy of a remote component's categories and fills it lazily from the server.
 * Read methods call ensureCategoriesRefreshed, which fetches the full list only while the copy is
 * marked out of sync and the application module is not bound to a working set. Add and remove send
 * the change to the server outside batch mode, reload the local list from the server's reply if it
 * was still out of sync, and then apply the change locally. In batch mode changes are only applied
 * locally.
 */
package oracle.jbo.client.remote;

import java.util.List;

import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.common.CategoryImpl;
import oracle.jbo.common.CategoryManagerImpl;

public class ClientCategoryManager extends CategoryManagerImpl
{
  private ApplicationModuleImpl mAM;
  /**
   * Becomes true once populateCategoryMgr loads a server list; nothing here resets it.
   */
  private boolean         mIsInSync = false;

  public ClientCategoryManager(ApplicationModuleImpl am,
                         CategoryManagerOwner owner,
                         CategoryManager defCategoryMrg)
  {
    super(owner, defCategoryMrg);
    mAM = am;
  }

  /**
   * Yields -1 when the owner is not a ClientComponentObject, and that value is passed to the
   * server calls as is.
   */
  int getRemoteId()
  {
    CategoryManagerOwner categoryMgrOwner = getOwner();
    int remoteId = -1;
    if (categoryMgrOwner instanceof ClientComponentObject)
    {
      remoteId = ((ClientComponentObject)getOwner()).getRemoteId();
    }
    return remoteId;
  }

  public List<Category> getAllCategories()
  {
    ensureCategoriesRefreshed();
    return super.getAllCategories();
  }

  void ensureCategoriesRefreshed()
  {
    if (!mIsInSync && !isBatchMode())
    {
      refreshCategories();
    }
  }

  // Batch mode is when the AppModule is bound to a working set
  boolean isBatchMode()
  {
    return mAM.isBoundToWorkingSet();
  }

  void refreshCategories()
  {
    Object[]            retVal = mAM.refreshCategories(getRemoteId());
    // A null or empty reply leaves mIsInSync false, so the next read asks the server again.
    if ( (retVal == null) || (retVal.length < 1))
    {
      return;
    }
    populateCategoryMgr(retVal);
  }

  /**
   * Replaces the whole local list; non-Category elements are skipped, and each added category gets
   * this manager as its owner, which assumes it is a CategoryImpl.
   */
  void populateCategoryMgr(Object[] sCategories)
  {
    super.clearCategories();
    for (int i = 0; i < sCategories.length; i++)
    {
      if (sCategories[i] instanceof Category)
      {
        super.addCategory((Category)sCategories[i]);
        ((CategoryImpl)sCategories[i]).setCategoryManager(this);
      }
    }
    mIsInSync = true;
  }

  public Category lookupCategory(String categoryName)
  {
    ensureCategoriesRefreshed();
    return super.lookupCategory(categoryName);
  }

  public Category getDefaultCategory()
  {
    ensureCategoriesRefreshed();
    return super.getDefaultCategory();
  }

  public void addCategory(Category category)
  {
    if (category != null)
    {
      if (!isBatchMode())
      {
        Object[] retArr = mAM.addCategory(getRemoteId(),
                                         category, mIsInSync);
        // Element 0 of the server reply holds the server's category list, used only when the local
        // copy was not yet in sync.
        Object[] categories = (Object[])retArr[0];
        if (!mIsInSync)
        {
          populateCategoryMgr(categories);
        }
      }
      super.addCategory(category);
    }
  }

  public Category removeCategory(String categoryName)
  {
    Category removedCategory = null;
    // A null or empty name returns null with no server call.
    if ((categoryName != null) && (categoryName.length() > 0))
    {
      if (!isBatchMode())
      {
        Object[] retArr = mAM.removeCategory(getRemoteId(),
                                            categoryName, mIsInSync);
        Object[] categories = (Object[])retArr[0];
        if (!mIsInSync)
        {
          populateCategoryMgr(categories);
        }
        
      }
      removedCategory = super.removeCategory(categoryName);
    }
    return removedCategory;
  }
  
  public Category findCategory(String categoryName)
  {
    ensureCategoriesRefreshed();
    return super.findCategory(categoryName);  
  }
  


}
