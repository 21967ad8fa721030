package oracle.jbo.common;

import java.util.Hashtable;
import java.util.Map;

import oracle.adf.share.config.ADFConfigCallback;
import oracle.adf.share.config.ADFConfigParsingContext;
import oracle.adf.share.logging.ADFLogger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// ---------------------------------------------------------------------
// ---    A custom configuration callback to manage the set of registered
// ---    {@link ResourceFactory} objects.
// ---------------------------------------------------------------------
public class ResourceConfigCallback implements ADFConfigCallback {

  /**
   * Both the elements read here and the config object that ResourceFactoryManager looks up use
   * this key, so the two must stay equal.
   */
  public static final String  namespaceURI = "http://xmlns.oracle.com/adf/resourcebundle";
  
  private ADFLogger logger = null;
   /**
    * The logger is created lazily on first use, and only when a warning is actually logged.
    */
   private ADFLogger getLogger()
   {
       if (logger == null)
       {
          logger = ADFLogger.createADFLogger(this.getClass());
       }
       return logger;
   }
  
  public ResourceConfigCallback() {
  }

  // ---------------------------------------------------------------------
  // ---    Parses the following configuration structure:
  // --- <adf-config xmlns="http://xmlns.oracle.com/adf/config">
  //---     <config namespace="http://xmlns.oracle.com/adf/resourcebundle"> 
  //---    <Factory namespace="http://xmlns.oracle.com/bc4j" 
  //---             factoryClassName="oracle.jbo.common.DefaultResourceFactory" />
  //---    <Factory namespace="http://xmlns.oracle.com/adfm/resourcebundle"
  //---             factoryClassName="oracle.jbo.common.DefaultResourceFactory" />
  //---    </config>
  //--- </adf-config>
  // ---------------------------------------------------------------------
  public Map parseADFConfiguration(Element el,
                                   Map storedResult,
                                   ADFConfigParsingContext currentCtx) {
    // If we have already parsed this configuration, use the stored value.
    if (storedResult != null)
      return storedResult;

    // Only Factory elements in the resourcebundle namespace count; Factory elements without that
    // namespace are ignored.
    NodeList nl = el.getElementsByTagNameNS(namespaceURI, "Factory");

    int nodeListLength = nl.getLength();
    // With no Factory elements, null is returned instead of an empty map, so callers must handle
    // null.
    if ( nodeListLength <= 0 )
    {
       getLogger().warning( "Factory"+el );
       return null;
    }

    // Maps each namespace to its factory class name
    Map mContextEnv = new Hashtable( 4 );
    for ( int i=0; i<nodeListLength; i++ )
    {
      final Element elem = (Element)nl.item( i );
      final String namespace = elem.getAttribute("namespace");
      final String factoryClassName = elem.getAttribute("factoryClassName");
      // If a namespace appears twice, the later Factory element wins.
      mContextEnv.put( namespace, factoryClassName );
    }
    return mContextEnv;
  }
}
