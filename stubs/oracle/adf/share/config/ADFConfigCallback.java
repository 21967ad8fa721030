// Stand-in for the maker's configuration callback: turns one section of adf-config.xml into a map.
package oracle.adf.share.config;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Parses the section of adf-config.xml in one namespace.
 */
public interface ADFConfigCallback
{
  /**
   * Parses el, the section's element. storedResult is what an earlier call returned for the same
   * namespace (or null); the returned map is kept as the namespace's config object.
   */
  Map parseADFConfiguration(Element el, Map storedResult, ADFConfigParsingContext currentCtx);
}
