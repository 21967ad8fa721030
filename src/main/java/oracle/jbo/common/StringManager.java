/*
 * Resolves localized message text for a key and formats it with positional or named parameters.
 * The key comes from a resource bundle, given either by name or by a ResourceBundleDef. Static
 * entry points replace a missing locale with getDefaultLocale and delegate to one instance kept in
 * the ADF application scope. That instance first offers the request to registered extensions,
 * newest first, and then searches the subclass's custom message bundles before the requested
 * bundle. Keys written as EL expressions are evaluated through the ADF expression evaluator, using
 * an adfBundle variable that maps bundle names to key lookups. Depending on useDefault, a failed
 * lookup yields the caller's default, a diagnostic text, or null.
 */
package oracle.jbo.common;

import java.beans.Beans;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

import oracle.adf.share.ADFContext;
import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.resourcebundle.BundleFactory;
import oracle.javatools.resourcebundle.NamedMessageFormat;
import oracle.javatools.resourcebundle.ResourceBundleVariableResolverTL;
import oracle.jbo.JboException;

/**
 * Accesses messages in the resource bundle using a particular locale. Custom message bundles returned by
 * {@link #getCustomMessageBundlesIter()} are consulted before the requested bundle itself. Screens may use the helper method
 * {@link #getStringFromBundle(String, String, String, Locale, Object[], boolean)} to get messages directly from a bundle.
 */
public abstract class StringManager {
    /**
     * Cached default locale shared by all instances. It is computed once from the jbo.default.*
     * properties and afterwards kept in step with the JVM default locale, and it stays null until
     * getDefaultLocale first reaches its fallback path.
     */
    private static Locale mDefaultLocale = null;
    /**
     * Resource definitions registered through addResourceDef; releaseBundles releases the bundle
     * of each one and then empties the list.
     */
    private ArrayList<ResourceBundleDef> _mResDefs = new ArrayList<ResourceBundleDef>();
    /**
     * Application-scope key under which the shared instance is stored.
     */
    private final static String STRING_MGR_INSTANCE = "oracle.jbo.common.StringManager_Instance";
    /**
     * Name of the EL variable through which expressions reach bundles, also used as the
     * application-scope key that holds its lookup map.
     */
    private static String ADFBUNDLE_KEY = "adfBundle";
    private static ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.ResourceLookup");
    /**
     * Key in a named-parameter map whose value is an Object[] of positional arguments; when
     * present, the message is formatted with MessageFormat instead of by token name.
     */
    static String CONVERTED_PARAMS = "paramConvertedFromArray";
    /**
     * Previous link in the extension chain. For the first extension this is the shared instance,
     * and for later ones it is the extension registered before them; the shared instance keeps
     * null here, which is where chain walks stop.
     */
    protected StringManager mLast = null;
    /**
     * Set only on the shared instance, where it holds the most recently registered extension, or
     * the instance itself before any extension is added.
     */
    private StringManager mLastInstance = null;
    public static final String NULL_VALUE_EMPTY = "";
    public static final String NULL_VALUE_BLANK = " ";

    /**
     * Returns the application-scoped instance, creating it through the factory on first use. The
     * scope is read again inside a lock on the scope map so concurrent first callers create and
     * store only one instance. The new instance becomes its own chain tail so that setExtension
     * can append after it.
     */
    public static StringManager getSingleton() {
        Map<String, Object> scope = ADFContext.getCurrent().getApplicationScope();
        StringManager mInst = (StringManager)scope.get(STRING_MGR_INSTANCE);
        if (mInst == null) {
            synchronized (scope) {
                mInst = (StringManager)scope.get(STRING_MGR_INSTANCE);
                if (mInst == null) {
                    mInst = StringManagerFactory.getFactory().create();
                    scope.put(STRING_MGR_INSTANCE, mInst);
                    mInst.mLastInstance = mInst;
                    if (Diagnostic.isOn()) {
                        Diagnostic.println("StringManager initialized and added to appscope" + scope);
                    }
                }
            }
        }
        return mInst;
    }

    /**
     * Links ext behind this instance in the extension chain; setExtension calls this on the
     * current tail.
     */
    void setInstExtension(StringManager ext) {
        ext.mLast = this;
    }

