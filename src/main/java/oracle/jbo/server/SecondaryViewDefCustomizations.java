/*
 * Builds, for one secondary view definition, the list of customizations to copy from the
 * personalization definitions of the primary view definitions that its entity references point to,
 * and applies that list to view object instances. Construction walks each entity reference. For
 * each primary that has a personalization definition, it adds personalized-attribute, view
 * accessor, list binding and custom attribute entries to custs, in that order. A name that clashes
 * is prefixed with the entity usage name and recorded in remappedNamesBySecondaryEntityUsage, and
 * each entry receives that table when applyToInstance runs. All the work happens in the
 * constructor, so an instance is complete once forViewDef returns.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.jbo.AttributeDef;
import oracle.jbo.common.ListBindingDef;

/**
 * Collects the customizations made on the primary view objects (the view
 * objects referenced by the entity usages of a secondary view object) and
 * rewires them so they can be applied to an instance of the secondary view
 * object. A secondary view object may thereby receive attributes, view
 * accessors, list bindings and personalized attributes at runtime.
 */
public class SecondaryViewDefCustomizations {
  /**
   * Name of a raw property read from the secondary view definition. Its comma-separated value is
   * split by csvToList and passed to every attribute customization created in
   * processCustomAttributesForPrimaryPDefVO.
   */
  private static final String ATTR_PROPS_WITH_CUSTOM_ATTR_VALUE =
    "ExtSecondaryVOAttrPropertyWithCustomAttrNameValueList";

  private static final String ENTITY_USAGE_OPT_OUT_LIST =
    "ExtSecondaryVOEntityUsageOptOutList";

  /**
   * The full name of the SecondaryViewDef for which this object was built
   */
  String viewDefFullName;
  
  /**
   * list of customizations pulled from the primary view objects on which
   * the secondary VO is based.
   */
  List<SecondaryViewDefCustomization> custs;
  /**
   * value to indicate whether the ViewDef has at least one SecondaryViewDefAttributeCustomization.  Assists
   * in ensuring that the ViewObjectImpl created from the ViewDefImpl has its selectClauseFlags and
   * whereClauseFlags set to 1.
   */
  private boolean atLeastOneAttribute = false;
  
  /**
   * Map of secondary EntityUsage names to a map of remapped names for that EntityUsage
   */
  Map<String,Map<String,String>> remappedNamesBySecondaryEntityUsage;

  /**
   * Value of the hint flagging items as custom-added by the business-component editor.
   */
  static final String HINT_CUSTOM_FLAG_YES = "Y";
  /**
   * Property name of the hint flagging items as custom-added by the
   * business-component editor.
   */
  static final String HINT_CUSTOM_FLAG = "ExtnCustom";

  /**
   * marker used to indicate that a custom view object is a child object to a parent view object.
   */
  private static final String CUSTOM_CHILD_OBJECT_MARKER = "ExtParentViewDef";

  /**
   * prefix used by JedI for generated list binding names.
   */
  private static final String JEDI_LOV_PREFIX_1 = "LOV_For_";

  /**
   * prefix used by JedI for generated list binding names.
   */
  private static final String JEDI_LOV_PREFIX_2 = "FK_LOV_For_";

  /**
   * prefix used by JedI for generated view accessor names.
   */
  private static final String JEDI_VA_PREFIX_1 = "LOVVA_For_";
  /**
   * prefix used by JedI for generated view accessor names.
   */
  private static final String JEDI_VA_PREFIX_2 = "FK_LOVVA_For_";

  /**
   * Read-only view of custs, in the order the entries were added. When the secondary def does not
   * pull customizations, this is the empty list set by initialize.
   */
  public List<SecondaryViewDefCustomization> asList() {
    return Collections.unmodifiableList(custs);
  }

  public static SecondaryViewDefCustomizations forViewDef(ViewDefImpl v) {
    return new SecondaryViewDefCustomizations(v);
  }

