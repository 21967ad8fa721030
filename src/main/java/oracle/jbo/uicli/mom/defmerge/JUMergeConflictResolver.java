/*
 * Resolves merge conflicts between an edited and a to-merge set of business component definitions,
 * adding attribute-specific rules to the generic resolver. resolveMergeConflict handles each child
 * diff. It first asks checkForRename whether a saved entity-attribute rename must be carried over
 * to a view attribute. It then optionally collapses type and column details, marks column-name
 * changes for auto-merge, and defers to the superclass. resolveChildDifValues and renameChildDef
 * save diffs for later lookup by path name and queue column deallocations as aux data. endMerge
 * replays that queue through the subclass's execDeallocateColumn only when the merge finishes
 * without error.
 */
package oracle.jbo.uicli.mom.defmerge;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.javatools.annotations.Restricted;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboStringResourceHelper;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferAuxData;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeEntry;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.uicli.mom.dcext.DCExtHelper;

public abstract class JUMergeConflictResolver extends JUDiffResolver {

  /**
   * Marks properties that hold a resource-bundle reference; renameProperties strips it to find the
   * property that holds the text, e.g. Label_ResId gives Label.
   */
  static final String RESID_SUFFIX = "_ResId";

  public static final String ATTR_HINTS_MGR_PROP_VAL =
    "oracle.adf.businesseditor.view.flows.sandbox.DiffResolverAttrHintsMgr";

  /**
   * Supplies the locale, bundle id and name conversions that renameProperties uses without a null
   * check, so it must be set through setDCExtHelper before a rename resolution reaches that
   * method.
   */
  private DCExtHelper mDCExtHelper;


  public JUMergeConflictResolver(ApplicationModule appMod, String voName, String viewDefName, int resolveMode) {
    super(appMod, voName, viewDefName, resolveMode);
  }

  public JUMergeConflictResolver(ViewObject vo, int resolveMode) {
    super(vo, resolveMode);
  }

  public JUMergeConflictResolver() {
    // Builds a resolver with no view object and resolve mode 0.
    this(null, 0);
  }

  public DCExtHelper getDCExtHelper() {
    return mDCExtHelper;
  }

  public void setDCExtHelper(DCExtHelper dcExtHelper) {
    mDCExtHelper = dcExtHelper;
  }

  @Override
  public void endMerge(boolean isOnError) {
    super.endMerge(isOnError);

    // Deallocations queued by deallocateColumn during the merge are executed only here and only on
    // success; after an error they are not executed.
    if (!isOnError) {

      // Exec Deallocate columns
      Set auxKys = this.getAuxDataKeySet("DeallocateColumn");
      if (auxKys != null) {
        Iterator auxKyIter = auxKys.iterator();
        while (auxKyIter.hasNext()) {
          Object ky = auxKyIter.next();
          DifferAuxData auxData = this.getAuxData("DeallocateColumn", ky);
          // Aux data stored under this key that is not a column deallocation is skipped.
          if (auxData instanceof DifferAuxDeallocColumn) {
            DifferAuxDeallocColumn deallocColumn = (DifferAuxDeallocColumn)auxData;
            execDeallocateColumn(deallocColumn.getAttributeDef(), deallocColumn.getColumnToDealloc());
          }
        }
      }
    }
  }

  /**
   * Performs the actual column deallocation; endMerge calls it once per queued entry.
   */
  protected abstract void execDeallocateColumn(AttributeDefImpl attrDef, String columnToDealloc);

  /**
   * Queues the deallocation instead of performing it, so no column is released until endMerge runs
   * after a successful merge.
   */
  void deallocateColumn(AttributeDefImpl attrDef, String columnToDealloc) {
    DifferAuxDeallocColumn deallocColumn = new DifferAuxDeallocColumn(attrDef, columnToDealloc);
    this.addAuxData(deallocColumn);
  }

