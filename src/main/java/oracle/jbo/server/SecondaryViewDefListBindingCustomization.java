/*
 * Adds one list binding pulled from a primary view definition to a secondary view object instance.
 * The primary's binding is cloned into a new ListBindingDefImpl under the primary's def manager
 * and scope, and the clone is renamed to the secondary member name. Its list VO name and attribute
 * names are then rewritten through the entity usage's remap table, and the clone is appended to
 * the instance's list bindings. When the binding names a preferred criteria, a matching view
 * accessor is also added to the instance.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.jbo.Variable;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.PersistableDefObject;

public class SecondaryViewDefListBindingCustomization
  extends SecondaryViewDefAdditiveCustomization {
  
  /**
   * Looked up on each call from the primary personalization definition by the primary member name.
   */
  public PersistableDefObject getPrimaryMember() {
    return getPrimaryPDefViewObject().lookupListBindingDef(getPrimaryMemberName());
  }

  SecondaryViewDefListBindingCustomization(SecondaryViewDefCustomizations secondaryContainer,
                                           String primaryViewDefName,
                                           String primaryMemberName,
                                           String secondaryEntityUsageName,
                                           String secondaryMemberName) {
    super(secondaryContainer, primaryViewDefName, primaryMemberName,
          secondaryEntityUsageName, secondaryMemberName);
  }

  /**
   * Appends rather than replaces: the existing bindings are copied into an array one slot longer,
   * and the clone goes in the last slot, so three existing bindings give an array of four.
   */
  void applyToInstance(ViewObjectImpl vo, Map<String, Map<String, String>> remappedMemberNamesByEntityUsage) {
    ListBindingDef[] existingLBs = vo.getListBindingDefsInternal();
    int curSize = (existingLBs == null) ? 0 : existingLBs.length;
    ListBindingDef[] lbDefArr = new ListBindingDef[curSize + 1];
    if (curSize > 0)
      System.arraycopy(existingLBs, 0, lbDefArr, 0, curSize);
    PDefViewObject primaryPDVO = getPrimaryPDefViewObject();
    ListBindingDef clonedLbDef =
      new ListBindingDefImpl(primaryPDVO.getDefManager(),
                         primaryPDVO.getDefScope());
    ListBindingDef lbDef = (ListBindingDef)getPrimaryMember();
    clonedLbDef.copyFrom(lbDef);
    clonedLbDef.setName(getSecondaryMemberName());
    // Null when nothing under this entity usage was renamed; both rewiring helpers then leave the
    // clone's names as they are.
    Map<String,String> remappedNames =
      remappedMemberNamesByEntityUsage.get(getSecondaryEntityUsageName());    
    handleRewiringVANameForLBDef(clonedLbDef, remappedNames);
    handleRewiringLBDefAttrNames(clonedLbDef, remappedNames);
    if (clonedLbDef.getPreferredCriteriaName() != null) {
      addPreferredViewAccessorForLB(vo, (ListBindingDefImpl)clonedLbDef);
    }
    lbDefArr[curSize] = clonedLbDef;
    vo.setListBindingDefs(lbDefArr);
  }
  
  /**
   * Looks the list VO name up in the table that also holds view accessor renames, so a renamed
   * accessor such as Emp_LOVVA_For_Dept is followed.
   */
  private static void handleRewiringVANameForLBDef(ListBindingDef cloneLbDef,
                                                   Map<String,String> remappedVANames) {
    if (remappedVANames == null)
      return;
    String remappedName =
      remappedVANames.get(cloneLbDef.getListVOName());
    if (remappedName != null)
      cloneLbDef.setListVOName(remappedName);
  }
 
  
   /**
    * Replaces each attribute name and derived attribute name that has an entry in the table and
    * keeps the rest: [DeptId, Name] with DeptId -> Emp_DeptId becomes [Emp_DeptId, Name].
    */
   private static void handleRewiringLBDefAttrNames(ListBindingDef lbDef,
                                                   Map<String,String> remappedViewAttrNames) {
    if (remappedViewAttrNames != null) {
      String[] attrNames = lbDef.getAttrNames();
      if (attrNames != null) {
        String[] copyOfAttrNames = copyOf(attrNames);
        int numListAttrs = copyOfAttrNames.length;
        for (int z = 0; z < numListAttrs; z++) {
          String curAttrName = copyOfAttrNames[z];
          String remappedAttrName = remappedViewAttrNames.get(curAttrName);
          if (remappedAttrName != null) {
            copyOfAttrNames[z] = remappedAttrName;
          }
        }
        lbDef.setAttrNames(copyOfAttrNames);
      }
      String[] derivedAttrs = lbDef.getDerivedAttrNames();
      if (derivedAttrs != null) {
        String[] copyOfDerivedAttrs = copyOf(derivedAttrs);
        int numDerivedAttrs = copyOfDerivedAttrs.length;
        for (int z = 0; z < numDerivedAttrs; z++) {
          String curAttrName = copyOfDerivedAttrs[z];
          String remappedAttrName =
            remappedViewAttrNames.get(curAttrName);
          if (remappedAttrName != null) {
            copyOfDerivedAttrs[z] = remappedAttrName;
          }
        }
        lbDef.setDerivedAttrNames(copyOfDerivedAttrs);
      }
    }
  }
   
   /**
    * Adds a view accessor named <list VO name>__<criteria name>, for example
    * LOVVA_For_Dept__ByLocation. It is built from the accessor the list binding uses, plus the
    * binding's applied view criterias and bound parameters. Nothing is added when the base
    * accessor is missing on the instance or when an accessor with that name already exists, so
    * repeated applies do not add it twice.
    */
   private static void addPreferredViewAccessorForLB(ViewObjectImpl vo,
                                                     ListBindingDefImpl lbDef) {
     ViewAccessorDef vaDef = vo.lookupViewAccessorDef(lbDef.getListVOName());
     String vaName =
       lbDef.getListVOName() + "__" + lbDef.getPreferredCriteriaName();
     ViewAccessorDef pvaDef = vo.lookupViewAccessorDef(vaName);
     if (vaDef != null && pvaDef == null) {
       pvaDef = new ViewAccessorDef(vaDef);
       // add applied view criterias from LB
       List<PDefViewCriteria> vcs = lbDef.getAppliedViewCriterias();
       if (vcs != null) {
         for (PDefViewCriteria vc : vcs) {
           pvaDef.addAppliedViewCriteria(vc);
         }
       }
       ArrayList al = lbDef.getBoundParameterList();
       if (al != null) {
         for (int i = 0; i < al.size(); i++) {
           Variable var = (Variable)al.get(i);
           pvaDef.addBoundParameter(var.getName(),
                                    var.getTransientExpression());
         }
       }
       pvaDef.setName(vaName);
       vo.addViewAccessorDef(pvaDef);
     }
   }
}