  /**
   * Builds a fresh map on each call, keyed by secondary member name. Each value comes from
   * getPrimaryMember, so it reflects the primary's personalization definition at the time of the
   * call. The LinkedHashMap keeps the order of custs, and an entry whose secondary name repeats
   * would replace the earlier value.
   */
  public Map<String,AttributeDef> getSecondaryAttributeMap() {
    Map<String,AttributeDef> ret = new LinkedHashMap<String,AttributeDef>();
    for (SecondaryViewDefCustomization cust : custs) {
      if (cust instanceof SecondaryViewDefAttributeCustomization) {
        ret.put(cust.getSecondaryMemberName(), 
                (AttributeDef)cust.getPrimaryMember());
      }
    }
    return Collections.unmodifiableMap(ret);
  }

  /**
   * Same scheme as getSecondaryAttributeMap, limited to list binding entries.
   */
  public Map<String,ListBindingDef> getSecondaryListBindingDefMap() {
    Map<String,ListBindingDef> ret = new LinkedHashMap<String,ListBindingDef>();
    for (SecondaryViewDefCustomization cust : custs) {
      if (cust instanceof SecondaryViewDefListBindingCustomization) {
        ret.put(cust.getSecondaryMemberName(),
                (ListBindingDef)cust.getPrimaryMember());
      }
    }
    return Collections.unmodifiableMap(ret);
  }

  /**
   * Same scheme as getSecondaryAttributeMap, limited to view accessor entries.
   */
  public Map<String,ViewAccessorDef> getSecondaryViewAccessorDefMap() {
    Map<String,ViewAccessorDef> ret = new LinkedHashMap<String,ViewAccessorDef>();
    for (SecondaryViewDefCustomization cust : custs) {
      if (cust instanceof SecondaryViewDefViewAccessorCustomization) {
        ret.put(cust.getSecondaryMemberName(),
                (ViewAccessorDef)cust.getPrimaryMember());
      }
    }
    return Collections.unmodifiableMap(ret);
  }

  private SecondaryViewDefCustomizations(ViewDefImpl v) {
    // The remap map must exist before initialize runs, because the process methods write into it
    // through addRemappedNameForEntityUsage.
    remappedNamesBySecondaryEntityUsage = new HashMap<String,Map<String,String>>();
    initialize(v);
  }

  private SecondaryViewDefCustomizations() { }

  /**
   * Entry point for a view object instance. It rebuilds the customizations from the view object's
   * def on every call instead of caching them, and does nothing when the def is not flagged to
   * pull from the primary VOs.
   */
  static void applyTo(ViewObjectImpl vo) {
    ViewDefImpl v = vo.getViewDef();
    if (v.isPullCustomizationsFromPrimaryVOs()) {
      forViewDef(vo.getViewDef()).applyToInstance(vo);
    }
  }

  /**
   * When at least one attribute entry exists, each clause-flag value that lacks bit 1 is replaced
   * by 1; a value that already has bit 1 is kept as it is. The entries are then applied in custs
   * order, and each receives the same remap table so it can translate prefixed names.
   */
  void applyToInstance(ViewObjectImpl vo) {
    if (atLeastOneAttribute) {
      if ((vo.getSelectClauseFlags() & 1) == 0)
        vo.setSelectClauseFlags(1);
      if ((vo.getWhereClauseFlags() & 1) == 0)
        vo.setWhereClauseFlags(1);
    }
    for (SecondaryViewDefCustomization svdc : asList()) {
      svdc.applyToInstance(vo, remappedNamesBySecondaryEntityUsage);
    }
  }

