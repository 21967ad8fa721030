package oracle.jbo.uicli.mom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCDefBase;
import oracle.jbo.ApplicationModule;
import oracle.jbo.client.Configuration;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of an application, read from its .cpx file:
 * <pre>
 * &lt;Application id=".." Package=".."&gt;
 *   &lt;pageMap&gt;&lt;page path="/a.jspx" usageId="aPageDef"/&gt;&lt;/pageMap&gt;
 *   &lt;pageDefinitionUsages&gt;&lt;page id="aPageDef" path="pkg.aPageDef"/&gt;&lt;/pageDefinitionUsages&gt;
 *   &lt;dataControlUsages&gt;
 *     &lt;BC4JDataControl id="AppModuleDataControl" Definition="pkg.AppModule" Configuration="AppModuleLocal"/&gt;
 *   &lt;/dataControlUsages&gt;
 * &lt;/Application&gt;
 * </pre>
 * Data controls are created on first lookup in a binding context.
 */
public class JUApplicationDefImpl extends DCDefBase {
  private final Map<String, String> mPageDefUsages = new LinkedHashMap<String, String>();
  private final Map<String, HashMap> mDataControlUsages = new LinkedHashMap<String, HashMap>();
  private final List<JUPageMapEntryImpl> mPageMap = new ArrayList<JUPageMapEntryImpl>();
  private final List<String> mAddedAppDefs = new ArrayList<String>();

  public JUApplicationDefImpl() {
  }

  public void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    String pkg = getString(mInitValues, "Package");
    if (pkg != null && mName != null) {
      mFullName = pkg + "." + mName;
    }
    DefElement pageMap = elem.findChildElement("pageMap");
    if (pageMap != null) {
      for (Object o : pageMap.getChildrenList("page")) {
        JUPageMapEntryImpl entry = JUPageMapEntryImpl.loadPageMapEntry((DefElement)o);
        if (entry != null) {
          mPageMap.add(entry);
        }
      }
    }
    DefElement usages = elem.findChildElement("pageDefinitionUsages");
    if (usages != null) {
      for (Object o : usages.getChildrenList("page")) {
        DefElement p = (DefElement)o;
        mPageDefUsages.put(p.getAttribute("id"), p.getAttribute("path"));
      }
    }
    DefElement dcUsages = elem.findChildElement("dataControlUsages");
    if (dcUsages != null) {
      for (Object o : dcUsages.getChildrenList()) {
        DefElement d = (DefElement)o;
        HashMap values = readInitValues(d);
        values.put("_type", d.getElementName());
        mDataControlUsages.put(d.getAttribute("id"), values);
      }
    }
  }

  /**
   * Returns the full name of the page definition a usage id names, or null.
   */
  public String getPageDefinitionPath(String usageId) {
    return mPageDefUsages.get(usageId);
  }

  /**
   * Returns the page map entries (pages that have children in the .cpx).
   */
  public List<JUPageMapEntryImpl> getPageMap() {
    return mPageMap;
  }

  /**
   * Returns the ids of the data controls the application declares.
   */
  public List<String> getDataControlIds() {
    return new ArrayList<String>(mDataControlUsages.keySet());
  }

  /**
   * Creates the data control a usage declares, or returns null when there is no usage of
   * that id. A BC4JDataControl usage creates a root application module from its
   * "Definition" (qualified definition name) and "Configuration".
   */
  public DCDataControl createDataControl(BindingContext ctx, String id) {
    HashMap usage = mDataControlUsages.get(id);
    if (usage == null) {
      return null;
    }
    if ("BC4JDataControl".equals(usage.get("_type"))) {
      String defName = getString(usage, "Definition");
      String config = getString(usage, "Configuration");
      ApplicationModule am = Configuration.createRootApplicationModule(defName, config);
      DCJboDataControl dc = new DCJboDataControl(id, am);
      dc.setAppDefName(getFullName());
      return dc;
    }
    return null;
  }

  /**
   * Loads another application definition (a .cpx) and makes it the binding context's
   * application definition; each is loaded once.
   */
  public void addAppDefAndEnsureLoadedAppDef(BindingContext ctx, String cpxName) {
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.getJUMom().loadCpx(cpxName, params);
    if (!mAddedAppDefs.contains(cpxName)) {
      mAddedAppDefs.add(cpxName);
    }
  }
}
