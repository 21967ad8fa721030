/*
 * Resolves JNDI-style names first against the CPX bindings of the parent naming context and, when
 * nothing is found there, against MDS metadata, where shared site-level customizations may supply
 * a substitute name. The lookup relies on static state set beforehand: setMetadataManager supplies
 * the metadata manager, and setMDSContext stores a per-thread MDSContext. Without both, no
 * substitution is ever found. getSubstitution temporarily swaps the caller's customization context
 * for a shared site-level one and restores it when done. SubstitutionsList wraps a found
 * substitution as a one-entry naming enumeration.
 */
package oracle.adf.mds.jbo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Binding;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import oracle.adf.mds.Constants;
import oracle.adf.mds.CustContextImpl;
import oracle.adf.mds.CustomizationContext;
import oracle.adf.mds.MDSContext;
import oracle.adf.mds.MElement;
import oracle.adf.mds.MetadataDefException;
import oracle.adf.mds.OAFwkUtils;
import oracle.adf.mds.custom.CustomizationDefException;
import oracle.adf.mds.exception.MDSRuntimeException;
import oracle.adf.mds.internal.Cache;
import oracle.adf.mds.internal.DuplicateRefException;
import oracle.adf.mds.internal.MetadataManagerBase;
import oracle.adf.mds.internal.Path;
import oracle.adf.mds.internal.UserCustCache;
import oracle.adf.mds.internal.util.LogUtils;
import oracle.cabo.ui.AttributeKey;
import oracle.jbo.mom.xml.XMLContextImpl;

public class JBODefManager extends XMLContextImpl {


  // Reference to the Metadata Manager
  static private MetadataManagerBase sMDM = null;

  public JBODefManager(Hashtable env) {
    super(env);

    // Configure the shared site-level customization context
    sCustContext.setProperty("site", "0");
    sCustContext.setUserCustFlag(false);

  }

  public NamingEnumeration list(String name) 
    throws NamingException { 

    // Check the CPX file
    NamingEnumeration values = super.listBindings(name);
    if (values.hasMoreElements()) {
      // Found one so return
      return values;
    }

    // Did not find it in the CPX file, so check MDS
    String mdsReference = getMDSReference(name);
    String substitution = getSubstitution(mdsReference);
    if (substitution != null) {
      // true makes the enumeration yield NameClassPair entries rather than Binding entries.
      return (new SubstitutionsList(mdsReference, substitution, true));
    }

    // Reaching this point means the CPX enumeration is empty, so the caller gets no elements.
    return values;

  }

  public NamingEnumeration listBindings(String name) 
    throws NamingException { 

    // Check the CPX file
    NamingEnumeration values = super.listBindings(name);
    if (values.hasMoreElements()) {
      // Found one so return
      return values;
    }

    // Did not find it in the CPX file, so check MDS
    String mdsReference = getMDSReference(name);
    String substitution = getSubstitution(mdsReference);
    if (substitution != null) {
      return (new SubstitutionsList(mdsReference, substitution, false));
    }

    return values;
  }

  public static void setMDSContext(MDSContext context) {
    sContext.set(context);
  }
  
  public static void setMetadataManager(MetadataManagerBase mdm) {
    sMDM = mdm;
  }

  /***********************************************
   * Internal methods
   ***********************************************/

