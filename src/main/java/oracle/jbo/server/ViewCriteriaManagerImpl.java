package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ViewCriteriaImpl;

/**
 * The view criteria of a view object (or view definition): those defined on
 * it, those its definition has, and the names of those applied to its query.
 */
public class ViewCriteriaManagerImpl implements ViewCriteriaManager {
  private final VariableManagerOwnerBase mOwner;
  /**
   * Insertion order is kept, so names and criteria come back in the order they were put.
   */
  private final Map<String, ViewCriteria> mCriteria = new LinkedHashMap<String, ViewCriteria>();
  /**
   * Applied names in the order applied, each at most once. A name with no criteria behind it is
   * skipped when the applied criteria are listed.
   */
  private final List<String> mApplied = new ArrayList<String>();
  /**
   * The counter only grows, so made-up names are never reused within this manager.
   */
  private int mUnnamed;

  /**
   * @param owner the view object or view definition
   */
  public ViewCriteriaManagerImpl(VariableManagerOwnerBase owner) {
    mOwner = owner;
  }

  private ViewDefImpl getViewDef() {
    if (mOwner instanceof ViewObjectImpl) {
      return ((ViewObjectImpl) mOwner).getViewDef();
    }
    return mOwner instanceof ViewDefImpl ? (ViewDefImpl) mOwner : null;
  }

  /**
   * Returns the named criteria: a view object's own, or its copy of the
   * definition's criteria, made on first use and kept as its own.
   */
  public ViewCriteria getViewCriteria(String name) {
    ViewCriteria vc = mCriteria.get(name);
    // Only a view object owner copies its definition's criteria. Because a definition distinct
    // from the owner comes only from a ViewObjectImpl owner, the casts below hold.
    ViewCriteria def = vc == null && getViewDef() != null && getViewDef() != mOwner ? getViewDef().getViewCriteria(name) : null;
    if (def != null) {
      vc = new ViewCriteriaImpl(MetaObjectManager.getSingleton(), (ViewObjectImpl) mOwner);
      vc.copyFrom(def);
      vc.setViewObject((ViewObjectImpl) mOwner);
      // Storing the copy keeps later changes on this object and stops the definition's criteria
      // from being copied again.
      putViewCriteria(name, vc);
    }
    return vc;
  }

  public void putViewCriteria(String name, ViewCriteria vc) {
    mCriteria.put(name, vc);
    vc.setViewCriteriaManager(this);
  }

  public ViewCriteria removeViewCriteria(String name) {
    // The name is also dropped from the applied list, so no applied name outlives its criteria
    // here.
    mApplied.remove(name);
    return mCriteria.remove(name);
  }

  public String[] getAllViewCriteriaNames() {
    ViewCriteria[] all = getAllViewCriterias();
    String[] names = new String[all.length];
    for (int i = 0; i < all.length; i++) {
      names[i] = all[i].getName();
    }
    return names;
  }

  public ViewCriteria[] getAllViewCriterias() {
    Map<String, ViewCriteria> all = new LinkedHashMap<String, ViewCriteria>();
    if (getViewDef() != null && getViewDef() != mOwner) {
      for (ViewCriteria vc : getViewDef().getAllViewCriterias()) {
        // This makes this object's copies of every definition criteria. Own criteria with the same
        // name then replace them in the same position.
        all.put(vc.getName(), getViewCriteria(vc.getName()));
      }
    }
    all.putAll(mCriteria);
    return all.values().toArray(new ViewCriteria[all.size()]);
  }

  /**
   * Applies the view criteria to the query: a criteria with no name is kept
   * under a made-up one.
   */
  public void applyViewCriteria(ViewCriteria vc) {
    // Null clears all applied criteria.
    if (vc == null) {
      mApplied.clear();
      return;
    }
    String name = vc.getName();
    if (name == null) {
      // Example: the first two unnamed criteria become __unnamed1 and __unnamed2. The caller's
      // criteria is renamed.
      name = "__unnamed" + (++mUnnamed);
      vc.setName(name);
    }
    // A different criteria already kept under the name is replaced.
    if (getViewCriteria(name) != vc) {
      putViewCriteria(name, vc);
    }
    if (!mApplied.contains(name)) {
      mApplied.add(name);
    }
  }

  public void setApplyViewCriteriaNames(String[] names) {
    mApplied.clear();
    if (names != null) {
      mApplied.addAll(Arrays.asList(names));
    }
  }

  public String[] getApplyViewCriteriaNames() {
    return mApplied.toArray(new String[mApplied.size()]);
  }

  public void removeApplyViewCriteriaName(String name) {
    mApplied.remove(name);
  }

  /**
   * Returns the applied view criteria of the mode: those for the query
   * ({@link ViewCriteria#CRITERIA_MODE_QUERY}) or for rows in memory.
   */
  public ViewCriteria[] getApplyViewCriterias(int mode) {
    List<ViewCriteria> res = new ArrayList<ViewCriteria>();
    for (ViewCriteria vc : getAppliedViewCriterias()) {
      // The mode is a bit mask, and a criteria counts when it shares any bit with it.
      if ((vc.getCriteriaMode() & mode) != 0) {
        res.add(vc);
      }
    }
    return res.toArray(new ViewCriteria[res.size()]);
  }

  /**
   * Returns the applied view criteria, in order.
   */
  List<ViewCriteria> getAppliedViewCriterias() {
    List<ViewCriteria> res = new ArrayList<ViewCriteria>();
    for (String n : mApplied) {
      ViewCriteria vc = getViewCriteria(n);
      if (vc != null) {
        res.add(vc);
      }
    }
    return res;
  }

  /**
   * Returns the where clause of the applied view criteria, its values as
   * JDBC parameters (?), or null if none applies.
   */
  public String getViewCriteriaClause(boolean forQuery) {
    if (mOwner instanceof ViewObjectImpl) {
      String c = ((ViewObjectImpl) mOwner).buildViewCriteriaClause(new ArrayList<Object>());
      // The criteria placeholders become JDBC ? markers.
      return c == null ? null : c.replace(BaseSQLBuilderImpl.VC_PARAM, "?");
    }
    return null;
  }

  /**
   * Makes a view criteria with one row holding an item per queriable
   * attribute of the view object, for a search form.
   */
  public ViewCriteria createImplicitViewCriteria(ViewObject vo) {
    ViewCriteria vc = vo.createViewCriteria();
    vc.setName("__ImplicitViewCriteria__");
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    for (oracle.jbo.AttributeDef a : vo.getAttributeDefs()) {
      // Only queriable AttributeDefImpl attributes get an item, so view link accessors, which are
      // made not queriable, never do.
      if (a instanceof AttributeDefImpl && ((AttributeDefImpl) a).isQueriable()) {
        row.ensureCriteriaItem(a.getName());
      }
    }
    vc.addRow(row);
    return vc;
  }
}
