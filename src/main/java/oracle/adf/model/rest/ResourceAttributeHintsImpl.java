package oracle.adf.model.rest;

import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.Set;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.StringManager;
import oracle.jbo.format.Formatter;
import oracle.jbo.format.FormatterFactory;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * ResourceAttributeHintsImpl is an implementation of AttributeHints interface.
 * This is a wrapper class over REST Attribute property objects.
 *
 */
@Concealed
public final class ResourceAttributeHintsImpl implements AttributeHints {

    private static final String RES_ID_SUFFIX = "_ResId"; 
    private final PDefAttribute mPDefAttr;
    private final AttributeDef attrDef;
    
    /**
     * @param pDefAttr the attribute property object of a REST attribute.
     *
     */
    public ResourceAttributeHintsImpl(PDefAttribute pDefAttr, AttributeDef attrDef) {
        mPDefAttr = pDefAttr;
        this.attrDef = attrDef;        
    }

    /**
     * This method returns the set of all Attribute property names which exists for 
     * an Attribute. This function just collects the available property names from
     * different layers of Definition objects which represents this REST Attribute 
     *
     * @return Set of Attribute property names
     */
    public Set<String> getAllPropertyNames()
    {
      Set<String> propNames = new HashSet<String> ();
      // Property names are gathered only for view attributes. For any other attribute type the set
      // stays empty. The entity layer is added first, then the view and REST layers, and
      // duplicates merge in the set.
      if (attrDef instanceof ViewAttributeDefImpl) {
                
        AttributeDefImpl entityAttrDef = ((ViewAttributeDefImpl)attrDef).getEntityAttributeDef();
        if(entityAttrDef != null)
        {
          propNames.addAll(entityAttrDef.getPropertyNamesSet());
        }
        
        propNames.addAll(((ViewAttributeDefImpl)attrDef).getPropertyNamesSet());
        propNames.addAll(mPDefAttr.getPropertyNamesSet());
      }
    return propNames;
    }
    
    /**
     * This method gets property of REST attribute which is of type Hashmap.
     * @param localeCtx          The locale in which to retrieve the hint
     * @param hintName           The property/hint key
     * @return the value of 'hintname' hint key.
    */
    public String getHintMapProperty(LocaleContext localeCtx, String hintName) {
        String value = null;
        String retVal = null;

        // The plain value is read first. It becomes the result only when no resource id applies,
        // and it is resolved as a resource id only when hintName already ends in the suffix form.
        value = (String)mPDefAttr.getProperty(hintName, localeCtx);
        String valueOfNameWithSuffix = (String)mPDefAttr.getProperty(hintName + RES_ID_SUFFIX,
                                                                     localeCtx);

        // A value stored under the _ResId suffixed name is always used. Otherwise the plain value
        // is treated as a resource id only if the hint name itself contains the _ResId suffix.
        String property = (valueOfNameWithSuffix != null) ? valueOfNameWithSuffix :((value!=null && hintName.contains(RES_ID_SUFFIX))? value:null);

        if (property != null) {
            // Substitute the resource id with the value from the resource bundle.
            try {    
                // The chosen property is treated as a resource key. If the bundle lacks it, the
                // raw id is returned instead of failing.
                retVal = StringManager.getSingleton().resolveKeyAsEl(property);
                
            } catch (MissingResourceException mre) {                
                // Fall back behavior, return the _ResId value
                retVal = property;
            }
    } else {
        retVal = value;
    }    
        
        // A null result from both the plain and the suffixed property falls back to the attribute
        // definition's UI hints. An absent hint therefore still yields a value if the definition
        // has one.
        if (retVal == null) { //check the UI hints
            retVal = attrDef.getUIHelper().getHintValue(localeCtx, hintName);
        }   
        return retVal;
    }

