/*
 * Keeps a single registry that maps XML namespace URIs to factories which build resource bundle
 * definitions. The first getInstance call creates the manager. Its constructor registers the
 * default factory for two built-in namespaces, then adds the namespace-to-class-name pairs that
 * ResourceConfigCallback parsed from the ADF configuration. findResourceBundleDef reads a
 * definition's ResourceBundle element and works out the namespace of its first child. It then
 * passes that child to the factory registered for that namespace.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;

public class ResourceFactoryManager 
{
    /**
     * Namespace URI to factory; a later put for the same namespace replaces the earlier factory.
     */
    HashMap mRegistryMap = new HashMap();
    /**
     * Created on the first getInstance call and reused after that.
     */
    static ResourceFactoryManager mResFactoryManager = null;

    private ResourceFactoryManager()
    {
       init();
    }

   /**
    * The defaults are registered before the configuration entries, so a configured factory for
    * either built-in namespace replaces the default.
    */
   private void init() 
   {
       registerResourceFactory("http://xmlns.oracle.com/bc4j", new DefaultResourceFactory());
       registerResourceFactory("http://xmlns.oracle.com/adfm/resourcebundle", new DefaultResourceFactory());
       registerFromConfigFile();
   }

   /**
    * The first call builds the manager, which runs init and reads the ADF configuration; later
    * calls return the same object.
    */
   public static ResourceFactoryManager getInstance()
   {
      if ( mResFactoryManager == null )
         mResFactoryManager = new ResourceFactoryManager();
      return mResFactoryManager;
   }
	
   /**
    * Returns null for a namespace with no registered factory.
    */
   public ResourceBundleDefFactory getResourceFactory(String namespace) 
   {
      return (ResourceBundleDefFactory)mRegistryMap.get(namespace);
   }

   public void registerResourceFactory( String namespace, ResourceBundleDefFactory rf )
   {
      mRegistryMap.put(namespace, rf);
   }

   public void unregisterResourceFactory( String namespace )
   {
      mRegistryMap.remove(namespace);
   }

   /**
    * Reads the map that ResourceConfigCallback returned for its namespace URI, where each key is a
    * namespace and each value is a factory class name.
    */
   private void registerFromConfigFile()
   {
      // Find pre-parsed structure of namespace to className mappings
      ADFConfig cfg = ADFContext.getCurrent().getADFConfig();
      // A null map means no resource bundle configuration is present; only the two defaults stay
      // registered.
      Map map = cfg.getConfigObject(ResourceConfigCallback.namespaceURI);
      if (map != null)
      {
        Set keySet = map.keySet();
        Iterator keyIter = keySet.iterator();
        while (keyIter.hasNext())
        {
          String nameSpace = keyIter.next().toString();
          String className = map.get(nameSpace).toString();
          // Any failure while loading, instantiating or casting a class skips only that entry.
          // Whatever factory that namespace already had stays registered.
          try 
          {
            registerResourceFactory(nameSpace, 
                                    (ResourceBundleDefFactory)Class.forName(className).newInstance());
          } 
          catch ( Exception e ) 
          {
            //Ignore factories that cannot be instantiated
          }
        }
      }
   }

    /**
     * Returns null when the element has no ResourceBundle child, when that child has no children,
     * or when no factory is registered for the resolved namespace.
     */
    public static ResourceBundleDef findResourceBundleDef( PersistableDefObject owner,
                                                           DefElement xmlElement ) 
    {
        DefElement resBundleEle = 
            xmlElement.findChildElement("ResourceBundle"); 

        if ( resBundleEle == null )
           return null;

        ArrayList resourceBundleChildList = resBundleEle.getChildrenList();
        int childSize = resourceBundleChildList.size();
        // Only the first child of ResourceBundle is used; any further children are not consulted.
        if ( resourceBundleChildList != null && childSize > 0 ) 
        {
            //Get the ResourceFactory instance using the namespace passed
            ResourceFactoryManager resFactoryManager = ResourceFactoryManager.getInstance();
            if ( resFactoryManager != null ) 
            {
                DefElement bundleElement = 
                    (DefElement)resourceBundleChildList.get( 0 );
                String nameSpace = bundleElement.getNamespaceURI();
                // If the element reports no namespace URI, the namespace is worked out from
                // attributes. First it tries the root element's xmlns declaration for the
                // element's prefix, then the element's own xmlns, then the root's default xmlns.
                // Each later step runs only when the result so far is null or empty.
                if ( nameSpace == null )
                {
                  String elementPrefix = 
                       JboNameUtil.getElementPrefix(bundleElement.getElementName());

                  if ( elementPrefix != null ) 
                        nameSpace = 
                            bundleElement.getOwnerDocument().getDocumentElement().getAttribute("xmlns:"+
                                                                                               elementPrefix);
                  if ((nameSpace == null) || (nameSpace.length() <= 0))
                     nameSpace = bundleElement.getAttribute("xmlns");
                  if ((nameSpace == null) || (nameSpace.length() <= 0))
                     nameSpace = 
                         bundleElement.getOwnerDocument().getDocumentElement().getAttribute("xmlns");

                }
                ResourceBundleDefFactory resourceBundleDefFactory = 
                    resFactoryManager.getResourceFactory(nameSpace);
                //get the appropriate ResourceBundleDef instance from the factory
                if (resourceBundleDefFactory != null) 
                {
                    // The factory receives the owner and the chosen child element, and builds the
                    // definition from them.
                    return 
                        resourceBundleDefFactory.createResourceBundleDef(owner, 
                                                                           bundleElement);
                }
            }
        }
        return null;
    } 
}