  private void initialize(ViewDefImpl v) {
    viewDefFullName = v.getFullName();
    // no point in doing anything if SecondaryViewDef is not flagged to pull customizations.
    if (!v.isPullCustomizationsFromPrimaryVOs()) {
      // An empty list lets asList and applyToInstance run with nothing to apply.
      custs = Collections.<SecondaryViewDefCustomization>emptyList();
      return;
    }
    // One counter is shared by all entity references and threaded through
    // addSecondaryCustomizationsFor, so alias indexes keep rising across primaries. For example,
    // two custom attributes from the first reference and one from the second get indexes 1, 2 and
    // 3.
    int aliasCounter = 0;
    custs = new ArrayList<SecondaryViewDefCustomization>();
    String attrPropsWithCustomAttrNameValues =
      (String)v.getRawPropertyValue(ATTR_PROPS_WITH_CUSTOM_ATTR_VALUE);
    // A missing property yields an empty list rather than null, so attribute customizations always
    // receive a list.
    List<String> viewAttrPropertiesWithAttrNameValues =
      (attrPropsWithCustomAttrNameValues != null ? 
       csvToList(attrPropsWithCustomAttrNameValues) : Collections.<String>emptyList());
    
    EntityReference[] entityRefs = v.getEntityReferences();
    if (entityRefs != null) {
      for (EntityReference entityRef : entityRefs) {
        String primVODef = entityRef.getPrimaryViewDefName();
        // References without a primary view def are skipped, as are references whose primary is
        // this secondary def itself, so the def never pulls from itself.
        if (primVODef != null &&
            !v.getFullName().equals(primVODef)) {
          ViewDefImpl primaryViewDefImpl = ViewDefImpl.findDefObject(primVODef);
          PDefViewObject primaryViewDefPDVO =
            (PDefViewObject)primaryViewDefImpl.getPersDef();
          // primary view def without a personalization definition - skip.
          if (primaryViewDefPDVO != null) {
            aliasCounter =
              addSecondaryCustomizationsFor(v,
                                            primaryViewDefPDVO, entityRef,
                                            aliasCounter,
                                            viewAttrPropertiesWithAttrNameValues);
          }
        }
      }
    }
  }

  /**
   * Splits on commas with StringTokenizer, which drops empty tokens and does not trim: "a,,b"
   * gives [a, b] and "a, b" gives [a, " b"]. Null or empty input gives an empty, mutable list.
   */
  static List<String> csvToList(String s) {
    List<String> ret = new ArrayList<String>();
    if (s != null && s.length() > 0) {
      StringTokenizer st = new StringTokenizer(s, ",");
      while (st.hasMoreTokens())
        ret.add(st.nextToken());
    }
    return ret;
  }

  /**
   * Clash check used by the process methods. It scans custs in order and counts only
   * SecondaryViewDefAdditiveCustomization entries, so personalized-attribute entries, which extend
   * SecondaryViewDefCustomization directly, never cause a rename. It sees only the entries added
   * so far, so the processing order decides which of two same-named members keeps its name.
   */
  private boolean secondaryCustomizationMemberNameExists(String memberName) {
    boolean ret = false;
    if (this.custs != null) {
      for (SecondaryViewDefCustomization svdc : this.custs) {
        if (svdc instanceof SecondaryViewDefAdditiveCustomization) {
          SecondaryViewDefAdditiveCustomization svadc = (SecondaryViewDefAdditiveCustomization)svdc;
          if (memberName.equals(svadc.getSecondaryMemberName())) {
            ret = true;
            break;
          }
        }
      }
    }
    return ret;
  }

  /**
   * Order matters here: personalized attributes come first, then view accessors, list bindings and
   * finally custom attributes. Each step's clash check sees the additive entries added by the
   * earlier steps. Returns the alias counter as advanced by the custom attributes.
   */
  private int addSecondaryCustomizationsFor(ViewDefImpl v,
                                            PDefViewObject primaryViewDefPDVO,
                                            EntityReference entityRef,
                                            int aliasCounter,
                                            List<String> viewAttrPropertiesWithAttrNameValues) {
    ViewDefImpl primaryVD = (ViewDefImpl)primaryViewDefPDVO.getStaticDef();
    processPDefAttributesForPrimaryPDefVO(v, primaryViewDefPDVO,
                                          entityRef, primaryVD);
    processViewAccessorsForPrimaryPDefVO(v, primaryViewDefPDVO,
                                         entityRef, primaryVD);
    processListBindingDefsForPrimaryPDefVO(v, primaryViewDefPDVO,
                                           entityRef, primaryVD);
    aliasCounter =
        processCustomAttributesForPrimaryPDefVO(v,primaryViewDefPDVO,
                                                entityRef,primaryVD,
                                                aliasCounter,
                                                viewAttrPropertiesWithAttrNameValues);
    return aliasCounter;
  }

