/*
 * Answers attribute UI hint queries from hints that a data source supplies through the shared
 * SIFCtrlHintManager, looked up by this helper's attribute, row and locale. Text hints such as
 * labels and tooltips return whatever the manager finds, possibly null. Numeric and boolean hints
 * fall back to the attribute definition when the hint is missing or empty. Formatting and parsing
 * only take place when an FMT_FORMATTER hint names a formatter class. The format string then comes
 * from FMT_FORMAT, or failing that from the attribute definition. getAllHints merges data source
 * hints with the attribute's definition properties.
 */
package oracle.jbo.server;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.datasource.CtrlHintsSupport;
import oracle.jbo.datasource.DataSourceDef;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.format.Formatter;
import oracle.jbo.format.FormatterFactory;

public class SIFAttrHintsHelper implements AttributeHints {
    AttributeDefImpl mAttr;
    CtrlHintsSupport mCtrlHintSupport;
    DataSourceDef mDSDef;
    Row mRow;
    SIFCtrlHintManager mSIFCtrlHintManager;

    protected SIFAttrHintsHelper(AttributeDefImpl attr, Row row, CtrlHintsSupport ctrlHintSupport) {
        mAttr = attr;
        mRow = row;
        mCtrlHintSupport = ctrlHintSupport;
        // The manager is the session-wide instance, so all helpers in a session share its hint
        // caches.
        mSIFCtrlHintManager = SIFCtrlHintManager.getSIFCtrlHintManager();
    }    
    
    public String getLabel(LocaleContext locale) {
        return getSIFValue(locale, "LABEL");
    }

    public String getLabelPlural(LocaleContext locale) {
        return getSIFValue(locale, "LABEL_PLURAL");
    }

    public String getDefinitionState(LocaleContext locale) {
        return getSIFValue(locale, "DEFINITION_STATE");
    }

    public String getTooltip(LocaleContext locale) {
        return getSIFValue(locale, "TOOLTIP");
    }

    public String getDisplayHint(LocaleContext locale) {
        return getSIFValue(locale, "DISPLAYHINT");
    }

    public String getPayloadHint(LocaleContext locale) {
        return getSIFValue(locale, "PAYLOADHINT");
    }

    public int getControlType(LocaleContext locale) {
       String sifValue = getSIFValue(locale, "CONTROLTYPE");
      return JboNameUtil.resolveControlType(sifValue);
    }

    public int getDisplayWidth(LocaleContext locale) {
        String sifValue = getSIFValue(locale, "DISPLAYWIDTH");
        // A non-numeric hint value throws NumberFormatException here rather than falling back.
        if (sifValue != null && sifValue.length() > 0)
            return Integer.parseInt(sifValue);
        return mAttr.getDisplayWidth(locale);
    }

    public int getDisplayHeight(LocaleContext locale) {
        String sifValue = getSIFValue(locale, "DISPLAYHEIGHT");
        if (sifValue != null && sifValue.length() > 0)
            return Integer.parseInt(sifValue);
        return mAttr.getDisplayHeight(locale);
    }

    public boolean isAutoSubmit(LocaleContext locale) {
        // parseBoolean yields false for anything but "true" in any case, so a hint of "yes" gives
        // false without consulting the attribute.
        String sifValue = isAutoSubmitStr(locale);
        if (sifValue != null && sifValue.length() > 0)
            return Boolean.parseBoolean(sifValue);
        return mAttr.isAutoSubmit(locale);
    }

    public String isAutoSubmitStr(LocaleContext locale) {
        String sifValue = getSIFValue(locale, "AUTOSUBMIT");
        if (sifValue != null && sifValue.length() > 0)
            return sifValue;
        return null;
    }

    public double getFieldOrder(LocaleContext locale) {
        String sifValue = getSIFValue(locale, "FIELDORDER");
        if (sifValue != null && sifValue.length() > 0)
            return Double.parseDouble(sifValue);
        return mAttr.getFieldOrder(locale);
    }

    public String getCategory(LocaleContext locale) {
        return getSIFValue(locale, "CATEGORY");
    }

    public String getLOVName() {
        // With a null locale the manager uses a default locale context.
        return this.getSIFValue(null, "lovName");
    }

    public String getHint(LocaleContext locale, String sHintName) {
        return getSIFValue(locale, sHintName);
    }
    
