/*
 * A criteria item whose value is a nested ViewCriteria, the item holder, in which each row carries
 * one sub-item at position 0. The holder is created lazily by init, which most accessors call
 * first; setValue with a ViewCriteria replaces it, and any other value drops it. mHasData caches
 * whether the holder has data, and notifyChanged keeps the owning row's non-null item count in
 * step on each change of that flag. The compound's conjunction is read from holder row 0 and
 * written to every holder row.
 */
package oracle.jbo;

import java.util.HashMap;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

/**
 * Supports compound attribute items
 */
@AllowUntrustedScriptAccess(methodNames = { "ensureItem" })
public class ViewCriteriaItemCompound extends ViewCriteriaItem {
  public int getItemType() {
    return Integer.MIN_VALUE;
  }

  public ViewCriteriaItemCompound() {
  }

  public ViewCriteriaItemCompound(String name, ViewCriteriaRow row) {
    super(name, row);
  }

  public ViewCriteriaItemCompound(AttributeDef attrDef, ViewCriteriaRow row) {
    super(attrDef, row);
  }

  // Builds the holder only when none exists, so an assigned holder keeps its own name; for row
  // "R1" and item "Sal" the name is "R1_Sal_itemHolder", or "Sal_itemHolder" with no row.
  private void init() {
    if (mItemHolder == null) {
      String name = getName() + "_itemHolder";
      if (mRow != null) {
        name = mRow.getName() + "_" + name;
      }
      mItemHolder = createItemHolder(new CompoundItemStructureDef(this));
      mItemHolder.setName(name);
      mItemHolder.setParent(this);
    }
  }
  
  // Overridable factory so a subclass can supply its own ViewCriteria for the compound structure.
  protected ViewCriteria createItemHolder(StructureDef structDef) {
    return new ViewCriteria(structDef);
  }

  // Only transitions move the row's count: +1 when the holder goes from no data to data, -1 the
  // other way, so repeated notifications with no change leave it alone.
  @Override
  void notifyChanged() {
    init();
    if (!mHasData) {
      if (mItemHolder.hasData()) {
        if (getViewCriteriaRow() != null) {
          getViewCriteriaRow().changeNonNullItemCount(1);
        }
        mHasData = true;
      }
    }

    else { // having data
      if (!mItemHolder.hasData()) {
        if (getViewCriteriaRow() != null) {
          getViewCriteriaRow().changeNonNullItemCount(-1);
        }
        mHasData = false;
      }
    }
    super.notifyChanged();
  }

  @Override
  public boolean hasData() {
    return mHasData;
  }
  
  // The variable value manager is not consulted; the cached flag alone decides.
  @Override
  public boolean hasDataToGenerateQuery(VariableValueManager vMgr) {
    return hasData();
  }

  @Override
  public ViewCriteriaItem createCarrier() {
    // The carrier has no row, so its holder name gets no row prefix.
    return new ViewCriteriaItemCompound(getName(), null);
  }

  @Override
  public void setValue(Object value) {
    // notifyChanged runs before the plain value is cleared to null, so the row count reflects the
    // new holder; a non-criteria value discards the holder, and the next init makes a fresh empty
    // one.
    if (value instanceof ViewCriteria) {
      mItemHolder = (ViewCriteria)value;
      mItemHolder.setParent(this);
      notifyChanged();
      super.setValue(null);
    } else {
      mItemHolder = null;
      super.setValue(value);
    }
  }
  @Override
  public ViewCriteria getItemHolder() {
    init();
    return mItemHolder;
  }

  public int getItemCount() {
    init();
    return mItemHolder.size();
  }

  public ViewCriteriaItem getItem(int index) {
    init();    
    // Returns null past the end or for an empty slot; otherwise ensureCriteriaItem may create item
    // 0 of that row.
    if (index < mItemHolder.size()) {
      ViewCriteriaRow vcr =
          (ViewCriteriaRow)mItemHolder.get(index);
      if (vcr != null) {
        ViewCriteriaItem value = vcr.ensureCriteriaItem(0);
        return value;
      }
    }
    return null;
  }