  /**
   * Adds an attribute entry for each attribute of the primary personalization definition that is
   * either a view link accessor to a custom composed child or carries the custom hint. Attributes
   * of kind 2 are excluded. Returns the alias counter after one increment per added attribute.
   */
  private int processCustomAttributesForPrimaryPDefVO(ViewDefImpl v,
                                                      PDefViewObject primaryViewDefPDVO,
                                                      EntityReference entityRef,
                                                      ViewDefImpl primaryVD,
                                                      int aliasCounter,
                                                      List<String> viewAttrPropertiesWithAttrNameValues) {
    ArrayList attrDefs = primaryViewDefPDVO.getAttributeDefs();
    if (attrDefs != null) {
      for (int j = 0; j < attrDefs.size(); j++) {
          ViewAttributeDefImpl attrDef =
          (ViewAttributeDefImpl)attrDefs.get(j);
        byte kind = attrDef.getAttributeKind();
        if ((isViewLinkAccessorForCustomCompostedChildObject(attrDef) ||
             isCustomBusinessEditorCreatedField(attrDef)) &&
            // skip attributes of kind 2
            kind != 2) {
            String origAttrName = attrDef.getName();
            String newAttrName = attrDef.getName();
            // if the attribute name clashes with an attribute of the
            // secondary VO, of the primary VO or with a member already
            // added for the secondary VO, then prefix it with the entity usage name
          if (v.lookupAttributeDef(origAttrName) != null || 
              primaryViewDefPDVO.lookupAttributeDef(origAttrName) != null ||
              secondaryCustomizationMemberNameExists(origAttrName)) {
            // Example: with entity usage Emp and an attribute Bonus already on the secondary def,
            // the new name is Emp_Bonus. The mapping Emp -> {Bonus -> Emp_Bonus} is recorded so
            // that list bindings applied later follow the rename.
            newAttrName = entityRef.getName() + "_" + origAttrName;
              this.addRemappedNameForEntityUsage(entityRef.getName(),
                                                 origAttrName,
                                                 newAttrName);
            }
            // Incremented before use, so the first alias index is 1.
            aliasCounter++;
            String newAlias = getNewAlias(attrDef, aliasCounter);
          custs.add(new SecondaryViewDefAttributeCustomization(this,
                                                               primaryVD.getFullName(),
                                                               origAttrName,
                                                               entityRef.getName(),
                                                               newAttrName,
                                                               newAlias,
                                                               viewAttrPropertiesWithAttrNameValues));
          // Makes applyToInstance set the clause flags.
          atLeastOneAttribute = true;
        }
      }
    }
    return aliasCounter;
  }

  /**
   * Adds a list binding entry only for list bindings whose names start with one of the JedI list
   * binding prefixes. Clashes are resolved as for attributes: LOV_For_Dept under usage Emp becomes
   * Emp_LOV_For_Dept.
   */
  private void processListBindingDefsForPrimaryPDefVO(ViewDefImpl v,
                                                      PDefViewObject primaryViewDefPDVO,
                                                      EntityReference entityRef,
                                                      ViewDefImpl primaryVD) {
    ArrayList lbDefs = primaryViewDefPDVO.getListBindingDefs();
    if (lbDefs != null && lbDefs.size() > 0) {
      for (int j = 0; j < lbDefs.size(); j++) {
        ListBindingDef lbDef = (ListBindingDef)lbDefs.get(j);
        // only pull JedI-generated LB defs
        if (isJediLBDef(lbDef)) {
          String origLBDefName = lbDef.getName();
          String newLBDefName = origLBDefName;
          if (v.lookupListBindingDef(origLBDefName) != null ||
              primaryViewDefPDVO.lookupListBindingDef(origLBDefName) != null ||
              this.secondaryCustomizationMemberNameExists(origLBDefName)) {
            newLBDefName = entityRef.getName() + "_" + origLBDefName;
            this.addRemappedNameForEntityUsage(entityRef.getName(),
                                               origLBDefName,
                                               newLBDefName);
          }
          custs.add(new SecondaryViewDefListBindingCustomization(this,
                                                                 primaryVD.getFullName(),
                                                                 origLBDefName,
                                                                 entityRef.getName(),
                                                                 newLBDefName));
        }
      }
    }
  }