    public String getLabel(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "LABEL");
    }

    public String getLabelPlural(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "LABEL_PLURAL");
    }

    public String getTooltip(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "TOOLTIP");
    }

    public String getDisplayHint(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "DISPLAYHINT");
    }

    /**
     * With no CONTROLTYPE hint the default of 100 is returned unchanged. Otherwise the name is
     * resolved by JboNameUtil.
     */
    public int getControlType(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "CONTROLTYPE");
        // default control type
        int retVal = 100;

        if (hintValue != null) {
            retVal = JboNameUtil.resolveControlType(hintValue);
        }
        return retVal;
    }

    public int getDisplayWidth(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "DISPLAYWIDTH");
        int retVal = 0;

        if (hintValue != null) {
            // A non-numeric hint, such as "abc", throws NumberFormatException here rather than
            // defaulting to 0.
            retVal = Integer.parseInt(hintValue);
        }
        return retVal;
    }

    public int getDisplayHeight(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "DISPLAYHEIGHT");
        int retVal = 0;

        if (hintValue != null) {
            // Same parsing rule as for width: a value that cannot be parsed throws, and only an
            // absent hint gives 0.
            retVal = Integer.parseInt(hintValue);
        }
        return retVal;
    }

    public boolean isAutoSubmit(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "AUTOSUBMIT");
        boolean retVal = false;

        if (hintValue != null) {
            // Boolean.parseBoolean yields true only for "true", ignoring case. Any other text
            // gives false.
            retVal = Boolean.parseBoolean(hintValue);
        }
        return retVal;
    }

    public double getFieldOrder(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "FIELDORDER");
        double retVal = 0.0;

        if (hintValue != null) {
            // A hint such as "2.5" gives 2.5. An unparsable value throws NumberFormatException.
            retVal = Double.parseDouble(hintValue);
        }
        return retVal;
    }

    public String getCategory(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "CATEGORY");
    }

    public String getHint(LocaleContext localecontext, String sHintName) {
        return getHintMapProperty(localecontext, sHintName);
    }

    public String getHintValue(LocaleContext localeContext,
                               String sHintName) {
        return getHintMapProperty(localeContext, sHintName);

    }

    public boolean displayInShortForm(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "FORMTYPE");
        // An absent FORMTYPE means short form. A present value counts only when it is exactly
        // "Summary", case-sensitive.
        return hintValue != null ? "Summary".equals(hintValue) : true;
    }

    public String getDefinitionState(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "DEFINITION_STATE");
    }

    public boolean hasFormatInformation(LocaleContext localeCtx) {
        String hintValue, fmtString;

        hintValue = getHintMapProperty(localeCtx, "FMT_FORMATTER");
        fmtString = hintValue;
        return (fmtString != null);
    }

    public Formatter getFormatter(LocaleContext localeCtx) {
        String hintValue = getHintMapProperty(localeCtx, "FMT_FORMATTER");
        return FormatterFactory.getFormatter(hintValue, localeCtx);
    }

    public String getFormat(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "FMT_FORMAT");
    }

    public String getFormatterClassName(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "FMT_FORMATTER");
    }

    /**
     * This method and the delegating ones below cast attrDef to ViewAttributeDefImpl. They throw
     * ClassCastException for any other AttributeDef.
     */
    public Object parseFormattedAttribute(String sValue,
                                          LocaleContext localeCtx) {
        return ((ViewAttributeDefImpl)attrDef).parseFormattedAttribute(sValue, localeCtx);
    }

    public String getFormattedAttribute(AttributeList attrList,
                                        LocaleContext localeCtx) {
        return ((ViewAttributeDefImpl)attrDef).getFormattedAttribute(attrList, localeCtx);
    }

    public String getLOVName() {
        // LOV name does not need translation
        return getHintMapProperty(null, "lovName");
    }

    public String getPayloadHint(LocaleContext localeCtx) {
        return getHintMapProperty(localeCtx, "PAYLOADHINT");
    }

    public String[][] getCompOpers(LocaleContext locale) {
        return ((ViewAttributeDefImpl)attrDef).getCompOpers(locale);
    }

    public String getLocaleName(LocaleContext locale, String sName) {
        return ((ViewAttributeDefImpl)attrDef).getLocaleName(locale, sName);
    }

}