  private String getMDSReference(String name) {
    StringBuffer mdsReference = new StringBuffer();
    mdsReference.append("/");
    // Turns a dotted name into an MDS path, for example "a.b.C" becomes "/a/b/C".
    mdsReference.append(name.replace('.','/'));
    return(mdsReference.toString());
  }

  
  private String getSubstitution(String mdsReference) {
    String result = null;
    MDSContext context = (MDSContext) sContext.get();
    Cache baseCache = null;
    Path path = null;

    // Return if there is no Metadata Service
    if (sMDM == null || context==null ) {
      return result;
    }

    baseCache = sMDM.getBaseCache();

    path = baseCache.getPath(context,mdsReference);

    boolean hasSharedCustomizations = false;
    try {


      // Remember the caller's customization context and switch to the site-level one
      CustomizationContext currentContext = context.getCustomizationContext();

      // The caller's customization context is saved per thread so the finally block can restore it
      // after the site-level context has been used.
      sOrigCustContext.set(currentContext);
      context.setCustomizationContext(sCustContext);



      // A path missing from the base cache is created and seeded with a top-level document
      // element. The outcome of the adapter scan is stored on the path, so later calls read the
      // cached flag instead of asking the adapters again.
      if(path==null) {
        
        path = baseCache.createPath(context, mdsReference, true);


        MElement adfBaseElement = 
          OAFwkUtils.createMElement(sMDM, "http://xmlns.oracle.com/jrad", "component");
        // Need to set the flag IS_TOP_DOC_ELEMENT_ATTR to true.
        baseCache.setAttribute(context, adfBaseElement, 
                               Constants.IS_TOP_DOC_ELEMENT_ATTR, Boolean.TRUE);
        try {
          path.putElement(null, adfBaseElement, false);
        } catch (DuplicateRefException e) {
        }
        
        
         // Ensure user cache has the path
         try {
           UserCustCache uc = 
             sMDM.getUserCache(context);
           if (uc != null) {
             uc.createPath(context, mdsReference, true);
           }
         } catch (DuplicateRefException e) {
         }
         
         int i=0;
         // Stops at the first adapter that reports shared customizations. With no adapters the
         // flag stays false.
         while (!hasSharedCustomizations && i<sMDM.getAdapterListSize()) {
          
           hasSharedCustomizations = sMDM.getAdapter(i++).hasSharedCustomizations(context,mdsReference);
         }
        path.setHasSharedCustomizations(hasSharedCustomizations);
      } else {
        // Get the value from the path
        hasSharedCustomizations = path.hasSharedCustomizations();
      }


      if (hasSharedCustomizations) {
        // The substitute name is the value of the element's "with" attribute.
        result = (String) MElement.findElement(context, mdsReference).getAttributeValue(context, WITH_ATTR);
      }
 
    } catch (DuplicateRefException e) {
      // Another thread created the path first, so it is fetched again to give the finally block a
      // path to unlock.
      LogUtils.logMessage(context,"getSubstitution: DuplicateRefException while fetching "+mdsReference);
      // Fetch the path again so that it is unlocked below
      path = baseCache.getPath(context,  mdsReference);
    } catch (CustomizationDefException cde) {
      throw new MDSRuntimeException(cde.getLocalizedMessage());
    } catch (MetadataDefException mde) {
      throw new MDSRuntimeException(mde.getLocalizedMessage());
    } finally {
      // Unlocking and restoring the caller's customization context also run when an exception is
      // rethrown.
      if(path != null) {
        path.unlockExclusive();
      }

      context.setCustomizationContext((CustomizationContext)sOrigCustContext.get());
    }

    return(result);

  }

  /**
   * Holds the given name only when the substitution is non-null, so it yields at most one element.
   */
  class SubstitutionsList implements NamingEnumeration {

    private Iterator mNames;
    private String mSubstitution;
    private boolean mIsNameClassPair;

    SubstitutionsList(String name, String substitution, boolean isNameClassPair) {
      ArrayList names = new ArrayList(1);
      if (substitution != null) {
        names.add(name);
      }
      mSubstitution = substitution;
      mNames = names.iterator();
      mIsNameClassPair = isNameClassPair;
    }

    public boolean hasMoreElements() {
      return mNames.hasNext();
    }

    public boolean hasMore() throws NamingException {
      return hasMoreElements();
    }

    public Object nextElement() {
      String name = (String) mNames.next();
      if (mIsNameClassPair) {
        // Only the class name of the substitution is reported here; the Binding branch carries the
        // value itself.
        return (new NameClassPair(name, mSubstitution.getClass().getName()));
      } else {
        return (new Binding(name, mSubstitution));
      }
    }

    public Object next() 
      throws NamingException {
      return nextElement();
    }

    public void close() 
      throws NamingException {
      mNames = null;
    }
}

  private static AttributeKey WITH_ATTR = AttributeKey.getAttributeKey("with"); 
  private static CustContextImpl sCustContext = new CustContextImpl();
  
  /**
   * This thread's MDSContext, as set by setMDSContext and read by getSubstitution.
   */
  private static ThreadLocal sContext = new ThreadLocal(); 
  private static ThreadLocal sOrigCustContext = new ThreadLocal(); 


  
}
