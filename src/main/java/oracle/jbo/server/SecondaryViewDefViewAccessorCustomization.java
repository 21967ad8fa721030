/*
 * Gives a view object instance a view accessor modeled on the primary one, under the secondary
 * member name, then rewires its bound parameters when the accessor is over one of two lookup view
 * defs. The accessor is looked up on the primary PDef, copied into a new ViewAccessorDef, renamed,
 * rewired, and only then added to the view object. Rewiring reads the remapping for this
 * customization's secondary entity usage name, swapping original attribute names for the names of
 * their clones. A changed parameter is replaced by a new expression def whose name is derived from
 * the remapped attribute name.
 */
package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.common.ExpressionDef;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.script.ExprDef;

/**
 *
 * Handles customizations for view accessors.
 */
public class SecondaryViewDefViewAccessorCustomization
extends SecondaryViewDefAdditiveCustomization {

  /**
   * Marks where an attribute name starts inside a relationship expression; the name runs up to the
   * next QUOTE.
   */
  private static final String FIND_ATTR_DEF_FUNC_OPEN =".findAttributeDef(\"";
  private static final String QUOTE = "\"";
  
  
  /**
   * Accessors over any other view def keep their bound parameters as copied.
   */
  private static final String CASCADING_LOOKUPS_VIEWDEF = "oracle.adf.businesseditor.model.views.CascadingLookups";
  private static final String LOOKUPS_VIEWDEF = "oracle.adf.businesseditor.model.views.Lookups";
   
  
  private static final String RELATIONSHIP_ID_PARAM_NAME = "Bind_RelationshipId";
  private static final String PARENT_LOOKUP_CODE_PARAM_NAME = "Bind_ParentLookupCode";
  private static final String CURRENT_FIELD_VALUE_PARAM_NAME = "Bind_CurrentFieldValue";
  
  /**
   * A rewired expression def gets a name built from the remapped attribute name plus this suffix.
   * For example, with the remapping {"Status" -> "Status2"}, "StatusBindVariable" becomes
   * "Status2BindVariable".
   */
  private static final String BIND_VAR_SUFFIX = "BindVariable";
  
  /**
   * Uses the last occurrence of prefix and returns null when prefix is absent. For
   * x.findAttributeDef("Foo").y with FIND_ATTR_DEF_FUNC_OPEN as prefix, it returns Foo").y.
   */
  private static String substringAfter(String s, String prefix)
  {
    int pos = s.lastIndexOf(prefix);
    if (pos >= 0)
      return s.substring(pos + prefix.length());
    return null;
  }    

  /**
   * Uses the first occurrence and returns null when it is absent. Applied to Foo").y with QUOTE,
   * it gives Foo.
   */
  private static String substringBefore(String s, String prefix)
  {
    int pos = s.indexOf(prefix);
    if (pos >= 0)
      return s.substring(0, pos);
    return null;
  }
  
   public PersistableDefObject getPrimaryMember(){
     return getPrimaryPDefViewObject().lookupViewAccessorDef(getPrimaryMemberName());
   }
  
  /**
   * Only one constructor, as really nothing to do at all, except
   * for "handshaking" with the library here
   * 
   * @see SecondaryViewDefAdditiveCustomization
   */ 
  SecondaryViewDefViewAccessorCustomization(SecondaryViewDefCustomizations secondaryContainer, 
                                String primaryViewDefName, String primaryMemberName, String secondaryEntityUsageName, String secondaryMemberName) {
    super(secondaryContainer, primaryViewDefName, primaryMemberName, secondaryEntityUsageName, secondaryMemberName);
  }


  /**
   * Apply this customization to an instance of the associated view object by adding a clone
   * of the primary view accessor under the secondary member name.
   * @param vo
   * @param remappedMemberNamesPerEntityUsage maps each entity usage name to a map of original member names
   * to the names of the cloned members in the secondary range
   */
  void applyToInstance(ViewObjectImpl vo, Map<String,Map<String,String>> remappedMemberNamesPerEntityUsage) {
    // Renaming and rewiring act on the new def, not on the primary accessor looked up here.
    ViewAccessorDef vaDef = (ViewAccessorDef)getPrimaryMember();
    ViewAccessorDef cloneVaDef = new ViewAccessorDef();
    cloneVaDef.copyFrom(vaDef);
    cloneVaDef.setName(getSecondaryMemberName());
    // Rewiring runs before addViewAccessorDef, so the view object receives the accessor with its
    // final parameters.
    this.handleRewiringAttrNamesInBoundParameterValues(cloneVaDef, remappedMemberNamesPerEntityUsage);
    vo.addViewAccessorDef(cloneVaDef);
  }

  /*
   * find the view accessor bound params for the given def and find the assoc value (the expression used for that param)
   * and see if it needs to be adjusted to point to a renamed attribue
   */
  private void handleRewiringAttrNamesInBoundParameterValues(ViewAccessorDef vaDef, Map<String,Map<String,String>> remappedMemberNamesPerEntityUsage) {
    String vaDefViewDefFullName = vaDef.getViewDefFullName();
    // A cascading lookups accessor has three parameters checked, while a plain lookups accessor
    // has only the current field value parameter checked.
    if (CASCADING_LOOKUPS_VIEWDEF.equals(vaDefViewDefFullName)) {
      BoundParameters params = vaDef.getBoundParameters();
      if (params != null) {
        // For now, have Bind_RelationshipId param, Bind_CurrentFieldValue param, and Bind_ParentLookupCode param
        rewireChildRelationshipBindParam(remappedMemberNamesPerEntityUsage, params);
        rewireParentLookupCodeBindParam(remappedMemberNamesPerEntityUsage, params);
        rewireCurrentFieldValueBindParam(remappedMemberNamesPerEntityUsage, params);
      }
    } else if (LOOKUPS_VIEWDEF.equals(vaDefViewDefFullName)) {
      BoundParameters params = vaDef.getBoundParameters();
      if (params != null) {
        // For now, have Bind_CurrentFieldValue param
        rewireCurrentFieldValueBindParam(remappedMemberNamesPerEntityUsage, params);
      }    
    }
  }

  private void rewireChildRelationshipBindParam(Map<String, Map<String, String>> remappedMemberNamesPerEntityUsage,
                                                BoundParameters params) {
    // Accessors over the cascading lookups view def are expected to carry this parameter with a
    // transient expression, because neither bp nor expr is checked for null.
    BoundParameter bp = params.getBoundParameter(RELATIONSHIP_ID_PARAM_NAME);
    String expr = bp.getTransientExpression();
    if (expr.contains(FIND_ATTR_DEF_FUNC_OPEN)) {
      String origFieldName = substringBefore(substringAfter(expr, FIND_ATTR_DEF_FUNC_OPEN), QUOTE);
      // The remapping must hold an entry for the secondary entity usage name, since its map is
      // read without a null check.
      String newFieldName = remappedMemberNamesPerEntityUsage.get(getSecondaryEntityUsageName()).get(origFieldName);
      if (newFieldName != null && !newFieldName.equals(origFieldName)) {
        // Only text directly after the findAttributeDef(" opener is replaced, so other mentions of
        // the name in the expression stay as they are.
        String newExpr = expr.replace(FIND_ATTR_DEF_FUNC_OPEN + origFieldName, FIND_ATTR_DEF_FUNC_OPEN + newFieldName);
        updateTransientExpression(params, bp, newExpr, remappedMemberNamesPerEntityUsage);
      }
    }
  }

  private void rewireParentLookupCodeBindParam(Map<String, Map<String, String>> remappedMemberNamesPerEntityUsage,
                                               BoundParameters params) {
    rewireBindParamWithFieldNameExpression(remappedMemberNamesPerEntityUsage, params, PARENT_LOOKUP_CODE_PARAM_NAME);
  }

  private void rewireCurrentFieldValueBindParam(Map<String, Map<String, String>> remappedMemberNamesPerEntityUsage,
                                                BoundParameters params) {
    rewireBindParamWithFieldNameExpression(remappedMemberNamesPerEntityUsage, params, CURRENT_FIELD_VALUE_PARAM_NAME);
  }
  
  private void rewireBindParamWithFieldNameExpression(Map<String, Map<String, String>> remappedMemberNamesPerEntityUsage,
                                                     BoundParameters params, String bindParamName) {
    BoundParameter bp = params.getBoundParameter(bindParamName);
    if (bp!=null) {
      // For these parameters the whole transient expression is treated as the field name, so the
      // new expression is simply the remapped name.
      String origFieldName = bp.getTransientExpression();
      String newFieldName = remappedMemberNamesPerEntityUsage.get(getSecondaryEntityUsageName()).get(origFieldName);
      // When a name is unmapped or maps to itself, the parameter is left untouched.
      if (newFieldName!=null && !origFieldName.equals(newFieldName)) {
        updateTransientExpression(params, bp, newFieldName, remappedMemberNamesPerEntityUsage);
      }
    }
  }  
  
  private void updateTransientExpression(BoundParameters params, BoundParameter bp, String newExpr, 
                                         Map<String, Map<String, String>> remappedMemberNamesPerEntityUsage) {
      // The parameter changes only when its current expression def is an ExpressionDef whose name
      // ends with BIND_VAR_SUFFIX and whose prefix is remapped. Otherwise newExpr is dropped.
      ExprDef exprDef = bp.getTransientExpressionDef();
      // only plain expression defs are rewired
      if (exprDef instanceof ExpressionDef) {
        ExpressionDef expressionDef = (ExpressionDef)exprDef;
        String oldName = expressionDef.getName();
        if (oldName.endsWith(BIND_VAR_SUFFIX)) {
          String newNamePrefix = remappedMemberNamesPerEntityUsage.get(getSecondaryEntityUsageName()).get(substringBefore(oldName, BIND_VAR_SUFFIX));
          if (newNamePrefix != null) {
            String newBindVarName = newNamePrefix + BIND_VAR_SUFFIX;
            expressionDef = bp.createExpressionDef(newExpr);
            expressionDef.setName(newBindVarName);
            expressionDef.setExpression(newExpr);
            expressionDef.setCodeSourceName("TmpCodeSource");
            // The parameter is removed and re-added under its own name, so the new def takes its
            // place.
            params.removeBoundParameter(bp.getName());
            params.addBoundParameter(bp.getName(), expressionDef);
          }
        }
      }
  }
  
}
