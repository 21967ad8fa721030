package oracle.jbo.common;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleManagerRT;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/*-------------------------------------------------------------------------
// JboStringResourceHelper
// ------------
//
// Description: Helper class with static methods used to retrieve externalized
// error messages.  It is a final class with private constructor, so you can
// only use the static methods and can't instantiate or extend this class.
//------------------------------------------------------------------------*/
public final class JboStringResourceHelper {
  // Lead-in/Lead-out for EL Global Resource Bundle references
  private static final String ADFBUNDLEPREFIX = "${adfBundle['";
  private static final String ADFBUNDLEINFIX = "']['";
  private static final String ADFBUNDLESUFFIX = "']}";

  // String Token Routines
  private static final String STRTOKEN = "%s";
  private static final String ADFBUNDLEEXPR = "${adfBundle['%s']['%s']}";

  // Definition of the pattern used to match a global resource bundle reference.
  public static final Pattern resIdInGlobalResBundleRefPattern;

  private static ADFLogger mLogger =
    ADFLogger.createADFLogger("oracle.adf.model.log.ResourceLookup");

  private JboStringResourceHelper() {
    super();
  }

  static {
    String openEL = Pattern.quote("${");
    String closeEL = Pattern.quote("}");
    
    String openKey = Pattern.quote("['");
    String closeKey = Pattern.quote("']");
    
    String matchAny = "(.*)"; // zero or more characters  
    String capture = matchAny; // capture matched chars as group 1 or 2
    
    // The groups use greedy ".*", so if a key itself contains "']['", group 1 takes everything up
    // to the last such separator. For example, ${adfBundle['b']['k']} gives group 1 "b" and group
    // 2 "k".
    String regex = openEL + "adfBundle" + openKey + capture+ closeKey + openKey + capture + closeKey + closeEL;
    
    // Resource Bundle Id: ${adfBundle['<resource-bundle-id>']['<message-key>']}
    //                                   |------------------||---------------|
    //                                          Group #1          Group #2
    resIdInGlobalResBundleRefPattern = Pattern.compile(regex);
    
  }

  /**
   *
   * Given the string from the resources file, this routine will parse out the key into the resources file.
   *
   * @param str value from resources file <resource-bundle-id>[, <message-key>]
   *
   * @return   message key into the resources file
   */
  public static String parseOutMessageIdFromGlobalResourceBundleReference(final String str) {
    if ( str != null ) {
      if (str.startsWith(ADFBUNDLEPREFIX)) {
        // Search in the dictionary using the parsed message key.
        final Matcher matcher = resIdInGlobalResBundleRefPattern.matcher(str);
        // A string that starts with the prefix but does not match the full pattern is returned
        // unchanged, not as null.
        return matcher.matches() ? matcher.group(2) : str;
      }
      else {
        return str;
      }
    }

    // Only null input gives null; any other string gives the key or the string itself.
    return null;
  }

  /**
   * Use this utility method to set a resource value in the document.
   *
   * @param resourceBundleId bundle identifier
   * @param resourceName resource identifier
   * @param resourceValue resource value
   */
  public static void setResource(String resourceBundleId, String resourceName, String resourceValue) {
    setResource(resourceBundleId, resourceName, resourceValue, null);
  }
  
  /**
   * Use this utility method to set a resource value in the document.
   *
   * @param resourceBundleId bundle identifier
   * @param resourceName resource identifier
   * @param resourceValue resource value
   * @param locale the locale for the resources bundle, or null for the context-based locale 
   * an exception is thrown if the resource could not be set
   */
  public static void setResource(String resourceBundleId, String resourceName, String resourceValue, Locale locale) {
    if( mLogger.isFine() ) {
      // log the input parameters
      mLogger.fine("setResource resourceBundleId:" + resourceBundleId + " resourceName: " + resourceName + " resourceValue: " + resourceValue);
    }
    
    // A null locale falls back to the locale of the current ADF context, which must exist at this
    // point.
    if (locale == null) {
      locale = getLocale();
    }

    // get an override-able reference to the resource bundle - else throw an error 
    ResourceBundleWrapper bundle =
      findOverrideableResourceBundleOrThrowException(resourceBundleId, locale);

    // perform update, add, or ignore resource key+value given empty or non-empty resourceValue, resource key not found of found, resourceValue found or replaced etc...
    final boolean operationSucceeded = processBundleUpdate(bundle, resourceName, resourceValue);
    
    // if the operationSucceeded is false, throw an error  
    if ( !operationSucceeded ) {
      // unable to udpate the resource...
      JboException ex =
        new JboException(CSMessageBundle.class, "57101",
                            new Object[] { resourceName, resourceBundleId });
      
      throw ex;
    }
  }