    /**
     * Registers def once: null is ignored, and a def already in the list (by equals) is not added
     * again.
     */
    public void addResourceDef(ResourceBundleDef def) {
        if (def == null) {
            return;
        }
        if (!_mResDefs.contains(def)) {
            _mResDefs.add(def);
        }
    }

    /*
     * Releases the bundles of all registered resource defs and clears the list of defs.
     */
    public void releaseBundles() {
        // Each def's bundle is released through BundleFactory by its id; after the list is
        // cleared, defs must be added again before they are tracked.
        for (ResourceBundleDef def : _mResDefs) {
            BundleFactory.releaseBundle(def.getResourceBundleId());
        }
        _mResDefs.clear();
    }

    /**
     * Appends ext to the chain: it points back to the current tail and then becomes the tail.
     * After registering A and then B, lookups try B, then A, then the shared instance's own
     * search.
     */
    public static void setExtension(StringManager ext) {
        StringManager inst = getSingleton();
        inst.mLastInstance.setInstExtension(ext);
        inst.mLastInstance = ext;
    }

    protected StringManager() {
    }

    /**
     * Looks up with the default locale and no formatting arguments, falling back to dflt.
     */
    public final static String getString(String bundle, String key, String dflt) {
        return getLocalizedString(bundle, key, dflt, null);
    }

    /**
     * Same as the three-argument form, but the found message is formatted with values.
     */
    public final static String getString(String bundle, String key, String dflt, Object[] values) {
        return getLocalizedString(bundle, key, dflt, null, values);
    }

    public final static String getLocalizedString(String bundle, String key, String dflt, Locale locale, boolean useDefault) {
        return getLocalizedString(bundle, key, dflt, locale, null, useDefault);
    }

    public final static String getLocalizedString(String bundle, String key, String dflt, Locale locale) {
        return getLocalizedString(bundle, key, dflt, locale, null, true);
    }

    public final static String getLocalizedString(String bundle, String key, String dflt, Locale locale, Object[] values) {
        getSingleton();
        return getLocalizedString(bundle, key, dflt, locale, values, true);
    }

    public final static String getLocalizedStringFromResourceDef(ResourceBundleDef resBundleDef, String key, String dflt, Locale locale,
                                                                 Map values) {
        return getLocalizedStringFromResourceDef(resBundleDef, key, dflt, locale, values, true);
    }

    /**
     * Central static entry for named bundles: a null locale is replaced by getDefaultLocale, then
     * the call goes through the shared instance so that extensions get the first chance.
     */
    public final static String getLocalizedString(String bundle, String key, String dflt, Locale locale, Object[] values,
                                                  boolean useDefault) {
        if (locale == null) {
            locale = getDefaultLocale();
        }
        return getSingleton().getString(bundle, key, dflt, locale, values, useDefault);
    }

    /**
     * Same dispatch for a ResourceBundleDef with a map of named parameters.
     */
    public final static String getLocalizedStringFromResourceDef(ResourceBundleDef resourceDef, String key, String dflt, Locale locale,
                                                                 Map values, boolean useDefault) {
        if (locale == null) {
            locale = getDefaultLocale();
        }
        return getSingleton().getStringFromResourceDef(resourceDef, key, dflt, locale, values, useDefault);
    }