  /**
   * Wraps the lookup type in three double quotes on each side, the form compared against edit and
   * to-merge values; e.g. YES_NO becomes """YES_NO""".
   */
  public static String getLookupTypeBPExpr(String lookupType) {
    return "\"\"\"" + lookupType + "\"\"\"";
  }

  /**
   * Returns the entity of the first entity usage, taken from a view definition or from a
   * persistent view object's static definition; null for other inputs or when there are no entity
   * usages.
   */
  EntityDefImpl getPrimaryEntityDef(PersistableDefObject def) {

    ViewDefImpl viewDef = null;
    EntityDefImpl entDef = null;

    if (def instanceof ViewDefImpl)
      viewDef = (ViewDefImpl)def;

    if (def instanceof PDefViewObject) {
      PDefViewObject pVO = (PDefViewObject)def;
      viewDef = (ViewDefImpl)pVO.getStaticDef();
    }

    if (viewDef != null) {
      EntityReference[] eoRefs = viewDef.getEntityUsages();
      entDef = (eoRefs != null && eoRefs.length > 0) ? eoRefs[0].getEntityDef() : null;
    }
    return entDef;
  }

  @Override
  @Restricted
  public int resolveChildDifValues(Row row, DiffMergeable def, Object id, Object editValue, Object toMergeValue,
                                   DifferBase dif) {
    // resolveWinner may be overridden below by an explicit Resolution on the conflict row and is
    // then normalized to side 1 or 2.
    int resolveMode = getResolveMode();
    int resolveWinner = getResolveWinner();

    // Stays 0 when no rule below applies, including in the LookupType branch, which only records
    // diffs.
    int resolveReturn = 0;

    // Select LookupType for EditValue/ToMergeValue
    if (id.equals("LookupType") && dif.getElemToMerge().equals("Properties")) {

      if (def instanceof AttributeDefImpl) {

        AttributeDefImpl attrDef = (AttributeDefImpl)def;
        // Only String-typed picklist attributes are recorded, so only their LookupType changes can
        // be found later by the bind-variable branch.
        if ("Picklist".equals(attrDef.getProperty("AttributeType")) && attrDef.getJavaType() == String.class) {

          // Save the LookupType diff and its parent for later lookup

          addSavedDiff(dif);
          // The parent is saved too, because lookups use path names built from parent and child
          // diff names.
          addSavedDiff(dif.getParent());
        }
      }
    }
    // Find the LookupType Properties diff in the related entity attribute
    else if (id.equals("expression") && dif.getElemToMerge().equals("TransientExpression") &&
             def instanceof ExpressionDef) {

      // If this is a bindVariable for a LOVVA, find the related entity attribute
      // and its saved LookupType change
      ExpressionDef exprDef = (ExpressionDef)def;
      String exprName = exprDef.getName();
      String extractedAttrName = null;

      // Extracts the attribute name, e.g. LOVVA_For_StatusBindVariable (28 chars) minus a 10-char
      // prefix and 12-char suffix gives substring(10, 16) = Status; other names, or an empty
      // extracted name, skip the lookup.
      if (exprName.startsWith("LOVVA_For_") && exprName.endsWith("BindVariable")) {
        int prefixLength = "LOVVA_For_".length();
        int suffixLength = "BindVariable".length();

        extractedAttrName = exprName.substring(prefixLength, exprName.length() - suffixLength);
      }

      if (extractedAttrName != null && extractedAttrName.length() > 0) {

        // The nearest enclosing ViewAccessor diff gives the accessor's view definition, whose
        // first entity usage is the entity holding the attribute with the LookupType change.
        DifferDetails viewAccDetails = (DifferDetails)dif.findParent(null, "ViewAccessor", true);
        if (viewAccDetails != null) {
          ViewAccessorDef vaDef = (ViewAccessorDef)viewAccDetails.getDef();
          ViewDefImpl viewDef = (ViewDefImpl)vaDef.getDef();

          EntityReference[] entRefs = viewDef.getEntityUsages();
          if (entRefs != null && entRefs.length > 0) {
            PDefEntityObject pEO = (PDefEntityObject)entRefs[0].getEntityDef().getPersDef();
            if (pEO != null) {
              AttributeDefImpl fclAttrDef = (AttributeDefImpl)pEO.lookupAttributeDef(extractedAttrName);
              if (fclAttrDef != null) {

                // Path name of the attribute's Properties diff, built from the entity's and
                // attribute's diff names and looked up among diffs saved earlier, such as those
                // recorded in the LookupType branch above.
                String diffPropsName =
                  DifferBase.getDiffNameForDef(pEO, false) + "|" + DifferBase.getDiffNameForDef(pEO, true) +
                  "<Attribute>" + "|" + DifferBase.getDiffNameForDef(fclAttrDef, true) + "|" +
                  DifferBase.getDiffNameForDef(fclAttrDef, true) + "<Properties>";

                DifferBase diffProps = findSavedDiff(diffPropsName);
                if (diffProps instanceof DifferChildren) {

                  DifferChildren diffChild = (DifferChildren)diffProps;
                  DifferChangeEntry chgEnt =
                    diffChild != null && diffChild.getChangeMap() != null ? diffChild.getChangeMap().get("LookupType") :
                    null;

                  // The change value is expected as an array whose first two slots are compared
                  // against the wrapped edit and to-merge values.
                  if (chgEnt != null && chgEnt.getValue() instanceof Object[]) {
                    Object[] vals = (Object[])chgEnt.getValue();

                    // If we have a conflict here, the values MUST match the existing diff
                    if (resolveMode == 0) {
                      if (!(vals.length == 2 && vals[0] != null && getLookupTypeBPExpr(vals[0].toString()).equals(editValue) &&
                            vals[1] != null && getLookupTypeBPExpr(vals[1].toString()).equals(toMergeValue) &&
                            resolveMode == 0)) {

                        // No match with the saved LookupType change
                      } else {
                        // We have a match - no additional conflict
                        resolveReturn = 5;
                      }
                    }
                    // Was a manual resolution Update performed ?
                    else {

                      // In other modes only a LookupType change already resolved as an update,
                      // manual or automatic, is followed.
                      DifferChangeEntry.DifferChangeOper oper = chgEnt.getOper();
                      if (oper == DifferChangeEntry.DifferChangeOper.update ||
                          oper == DifferChangeEntry.DifferChangeOper.autoMergeUpdate) {

                        // An updated entry may nest the pair in its second slot; unwrapping it
                        // turns {x, {a, b}} into {a, b} before the comparison.
                        if (vals.length == 2 && vals[1] != null && vals[1] instanceof Object[])
                          vals = (Object[])vals[1];

                        if (vals.length == 2 && vals[0] != null &&
                            getLookupTypeBPExpr(vals[0].toString()).equals(editValue) && vals[1] != null &&
                            getLookupTypeBPExpr(vals[1].toString()).equals(toMergeValue)) {

                          // EditValue(s) match the previous update resolution entries on LookupType

                          Row confRow = findRowForConflict(fclAttrDef.getMergeableFullName(), "Properties", "LookupType");
                          // When the values match, the explicit Resolution on the entity
                          // attribute's LookupType conflict row is returned directly; without one,
                          // 0 is returned.
                          if (confRow != null) {

                            Integer iResolution = (Integer)confRow.getAttribute("Resolution");
                            if (iResolution != null) {

                              // If there is an explicitly set ConflictResolution, prefer it
                              return iResolution.intValue();
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else if (resolveMode == 1) {

      // An entity-level conflict without a new value is resolved against the edited attribute
      if ((def instanceof PDefEntityObject || def instanceof EntityDefImpl) && editValue instanceof AttributeDefImpl) {

        // For ConflictDesc 13 with an empty NewValue, the resolution is applied to the edited
        // attribute instead of the entity, so the attribute rules below run.
        Integer iVal = (Integer)row.getAttribute("ConflictDesc");
        String sVal;
        if (iVal != null && iVal.intValue() == 13) {
          if ((sVal = (String)row.getAttribute("NewValue")) == null || sVal.length() == 0)
            def = (AttributeDefImpl)editValue;
        }
      }

      if (def instanceof AttributeDefImpl) {

        AttributeDefImpl attrDef = ((AttributeDefImpl)def);
        boolean processColumnName = false;

        // Read from the current row before row is reassigned to the ColumnName conflict row below.
        Integer resolution = (Integer)row.getAttribute("Resolution");
        // Type or Attribute conflicts return their own resolution, or 0, with bit 0x8000 set to
        // signal that a ColumnName conflict on the same attribute follows. That conflict's values
        // replace editValue and toMergeValue so the column check below covers it.
        if (id.equals("Type") || id.equals("Attribute")) {
          resolveReturn = resolution == null ? 0 : resolution.intValue();
          resolveWinner = resolveReturn;

          // Process followup ColumnName conflict
          resolveReturn |= 0x8000;

          row = findRowForConflict(((AttributeDefImpl)def).getMergeableFullName(), dif.getElemToMerge(), "ColumnName");
          if (row != null) {
            editValue = row.getAttribute("EditValue");
            toMergeValue = row.getAttribute("ToMergeValue");

            processColumnName = true;
          }
        }

        // Column conflicts on view attributes are ignored
        if (!(def instanceof ViewAttributeDefImpl) && (processColumnName || id.equals("ColumnName")) &&
            editValue != null && !editValue.equals(toMergeValue)) {

          // A non-zero explicit resolution overrides the caller's winner.
          if (resolution != null && resolution.intValue() != 0)
            resolveWinner = resolution;

          // Normalizes to side 1 or 2: with merge origin 1, anything but 2 becomes 1; otherwise
          // anything but 1 becomes 2. E.g. winner 0 gives 1 for origin 1 and 2 for other origins.
          if (getMergeOrigin() == 1)
            resolveWinner = resolveWinner == 2 ? 2 : 1;
          else
            resolveWinner = resolveWinner == 1 ? 1 : 2;

          String columnToDealloc;

          // Flip the value on deallocation - this is meant to be
          // passed to the other side
          if (getMergeOrigin() == 1)
            columnToDealloc =
                (String)(resolveWinner == 2 ? editValue : toMergeValue);
          else
            columnToDealloc =
                (String)(resolveWinner == 1 ? toMergeValue : editValue);

          deallocateColumn(attrDef, columnToDealloc);

          // With a followup ColumnName, the Type or Attribute result with its 0x8000 flag is kept
          // as the return value.
          if (!processColumnName)
            resolveReturn = resolveWinner;
        }
      }
    } else {
      // In the remaining modes, a ColumnName change without a Type detail is resolved by the
      // normalized winner alone, and no deallocation is queued.
      if (def instanceof AttributeDefImpl) {
        AttributeDefImpl attrDef = (AttributeDefImpl)def;

        // If no Type conflict selected here
        if (id.equals("ColumnName") && dif instanceof DifferDetails &&
            ((DifferDetails)dif).getDetailMap().get("Type") == null) {

          if (getMergeOrigin() == 1)
            resolveWinner = resolveWinner == 2 ? 2 : 1;
          else
            resolveWinner = resolveWinner == 1 ? 1 : 2;

          resolveReturn = resolveWinner;
        }
      }
    }
    return resolveReturn;
  }

  /**
   * Removes the type-related details plus ColumnName, Type and IsNotNull; resolveMergeConflict
   * uses it for view attributes backed by an entity attribute. A null map is ignored.
   */
  void removeDetailsFromEntityAttr(DifferChangeMap detailMap) {

    if (detailMap == null)
      return;

    removeDetailsRelatedToType(detailMap);

    detailMap.remove("ColumnName");

    detailMap.remove("Type");

    detailMap.remove("IsNotNull");
  }

  /**
   * Removes details that are dropped along with a Type change, including AttributeType inside the
   * Properties children, so that Type is the detail left to resolve.
   */
  void removeDetailsRelatedToType(DifferChangeMap detailMap) {
    if (detailMap == null)
      return;

    detailMap.remove("ColumnType");
    detailMap.remove("SQLType");
    detailMap.remove("DefaultValue");
    detailMap.remove("Precision");
    detailMap.remove("Scale");

    Object val = detailMap.getValue("Properties");
    if (val instanceof DifferChildren) {
      DifferChildren diffChildren = (DifferChildren)val;
      DifferChangeMap childrenMap = diffChildren.getChangeMap();
      if (childrenMap != null)
        childrenMap.remove("AttributeType");
    }
  }

  /**
   * For each property key ending in _ResId, writes that property's text into the global resource
   * bundle under parentFullName.newName_propName, then points the _ResId property at the new
   * entry. E.g. renaming Sal to Salary with Label_ResId gives the resource id
   * <parent>.Salary_Label.
   */
  void renameProperties(String newName, AttributeDefImpl attrDef) {

    // Re-point resource id properties to resource entries keyed by the new name
    Map propMap = attrDef.getPropertyMap();
    if (propMap == null)
      return;

    Iterator iter = propMap.keySet().iterator();

    String parentFullName = attrDef.getParent().getFullName();

    Locale locale = mDCExtHelper.getLocaleForCustomResourceStrings();

    String attrName = attrDef.getName();

    while (iter.hasNext()) {
      Object ky = iter.next();
      propMap.get(ky);
      if (ky instanceof String && ((String)ky).endsWith(RESID_SUFFIX)) {
        String kyStr = (String)ky;
        String propName = kyStr.substring(0, kyStr.length() - RESID_SUFFIX.length());

        String resourceBundleId = mDCExtHelper.getGlobalResourceBundleId();

        String resId = parentFullName + "." + newName + "_" + propName;

        String propValue = (String)attrDef.getProperty(propName);
        if (propValue != null) {
          // Replace names in binding strings
          String oldAttrName = mDCExtHelper.attrNameFromApiName(attrName);
          String newAttrName = mDCExtHelper.attrNameFromApiName(newName);

          propValue = propValue.replace(oldAttrName, newAttrName);
          propValue = propValue.replace(oldAttrName.toLowerCase(), newAttrName.toLowerCase());
        }
        JboStringResourceHelper.setResource(resourceBundleId, resId, propValue, locale);

        String elExpr = mDCExtHelper.buildGlobalResourceBundleReference(resId);
        attrDef.setProperty(kyStr, elExpr);
      }
    }
  }

  @Override
  public void renameChildDef(DifferDetails childDif, Object newVal, int resolution, Object editValue,
                             Object toMergeValue) {

    // newVal must be a String; for entity attributes, editValue and toMergeValue must both be
    // AttributeDefImpl.
    String newName = (String)newVal;
    super.renameChildDef(childDif, newVal, resolution, editValue, toMergeValue);

    DiffMergeable def = childDif.getDef();
    if (def instanceof AttributeDefImpl && !(def instanceof ViewAttributeDefImpl)) {

      // Save the child diff and its parent for later lookup
      addSavedDiff(childDif);
      addSavedDiff(childDif.getParent());

      AttributeDefImpl editAttrDef = (AttributeDefImpl)editValue;
      AttributeDefImpl toMergeAttrDef = (AttributeDefImpl)toMergeValue;

      AttributeDefImpl attrDef = null;
      String columnToDealloc = null;

      // For resolution 1 the edited definition is kept. If it already has the new name, the
      // to-merge attribute's column is queued for deallocation; otherwise its _ResId properties
      // are re-pointed to the new name. Resolution 2 mirrors this, and other values do nothing
      // here.
      if (resolution == 1) {
        // If the winner already has the new name, the other side's column is deallocated;
        // otherwise its resource properties are renamed
        if (editAttrDef.getName().equals(newName)) {
          attrDef = editAttrDef;
          columnToDealloc = toMergeAttrDef.getColumnName();
        } else
          renameProperties(newName, editAttrDef);
      } else if (resolution == 2) {
        if (toMergeAttrDef.getName().equals(newName)) {
          attrDef = toMergeAttrDef;
          columnToDealloc = editAttrDef.getColumnName();
        } else
          renameProperties(newName, (AttributeDefImpl)toMergeValue);
      }

      if (columnToDealloc != null)
        deallocateColumn(attrDef, columnToDealloc);
    }
  }

  // If the edited view attribute is based on an entity attribute with a saved rename,
  // apply that rename to the view attribute
  @Override
  public DifferBase checkForRename(DifferBase resolveResult, Object id, Object editValue, Object toMergeValue,
                                   DifferDetails childDif) {

    // The superclass result is ignored; only this override's result decides the return value.
    super.checkForRename(resolveResult, id, editValue, toMergeValue, childDif);

    if (editValue instanceof ViewAttributeDefImpl && resolveResult.getDef() instanceof PDefViewObject) {
      ViewAttributeDefImpl editViewAttrDef = (ViewAttributeDefImpl)editValue;
      AttributeDefImpl editEntAttrDef;

      if ((editEntAttrDef = editViewAttrDef.getEntityAttributeDef()) != null &&
          editEntAttrDef.getParent() instanceof PDefEntityObject) {

        // Look up the saved name change of the backing entity attribute
        PDefViewObject editViewAttrPar = (PDefViewObject)resolveResult.getDef();
        PDefEntityObject editEntAttrPar = (PDefEntityObject)editEntAttrDef.getParent();

        // Path name of the backing entity's Attribute-list diff; it is found only if it was saved
        // earlier in this merge, e.g. by renameChildDef.
        String nameEditEntAttrPar = DifferBase.getDiffNameForDef(editEntAttrPar, false) + "|" +
        DifferBase.getDiffNameForDef(editEntAttrPar, true) + "<Attribute>";
        DifferBase diffEditEntAttrPar = findSavedDiff(nameEditEntAttrPar);

        if (diffEditEntAttrPar != null) {
          String nameEditEntAttrDef = DifferBase.getDiffNameForDef(editEntAttrDef, true);
          DifferBase diffEditEntAttrDef = findSavedDiff(nameEditEntAttrPar + "|" + nameEditEntAttrDef);

          // A Name detail means the entity attribute was renamed. Its value is {{newName,
          // resolution, editValue}, toMergeValue}, and these values are replayed through
          // renameChildDef for the view attribute.
          if (diffEditEntAttrDef instanceof DifferDetails &&
              ((DifferDetails)diffEditEntAttrDef).getDetailMap().getValue("Name") != null) {
            Object[] updValues = (Object[])((DifferDetails)diffEditEntAttrDef).getDetailMap().getValue("Name");
            Object[] newValues = ((Object[])updValues[0]);

            if (childDif == null) {
              // Creates details for the view attribute when the caller supplied none.
              childDif = new DifferDetails(editViewAttrDef, editViewAttrDef.getDefXMLElementTag(), false);
            }

            childDif.setParent(resolveResult.getParent());
            // Tagged with conflict id 13 before the rename is applied.
            childDif.setConflictId(13);
            renameChildDef(childDif, newValues[0], ((Integer)newValues[1]).intValue(), newValues[2], updValues[1]);

            // A non-null return makes resolveMergeConflict return 4 without further resolution.
            return childDif;
          }
        }
      }
    }
    return null;
  }

  /**
   * Removes from the named attribute list every update entry whose first two values equal the
   * given edit and to-merge display attributes. Returns true if any entry was removed.
   */
  boolean cleanUpAttrDiff(DifferDetails childDif, String attrListName, String editLookupDispAttr,
                          String toMergeLookupDispAttr) {
    boolean isRemoved = false;
    DifferChildren attrList = ListBindingDef.getDiffForAttrList(childDif, attrListName);
    DifferChangeEntry[] attrChangeEntries = ListBindingDef.getDiffForAttrChangeEntries(childDif, attrListName);

    if (attrList != null && attrChangeEntries != null && attrChangeEntries.length >= 1) {

      for (int j = 0; j < attrChangeEntries.length; j++) {
        if (attrChangeEntries[j].getOper() == DifferChangeEntry.DifferChangeOper.update) {
          Object[] vals = (Object[])attrChangeEntries[j].getValue();
          if (vals != null && vals.length >= 2 && vals[0].equals(editLookupDispAttr) &&
              vals[1].equals(toMergeLookupDispAttr)) {

            // Removing the diff detail entry for LOVVA
            DifferChangeMap attrListMap = attrList.getChangeMap();
            // Entries are removed by index as a string, e.g. a match at index 2 removes key "2".
            attrListMap.remove(String.valueOf(j));
            isRemoved = true;
          }
        }
      }
    }
    return isRemoved;
  }

  @Override
  public int resolveMergeConflict(int conflict, DifferBase resolveResult, Object defId, Object defEditValue,
                                  Object defToMergeValue, Object defOldValue, Object childDifDetails) {
    int resolutionId = 0;

    DifferDetails childDif = ((DifferDetails)childDifDetails);
    boolean isTypeConflict = false;


    // Without child details the call goes straight to the superclass.
    if (childDif != null) {

      DifferChangeMap detailMap = childDif.getDetailMap();
      DiffMergeable def = childDif.getDef();

      int noIds = 0;

      // A carried-over rename returns 4 and skips the superclass.
      if (checkForRename(resolveResult, defId, defEditValue, defToMergeValue, (DifferDetails)childDifDetails) != null)
        return 4;

      // When collapsing, a view attribute backed by an entity attribute drops the entity-owned
      // details, and another attribute with a Type detail drops the details tied to Type and is
      // flagged as a type conflict.
      if (isCollapseConflicts()) {
        if (def instanceof ViewAttributeDefImpl && ((ViewAttributeDefImpl)def).getEntityAttributeDef() != null) {
          removeDetailsFromEntityAttr(detailMap);
        } else if (def instanceof AttributeDefImpl && detailMap != null && detailMap.getValue("Type") != null) {
          removeDetailsRelatedToType(detailMap);
          isTypeConflict = true;
        }
      }

      // collapse conflicts may have emptied the change map
      if (detailMap == null || detailMap.isEmpty())
        return 1;

      // Outside a type conflict, column name changes on entity attributes are auto-merged
      if (!isTypeConflict) {
        // Only marks entries; the superclass then resolves the child diff using the updated
        // operations.
        Iterator<String> detailKys = detailMap.keySet().iterator();
        while (detailKys.hasNext()) {
          String id = detailKys.next();
          DifferChangeEntry chgEntry = detailMap.get(id);

          noIds++;

          if (def instanceof AttributeDefImpl && id.equals("ColumnName") && !(def instanceof ViewAttributeDefImpl)) {

            chgEntry.setOper(DifferChangeEntry.DifferChangeOper.autoMergeUpdate);

          }
        }
      }
    }

    // Reached both when childDif is null and when a non-empty detail map remains after collapsing.
    resolutionId = super.resolveMergeConflict(conflict, resolveResult, defId, defEditValue, defToMergeValue,
                                              defOldValue, childDifDetails);
    return resolutionId;
  }
}
