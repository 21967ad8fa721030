package oracle.jbo;

/**
 * A view object: a query with its attributes, its default row set and its view criteria.
 */
public interface ViewObject extends RowSet, StructureDef, ComponentObject
{
  /**
   * Returns the name.
   */
  public String getName();

  /**
   * Returns the full name.
   */
  public String getFullName();

  /**
   * Returns the full name of the definition.
   */
  public String getDefFullName();

  /**
   * Returns the name used for personalization definitions.
   */
  public String getFullNameForPersDef();

  /**
   * Tells whether this is an internal view object.
   */
  public boolean isInternal();

  /**
   * Returns the key attribute definitions.
   */
  public AttributeDef[] getKeyAttributeDefs();

  /**
   * Returns a row set of this view object by name, or null.
   */
  public RowSet findRowSet(String name);

  /**
   * Returns the accessor attribute of a view link from this view object.
   */
  public AttributeDef findViewLinkAccessor(ViewLink vl);

  /**
   * Creates an empty view criteria over this view object.
   */
  public ViewCriteria createViewCriteria();

  /**
   * Applies a view criteria, replacing or adding to the applied ones.
   */
  public void applyViewCriteria(ViewCriteria vc, boolean bAppend);

  /**
   * Returns the view criteria manager.
   */
  public ViewCriteriaManager getViewCriteriaManager();

  /**
   * Returns the hints of an attribute of a view criteria row.
   */
  public AttributeHints getViewCriteriaRowAttributeHints(AttributeDef attrDef, ViewCriteriaRow vcr, ViewCriteria vc);

  /**
   * Returns the list binding definition with a name.
   */
  public oracle.jbo.common.ListBindingDef lookupListBindingDef(String name);

  /**
   * Returns the sort criteria.
   */
  public SortCriteria[] getSortCriteria();

  /**
   * Returns the sort criteria applied in the database query.
   */
  public SortCriteria[] getDBSortCriteria();

  /**
   * Adds a view criteria to a personalization definition.
   */
  public void addCriteriaInPDef(ViewCriteria vc, oracle.jbo.common.PDefViewObjectInterface pdefVO);

  /**
   * Stores a view criteria in a personalization definition.
   */
  public void updateCriteriaInPDef(ViewCriteria vc, oracle.jbo.common.PDefViewObjectInterface pdefVO);

  /**
   * Removes a view criteria from a personalization definition.
   */
  public void deleteCriteriaInPDef(String vcName, oracle.jbo.common.PDefViewObjectInterface pdefVO);

  /**
   * Drops the rows cached by this view object.
   */
  public void clearCache();

  /**
   * Returns the names of the view criteria of this view object.
   */
  public String[] getAllViewCriteriaNames();

  /**
   * Sets the most rows a query fetches (-1: no limit).
   */
  public void setMaxFetchSize(int size);

  /**
   * Makes a new named row set over this view object.
   */
  public RowSet createRowSet(String name);
}
