/*
 * Carries a personalized attribute of a primary view definition over to the secondary attributes
 * that map to the same entity attribute, keeping all their names in one entry. Applying it
 * personalizes each such attribute on the secondary personalization definition, found or created,
 * and copies the label and tooltip resource ids from the primary.
 */
package oracle.jbo.server;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.PersistableDefObject;

public class SecondaryViewDefPDefAttributeCustomization
  extends SecondaryViewDefCustomization{
  List<String> secondaryMemberNames;

  /**
   * Returns only the first name; the constructor guarantees there is at least one.
   */
  public String getSecondaryMemberName() {
    return secondaryMemberNames.get(0);
  }

  public List<String> getSecondaryMemberNames() {
    return Collections.unmodifiableList(secondaryMemberNames);
  }

  public PersistableDefObject getPrimaryMember() {
    return getPrimaryPDefViewObject().lookupPersonalizedAttribute(getPrimaryMemberName());
  }

  SecondaryViewDefPDefAttributeCustomization(SecondaryViewDefCustomizations secondaryContainer,
                                             String primaryViewDefName,
                                             String primaryMemberName,
                                             String secondaryEntityUsageName,
                                             List<String> secondaryMemberNames) {
    super(secondaryContainer, primaryViewDefName, primaryMemberName,
          secondaryEntityUsageName);
    // Rejects null or empty lists so that getSecondaryMemberName always has a first element.
    if (secondaryMemberNames == null || secondaryMemberNames.size() == 0) {
      throw new IllegalArgumentException("secondaryMemberNames must have at least one name");
    }
    this.secondaryMemberNames = secondaryMemberNames;
  }
  
  void applyToInstance(ViewObjectImpl vo,
                       Map<String,Map<String,String>> remappedMemberNamesByEntityUsage) {
    PDefViewObject secondaryPDVO = findOrCreateSecondaryPDefVO();
    PDefAttribute pda = (PDefAttribute)getPrimaryMember();
    for (String secondaryAttrName : secondaryMemberNames) {
      ensurePDefVOEditable(secondaryPDVO);
      PDefAttribute pdAttr =
        secondaryPDVO.lookupPersonalizedAttribute(secondaryAttrName);
      // An attribute that is already personalized on the secondary is left untouched; only a newly
      // personalized one receives values from the primary.
      if (pdAttr == null) {
        pdAttr = secondaryPDVO.personalizeAttribute(secondaryAttrName);
        // The label id is copied when the primary has one and the new attribute has none or the
        // same one; the tooltip id below follows the same rule.
        if (pda.getProperty("LABEL_ResId") != null) {
          if (pdAttr.getProperty("LABEL_ResId") == null ||
              pda.getProperty("LABEL_ResId").equals(pdAttr.getProperty("LABEL_ResId"))) {
            pdAttr.setProperty("LABEL_ResId", pda.getProperty("LABEL_ResId"));
          }
        }
        if (pda.getProperty("TOOLTIP_ResId") != null) {
          if (pdAttr.getProperty("TOOLTIP_ResId") == null ||
              pda.getProperty("TOOLTIP_ResId").equals(pdAttr.getProperty("TOOLTIP_ResId"))) {
            pdAttr.setProperty("TOOLTIP_ResId", pda.getProperty("TOOLTIP_ResId"));
          }
        }
      }
    }
  }
}