  /**
   * Fetches an override-able Resource Bundle with the given identifier, else logs a message and throws an error
   * that the resource is not overrideable.
   */
  private static ResourceBundleWrapper findOverrideableResourceBundleOrThrowException(String resourceBundleId, Locale locale) {
    // get an override-able reference to the resource bundle - else throw an error 
    ResourceBundleWrapper bundle = getOverrideResourceBundle(resourceBundleId, locale);
    
    if ( bundle == null ) {
      if (mLogger.isFine()) {
        mLogger.fine("findOverrideableResourceBundleOrThrowException failed to find overrideable bundle:" + resourceBundleId);
      }
  
      // we could not fetch a bundle object we can work with - throw an exception...
      final JboException ex =
        new JboException(CSMessageBundle.class, "57102", new Object[] { resourceBundleId });
  
      throw ex;
    }
    
    return bundle;
  }

  /**
   * <P>
   * Returns an overridable {@link ResourceBundleWrapper resource bundle wrapper} for the specified bundle Id.
   * @param resourceBundleId the resource bundle id
   * @param locale the locale of the bundle to fetch
   * @return an override-able Resource bundle wrapper identified by the given id
   */
  public static ResourceBundleWrapper getOverrideResourceBundle(String resourceBundleId, Locale locale) {

    ResourceBundleWrapper bundle;

    ResourceBundleManagerRT rbmgrRT = (ResourceBundleManagerRT)ResourceBundleManager.getResourceBundleManager();

    // check to see if there are any bundles fetch
    List<String> ResourceBundlesList = rbmgrRT.getRegisteredBundles();
    // A null or empty registry returns null instead of throwing, so the caller reports the bundle
    // as not found (57102) rather than not overridable.
    if( ResourceBundlesList == null ) {
      if( mLogger.isFine() ) {
        mLogger.fine("getRegisteredBundles() returned a null list");
      }
      return null;
    }

    int ResourceBundlesListSize = ResourceBundlesList.size();
    if( ResourceBundlesListSize == 0 ) {
      if( mLogger.isFine() ) {
        mLogger.fine("getRegisteredBundles() returned an empty list");
      }
      return null;
    }

    bundle = rbmgrRT.getBundle(resourceBundleId, locale);
    if (bundle == null) {
      if (mLogger.isFine()) {
        mLogger.fine("getBundle() coudl not find bundle: " + resourceBundleId + " for locale:" + locale);
      }
      return null;
    }

    // throw an error if bundle exists but it is not overrideable..
    final AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();
    // A bundle that exists but is not marked overridden throws 57103 here, so callers never get
    // back a read-only bundle.
    if (!appBundleInfo.isBundleOverridden(resourceBundleId)) {

      // this bundle is not overrideable - throw an exception...
      final JboException ex =
        new JboException(CSMessageBundle.class, "57103",
                         new Object[] { resourceBundleId });

      throw ex;
    }

    return bundle;
  }

  // Returns the locale of the current ADF context
  private static Locale getLocale() {
    return ADFContext.getCurrent().getLocale();
  }

  /**
   * Utility method to process the setResource values
   * @return true if the operation is successful in adding or updating the resource - false otherwise
   */
  private static boolean processBundleUpdate(final ResourceBundleWrapper bundle, final String resourceName,
                                             final String resourceValue) {

    // An empty string counts the same as null: it removes an existing key. If the key is absent
    // the call does nothing and still reports success.
    final boolean resourceValueNotEmpty = ( resourceValue != null && resourceValue.length() > 0 );

    // check whether the bundle contains the given key
    final boolean bundleContainsKey = bundleContainsKey(bundle, resourceName);

    // success (false if any exception of condition that prevents us from adding or updating the value)
    boolean operationSucceeded = true;

    // if the resourceValue is not empty - perform a replacement or addition...
    // IMPLICIT else condition: no-op if the value is empty and the key is absent
    if ( resourceValueNotEmpty ) {
      operationSucceeded = addOrUpdateBundleEntry(bundle, resourceName, resourceValue, bundleContainsKey);
    }
    // if the value is empty and the bundle already contains the key, we need to remove the current resource key
    else if ( bundleContainsKey ) {
      operationSucceeded = deleteExistingBundleEntry(bundle, resourceName);
    }

    return operationSucceeded;
  }

  /**
   * Adds or updates a pre-vetted bundle entry
   *
   * @param bundle the bundle
   * @param resourceName resource key
   * @param resourceValue resource value
   * @param bundleContainsKey if false we're adding the keyREsourceValue enry
   */
  private static boolean addOrUpdateBundleEntry(final ResourceBundleWrapper bundle, final String resourceName,
                                                final String resourceValue, final boolean bundleContainsKey) {
    ResourceBundleOperationResult result = null;
    boolean operationSucceeded;

    if ( bundleContainsKey ) {
      // update the existing resource with the new value with dialog pop-up suppressed
      result = bundle.updateEntryNoDialog(resourceName, resourceValue, null);
      // The result is assumed to be non-null; the getResult checks here and below would fail on a
      // null result.
      if (mLogger.isFine() && (result.getResult() == false) ) {
        mLogger.fine ("Failed to update resourceName: " + resourceName + " resourceValue:" + resourceValue);
      }
    }
    else {
      // add non-existant resource entry with dialog pop-up suppressed
      result = bundle.addEntryNoDialog(resourceName, resourceValue, null);
      if (mLogger.isFine() && (result.getResult() == false) ) {
        mLogger.fine ("Failed to add resourceName: " + resourceName + " resourceValue:" + resourceValue);
      }
    }

    if (result.getResult() == false && mLogger.isFine() ) {
      String warning = result.getWarning();
      mLogger.fine (warning);
    }

    operationSucceeded = result.getResult();

    return operationSucceeded;
  }

