/*
 * Builds an in-memory map of cache definitions from a configuration DOM element. initFromXML is
 * the only way to create an instance. It walks the element's direct children and turns each Cache
 * element into a CacheDefinition keyed by its name attribute, which findCacheDefinitionByName then
 * uses for lookups.
 */
package oracle.adf.model.config.caching;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.config.ConfigHelper;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CacheConfig represents configuration for different caches.
 */
@Concealed
public class CacheConfig {

  public static final String ELEM_CACHE = "Cache";
  public static final String ATTR_NAME = "name";
  public static final String ATTR_CACHE_MANAGER_TYPE = "cacheManagerType";
  /**
   * Stays null when initFromXML receives a null element, in which case every lookup returns null.
   */
  private Map<String,CacheDefinition> mCacheConfigMap = null;

  private static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.CacheConfig");

  private CacheConfig() {
  }

  @Concealed
  public static CacheConfig initFromXML(Element cacheConfigNode) {
    CacheConfig cacheConfig = new CacheConfig();
    cacheConfig.loadCacheDefinitions(cacheConfigNode);
    return cacheConfig;
  }

  /**
   * Parses Cache nodes from cacheConfigNode and loads in-memory CacheDefinition objects in
   * cacheConfig.
   * @param cacheConfigNode - the Element
   */
  private void loadCacheDefinitions(Element cacheConfigNode) {

    if(cacheConfigNode == null) {
        return;
    }

    mCacheConfigMap = new java.util.HashMap<String,CacheDefinition>();

    NodeList childList = cacheConfigNode.getChildNodes();

    // Only direct children are examined; Cache elements nested deeper in the tree are ignored.
    for (int i=0, length= childList.getLength(); i< length; i++) {

      Node child = childList.item(i);

      if (child.getNodeType() == Node.ELEMENT_NODE) {

        String elementName = child.getLocalName();

        if(ELEM_CACHE.equals(elementName)) {
          // Under the DOM contract a missing attribute reads as an empty string, so such a cache
          // is stored under the key "".
          String cacheName = ((Element)child).getAttribute(ATTR_NAME);
          String cacheManagerType = ((Element)child).getAttribute(ATTR_CACHE_MANAGER_TYPE);
          CacheDefinition cacheDef = new CacheDefinition(cacheName, cacheManagerType);
          NodeList grandChildList = child.getChildNodes();
          int len = grandChildList.getLength();
          for (int j=0; j < len; j++) {
            Node grandChild = grandChildList.item(j);
            if (grandChild.getNodeType() == Node.ELEMENT_NODE) {
              String grandChildElementName = grandChild.getLocalName();
              // Each Properties child replaces the map set by an earlier one, so the last non-null
              // result wins.
              if ("Properties".equals(grandChildElementName)) {
                Map cacheConfigMap = ConfigHelper.loadADFConfigPropertyElementsInMap((Element)grandChild);
                if (cacheConfigMap != null) {
                  cacheDef.setCacheProperties(cacheConfigMap);
                }
              }
            }
          }
          if(mLogger.isConfig()) {
            mLogger.config("AdfmConfig adding cache: name="+cacheName+" cacheManagerType="+cacheManagerType);
          }

          // A repeated name overwrites the earlier definition, so only the last Cache element with
          // that name is kept.
          mCacheConfigMap.put(cacheName, cacheDef);
        }
      }
    }
  }

  /**
 * Return the CacheDefinition from CacheConfig map for the provided name.
   * @param cacheName - the String
   * @return CacheDefinition - based on the given name
   */
  @Concealed
  public CacheDefinition findCacheDefinitionByName(String cacheName) {
    CacheDefinition retVal = null;
    // An unknown name and a map that was never loaded both yield null.
    if(mCacheConfigMap != null && mCacheConfigMap.containsKey(cacheName)) {
      retVal = mCacheConfigMap.get(cacheName);
    }
    return retVal;
  }
}
