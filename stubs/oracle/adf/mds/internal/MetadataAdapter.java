// Stand-in for the maker's metadata repository adapter (older metadata runtime): reads the shared
// (site) customization documents of references from a metadata store.
package oracle.adf.mds.internal;

import java.io.ByteArrayInputStream;

import oracle.adf.mds.CustomizationContext;
import oracle.adf.mds.MDSContext;
import oracle.adf.mds.custom.CustomizationDefException;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PManager;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;

/**
 * The site customization of reference "/a/b/C" for site value S is the store document
 * "/mdssys/cust/site/S/a/b/C.xml"; its root element's attributes customize the reference's top
 * element.
 */
public class MetadataAdapter {

  /** The folder of customization documents. */
  public static final String CUST_ROOT = "/mdssys/cust/site/";

  private final PManager mStore;

  public MetadataAdapter(PManager store) {
    mStore = store;
  }

  private static String custName(MDSContext context, String ref) {
    CustomizationContext cc = context.getCustomizationContext();
    String site = cc == null ? null : cc.getProperty("site");
    return site == null ? null : CUST_ROOT + site + ref + ".xml";
  }

  /** Whether the store holds a site customization of ref for the context's site. */
  public boolean hasSharedCustomizations(MDSContext context, String ref) throws CustomizationDefException {
    String n = custName(context, ref);
    try {
      return n != null && mStore.exists(n);
    } catch (MDSIOException e) {
      throw new CustomizationDefException("Cannot read the customization of " + ref, e);
    }
  }

  /** The root element of the site customization of ref. */
  public Element readCustomization(MDSContext context, String ref) throws CustomizationDefException {
    String n = custName(context, ref);
    try {
      byte[] b = n == null ? null : mStore.readBytes(n);
      if (b == null) {
        throw new CustomizationDefException("No customization of " + ref, null);
      }
      DOMParser p = new DOMParser();
      p.parse(new ByteArrayInputStream(b));
      return p.getDocument().getDocumentElement();
    } catch (CustomizationDefException e) {
      throw e;
    } catch (Exception e) {
      throw new CustomizationDefException("Cannot read the customization of " + ref, e);
    }
  }
}