  /**
   * package private, should only be called by ViewCriteriaItem when item is 
   * ViewCriteriaItemCompound.
   */
  ViewCriteriaItem removeItem(ViewCriteriaItem item) {
    if (mItemHolder != null) {
      ViewCriteriaItem removedItem = null;
      int size = mItemHolder.size();
      // Matches by identity and stops at the first hit.
      for (int i = 0; i < size && removedItem == null; ++i) {
        ViewCriteriaItem thisItem = getItem(i);
        if (thisItem == item) {
          mItemHolder.remove(i);
          removedItem = thisItem;
        }
      }
      // After a removal the first remaining item and its row take the holder's conjunction; if
      // only one item is left it goes back into the owning row under its own name.
      if (removedItem != null) {
        ViewCriteriaItem firstItem = getItem(0);
        if (firstItem != null) {
          firstItem.setConjunction(mItemHolder.getConjunction());
          firstItem.getViewCriteriaRow().
            setConjunction(mItemHolder.getConjunction());
          if (mItemHolder.size() == 1) {
            // last item, should not be referred by compound; put it back
            // into the owning row under its name.
            firstItem.setRow(mRow);
            mRow.setCriteriaItem(firstItem.getName(), firstItem);
          }
        }
        return removedItem;
      }
    }
    return null;
  }
  public ViewCriteriaItem ensureItem(int index) {
    ViewCriteriaRow vcr = null;
    init();
    // With size 1 and index 3 the holder is grown to 4 entries, and only entry 3 gets a new row
    // here.
    if (index < mItemHolder.size()) {
      vcr = (ViewCriteriaRow)mItemHolder.get(index);
    } else {
      mItemHolder.setSize(index+1);
    }

    // A new row gets a unique name and the holder's conjunction, and its item 0 is named after
    // this compound item.
    if (vcr == null) {
      vcr = mItemHolder.createViewCriteriaRow();
      vcr.initUniqueRowName();
      mItemHolder.set(index, vcr);
      vcr.setConjunction(mItemHolder.getConjunction());

      //to initialize ViewCriteriaItem to avoid NPE from notifyChanged.
      ViewCriteriaItem vci = vcr.ensureCriteriaItem(0);
      vci.setName(getName());
      vci.setConjunction(mItemHolder.getConjunction());
      return vci;
    }
    return vcr.ensureCriteriaItem(0);
  }

  /**
   * Set the item at the index to vci. 
   * mItemHolder is internally created as a need; vci's row is set to the
   * holder row at the index.
   */
  public void addItem(int index, ViewCriteriaItem vci) {
    ViewCriteriaRow vcr = null;
    init();
    if (index < mItemHolder.size()) {
      vcr = (ViewCriteriaRow)mItemHolder.get(index);
    } else {
      mItemHolder.setSize(index+1);
    }

    if (vcr == null) {
      vcr = mItemHolder.createViewCriteriaRow();
      mItemHolder.set(index, vcr);
      vcr.initUniqueRowName();
    }

    // Only the first row and item take the holder's conjunction; later rows keep their own.
    if (index == 0) {
      vcr.setConjunction(mItemHolder.getConjunction());
      vci.setConjunction(mItemHolder.getConjunction());
    }
    vci.setRow(vcr);
    vcr.setCriteriaItem(0, vci);
  }

  @Override
  public void setConjunction(int conjunction) {
    // Applies the conjunction to every holder row; with no items nothing changes.
    int itemCount = getItemCount();
    for (int i = 0; i < itemCount; ++i) {
      setItemConjunction(i, conjunction);
    }
  }

  public int getItemConjunction(int index) {
    // ensureItem creates rows up to index if absent, so reading past the end grows the holder;
    // getConjunction on an empty compound thereby creates row 0.
    ensureItem(index);
    ViewCriteriaRow vcr = (ViewCriteriaRow)mItemHolder.get(index);
    return vcr.getConjunction();
  }

  public void setItemConjunction(int index, int conjunction) {
    ensureItem(index);
    ViewCriteriaRow vcr = (ViewCriteriaRow)mItemHolder.get(index);
    vcr.setConjunction(conjunction);
  }

  @Override
  public boolean hasSameConjunction() {
    int count = getItemCount();
    // Zero or one item always counts as sharing one conjunction.
    if (count <= 1)
        return true;

    int conjunction = getItemConjunction(0);
    for (int i = 1; i < count; i++) {
      if (conjunction != getItemConjunction(i))
        return false;
    }
    return true;
  }

  @Override
  public ViewCriteria getNestedViewCriteria() {
    // Returns the field without init, so unlike getItemHolder this can be null.
    return mItemHolder;
  }

  @Override
  public int getConjunction() {return getItemConjunction(0);}

  @Override
  public void copyFrom(ViewCriteriaItem source) {
    // A compound source copies its holder only if it has one; any other source becomes item 0,
    // with its conjunction set on the holder first.
    if (source instanceof ViewCriteriaItemCompound) {
      ViewCriteria vc = ((ViewCriteriaItemCompound)source).mItemHolder;
      if (vc != null) {
        init();
        mItemHolder.copyFrom(vc);
      }
    } else {
      ViewCriteriaItem item = ensureItem(0);
      mItemHolder.setConjunction(source.getConjunction());
      item.copyFrom(source);
    }
  }

  @Override
  void resolve(ViewCriteriaResolver vcr) {
    // With no holder there is nothing to resolve or collect.
    if (mItemHolder != null) {
      mItemHolder.resolve(vcr);
    }
  }

  @Override
  protected void getAllBindVariables(HashMap initial) {
    if (mItemHolder != null) {
      mItemHolder.getAllBindVariables(initial);
    }
  }

  private ViewCriteria mItemHolder;
  private boolean mHasData;

  private static final long serialVersionUID = 5794054738390003097L;
}