    /**
     * Prefers the current ADFContext locale, consulted whenever a context exists or outside design
     * time. Otherwise it falls back to the JVM default, and the first fallback applies the
     * jbo.default.* property overrides, which may change the JVM default.
     */
    public static Locale getDefaultLocale() {
        Locale dfltLocale = null;
        // Use the ADFContext locale when a context is available
        if (ADFContext.hasCurrent() || !Beans.isDesignTime()) {
            dfltLocale = ADFContext.getCurrent().getLocale();
        }
        // Return if found in current context
        if (dfltLocale != null) {
            return dfltLocale;
        }
        // JVM default locale, used for any property that is unset or set to "default".
        dfltLocale = Locale.getDefault();
        // If default locale for stringmgr was not already created, create it here
        if (mDefaultLocale == null) {
            try {
                // get the default locale as specified in the properties file
                String language = JboEnvUtil.getProperty("jbo.default.language");
                String country = JboEnvUtil.getProperty("jbo.default.country");
                String variant = JboEnvUtil.getProperty("jbo.default.locale.variant");
                // each of these must be explicitly set, or the default will
                // be used instead
                if (language == null || language.equalsIgnoreCase("default")) {
                    language = dfltLocale.getLanguage();
                }
                if (country == null || country.equalsIgnoreCase("default")) {
                    country = dfltLocale.getCountry();
                }
                if (variant == null || variant.equalsIgnoreCase("default")) {
                    variant = dfltLocale.getVariant();
                }
                // Example: language fr, with country and variant unset, on an en_US JVM gives
                // fr_US; that differs from the JVM default, so Locale.setDefault switches the JVM
                // to fr_US.
                mDefaultLocale = new Locale(language, country, variant);
                // When the result equals the JVM default, the JVM's own object is kept, so the
                // identity test in the else-if branch finds them the same on later calls.
                if (dfltLocale != null && mDefaultLocale.equals(dfltLocale)) {
                    /**
                     * If the properties yield the JVM default locale, reuse that locale object.
                     */
                    mDefaultLocale = dfltLocale;
                } else {
                    /**
                     * If the locale obtained via properties is not the same as the JVM default, use the one from properties
                     * since it is explicitly set.
                     */
                    Locale.setDefault(mDefaultLocale);
                }
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Stringmanager using default locale: '" + mDefaultLocale + "'");
                }
            } catch (Exception ex) {
                // An exception has occurred, use java default locale instead
                mDefaultLocale = dfltLocale;
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Exception thrown getting locale: " + ex.getMessage());
                    Diagnostic.println("Using Locale.getDefault() = '" + mDefaultLocale + "'");
                }
            }
        } else
        // If the JVM default locale has changed, keep in sync with this new locale as well.
        if (dfltLocale != null && mDefaultLocale != dfltLocale) {
            // The test compares identity, so any other Locale object from Locale.getDefault
            // replaces the cached value, even an equal one; after the first call, the JVM default
            // is what this path returns.
            mDefaultLocale = dfltLocale;
        }
        return mDefaultLocale;
    }

    /*
     * Appends the <code>messageBundles</code> <code>ArrayList</code> to this instance.
     */
    public abstract void appendCustomMessageBundles(ArrayList messageBundles);

    /*
     * Sets the <code>messageBundles</code> <code>ArrayList</code> into this instance.
     */
    public abstract void setCustomMessageBundles(ArrayList messageBundles);

    public abstract void removeCustomMessageBundle(String resourceName);

    /**
     * Elements are cast to String and used as bundle names, searched in iteration order before the
     * requested bundle; a null iterator means there are no custom bundles.
     */
    public abstract Iterator getCustomMessageBundlesIter();

    /**
     * Looks up a message, falling back to the supplied default.
     */
    protected final String getString(String bundle, String key, String dflt, Locale locale, Object[] values) {
        return getString(bundle, key, dflt, locale, values, true);
    }

    /**
     * Walks the chain from the newest extension back and stops before the link with no
     * predecessor. The first non-null result is returned; only when every extension returns null
     * does this instance search its own bundles. On an extension, whose tail field is null, the
     * walk is skipped.
     */
    protected String getString(String bundle, String key, String dflt, Locale locale, Object[] values, boolean useDefault) {
        StringManager nextInst = mLastInstance;
        while (nextInst != null && nextInst.mLast != null) {
            String retVal = null;
            retVal = nextInst.getString(bundle, key, dflt, locale, values, useDefault);
            if (retVal != null) {
                return retVal;
            }
            nextInst = nextInst.mLast;
        }
        return getStringInternal(bundle, key, dflt, locale, values, useDefault);
    }

    /**
     * Same chain walk for ResourceBundleDef lookups that use named parameters.
     */
    protected String getStringFromResourceDef(ResourceBundleDef resourceDef, String key, String dflt, Locale locale, Map values,
                                              boolean useDefault) {
        StringManager nextInst = mLastInstance;
        while (nextInst != null && nextInst.mLast != null) {
            String retVal = null;
            retVal = nextInst.getStringFromResourceDef(resourceDef, key, dflt, locale, values, useDefault);
            if (retVal != null) {
                return retVal;
            }
            nextInst = nextInst.mLast;
        }
        return getStringFromResourceInternal(resourceDef, key, dflt, locale, values, useDefault);
    }

    /**
     * Searches custom bundles first and the requested bundle last, using the caller's useDefault
     * for the requested bundle.
     */
    protected final String getStringInternal(String bundle, String key, String dflt, Locale locale, Object[] values, boolean useDefault) {
        String msg = null;
        Iterator iter = getCustomMessageBundlesIter();
        if (iter != null) {
            // Custom bundles are searched with useDefault false, so a missing bundle or key gives
            // null and the loop moves on instead of stopping at dflt or a diagnostic text.
            while (iter.hasNext() && msg == null)
                msg = getStringFromBundle((String)iter.next(), key, dflt, locale, values, false); // do not use the supplied default
        }
        // if the key is not found in the custom bundles, look into the provided one
        if (msg == null) {
            msg = getStringFromBundle(bundle, key, dflt, locale, values, useDefault);
        }
        return msg;
    }

    @Concealed
    protected final String getStringFromResourceInternal(ResourceBundleDef resourceDef, String key, String dflt, Locale locale,
                                                         Map values, boolean useDefault) {
        // Same order as getStringInternal: custom bundles by name with useDefault false, then the
        // def's own bundle.
        String msg = null;
        Iterator iter = getCustomMessageBundlesIter();
        if (iter != null) {
            while (iter.hasNext() && msg == null)
                msg = resolveStringWithTokenFromBundle((String)iter.next(), key, dflt, locale, values, false); // do not use the supplied
            // default
        }
        // if the key is not found in the custom bundles, look into the provided one
        if (msg == null) {
            msg = resolveStringWithTokenFromBundle(resourceDef, key, dflt, locale, values, useDefault);
        }
        return msg;
    }

    /**
     * Helper method to get messages from a bundle with particular locale
     * 
     * @param bundle - the bundle where the <code>key</code> to a message is located
     * @param key - the key to a message
     * @param dflt - the default value when the <code>key</code> is not found in the bundle
     * @param locale
     * @param values - the formatting value(s) for the retrieved message
     * @param useDefault - true: fall back to the supplied <code>dflt</code>, false: return null instead
     * @return the retrieved message
     */
    protected String getStringFromBundle(String bundle, String key, String dflt, Locale locale, Object[] values, boolean useDefault) {
        ResourceBundle msgBundle = null;

        // Loads the bundle for the locale through BundleFactory with StringManager's class loader.
        // A missing bundle gives dflt or a "Message file not found" text when useDefault is set,
        // and null otherwise; a JboException propagates unchanged.
        try {
            msgBundle = BundleFactory.getBundle(bundle, locale, ClassUtils.getClassLoader(StringManager.class));
        } catch (MissingResourceException ex) {
            if (useDefault) {
                if (Diagnostic.isOn()) {
                    Diagnostic.printStackTrace(ex);
                }
                return dflt == null ? getMissingResourceBundle(bundle, key) : dflt;
            } else
                return null;
        } catch (JboException je) {
            throw je;
        } catch (Exception e) {
            // Unlike the missing-bundle case, this ignores useDefault, so a custom-bundle search
            // can stop here with a non-null text.
            return dflt != null ? dflt : getGeneralExceptionString(key, bundle, e);
        }
        return getStringUsingLocale(msgBundle, key, dflt, locale, values, useDefault);
    }

    /**
     * Resolves a key from a named message bundle, formatting it with named tokens.
     * 
     * @param bundle
     * @param key
     * @param dflt
     * @param locale
     * @param values
     * @param useDefault
     * @return the resolved message
     */
    protected String resolveStringWithTokenFromBundle(String bundle, String key, String dflt, Locale locale, Map values,
                                                      boolean useDefault) {
        ResourceBundle msgBundle = null;
        try {
            msgBundle = BundleFactory.getBundle(bundle, locale, ClassUtils.getClassLoader(StringManager.class));
        } catch (MissingResourceException ex) {
            if (useDefault) {
                if (Diagnostic.isOn()) {
                    Diagnostic.printStackTrace(ex);
                }
                return dflt == null ? getMissingResourceBundle(bundle, key) : dflt;
            } else
                return null;
        } catch (JboException je) {
            throw je;
        } catch (Exception e) {
            return dflt != null ? dflt : getGeneralExceptionString(key, bundle, e);
        }
        return resolveStringWithNamedTokensUsingLocale(msgBundle, key, dflt, locale, values, useDefault);
    }

    protected String resolveStringWithTokenFromBundle(ResourceBundleDef resourceDef, String key, String dflt, Locale locale, Map values,
                                                      boolean useDefault) {
        ResourceBundle msgBundle = null;
        // With a null def no bundle is created: EL keys can still be evaluated, while other keys
        // end as dflt or null in the named-token step.
        if (resourceDef != null) {
            try {
                msgBundle = resourceDef.createResourceBundle(locale);
            } catch (MissingResourceException ex) {
                if (useDefault) {
                    if (Diagnostic.isOn()) {
                        Diagnostic.printStackTrace(ex);
                    }
                    // The diagnostic text names the bundle that the def resolves to for this
                    // locale.
                    return dflt == null ? getMissingResourceBundle(resourceDef.getMsgBundleKey(locale).getBundleName(), key) : dflt;
                } else
                    return null;
            } catch (JboException je) {
                throw je;
            } catch (Exception e) {
                return dflt != null ? dflt : getGeneralExceptionString(key, resourceDef.getResourceBundleId(), e);
            }
        }
        return resolveStringWithNamedTokensUsingLocale(msgBundle, key, dflt, locale, values, useDefault);
    }

    /**
     * True only when the first '{' in key is at index 1 or later and directly preceded by '#' or
     * '$'. For example, "#{x}" and "a${b}" give true, while "{0} items" and "plain" give false.
     * Only the first brace is checked, so "a{b} ${c}" gives false.
     */
    public final static boolean isElString(String key) {
        int curly;
        // Guard against null; an EL marker must directly precede the opening brace, which cannot be the first character
        if (key != null && (curly = key.indexOf('{')) > 0) {
            char precurly = key.charAt(curly - 1);
            return (precurly == '#' || precurly == '$');
        }
        return false;
    }


    /**
     * With a null locale, an EL key is evaluated in the current context locale.
     */
    protected String getString(ResourceBundle bundle, String key, String dflt, Object[] values, boolean useDefault) {
        return getStringUsingLocale(bundle, key, dflt, null, values, useDefault);
    }

    /*
     * This method in addition to retrieving the string from the bundle, it formats the message retrieved from the bundle if the
     * <code>values</code> is not null.
     */
    protected String getStringUsingLocale(ResourceBundle bundle, String key, String dflt, Locale locale, Object[] values,
                                          boolean useDefault) {
        // On success, returns the bundle text or EL result, formatted when values is non-null; for
        // example, "Row {0} of {1}" with {3, 10} gives "Row 3 of 10". On failure, returns dflt if
        // useDefault is set and dflt is given; otherwise a diagnostic text with useDefault, or
        // null without it.
        String msg = null;

        try {
            // EL keys are evaluated instead of being looked up in the bundle. With a null bundle,
            // a non-EL key throws a NullPointerException, which the generic catch below turns into
            // the default or a diagnostic text.
            if (isElString(key)) {
                msg = resolveKeyAsElWithLocale(locale, key);

            } else {
                msg = bundle.getString(key);
            }

            if (values != null) {
                // MessageFormat treats single quotes as escapes, so apostrophes in bundle text
                // must be doubled when values are passed; without values the text is returned as
                // stored.
                msg = MessageFormat.format(msg, values);
            }
            return msg;
        } catch (MissingResourceException mre) {
            if (useDefault) {
                if (Diagnostic.isOn()) {
                    Diagnostic.printStackTrace(mre);
                }
                msg = getMissingResourceString(bundle != null ? bundle.getClass().getName() : null, key);
            }
        } catch (JboException je) {
            throw je;
        } catch (Exception e) {
            if (useDefault) {
                msg = getGeneralExceptionString(key, bundle != null ? bundle.getClass().getName() : null, e);
            }
        }
        // Reached only after a caught failure; here a supplied default takes precedence over the
        // diagnostic text.
        return dflt != null && useDefault ? dflt : msg;
    }

    public String resolveKeyAsEl(String key) {
        // Evaluates in the current context locale.
        return resolveKeyAsElWithLocale(null, key);
    }

    /**
     * Evaluates key as an EL expression and casts the result to String. A locale that differs from
     * the context's gets a one-off resolver bound to that locale; otherwise the expression uses
     * the application-wide adfBundle map, which follows the context locale at lookup time.
     */
    public final String resolveKeyAsElWithLocale(Locale lc, String key) {

        Map app = ADFContext.getCurrent().getApplicationScope();
        ADFContext ctx = ADFContext.getCurrent();
        Locale defLocale = ctx.getLocale();

        // A null lc, or one equal to the context locale, takes the shared path below.
        if (lc != null && !lc.equals(defLocale)) {
            try {
                // The thread-local locale covers only this evaluation; the finally block removes
                // it, even if evaluation throws, so later evaluations on this thread do not
                // inherit it.
                ResourceBundleVariableResolverTL.set(lc);
                class LocaleBundleVariableResolver implements VariableResolver {
                    Locale mLocale;
                    ADFContext mCtx;

                    LocaleBundleVariableResolver(Locale lctx, ADFContext ctx) {
                        this.mLocale = lctx;
                        this.mCtx = ctx;
                    }

                    public Object resolveVariable(String name) throws ELException {
                        // Only adfBundle is intercepted: it yields a map from bundle name to a map
                        // from key to text in mLocale. Every other variable goes to the context's
                        // own resolver.
                        if (name.equals(ADFBUNDLE_KEY)) {

                            Map myAdfBundleFinder = new JboAbstractMap() {
                                @Override
                                public Object internalGet(String bkey) {

                                    // The bundle is fetched each time a bundle name is looked up;
                                    // a missing key surfaces as MissingResourceException from
                                    // getString.
                                    final ResourceBundle bundle = BundleFactory.getBundle(bkey, mLocale);

                                    return new JboAbstractMap() {
                                        ResourceBundle mBundle = bundle;

                                        @Override
                                        public Object internalGet(String key) {
                                            return mBundle.getString(key);
                                        }
                                    };
                                }
                            };
                            return myAdfBundleFinder;
                        }

                        return mCtx.getVariableResolver().resolveVariable(name);
                    }
                }

                // A result of any other type fails the String cast, and the lookup methods here
                // catch that as a general failure.
                return (String)ADFContext.getCurrent().getExpressionEvaluator().evaluateHandleNull(key,
                                                                                                   new LocaleBundleVariableResolver(lc,
                                                                                                                                    ctx));
            } finally {
                ResourceBundleVariableResolverTL.remove();
            }

        }


        // Checked again under a lock on the application-scope map so the map is installed only
        // once. It is shared across requests because it reads the context locale on each lookup
        // rather than capturing one.
        if (!app.containsKey(ADFBUNDLE_KEY)) {
            synchronized (app) {
                if (!app.containsKey(ADFBUNDLE_KEY)) {
                    // Create a specialized implementation of Map that is essentially
                    // a ResourceBundle wrapper. The get(bname) call will create a new Wrapper
                    // that wraps the creation of the ResourceBundle
                    Map myAdfBundleFinder = new JboAbstractMap() {
                        @Override
                        public Object internalGet(String bkey) {

                            // The locale is taken from the context current at lookup time, not at
                            // installation time.
                            final ResourceBundle bundle = BundleFactory.getBundle(bkey, ADFContext.getCurrent().getLocale());

                            return new JboAbstractMap() {
                                ResourceBundle mBundle = bundle;

                                @Override
                                public Object internalGet(String key) {
                                    return mBundle.getString(key);
                                }
                            };
                        }
                    };
                    app.put(ADFBUNDLE_KEY, myAdfBundleFinder);
                }
            }
        }


        return (String)ADFContext.getCurrent().getExpressionEvaluator().evaluateHandleNull(key);
    }

    protected String resolveStringWithNamedTokens(ResourceBundle bundle, String key, String dflt, Locale locale, Map values,
                                                  boolean useDefault) {
        return resolveStringWithNamedTokensUsingLocale(bundle, key, dflt, null, values, useDefault);
    }

    protected String resolveStringWithNamedTokensUsingLocale(ResourceBundle bundle, String key, String dflt, Locale locale, Map values,
                                                             boolean useDefault) {
        // Fetches the text from EL, or from the bundle when one is given, then formats it with
        // named or positional parameters. Unlike getStringUsingLocale, a diagnostic text produced
        // on failure is returned ahead of dflt; dflt is used only when no text was produced at
        // all.
        String msg = null;
        try {
            if (isElString(key)) {
                msg = resolveKeyAsElWithLocale(locale, key);
            } else if (bundle != null) {
                msg = bundle.getString(key);
            }

        } catch (MissingResourceException mre) {
            if (useDefault) {
                if (Diagnostic.isOn()) {
                    Diagnostic.printStackTrace(mre);
                }
                msg = getMissingResourceString(bundle != null ? bundle.getClass().getName() : null, key);
            }
        } catch (JboException je) {
            throw je;
        } catch (Exception e) {
            if (useDefault) {
                msg = getGeneralExceptionString(key, bundle != null ? bundle.getClass().getName() : null, e);
            }
        }

        if (msg != null) {
            if (values != null) {
                // When CONVERTED_PARAMS is present, only its array is used and other entries are
                // ignored: {paramConvertedFromArray=[5]} applied to "Found {0}" gives "Found 5".
                if (values.containsKey(CONVERTED_PARAMS)) { // deal with some non-named parameters.
                    msg = MessageFormat.format(msg, (Object[])values.get(CONVERTED_PARAMS));
                }

                else {
                    // Keys are copied under their toString form so that tokens are matched by name
                    // whatever the key type.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    Iterator iter = values.keySet().iterator();
                    while (iter.hasNext()) {
                        Object paramkey = iter.next();
                        Object paramval = values.get(paramkey);
                        map.put(paramkey.toString(), paramval);
                    }
                    msg = NamedMessageFormat.formatMsgPlain(msg, map);
                }
            }
        }
        // A produced text wins; otherwise dflt when useDefault allows it; otherwise null.
        return msg != null ? msg : (dflt != null && useDefault) ? dflt : msg;
    }

    /**
     * Diagnostic text for a key missing from a loaded bundle, which is named by its class name.
     */
    private final static String getMissingResourceString(String bundle, String key) {
        return "STRINGMANAGER: Key: \'" + key + "\' not found in bundle \'" + bundle + "\'";
    }

    /**
     * Diagnostic text for a bundle that could not be loaded, naming the key that was sought.
     */
    private final static String getMissingResourceBundle(String bundle, String key) {
        return "STRINGMANAGER: Message file: \'" + bundle + "\' not found. (Looking for \'" + key + "\')";
    }

    /**
     * Logs the failure at CONFIG and the exception at FINE, then returns the two names joined by a
     * dot: ("Msgs", "greeting") gives "Msgs.greeting".
     */
    public final static String getGeneralExceptionString(String bundle, String key, Exception ex) {
        if (mLogger.isConfig()) {
            mLogger.config("Resource:" + bundle + "." + key +
                           " lookup failed" + "(set ResourceLookup model logger to FINE for stack):\n" +
                           (ex != null ? ex.getMessage() : null));
            if (mLogger.isFine()) {
                mLogger.fine(ex);
            }
        }

        return bundle + "." + key;
    }

    public final static String getGeneralExceptionString(ResourceBundleDef resBundleDef, String key, Exception ex) {
        // The def's bundle id is used as the bundle part of the text.
        return getGeneralExceptionString(resBundleDef.getResourceBundleId(), key, ex);
    }

    public void removeMessageBundle(String key, java.util.Locale loc) {
    }
}
