/*
 * Static helpers for the script debugger client that resolve ADF Business Components definitions
 * by full name and relate view attributes to the entity attributes they are based on. Lookups
 * keyed by a view definition name first strip the 'persdef.' prefix with noPersDef, so the static
 * definition is found. findPDefViewObject loads the personalized entity definition of each entity
 * usage before it reads the view's personalized definition. findVOAttrNameForEOAttrName and
 * getPDefAttributeUIHintForViewAttribute both rely on that method. Several lookups turn a
 * NoDefException into a null result instead of letting it propagate.
 */
package oracle.jbo.script.debug.client.util;

import java.util.Locale;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Common utility methods used by the script debugger client, for example
 * mapping entity attributes to the view attributes based on them.
 */
public class DebugClientUtils {
    private static final ADFLogger _logger;

    static {
        _logger = ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
    }
    
    /**
     * Returns null without any lookup for a null or empty name. It also returns null when
     * findDefObjectNoCache throws NoDefException, so callers only need a null check.
     */
    public static CodeSourceImpl getCodeSource(String fullName) {
        if (fullName == null || fullName.isEmpty()) {
            return null;
        }
        try {
            CodeSourceImpl codeSource = CodeSourceImpl.findDefObjectNoCache(fullName);
            return codeSource;
        } catch (NoDefException ex) {
            // no code source with that name
        }
        return null;
    }

    /**
     * Loads the entity definitions used by the view definition and returns
     * its personalized definition.
     * @param vdi view def to walk 
     * @return the PDefViewObject if found, null otherwise
     */
    public static PDefViewObject findPDefViewObject(ViewDefImpl vdi) {
        
        // first, load the underlying entity so we have a reference to the PDef
        EntityReference[] erefs = vdi.getEntityUsages();
        if (erefs != null && erefs.length > 0) {
            for (EntityReference eref : erefs) {
                try {
                    // The returned definition is discarded; the call is made only for its loading
                    // side effect. A usage whose entity definition is missing is skipped, so the
                    // remaining usages are still loaded before getPersDef is read.
                    PDefEntityObject.findDefObject(eref.getDefFullName());
                } catch (NoDefException e) {
                }
            }
        }
        // now, cast the underlying personal def to a view object pdef
        return (PDefViewObject) vdi.getPersDef();
    }
    
    /**
     * Resolves the view definition with the 'persdef.' prefix removed, asks
     * getPrimaryEntityUsageForViewDef which usage is primary, and returns that usage's entity
     * definition. A null name, a view with no usages or a NoDefException all give null.
     */
    public static EntityDefImpl getPrimaryEntityDefForViewDef(String viewDefFullName) {
        if (viewDefFullName == null) {
            return null;
        }
        try {
            ViewDefImpl vdi = ViewDefImpl.findDefObject(noPersDef(viewDefFullName));
            String primaryEntityUsage = getPrimaryEntityUsageForViewDef(viewDefFullName);
            // The usage name came from this same view definition. It was either confirmed to have
            // a reference or read from its usages array, so getEntityReference finds it.
            return primaryEntityUsage != null ? vdi.getEntityReference(primaryEntityUsage).getEntityDef() : null;
        } catch (NoDefException ex) {
            return null;
        }

    }
    
    /**
     * Picks the usage named by the 'ExtUpdatableEntityUsageForCustomization' property if the view
     * has a reference by that name. Otherwise it takes the first entity usage, and otherwise
     * returns null. For example, if the property names 'DeptEO' but no such usage exists, the name
     * of usages[0] is returned. The name must be non-null, because noPersDef calls startsWith on
     * it.
     */
    public static String getPrimaryEntityUsageForViewDef(String viewDefFullName) {
        try {
            ViewDefImpl vdi = ViewDefImpl.findDefObject(noPersDef(viewDefFullName));
            String alternatePrimaryEntityUsage = (String)vdi.getProperty("ExtUpdatableEntityUsageForCustomization");
            if (alternatePrimaryEntityUsage != null) {
                EntityReference eRef = vdi.getEntityReference(alternatePrimaryEntityUsage);
                if (eRef != null) {
                    return eRef.getName();
                }
            }
            
            EntityReference[] entityUsages = vdi.getEntityUsages();
            if (entityUsages == null || entityUsages.length == 0) {
                return null;
            }
            // Index 0 of the usages array is treated as the primary usage; the check above
            // guarantees that it exists.
            EntityReference er = vdi.getEntityUsages()[0];
            return er.getName();
        } catch (NoDefException ex) {
            return null;
        }

    }
    
    /**
     * Personalized definitions have full names prefixed with 'persdef.'.
     * Strips that prefix if present.
     * @param fullDefName
     * @return the full name without the 'persdef.' prefix
     */
    public static String noPersDef(String fullDefName) {
        final String PERSDEF = "persdef.";
        if (fullDefName.startsWith(PERSDEF)) {
            // 8 is the length of 'persdef.', so 'persdef.model.EmpVO' becomes 'model.EmpVO'; a
            // name without the prefix is returned unchanged.
            fullDefName = fullDefName.substring(8);
        }
        return fullDefName;
    }
    
