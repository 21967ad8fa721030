/*
 * Helpers for building a view's SQL select. One picks which entity references the query must join,
 * and the other builds the select-list item for one attribute. Both ask the view object, when the
 * structure definition is one, whether an attribute is selected; otherwise they use the
 * attribute's own flags.
 */
package oracle.jbo.server;

import java.util.HashSet;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JboStringUtil;

public class QueryUtil
{
  /**
   * This method calculates the list of EntityRefs needed when generating a SQL select
   * from a list of AttributeDefs.
   */
  static EntityReference[] getEntityReferencesForAttrs(AttributeDef[] attrDefs, AttributeDef[] forcedSelectAttrs,
                                                       List addEntRefs, ViewDefImpl viewDef, StructureDef structureDef)
  {
    // The result follows this parent order, which sets the order of the returned references.
    EntityReference[] eoRefsParentOrder = viewDef.getEntityRefsParentOrder();

    // no entity references in parent order are available; let the caller handle it
    if (eoRefsParentOrder == null)
    {
      return null;
    }

    if (attrDefs == null)
      attrDefs = viewDef.getAttributeDefs();

    //use a HashSet such that de-duplication is done automatically
    HashSet<String> used = new HashSet<String>(eoRefsParentOrder.length * 4 + 4);
    if (forcedSelectAttrs != null)
    {
      for (int j = 0; j < forcedSelectAttrs.length; j++)
      {
        ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)forcedSelectAttrs[j];
        EntityReference ref = viewAttrDef.getEntityReference();
        if (ref != null)
        {
          for (int k = 0; k < eoRefsParentOrder.length; k++)
          {
            if ((ref != null) &&
                (EntityReference.isSame(ref, eoRefsParentOrder[k])))
            {
              // Parent references are added only the first time a name is seen, so each reference
              // adds its parents once.
              if (used.add(ref.getName()))
              {
                HashSet<String> prefs = ref.getParentRowReferences();
                if (prefs != null)
                  used.addAll(prefs);
              }

              break;
            }
          }
        }
      }
    }

    if (addEntRefs != null)
    {
      for (int j = 0; j < addEntRefs.size(); j++)
      {
        // Extra references are added by name only, without their parent-row references, and before
        // the attribute loop, so attributes on those references are skipped there.
        used.add(((EntityReference)addEntRefs.get(j)).getName());
      }
    }

    for (int j = 0; j < attrDefs.length; j++)
    {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)attrDefs[j];
      EntityReference ref = viewAttrDef.getEntityReference();
      // Attributes of kind 99 are skipped, as are those whose reference name is already recorded.
      if ((ref != null) && !used.contains(ref.getName()) && viewAttrDef.getAttributeKind()!= 99)
      {
        // check to see if the view attribute is selected, is in the where, order, or group in the view row set or this is the row set
        boolean includeAttribute = false;
        if (structureDef instanceof ViewObjectImpl)
        {
          includeAttribute = ((ViewObjectImpl)structureDef).isAttributeSelected(viewAttrDef) ||
            ((ViewObjectImpl)structureDef).isAttributeInWhereOrderGroup(viewAttrDef);
        } 
        else
        {
          includeAttribute = viewAttrDef.isSelected() || viewAttrDef.isInWhereOrderGroup();
        }
        
        if (includeAttribute)
        {
          for (int k = 0; k < eoRefsParentOrder.length; k++)
          {
            if ((ref != null) &&
                (EntityReference.isSame(ref, eoRefsParentOrder[k])))
            {
              if (used.add(ref.getName()))
              {
                HashSet<String> prefs = ref.getParentRowReferences();
                if (prefs != null)
                  used.addAll(prefs);
              }

              break;
            }
          }
        }
      }
    }

    // Filled by walking the parent order and keeping recorded names, e.g. parent order C, A, B
    // with recorded names B and C gives C then B.
    EntityReference[] result = new EntityReference[used.size()];
    int j = 0;
    for (int i = 0; i < eoRefsParentOrder.length; i++)
    {
      EntityReference ref = eoRefsParentOrder[i];
      if (used.contains(ref.getName()))
        result[j++] = ref;
    }

    return result;
  }

  /**
   * Returns null for attribute kinds other than 0 and 1 and for attributes that are neither forced
   * nor selected; otherwise returns the column expression for eRefName, with an alias added when
   * the column name differs from the alias name, e.g. expression X for column SAL and alias SALARY
   * gives X AS SALARY.
   */
  static String buildSelectForAttr(ViewAttributeDefImpl attr, boolean forcedSelect, String eRefName, StructureDef sDef)
  {
    byte attrKind = attr.getAttributeKind();
    if ((attrKind != 0) &&
        (attrKind != 1))
      return null;

    boolean isAttrSelected = false; 
    if (sDef instanceof ViewObjectImpl)
        isAttrSelected = ((ViewObjectImpl)sDef).isAttributeSelected(attr);
    else
        isAttrSelected = attr.isSelected();
    
    if (!forcedSelect && !isAttrSelected)
      return null;

    String attrLabel = attr.getAliasName();

    // this allows for attribute name != column name
    String selectClause = attr.doGetColumnNameForQuery(eRefName);
    if ((selectClause != null) && !attr.getColumnName().equals(attrLabel))
      selectClause = JboStringUtil.concat(selectClause, " AS ", attrLabel).toString();
    
    return selectClause;
  }
}
