package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.mom.DefinitionObject;

/**
 * RESTUtil class acts as a utility class for to get additional run time
 * information that is required by the REST layer during introspection of the
 * Jbo.
 *
 */
@Concealed
public final class RESTUtil {

  public static final String DERIVED_ATTRIBUTE_UPDATABLE_PROP = "updatable";
  public static final String DERIVED_ATTRIBUTE_MANDATORY_PROP = "mandatory";

  /**
   * This method returns the top-level discriminator attribute in a
   * discriminated view object hierarchy - querying on any VO that is involved
   * in the hierarchy would yield this attribute
   *
   * @return
   * @Concealed
   */
  @Concealed
  public static AttributeDefImpl getDiscrAttr(ViewDefImpl viewDef) {
    // Only the first discriminator column is used; an empty array throws
    // ArrayIndexOutOfBoundsException rather than returning null.
    return viewDef.getDiscrColumns()[0];
  }

  /**
   * This method computes the discriminator values for the discriminated view
   * object hierarchy in which the view instance involved. It collects the
   * discriminator values by iterating over all view def objects under the VO
   * hierarchy and computing the discriminator value from the view def. This
   * method is recommended to be used only for hierarchical view objects, for
   * e.g.: if your view instance does not have super type, this method can yield
   * inaccurate results
   *
   * @param vo
   * @param baseDiscrAttrDef
   *
   * @return
   * @Concealed
   */
  @Concealed
  public static Set<String> getDiscriminatorValues(ViewObjectImpl vo, AttributeDefImpl baseDiscrAttrDef) {
    Set<String> discrValues = new LinkedHashSet();
    ViewDefImpl viewDef = (ViewDefImpl) vo.getDef();

    // The base value is converted to String once so each subtype value can be compared with
    // equals; a null default leaves it null, and then no subtype value is skipped as equal to it.
    String baseDiscrValueString = (String) TypeFactory.getInstance(String.class, baseDiscrAttrDef.getDefaultValue());

    List defObjects = viewDef.getAllExtendedDefObjects();
    // A null or empty list of extended definitions yields an immutable empty set, so callers must
    // not add to the result.
    if (defObjects != null && defObjects.size() != 0) {
      for (Object obj : defObjects) {
        DefinitionObject defObj = (DefinitionObject) obj;
        ViewDefImpl subTypeViewDef = (ViewDefImpl) defObj;

        // Null entries in the extended definition list are skipped rather than failing the cast or
        // lookup.
        if (subTypeViewDef == null) {
          continue;
        }
        String discrValueString =
          (String) TypeFactory.getInstance(String.class, getDiscrAttr(subTypeViewDef).getDefaultValue());
        // Null subtype values and those equal to the base value are left out; the LinkedHashSet
        // drops duplicates and keeps first-seen order.
        if (discrValueString != null && !discrValueString.equals(baseDiscrValueString)) {
          discrValues.add(discrValueString);
        }
      }
      return discrValues;
    } else {
      return Collections.<String>emptySet();
    }
  }

  /**
   * This method is used for evaluating the attribute mandatory and
   * updateable properties. If the underlying attribute of the given input is
   * derived from reference attribute, then the attribute's mandatoriness and
   * updateability is determined from the source attribute definition.
   *
   * @param vo
   * @param attr
   * @Concealed
   */
  @Concealed
  public static final Map<String, Object> deriveAttributeMandatoryAndUpdateableFlag(ViewObjectImpl vo,
                                                                                    ViewAttributeDefImpl attr) {
    int i, j;

    byte updateableFlag = 0;
    boolean skipReadOnly = false;
    Map<String, Object> describeProperties = new HashMap(3);

    // fast path - compatibility check first.
    if (JboEnvUtil.Compatibility.REST_IgnoreAttrMandatoryUpdatableFlag.isOn(null)) {
      describeProperties.put(DERIVED_ATTRIBUTE_UPDATABLE_PROP, attr.getUpdateableFlag());
      describeProperties.put(DERIVED_ATTRIBUTE_MANDATORY_PROP, attr.isMandatory());
      return describeProperties;
    }

    // check for the derivations
    // if the current attribute doesn't have any derived attributes( within the reference/po), then
    // we don't need to check for the mandatory/updatable property
    if (ViewObjectImpl.hasDerivedAttributes(vo, attr) && ViewObjectImpl.isReadOnlyReferenceStatic(attr)) {
      String name = attr.getName();
      boolean mandatory = false;

      ArrayList<String> derivedAttributes = ViewObjectImpl.getDerivedAttributes(vo, attr);
      // The bound j is raised as second-level attributes are appended, so the loop also visits
      // attributes added during the walk.
      for (i = 0, j = derivedAttributes.size(); i < j; ) {
        String derivedAttrName = derivedAttributes.get(i++);
        ViewAttributeDefImpl derivedVAD;
        // Look the derived attribute up on the view object instance when there is one,
        // otherwise on the attribute's view definition.
        StructureDef def = vo != null ? vo : attr.getViewDef();
        derivedVAD = (ViewAttributeDefImpl) def.lookupAttributeDef(derivedAttrName);

        if (ViewObjectImpl.hasDerivedAttributes(vo, derivedVAD) &&
            ViewObjectImpl.isReadOnlyReferenceStatic(derivedVAD)) {
          // This is the second level down the derivation - the derived attribute of the current attribute is also derived, so we consider
          // derived attribute of the second level as part of the first level as well.
          List<String> dAtts = ViewObjectImpl.getDerivedAttributes(vo, derivedVAD);
          for (int k = 0; k < dAtts.size(); ++k) {
            String dAttr = dAtts.get(k);
            // Skipping the attribute itself and names already listed keeps the list free of
            // duplicates and stops a cycle back to the start from looping forever.
            if (name.equals(dAttr) || derivedAttributes.contains(dAttr)) {
              continue;
            } else {
              derivedAttributes.add(dAttr);
              j++;
            }
          }
        } else {
          // Mandatory stays false unless the attribute itself is mandatory; then it becomes true
          // once any leaf derived attribute is mandatory.
          mandatory = attr.isMandatory() ? derivedVAD.isMandatory() || mandatory : false;
          // Once one leaf has updateable flag 0 the result is fixed at 0, so later flags are no
          // longer combined.
          if (!skipReadOnly) {
            byte derivedVADUpdateableFlag = derivedVAD.getUpdateableFlag();
            if (derivedVADUpdateableFlag == 0) {
              skipReadOnly = true;
            }
            updateableFlag |= derivedVADUpdateableFlag;
          }
        }
      }

      describeProperties.put(DERIVED_ATTRIBUTE_MANDATORY_PROP, mandatory);
      if (skipReadOnly) {
        describeProperties.put(DERIVED_ATTRIBUTE_UPDATABLE_PROP, (byte) 0);
      } else if ((updateableFlag & 1) == 1) {
        describeProperties.put(DERIVED_ATTRIBUTE_UPDATABLE_PROP, (byte) 1);
      } else {
        describeProperties.put(DERIVED_ATTRIBUTE_UPDATABLE_PROP, (byte) 2);
      }
      // The updatable value is always a Byte, matching the type attr.getUpdateableFlag returns on
      // the other paths.
      return describeProperties;
    }

    describeProperties.put(DERIVED_ATTRIBUTE_UPDATABLE_PROP, attr.getUpdateableFlag());
    describeProperties.put(DERIVED_ATTRIBUTE_MANDATORY_PROP, attr.isMandatory());
    return describeProperties;
  }
}
