package oracle.jbo.mom.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import oracle.jbo.mom.DefinitionManager;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLParser;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Parser of definition XML: documents come out as {@link XMLDefDocument}s. The definition DTD
 * named in a document's DOCTYPE is read from the class path when it is there (and then a
 * validating parser checks the document against it); otherwise it is taken as empty.
 */
public class DefXMLParser extends DOMParser
{
  private final DefinitionManager mDefManager;

  /**
   * @param defMgr the manager whose definitions are parsed
   * @param baseURL the base against which relative names in the document resolve, or null
   * @param validate true to check documents against their DTD when it is found
   */
  public DefXMLParser(DefinitionManager defMgr, URL baseURL, boolean validate)
  {
    mDefManager = defMgr;
    // Set before any parse so documents come out as XMLDefDocuments; getDefDocument's cast relies
    // on it.
    setNodeFactory(new DefNodeFactory());
    setPreserveWhitespace(false);
    if (baseURL != null)
      setBaseURL(baseURL);
    // Validation needs the real DTD. Without it, the resolver hands back an empty one under which
    // every element would be undeclared, so validation is turned off.
    final boolean dtdFound = (findDTDURL(DTDVersion.LATEST_XML_VERSION) != null);
    setValidationMode(validate && dtdFound ? XMLParser.DTD_VALIDATION : XMLParser.NONVALIDATING);
    setEntityResolver(new EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        // Only the last path segment is looked up. Other entities and DTDs not on the class path
        // resolve to empty input, so the resolver never returns null and nothing is fetched.
        String name = (systemId != null) ? systemId.substring(systemId.lastIndexOf('/') + 1) : null;
        InputStream dtd = (name != null && name.endsWith(".dtd")) ? findDTD(name) : null;
        InputSource src = (dtd != null) ? new InputSource(dtd) : new InputSource(new StringReader(""));
        // The document's system id is kept on the source, whichever stream is returned.
        src.setSystemId(systemId);
        return src;
      }
    });
  }

  /**
   * @return the definition DTD of that name from the class path, or null.
   */
  static InputStream findDTD(String name)
  {
    URL url = findDTDURL(name);
    try
    {
      // A resource that cannot be opened counts as not found.
      return (url != null) ? url.openStream() : null;
    }
    catch (IOException e)
    {
      return null;
    }
  }

  static URL findDTDURL(String name)
  {
    // Looked up under /oracle/jbo/ first, then at the class path root.
    URL url = DefXMLParser.class.getResource("/oracle/jbo/" + name);
    return (url != null) ? url : DefXMLParser.class.getResource("/" + name);
  }

  public DefinitionManager getDefManager()
  {
    return mDefManager;
  }

  /**
   * @return the last parsed document as a definition document.
   */
  public DefDocument getDefDocument()
  {
    return (DefDocument)getDocument();
  }

  /**
   * Parses a definition from a string.
   */
  public DefDocument parseString(String xml) throws IOException, org.xml.sax.SAXException
  {
    // A string has no location of its own; relative names resolve against the base URL given to
    // the constructor.
    parse(new StringReader(xml));
    return getDefDocument();
  }
}
