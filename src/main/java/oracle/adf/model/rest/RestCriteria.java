/*
 * Models a named query criteria under a parent definition as an ordered list of rows, with string
 * properties kept in a local map. createSimpleRow builds a RestCriteriaRow owned by this criteria
 * and appends it, and addRow and removeRow edit the same list. Properties given to setProperty,
 * including the two the constructor sets, are copied into the inherited property map when
 * initProperties runs, and getProperty reads only the local map.
 */
package oracle.adf.model.rest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.bc4j.meta.AbstractNamedDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.criteria.Criteria;
import oracle.binding.meta.criteria.CriteriaRow;
import oracle.binding.meta.criteria.NestedCriteriaRow;
import oracle.binding.meta.criteria.SimpleRow;

/**
 * Implementation of the Criteria interface for rest definitions.
 */
public class RestCriteria extends AbstractNamedDefinition implements Criteria {
  public static final String IMPLICIT_VIEW_CRITERIA_LABEL = "All Queriable Attributes";

  private String mName;
  private NamedDefinition mParentDefinition;
  private HashMap mLocalProperties;
  private List<CriteriaRow> mRows = new ArrayList<CriteriaRow>(1);

  public RestCriteria(NamedDefinition rootDef) {
    mParentDefinition = rootDef;
    // Going through the local map, these are visible to getProperty at once and reach the
    // inherited map on initProperties.
    setProperty("displayOperators", "InBasicMode");
    setProperty("allowConjunctionOverride", "false");
  }

  public List getRows() {
    return mRows;
  }

  public void addRow(CriteriaRow newRow) {
    mRows.add(newRow);
  }

  public void setName(String name) {
    mName = name;
  }

  public boolean removeRow(CriteriaRow row) {
    return mRows.remove(row);
  }

  public boolean supportsNestedViewCriteria() {
    return true;
  }

  public SimpleRow createSimpleRow(String name) {
    // The row is appended before it is returned, so callers fill in items on a row that is already
    // in the list.
    RestCriteriaRow row = new RestCriteriaRow(this);
    mRows.add(row);
    return row;
  }

  public NestedCriteriaRow createNestedCriteriaRow(String name,
                                                   Criteria nestedCriteria) {
    // Not Yet Implemented
    return (null);
  }

  /**
   * @return an empty list of values.
   */
  public List getPropertyListOfValues(String propertyName) {
    return Collections.emptyList();
  }

  public void initProperties() {
    super.initProperties();
    // Copying after super.initProperties lets a local value overwrite any inherited value with the
    // same name.
    if (null != mLocalProperties) {
      mProperties.putAll(mLocalProperties);
    }
  }

  public void setProperty(String name, String value) {
    if (mLocalProperties == null) {
      // Created on the first set; until then getProperty returns null for every name.
      mLocalProperties = new HashMap<String, String>(5);
    }
    mLocalProperties.put(name, value);
  }

  /**
   * We don't do validation at this time.
   */
  public void validate() throws IllegalArgumentException  {
    // No validations at this time
  }

  public Definition getDefinitionParent() {
    return mParentDefinition;
  }

  public String getName() {
    return mName;
  }

  public String getFullName() {
    // Joins with a dot; for example, a parent full name "model.Dept" and the name "Crit" give
    // "model.Dept.Crit".
    return mParentDefinition.getFullName() + '.' + mName;
  }

  public Object getProperty(String propertyName) {
    Object property = null;

    if (mLocalProperties != null)
      property = mLocalProperties.get(propertyName);
    return property;
  }

  public int getDefinitionType() {
    return 110;
  }

  public void setParent(Definition parent) {
    // The parent must be a NamedDefinition, otherwise the cast throws ClassCastException.
    this.mParentDefinition = (NamedDefinition) parent;
  }
}