  /**
   * Deletes the existing entry identified by the given resourceName
   *
   * @param bundle the bundle
   * @param resourceName resource key
   */
  private static boolean deleteExistingBundleEntry(final ResourceBundleWrapper bundle, final String resourceName) {
    boolean bRet = false;
    bRet = bundle.deleteEntry(resourceName);
    if (mLogger.isFine() && (bRet == false) ) {
      mLogger.fine ("Failed to delete resourceName: " + resourceName);
    }
    return bRet;
  }

  /**
   * Determines whether the given bundle contains the resource identified by the given key
   *
   * @param bundle bundle
   * @param resourceName key to search in the bundle
   * @return true if the given bundle contains the key
   */
  private static boolean bundleContainsKey(final ResourceBundleWrapper bundle, final String resourceName) {

    boolean bundleContainsKey = false;
    final Set<String> Allkeys = bundle.keySet();
     // A null key set is treated as the key being absent, which sends an update down the add path.
     if (Allkeys != null && Allkeys.contains(resourceName)) {
       bundleContainsKey = true;
     }

    return bundleContainsKey;
  }

  /**
   * Utility method to build up the full identifier of the resource reference.. returns a string formatted as such
   * <pre>
   * ${adfBundle['<resource bundle id>']['<resource Id>']}
   * <pre>
   * @return the full resource reference of the form documented above.
   */  
  public static String buildGlobalResourceBundleReference(String globalBundleId, String sId) {
    // Arguments are not escaped, so an id containing a quote produces a reference that the pattern
    // may split differently; for example, ("b","k") gives ${adfBundle['b']['k']}.
    return String.format(ADFBUNDLEEXPR, new Object[] { globalBundleId, sId } );
  }

  /**
   * Returns the resource string from the given bundle for the message key
   * parsed out of the given resource reference.
   */  
  public static String getTranslatedResource(String resId, String globalBundleId) {
      // A resId without the ${adfBundle[ prefix is used as the message key as it stands; the
      // bundle id inside a reference is ignored in favour of globalBundleId.
      String msgId = JboStringResourceHelper.parseOutMessageIdFromGlobalResourceBundleReference(resId);
      return getResourceString(globalBundleId, msgId);
  }

  /**
   * Retrieve the specified resource from the specified bundle.
   * Assumes no parameter substitutions are required (no parameterized replacement strings in the translation described by the key respId)
   * @param bundleName the resource bundle containing the specified resource
   * @param errorMsgId the resource Id within the specified bundle
   * @return the localized resource string identified by the given resource Id
   */
  public static String getResourceString (String bundleName, String errorMsgId) {
    return getResourceString(bundleName, errorMsgId, null);
  }

  /**
   * Fetches the resource at the given bundle and resource identifier using the current Context-based Locale value
   * @param bundleName the bundle name
   * @param errorMsgId the error message Id
   * @param values values used to substitute references (0-based) in resource values 
   * @return resource string at the specified location in the resources bundle
   */
  public static String getResourceString(String bundleName, String errorMsgId, Object[] values) {
    return getResourceString(bundleName, errorMsgId, null,  getLocale(), values);
  }

  /**
   * <p>
   * Get the resource string using the specified bundleName and errorMsgId,
   * populated with the values passed in.
   *
   * @param bundleName The name of the bundle.
   * @param errorMsgId The id of the message.
   * @param defaultValue the default value to return if we cannot find a value in the resource store
   * @param locale the locale in which we'd like to translate this resource
   * @param values The values used to substitute placeholders in the resource string.
   * @return The Resource String.
   */
  public static String getResourceString(String bundleName, String errorMsgId, String defaultValue, Locale locale, Object[] values) {
    return StringManager.getLocalizedString(bundleName, errorMsgId, defaultValue, locale, values);
  }

  /**
   * Gets the ResourceString from the ResourceDef 
   * @param bundleDef The ResourceDef which contains the resources.
   * @param errorMsgId The message Id.
   * @param bundleName The bundle name, used when bundleDef is null.
   * @param locale Locale object
   * @return The ResourceString
   */
  public static String getResourceString(ResourceBundleDef bundleDef, String errorMsgId, String bundleName,
                                         Locale locale) {
    // The context locale is chosen here, before picking the path, so both the definition path and
    // the name path use the same locale.
    if (locale == null) locale = getLocale();
    if (bundleDef != null)
      return StringManager.getLocalizedStringFromResourceDef(bundleDef, errorMsgId, null, locale, null);
    else
      return getResourceString(bundleName, errorMsgId, null, locale, null);
  }
}