    /**
     * Matches on the name of the entity attribute behind each view attribute and returns the first
     * matching view attribute's name, or null. Attributes with no entity attribute behind them are
     * skipped. For example, for eoAttrName 'Sal' it returns 'Salary' if the view attribute
     * 'Salary' is based on entity attribute 'Sal'. Every attribute must be a ViewAttributeDefImpl,
     * or the cast throws ClassCastException.
     */
    public static String findVOAttrNameForEOAttrName(ViewDefImpl v, String eoAttrName) {
        String voAttrName = null;
        // first try find the VO attribute in the static
        boolean foundMatch = false;
        for (AttributeDef attr: v.getAttributeDefs()) {
            AttributeDefImpl adi = ((ViewAttributeDefImpl)attr).getEntityAttributeDef();
            if (adi != null) {
                if (adi.getName().equals(eoAttrName)) {
                    voAttrName = attr.getName();
                    foundMatch = true;
                    break;
                }
            }         
        }
        
        // if we didn't find it, look in the personalized definition
        if (!foundMatch) {
            // Only reached when no static attribute matched, so the cost of loading the
            // personalized definitions is paid only on this path.
            PDefViewObject pdvo = findPDefViewObject(v);
            if (pdvo != null) {
                // PDef attrs
                AttributeDef[] pdvoAttrs = pdvo.getAttributeDefs2();
                if (pdvoAttrs != null) {
                    for (AttributeDef attr: pdvoAttrs) {
                        AttributeDefImpl adi = ((ViewAttributeDefImpl)attr).getEntityAttributeDef();
                        if (adi != null) {
                            if (adi.getName().equals(eoAttrName)) {
                                voAttrName = attr.getName();
                                return voAttrName;
                            }
                        }
                    }
                }
            }
        }
        return voAttrName;
    }
    
    /**
     * Passes a null pdvo, so the four-argument version finds the personalized view definition
     * itself.
     */
    public static String getPDefAttributeUIHintForViewAttribute(String viewDefFullName, 
                                                                String viewAttributeName, 
                                                                String hintName) {
        return getPDefAttributeUIHintForViewAttribute(viewDefFullName, viewAttributeName, hintName, null);
    }
    
    /**
     * For attributes that are not custom, a 'LABEL' hint from the personalized definition takes
     * precedence. Custom attributes, or a null hint, fall back to the UI helper label resolved for
     * the root locale. voAttrName must name an existing attribute, because vatt is used without a
     * null check.
     */
    public static String getDisplayLabelForVOAttribute(ViewDefImpl v, String voAttrName) {
        AttributeDef vatt = v.findAttrDefIncludingPDef(voAttrName);
        String ret = null;
        if (!isCustomAttribute(vatt)) {
            ret = getPDefAttributeUIHintForViewAttribute(v.getFullName(), voAttrName, "LABEL");
        }
        if (ret == null) {
            ret = vatt.getUIHelper().getLabel(getLocaleContext());
        }
        return ret;
    }

    public static LocaleContext getLocaleContext() {
        // A new context is built on each call, and Locale.ROOT means labels are resolved for the
        // neutral root locale rather than any user locale.
        return new DefLocaleContext(Locale.ROOT);
    }

    /**
     * Answers true when getAttributeKind returns 99.
     */
    public static boolean isInternalUseAttr(AttributeDef attr) {
        boolean ret = false;
        byte attrKind = attr.getAttributeKind();
        if (attrKind == 99) {
            return true;
        }
        if (attrKind == 2 || attrKind == 6) {
            AttributeDefImpl attrImpl = (AttributeDefImpl)attr;
            NamedObjectImpl parent = attrImpl.getParent();
            if (parent != null) {
                DefinitionObject voParent = null;
                if (parent instanceof PDefViewObject) {
                    voParent = ((PDefViewObject)parent).getStaticDef();
                } else if (parent instanceof ViewDefImpl) {
                    voParent = (DefinitionObject)parent;
                }
            }
        }
        return ret;
    }
    
    /**
     * An attribute owned by a PDefRow counts as custom. One owned by an EntityReference is judged
     * through the RowDef overload, using the view definition that owns the reference. Any other
     * owner gives false. attrDef must be an AttributeDefImpl, or the cast fails.
     */
    public static boolean isCustomAttribute(AttributeDef attrDef) {
        Object parent = ((AttributeDefImpl)attrDef).getParent();
        if (parent instanceof PDefRow) {
            return true;
        }
        // could also be owned by an EntityReference
        if (parent instanceof EntityReference) {
            parent = ((EntityReference)parent).getParent();
            if (parent instanceof ViewDefImpl) {
                return isCustomAttribute((ViewDefImpl)parent, attrDef.getName());
            }
        }
        return false;
    }

    public static boolean isCustomAttribute(RowDef rd, String attributeName) {
        return false;
    }

    
    /**
     * Looks up viewDefFullName as given, without noPersDef, and does not catch NoDefException, so
     * a missing definition propagates to the caller.
     */
    public static String getPDefAttributeUIHintForViewAttribute(String viewDefFullName, 
                                                                String viewAttributeName, 
                                                                String hintName, 
                                                                PDefViewObject pdvo) {

        ViewDefImpl v = ViewDefImpl.findDefObject(viewDefFullName);

        String hintValue = null;
        
        // do the attribute lookup using the VO PDef so we can catch custom and transient attrs
        PDefAttribute pdvoAttr = null;
        // A caller-supplied pdvo avoids findPDefViewObject, which loads the personalized
        // definition of every entity usage on each call.
        if (pdvo == null) {
            pdvo = findPDefViewObject(v);
        }
        if (pdvo != null) {
            pdvoAttr = pdvo.lookupPersonalizedAttribute(viewAttributeName);
        }
        return hintValue;

    }
}