  /**
   * Mirrors the list binding step for view accessors named with a JedI view accessor prefix. Its
   * renames go into the same per-usage table as the attribute and list binding renames.
   * SecondaryViewDefListBindingCustomization looks up a binding's list VO name in that table.
   */
  private void processViewAccessorsForPrimaryPDefVO(ViewDefImpl v,
                                                    PDefViewObject primaryViewDefPDVO,
                                                    EntityReference entityRef,
                                                    ViewDefImpl primaryVD) {
    ArrayList vaDefs = primaryViewDefPDVO.getViewAccessorDefs();
    if (vaDefs != null) {
      for (int j = 0; j < vaDefs.size(); j++) {
        ViewAccessorDef vaDef = (ViewAccessorDef)vaDefs.get(j);
        // only pull JedI-generated ViewAccessors
        if (isJediViewAccessorDef(vaDef)) {
          String origVADefName = vaDef.getName();
          String newVADefName = origVADefName;
          if (v.lookupViewAccessorDef(origVADefName) != null ||
              primaryViewDefPDVO.lookupViewAccessorDef(origVADefName) != null ||
              this.secondaryCustomizationMemberNameExists(origVADefName)) {
            newVADefName = entityRef.getName() + "_" + origVADefName;
            this.addRemappedNameForEntityUsage(entityRef.getName(),
                                               origVADefName,
                                               newVADefName);
          }
          custs.add(new SecondaryViewDefViewAccessorCustomization(this,
                                                                  primaryVD.getFullName(),
                                                                  origVADefName,
                                                                  entityRef.getName(),
                                                                  newVADefName));
        }
      }
    }
  }

