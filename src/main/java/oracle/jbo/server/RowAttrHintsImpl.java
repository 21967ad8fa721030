package oracle.jbo.server;

import oracle.jbo.AttributeHints;
import oracle.jbo.AttributeList;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.format.Formatter;

/**
 * Base class for attribute hints. Each public getter prepares a locale context first, then
 * delegates to the AttributeHints instance returned for that hint name by the subclass.
 */
public abstract class RowAttrHintsImpl 
implements AttributeHints
 {
    protected RowAttrHintsImpl() {}
    
    /** 
      * Prepare default locale context for getting the attribute hints using the specified locale context.
      * A context that has already been prepared is returned as it is; otherwise it is wrapped
      * in a HintsDefLocaleContext. 
      * @param locale  The locale context, or null for the default one.
      * @return The locale context to be used with attribute hints.
      */         
    protected final DefLocaleContext prepareDefLocaleContext(LocaleContext locale) {
      DefLocaleContext ctx = null;
      // context information lost that is why default locale context is used...
      if( locale == null ) 
        locale = DefLocaleContext.getInstance();
      // if it has been already processed, do not process it again 
      else if( locale.getClass().getName().equals(HintsDefLocaleContext.class.getName()) )
        return (DefLocaleContext)locale;
      // prepare the locale context (e.g., nest it)
      if( locale instanceof DefLocaleContext) 
        ctx = new HintsDefLocaleContext((DefLocaleContext)locale);
      else if (locale != null)
        ctx = new HintsDefLocaleContext(locale);
      // Never null: the null case is replaced by the default context before wrapping.
      return ctx;
    }
    
    /**
      * Switch the eval flag in the specified locale context.
      * @param ctx  The locale context to be used and adjusted.
      * @param eval  evaluation flag true/false.
      */     
    protected final void switchEvalFlagOnLocaleContext(DefLocaleContext ctx, boolean eval){
      // The flag is passed straight through to internalNoEval, so its meaning follows that
      // method's name.
      ctx.internalNoEval(eval);
    }
    
    /**
      * Get the AttributeHints for format related things of attribute
      * @param locale  Locale for hints
      * @return format related AttributeHints of attribute
      */ 
    protected abstract AttributeHints getFormatAttributeHintsInternal(LocaleContext locale);
    
    /**
      * Get the AttributeHints of a specific hint for attribute
      * @param hintName  Name of the hint
      * @param locale  Locale for hints
      * @return AttributeHints to be used for the given hint
      */
    protected abstract AttributeHints getAttributeHintsInternal(String hintName, LocaleContext locale);

    /**
     * Gets the locale translation of an attribute.
     *
     * @param locale LocaleContext which includes locale information used in locale translation
     * @param id String representing the key for the translation
     * @return String the locale specific translation
     */
    public abstract String getLocaleName(LocaleContext locale, String id); 
    
    /**
     * Get a list of available comparison operators for this attribute
     * @param locale LocaleContext which includes locale information used in locale translations
     * @return comparison operators for this attribute
     */
    public abstract String[][] getCompOpers(LocaleContext locale);

    //
    // Hints associated with this attribute
    // 

    // HINT_LABEL = "LABEL":
    public String getLabel(LocaleContext locale) {
        // The same prepared context is given both to the lookup and to the getter, so both see the
        // same locale and flags.
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("LABEL", lctx).getLabel(lctx);
    }
    
    // HINT_LABEL_PLURAL="LABEL_PLURAL":
    public String getLabelPlural(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("LABEL_PLURAL", lctx).getLabelPlural(lctx);
    }

    // HINT_TOOLTIP="TOOLTIP":
    public String getTooltip(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("TOOLTIP", lctx).getTooltip(lctx);
    }
    
    // HINT_DEFINITION_STATE="DEFINITION_STATE":
    public String getDefinitionState(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("DEFINITION_STATE", lctx).getDefinitionState(lctx);
    }
    
    // HINT_DISPLAYHINT="DISPLAYHINT":
    public String getDisplayHint(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("DISPLAYHINT", lctx).getDisplayHint(lctx);
    }
    public String getPayloadHint(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        // Uses the hint name "PAYLOADHINT" for the lookup, unlike the other hints, which carry a
        // constant comment.
        return getAttributeHintsInternal("PAYLOADHINT", lctx).getPayloadHint(lctx);    }
    
    // HINT_CONTROLTYPE="CONTROLTYPE": 
    public int getControlType(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("CONTROLTYPE", lctx).getControlType(lctx); 
    }

    // HINT_DISPLAYWIDTH="DISPLAYWIDTH": 
    public int getDisplayWidth(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("DISPLAYWIDTH", lctx).getDisplayWidth(lctx);
    }
    
    // HINT_DISPLAYHEIGHT="DISPLAYHEIGHT":
    public int getDisplayHeight(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("DISPLAYHEIGHT", lctx).getDisplayHeight(lctx);
    }
    
    // HINT_AUTOSUBMIT="AUTOSUBMIT":
    public boolean isAutoSubmit(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("AUTOSUBMIT", lctx).isAutoSubmit(lctx);
    }
    
    // HINT_FIELDORDER="FIELDORDER":
    public double getFieldOrder(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("FIELDORDER", lctx).getFieldOrder(lctx);
    }
    
    // HINT_CATEGORY="CATEGORY":
    public String getCategory(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("CATEGORY", lctx).getCategory(lctx);
    }

    // ===================================================================
    // Looking up hints associated with this attribute 
    // ===================================================================
    public String getHint(LocaleContext locale, String sHintName) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        // Unlike the fixed getters, the caller's hint name picks the delegate, so custom hints can
        // be served by a different instance.
        return getAttributeHintsInternal(sHintName, lctx).getHint(lctx,sHintName);
    }
    
    public String getHintValue(LocaleContext locale, String sHintName) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal(sHintName, lctx).getHintValue(lctx,sHintName);
    }
    
    // FORMTYPE="FORMTYPE": 
    public boolean displayInShortForm(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getAttributeHintsInternal("FORMTYPE", lctx).displayInShortForm(lctx);
    }
        
    //
    // Attribute value formatting
    // 
    
    /**
     * Find out whether or not format information is available
     * @param locale the locale to be associated with this format AttributeHints instance
     * @return boolean true if a formatter class name is defined, false otherwise
     */
    public boolean hasFormatInformation(LocaleContext locale){
        // The context is prepared twice: here, and again inside getFormatterClassName, which
        // returns the already-prepared instance as it is.
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        String formatterName = getFormatterClassName(lctx);
        // An empty class name counts as no format information, the same as a missing one.
        return ((formatterName != null) && (formatterName.length() > 0));
    }
        
    /**
     * Format the attribute value for display
     *
     * @param attrList AttributeList of attributes or 
     *        browser form element values used in specifying the value of this attribute
     * @param locale LocaleContext which includes locale information used by formatter
     * @return String used for value of display of this attribute
     */
    public String getFormattedAttribute(AttributeList attrList, LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getFormatAttributeHintsInternal(lctx).getFormattedAttribute(attrList, lctx);
    }
    
    /**
     * Parses the formatted value back down to an attribute.
     *
     * @param sValue ENtered value
     * @param locale LocaleContext which includes locale information used by formatter
     * @return Object represents the datatype of this attribute
     */
    public Object parseFormattedAttribute(String sValue, LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getFormatAttributeHintsInternal(lctx).parseFormattedAttribute(sValue, lctx);
    }
    
    /**
     * Returns a format string representing how this attribute's value is supposed to be formatted.
     * The format string is specific to the given locale or the default locale (if LocaleContext
     * not specified)
     *
     * @param locale LocaleContext which includes locale information used in formatter
     * @return String the format string. 
     * @see oracle.jbo.format.Formatter
     */       
    public String getFormat(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getFormatAttributeHintsInternal(lctx).getFormat(lctx);
    }

    public Formatter getFormatter(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getFormatAttributeHintsInternal(lctx).getFormatter(lctx);
    }

    public String getFormatterClassName(LocaleContext locale) {
        DefLocaleContext lctx = prepareDefLocaleContext(locale);
        return getFormatAttributeHintsInternal(lctx).getFormatterClassName(lctx);
    }
    
    public String getLOVName(){
        // Uses the default locale context, because the LOV name does not depend on locale.
        DefLocaleContext lctx = prepareDefLocaleContext(null); // no locale context needed
        return getAttributeHintsInternal("lovName", lctx).getLOVName();
    }
    
}
