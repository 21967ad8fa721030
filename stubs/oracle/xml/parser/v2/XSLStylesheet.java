// Stand-in for the maker's XSL stylesheet: an XSLT stylesheet compiled by the JDK's
// javax.xml.transform into reusable templates.
package oracle.xml.parser.v2;

import java.net.URL;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/** A compiled stylesheet. */
public class XSLStylesheet {

  private final Templates mTemplates;

  /** Compiles the stylesheet document; relative references resolve against ref (may be null). */
  public XSLStylesheet(Document xsl, URL ref) throws XSLException {
    this(new DOMSource(xsl, ref == null ? null : ref.toExternalForm()));
  }

  /** Compiles the stylesheet read from url; relative references resolve against ref (may be null). */
  public XSLStylesheet(URL url, URL ref) throws XSLException {
    // This stub ignores ref, which Oracle's class uses to resolve relative references.
    this(new StreamSource(url.toExternalForm()));
  }

  private XSLStylesheet(javax.xml.transform.Source src) throws XSLException {
    try {
      mTemplates = TransformerFactory.newDefaultInstance().newTemplates(src);
    } catch (TransformerConfigurationException e) {
      throw new XSLException(e.getMessage(), e);
    }
  }

  Templates templates() {
    return mTemplates;
  }
}