  /**
   * For each personalized attribute of the primary, finds the secondary attributes that map to the
   * same entity attribute through a usage of the same entity def, and adds one entry that names
   * all of them. The primary attribute is resolved on the primary's static def, and its entity def
   * is matched against the secondary's usages by identity.
   */
  private void processPDefAttributesForPrimaryPDefVO(ViewDefImpl v,
                                                     PDefViewObject primaryViewDefPDVO,
                                                     EntityReference entityRef,
                                                     ViewDefImpl primaryVD) {
    List<PDefAttribute> overriddenAttributeDefs =
      primaryViewDefPDVO.getPersonalizedAttributes();
    if (overriddenAttributeDefs != null) {
      for (PDefAttribute pda : overriddenAttributeDefs) {
        ViewAttributeDefImpl primaryStandardAttr =
          (ViewAttributeDefImpl)primaryVD.lookupAttributeDef(pda.getName());
        AttributeDefImpl primaryEntityAttr =
          primaryStandardAttr.getEntityAttributeDef();
        EntityDefImpl primaryEntityDef =
          primaryStandardAttr.getEntityDef();
        EntityReference er = null;
        // find EntityReference on Secondary ViewDef pointing to same EntityDef
        for (EntityReference eRef : v.getEntityUsages()) {
          // The first matching usage wins. If none matches, er stays null and the loop below
          // collects nothing, because only attributes with a non-null entity reference are
          // compared.
          if (primaryEntityDef == eRef.getEntityDef()) {
            er = eRef;
            break;
          }
        }
        List<String> vattrsWithSameEO = new ArrayList<String>();
        for (AttributeDef attr : v.getAttributeDefs()) {
          ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)attr;
          EntityReference vattrEref = vAttr.getEntityReference();
          if (vattrEref != null) {
            if (vattrEref == er) {
              // Compares entity attribute names, so every secondary attribute of that usage that
              // maps to the same entity attribute is collected.
              if (vAttr.getEntityAttributeDef().getName().
                equals(primaryEntityAttr.getName())) {
                vattrsWithSameEO.add(vAttr.getName());
              }
            }
          }
        }
        // With no matching secondary attribute, the personalization has nowhere to go, so no entry
        // is added.
        if (!vattrsWithSameEO.isEmpty()) {
          custs.add(new SecondaryViewDefPDefAttributeCustomization(this,
                                                                   primaryVD.getFullName(),
                                                                   primaryStandardAttr.getName(),
                                                                   entityRef.getName(),
                                                                   vattrsWithSameEO));
        }
      }
    }
  }

  /**
   * The hint value must equal "Y" exactly; a missing hint or any other value gives false.
   */
  private static boolean isCustomBusinessEditorCreatedField(ViewAttributeDefImpl attr) {
    return HINT_CUSTOM_FLAG_YES.equals(attr.getProperty(HINT_CUSTOM_FLAG));
  }

  /**
   * True only for attributes of kind 6 whose other view def is a custom child object def and whose
   * view link's association has a container at its destination end.
   */
  private static boolean isViewLinkAccessorForCustomCompostedChildObject(ViewAttributeDefImpl attr) {
    byte kind = attr.getAttributeKind();
    if (kind == 6) {
      ViewDefImpl otherViewDef = attr.getOtherViewDef();
      if ((otherViewDef != null) && isCustomChildObjectViewDef(otherViewDef)) {
        return isDestinationEndOfViewLinkAccessorComposedChild(attr);
      }
    }
    return false;
  }

  /**
   * Any of the view link def, the association or the destination end may be absent, and any
   * missing one gives false.
   */
  private static boolean isDestinationEndOfViewLinkAccessorComposedChild(ViewAttributeDefImpl attr) {
    ViewLinkDefImpl vldi = attr.findViewLinkDefImpl();
    if (vldi != null) {
      EntityAssociation assoc = vldi.getEntityAssociation();
      if (assoc != null) {
        AssociationEnd dest = assoc.getDestinationEnd();
        if (dest != null) {
          return dest.hasContainer();
        }
      }
    }
    return false;
  }

  /**
   * Any non-null hint value counts here, unlike the attribute check, which needs "Y".
   */
  private static boolean isCustomObjectViewDef(ViewDefImpl otherViewDef) {
    return (otherViewDef.getProperty(HINT_CUSTOM_FLAG) != null);
  }

  /**
   * A custom child object def needs both the custom hint and the parent view def marker.
   */
  private static boolean isCustomChildObjectViewDef(ViewDefImpl otherViewDef) {
    return (isCustomObjectViewDef(otherViewDef) &&
            otherViewDef.getProperty(CUSTOM_CHILD_OBJECT_MARKER) != null);
  }

  /**
   * A case-sensitive test on the start of the name, with no other check.
   */
  private static boolean isJediViewAccessorDef(ViewAccessorDef vaDef) {
    String vaDefName = vaDef.getName();
    return (vaDefName.startsWith(JEDI_VA_PREFIX_1) ||
      vaDefName.startsWith(JEDI_VA_PREFIX_2));
  }

  /**
   * The same name-prefix test, using the list binding prefixes.
   */
  private static boolean isJediLBDef(ListBindingDef lbDef) {
    String lbDefName = lbDef.getName();
    return (lbDefName.startsWith(JEDI_LOV_PREFIX_1) ||
      lbDefName.startsWith(JEDI_LOV_PREFIX_2));
  }

  /**
   * Builds "A$<index>$" followed by the start of the attribute's existing alias, cut so that the
   * result is at most 30 characters. Example: index 3 gives the 4-character prefix A$3$, leaving
   * 26 characters, so EMPLOYEE_NAME fits whole as A$3$EMPLOYEE_NAME. With index 12 the prefix is 5
   * characters and 25 remain. An attribute with no alias gets just the prefix.
   */
  private static String getNewAlias(ViewAttributeDefImpl vAttr, int index) {
    String prefix = "A$" + index + "$";
    String existingAlias = vAttr.getAliasName();
    int lenExistingAlias = (existingAlias != null ? existingAlias.length() : 0);
    int charsLeft = 30 - prefix.length();
    return prefix +
      ((lenExistingAlias == 0) ? "" :
       existingAlias.substring(0, Math.min(charsLeft,
                                           lenExistingAlias)));
  }

  /**
   * Creates the per-usage map on first use. If the same old name is registered twice for one
   * usage, the later new name is kept.
   */
  void addRemappedNameForEntityUsage(String entityUsageName,
                                     String oldName,
                                     String newName) {
    Map<String,String> oldNameNewNameMap =
          remappedNamesBySecondaryEntityUsage.get(entityUsageName);
    if (oldNameNewNameMap == null) {
      oldNameNewNameMap = new HashMap<String,String>();
      remappedNamesBySecondaryEntityUsage.put(entityUsageName,
                                              oldNameNewNameMap);
    }
    oldNameNewNameMap.put(oldName, newName);
  }

  /**
   * Resolves the secondary def by its stored full name on each call instead of holding a reference
   * to the def.
   */
  ViewDefImpl getViewDefImpl() {
    return ViewDefImpl.findDefObject(viewDefFullName);
  }
}
