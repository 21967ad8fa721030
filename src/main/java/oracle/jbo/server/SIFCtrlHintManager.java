/*
 * Caches control hints read from a data source, with one shared instance per session registered in
 * MetaObjectManager. Hint maps are looked up by service name, view name and locale language. For
 * row lookups the key also carries the values of the data source's context-key attributes, and
 * these maps sit in a separate cache from row-independent ones. Each cached map goes from
 * attribute name to hint name to hint value. On a miss, a new data source instance is created to
 * read the hints.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.List;

import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.types.AttrCtrlHints;
import oracle.jbo.common.types.CtrlHint;
import oracle.jbo.datasource.CtrlHintsSupport;
import oracle.jbo.datasource.DataSourceDef;

class SIFCtrlHintManager {
  static SIFCtrlHintManager getSIFCtrlHintManager() {
    MetaObjectManager mom = MetaObjectManager.getSingleton();
    // Looks up the session instance and creates and registers one if none is found.
    SIFCtrlHintManager mgr = (SIFCtrlHintManager)mom.findSessionDefObject("SIFCtrlHintManager", 0, SIFCtrlHintManager.class, false);
    if (mgr == null) {
      mgr = new SIFCtrlHintManager();
      MetaObjectManager.getSingleton().insertSessionMetaObject("SIFCtrlHintManager", mgr);
    }
    return mgr;
  }

  /**
   * A null list is stored for views without context keys, and the containsKey check then stops the
   * data source being asked again.
   */
  private HashMap<String, List<String>> mContextKeyMap = new HashMap<String, List<String>>();
  private HashMap<String, HashMap<String, HashMap<String, Object>>> mDfltHintMap = 
    new HashMap<String, HashMap<String, HashMap<String, Object>>>();
  private HashMap<String, HashMap<String, HashMap<String, Object>>> mRowHintMap = 
    new HashMap<String, HashMap<String, HashMap<String, Object>>>();

  SIFCtrlHintManager() {
  }

  String getHintValue(AttributeDefImpl attr, String hintName, LocaleContext locale) {
    return getHintValue(attr, null, hintName, locale);
  }

  // Hints may depend on the row's context-key attributes, so row-specific maps are cached separately
  String getHintValue(AttributeDefImpl attr, Row row, String hintName, LocaleContext locale) {
    HashMap<String, HashMap<String, Object>> attrHintMap = getAttrHintMap(attr, row, locale);
    if (attrHintMap == null)
      return null;
    return getHintValue(attr.getName(), hintName, attrHintMap);
  }

  private String getHintValue(String attrName, String hintName, 
                              HashMap<String, HashMap<String, Object>> attrHintMap) {
    HashMap<String, Object> hintMap = attrHintMap.get(attrName);
    if (hintMap == null)
      return null;

    Object val = hintMap.get(hintName);
    if (val == null)
      return null;

    return val.toString();
  }

  HashMap<String, Object> getAllHintValues(AttributeDefImpl attr, Row row, LocaleContext locale) {
    HashMap<String, HashMap<String, Object>> attrHintMap = getAttrHintMap(attr, row, locale);
    if (attrHintMap == null)
      return null;
    return attrHintMap.get(attr.getName());
  }

  private HashMap<String, HashMap<String, Object>> createAttrHintMap(List<AttrCtrlHints> attrList) {
    HashMap<String, HashMap<String, Object>> attrMap = new HashMap<String, HashMap<String, Object>>();
    // A null or empty input gives null rather than an empty map, so callers report no hints.
    if (attrList == null || attrList.size() == 0)
      return null;
    for (int i = 0; i < attrList.size(); i++) {
      AttrCtrlHints attrHints = attrList.get(i);
      List<CtrlHint> hintList = attrHints.getCtrlHint();
      // Attributes without hints get no entry, so lookups for them return null.
      if (hintList == null || hintList.size() == 0) {
        continue;
      }
      HashMap<String, Object> hintMap = new HashMap<String, Object>();
      attrMap.put(attrHints.getAttrName(), hintMap);
      for (int j = 0; j < hintList.size(); j++) {
        CtrlHint hint = hintList.get(j);
        // If a key repeats, the later hint's value wins.
        hintMap.put(hint.getKey(), hint.getValue());
      }
    }
    return attrMap;
  }

  private HashMap<String, HashMap<String, Object>> getAttrHintMap(AttributeDefImpl attr, Row row, 
                                                                 LocaleContext locale) {
    CtrlHintsSupport ds = null;
    DataSourceDef dsDef = attr.getDef().getDataSourceDef();
    String viewName = dsDef.getSVIName();
    // An empty SVI name falls back to the SDO name.
    if (viewName==null || viewName.length() == 0)
      viewName = dsDef.getSDOName().toString();
    if (locale == null)
      locale = new DefLocaleContext();
    // Only the language is used, so en_US and en_GB share one cache entry.
    String localeName = locale.getLocale().getLanguage() ;
    String key = dsDef.getServiceName() + ":" + viewName + ":" + localeName;
    HashMap<String, HashMap<String, Object>> hintMap; 
    if (row != null) {
      List<String> contextKeyDef = mContextKeyMap.get(key);
      if (contextKeyDef == null && false == mContextKeyMap.containsKey(key)) {
        ds = (CtrlHintsSupport)dsDef.getNewDataSourceInstance();
        contextKeyDef = ds.getContextKey();
        mContextKeyMap.put(key, contextKeyDef);
      }
      if (contextKeyDef != null) {
        // Example: base key "Svc:View:en" with context key [Dept, Region] and a row where Dept is
        // 10 and Region is null gives "Svc:View:en:10:".
        for (int i = 0; i < contextKeyDef.size(); i++) {
          Object value = row.getAttribute(contextKeyDef.get(i));
          key += ":";
          if (value != null)
            key += value.toString();
        }
      }
      hintMap= mRowHintMap.get(key);
    } else {
      hintMap =  mDfltHintMap.get(key);
    }
    
    if (hintMap == null) {
      // Reuses the instance created for the context-key lookup, if any.
      if (ds == null) {
        ds = (CtrlHintsSupport)dsDef.getNewDataSourceInstance();
      }
      if (row != null) {
        // Row-aware hints are read with the row itself, matching the context-extended key they are
        // stored under.
        hintMap =       createAttrHintMap(ds.getControlHints(row, localeName));
        mRowHintMap.put(key, hintMap);
      } else {
        hintMap = createAttrHintMap(ds.getControlHints(localeName));
        mDfltHintMap.put(key, hintMap);
      }  
    }
    return hintMap;
  }    
}