    public String getHintValue(LocaleContext locale, String sHintName) {
        return getSIFValue(locale, sHintName);
    }
    
    public String getLocaleName(LocaleContext locale, String sName){
        return mAttr.getLocaleName(locale, sName);
    }

    public String[][] getCompOpers(LocaleContext locale){
        return mAttr.getCompOpers(locale);
    }
    
    public boolean hasFormatInformation(LocaleContext locale){
        String name = this.getFormatterClassName(locale);
        return (name != null && name.length() > 0);
    }

    public String getFormattedAttribute(AttributeList attrList, LocaleContext locale) {
        // The value is read by the attribute's index; an empty string, or a value with no
        // formatter hint, is returned via toString unformatted.
        Object value = attrList.getAttribute(this.mAttr.getIndex());
        if (value == null) return null;
        if (value.equals("") || (false == this.hasFormatInformation(locale))) {
            return value.toString();
        }
        try {
            Formatter formatter = getFormatter(locale);
            String format = getFormat(locale);
            return formatter.format(format, value);
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    public Object parseFormattedAttribute(String sValue, LocaleContext locale) {
        if (sValue==null || sValue.equals("") || (false == this.hasFormatInformation(locale)))
            return sValue;
        try {
            Formatter formatter = this.getFormatter(locale);
            String format = getFormat(locale);
            formatter.setLocale(locale);
            java.lang.Object newValue = formatter.parse(format, sValue);
            // A parse that yields null returns the input text unchanged.
            if (newValue == null)
                return sValue;
            Class javaType = this.mAttr.getJavaType();
            if (javaType == null) {
                return newValue;
            }
            // The parsed value is converted to the attribute's Java type when one is defined.
            return TypeFactory.getInstance(javaType, newValue);
        } catch (ParseException e) {
            return sValue;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    public boolean displayInShortForm(LocaleContext locale) {
        String sifValue = getSIFValue(locale, "FORMTYPE");
        // Only the exact, case-sensitive value "Summary" selects the short form.
        if (sifValue != null && sifValue.length() > 0)
            return "Summary".equals(sifValue);
        return false;
    }

    public String getFormat(LocaleContext locale) {
        // Without a formatter hint the format is null even if FMT_FORMAT is set.
        if (false == hasFormatInformation(locale))
            return null;
        String sifValue = getSIFValue(locale, "FMT_FORMAT");
        if (sifValue != null && sifValue.length() > 0)
            return sifValue;
        return mAttr.getFormat(locale);
    }

    public Formatter getFormatter(LocaleContext locale) {
        String sifValue = getSIFValue(locale, "FMT_FORMATTER");
        if (sifValue != null && sifValue.length() > 0) {
            // The hint value is taken as the formatter class name passed to FormatterFactory.
            return FormatterFactory.getFormatter(sifValue, locale);
        }
        return null;
    }

    public String getFormatterClassName(LocaleContext locale){
        return getSIFValue(locale, "FMT_FORMATTER");
    }
    
    /**
     * Start from the hints map and add each definition property that is either defined on the
     * attribute for this locale or missing from the hints, so defined properties replace hint
     * values. A copy of the map returned by the manager is changed, so its cached copy is left as is.
     */
    public HashMap getAllHints(LocaleContext locale) {
        HashMap hints = getAllSIFValues(locale);
        if (hints == null)
            hints = new HashMap();
        else
            hints = new HashMap(hints);
        Hashtable props = this.mAttr.getProperties();
        Iterator keys = props.keySet().iterator();
        while (keys.hasNext()) {
            // For example, if the data source gives LABEL "Name" and the definition defines LABEL
            // for this locale as "Full Name", the map ends with "Full Name"; an undefined property
            // only fills keys the hints lack.
            Object key = (String)keys.next();
            if (this.mAttr.hasHintDefined(locale, key.toString()) || 
                false == hints.containsKey(key))
                hints.put(key, props.get(key));
        }
        return hints;
    }

    private String getSIFValue(LocaleContext locale, String hintName) {
        // Passing this helper's row lets the manager use row-specific, context-keyed hints.
        return mSIFCtrlHintManager.getHintValue(mAttr, mRow, hintName, locale);
    }
    
    HashMap getAllSIFValues(LocaleContext locale) {
        return mSIFCtrlHintManager.getAllHintValues(mAttr, mRow, locale);
    }    
}
