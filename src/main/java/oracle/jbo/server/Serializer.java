package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Saves the state of a root application module as an XML document and
 * brings it back: the client's data, the entity rows changed in the
 * transaction (their state, values and values as read), and for each view
 * object its where clause, parameters, rows inserted and current row.
 * Subclasses keep the document in a store (the database, bytes).
 */
abstract class Serializer {
  /** The transaction of the root module. */
  protected final DBTransactionImpl txn;
  /** The root module. */
  protected final ApplicationModuleImpl rootAM;

  /**
   * @param app the root application module
   */
  Serializer(ApplicationModuleImpl app) {
    // Always works from the root module even when given a nested one, so the whole module tree is
    // saved and restored.
    rootAM = app.getRootApplicationModule();
    txn = (DBTransactionImpl) rootAM.getDBTransaction();
  }

  // ------------------------------------------------------------- the store

  /**
   * Brings back the state saved under the id, leaving it in the store.
   */
  byte[] activateRootAM(int id) {
    // Reads without removing, so the same id can be activated again.
    return activateRootAM(id, false);
  }

  abstract int snapCommittedEOs();

  abstract void replayCommittedEOs(int id);

  abstract void removeCommittedEOs(int id);

  abstract int passivateRootAM(byte[] clientData);

  abstract int passivateRootAM(byte[] clientData, int flags);

  abstract int passivateRootAM(int id, byte[] clientData);

  abstract int passivateRootAM(int id, byte[] clientData, int flags);

  abstract byte[] activateRootAM(int id, boolean remove);

  abstract byte[] activateRootAM(int id, boolean remove, int flags);

  abstract void removeRootAM(int id);

  abstract int reservePassivationId();

  // ---------------------------------------------------------- passivation

  /**
   * Writes the state of the root module into the document.
   * @param doc the document
   * @param clientData the client's data, or null
   * @param flags unused: the whole state is written
   */
  void passivate(XMLDocument doc, byte[] clientData, int flags) {
    // The document is an AM root holding an optional cd element, one TXN element and one VO
    // element per view object; activate reads the same names.
    Element root = doc.createElement("AM");
    root.setAttribute("Name", rootAM.getName());
    doc.appendChild(root);
    if (clientData != null) {
      Element cd = doc.createElement("cd");
      // The bytes go in as Base64 text, as raw bytes cannot be XML text; activate decodes the cd
      // element.
      cd.setTextContent(Base64.getEncoder().encodeToString(clientData));
      root.appendChild(cd);
    }
    writeCommitList(doc, root);
    writeViewObjects(doc, root, rootAM, "");
  }

  /**
   * Writes the entity rows changed in the transaction into the document.
   */
  void passivateCommitList(XMLDocument doc) {
    Element root = doc.createElement("AM");
    doc.appendChild(root);
    writeCommitList(doc, root);
  }

  private void writeCommitList(XMLDocument doc, Element root) {
    Element txnElem = doc.createElement("TXN");
    root.appendChild(txnElem);
    // Only entity rows in the post list are written; unchanged rows are not saved.
    for (EntityImpl e : txn.getPostList()) {
      Element eo = doc.createElement("EO");
      eo.setAttribute("Def", e.getEntityDef().getFullName());
      eo.setAttribute("State", String.valueOf(e.getEntityState()));
      for (int i = 0; i < e.getBaseAttributeCount(); i++) {
        // Association attributes are never written, so activation never restores them.
        if (e.getAttributeDefImpl(i) instanceof AssociationDefImpl) {
          continue;
        }
        // Only set slots are written, so a slot never set stays unset on activation while a slot
        // set to null comes back as null.
        if (e.mData.isSet(i)) {
          eo.appendChild(valueElement(doc, "A", i, e.mData.get(i)));
        }
        // Values as read go under O, apart from the current ones under A, so activation rebuilds
        // both arrays.
        if (e.isOrigDataPopulated(i)) {
          eo.appendChild(valueElement(doc, "O", i, e.getOrigData(i)));
        }
      }
      txnElem.appendChild(eo);
    }
  }

  /**
   * Writes the state of the root module's view objects (no transaction
   * state) into the document.
   * @param onlyOpen true to write only the view objects whose rows were queried
   */
  void passivateViewObjects(XMLDocument doc, boolean onlyOpen) {
    Element root = doc.createElement("AM");
    root.setAttribute("Name", rootAM.getName());
    doc.appendChild(root);
    writeViewObjects(doc, root, rootAM, "", onlyOpen);
  }

  /**
   * Brings back the view objects written by {@link #passivateViewObjects}.
   */
  void activateViewObjects(XMLDocument doc) {
    // Names were written with an empty prefix, so each is looked up directly on the root module.
    for (Element v : children(doc.getDocumentElement(), "VO")) {
      readViewObject(v);
    }
  }

  private void writeViewObjects(XMLDocument doc, Element root, ApplicationModuleImpl am, String prefix) {
    writeViewObjects(doc, root, am, prefix, false);
  }

  private void writeViewObjects(XMLDocument doc, Element root, ApplicationModuleImpl am, String prefix,
                                boolean onlyOpen) {
    for (String name : am.getViewObjectNames(false, false)) {
      ViewObjectImpl vo = (ViewObjectImpl) am.findViewObject(name);
      // With onlyOpen, a view object never executed is left out entirely and activation leaves it
      // as it is.
      if (onlyOpen && !vo.getDefaultRowSet().isExecuted()) {
        continue;
      }
      Element v = doc.createElement("VO");
      v.setAttribute("Name", prefix + name);
      // Written only when set; on reading, a missing Where resets the clause to null.
      if (vo.getWhereClause() != null) {
        v.setAttribute("Where", vo.getWhereClause());
      }
      Object[] params = vo.getWhereClauseParams();
      if (params != null) {
        for (int i = 0; i < params.length; i++) {
          v.appendChild(valueElement(doc, "P", i, params[i]));
        }
      }
      ViewRowSetImpl rs = vo.getDefaultRowSet();
      QueryCollection qc = rs.getQueryCollection();
      // Rows, the current row and the iterator settings are written only for an executed row set;
      // activation reruns the query only when Executed is true.
      if (qc != null && rs.isExecuted()) {
        v.setAttribute("Executed", "true");
        for (int i = 0; i < qc.getFetchedRowCount(); i++) {
          ViewRowImpl r = qc.getRow(i);
          // Only new rows are recorded, by fetched index and key; queried rows come back when the
          // query reruns.
          if (r.getNewRowState() == Row.STATUS_NEW) {
            Element n = doc.createElement("New");
            n.setAttribute("Index", String.valueOf(i));
            n.appendChild(keyElement(doc, r.getKey()));
            v.appendChild(n);
          }
        }
        // The current row is saved by key and found again with findByKey after the query reruns.
        Row cur = rs.getCurrentRow();
        if (cur != null) {
          Element c = doc.createElement("Current");
          c.appendChild(keyElement(doc, cur.getKey()));
          v.appendChild(c);
        }
        // the iterator settings: range size and start, iteration mode
        RowSetStateHolder state = new RowSetStateHolder(rs);
        state.saveCurrentRowSetState();
        state.initStateForActivation();
        // readViewObject reads the range size, range start and iteration mode from the Sz, St and
        // im attributes.
        state.doPassivateSettings(doc, (oracle.xml.parser.v2.XMLElement) v);
      }
      root.appendChild(v);
    }
  }

  private static Element keyElement(XMLDocument doc, Key key) {
    Element k = doc.createElement("Key");
    Object[] vals = key.getKeyValues();
    for (int i = 0; i < vals.length; i++) {
      k.appendChild(valueElement(doc, "V", i, vals[i]));
    }
    return k;
  }

  /**
   * Each value keeps its index in i, the class name of its JDBC form in t and its text; null is
   * marked with null="true" and has no type. readValue rebuilds it from these.
   */
  private static Element valueElement(XMLDocument doc, String tag, int index, Object value) {
    Element e = doc.createElement(tag);
    e.setAttribute("i", String.valueOf(index));
    if (value == null) {
      e.setAttribute("null", "true");
    } else {
      Object v = BaseSQLBuilderImpl.toJdbcValue(value);
      e.setAttribute("t", v.getClass().getName());
      e.setTextContent(v.toString());
    }
    return e;
  }

  // ----------------------------------------------------------- activation

  /**
   * Brings back the state written by {@link #passivate}.
   * @return the client's data, or an empty array
   */
  byte[] activate(XMLDocument doc) {
    // The flags value is not used by activate.
    return activate(doc, 1);
  }

  /**
   * Brings back the state written by {@link #passivate}.
   * @param flags unused: the whole state is read
   * @return the client's data, or an empty array
   */
  byte[] activate(XMLDocument doc, int flags) {
    Element root = doc.getDocumentElement();
    // Stays an empty array, never null, when there is no cd element; with several, the last one
    // wins.
    byte[] clientData = new byte[0];
    for (Element e : children(root, "cd")) {
      // Trimmed because the basic Base64 decoder rejects whitespace, such as a formatter may add
      // around the text.
      clientData = Base64.getDecoder().decode(e.getTextContent().trim());
    }
    // Entity rows go back into their caches before any view object is read, as new view rows are
    // then rebuilt from the activated entities.
    readCommitList(root);
    for (Element v : children(root, "VO")) {
      readViewObject(v);
    }
    return clientData;
  }

  /**
   * Brings back the entity rows written by {@link #passivateCommitList}.
   */
  void activateCommitList(XMLDocument doc) {
    readCommitList(doc.getDocumentElement());
  }

  private void readCommitList(Element root) {
    for (Element t : children(root, "TXN")) {
      for (Element eo : children(t, "EO")) {
        EntityDefImpl def = EntityDefImpl.findDefObject(eo.getAttribute("Def"));
        byte state = Byte.parseByte(eo.getAttribute("State"));
        // Sized to the definition's attribute count; an index past it grows the array.
        SparseArray data = new SparseArray(def.getAttributeCount());
        SparseArray orig = new SparseArray(def.getAttributeCount());
        for (Element a : children(eo, "A")) {
          int i = Integer.parseInt(a.getAttribute("i"));
          // Each value is converted to the attribute's Java type.
          data.set(i, readValue(def.getAttributeDefImpl(i), a));
        }
        for (Element a : children(eo, "O")) {
          int i = Integer.parseInt(a.getAttribute("i"));
          orig.set(i, readValue(def.getAttributeDefImpl(i), a));
        }
        txn.findEntityCache(def).activateEntity(state, data, orig);
      }
    }
  }

  private void readViewObject(Element v) {
    ViewObject found = rootAM.doFindViewObject(v.getAttribute("Name"));
    // A name that is not found, or not a ViewObjectImpl, is skipped without error.
    if (!(found instanceof ViewObjectImpl)) {
      return;
    }
    ViewObjectImpl vo = (ViewObjectImpl) found;
    // Always replaces the current clause, with null when none was saved.
    vo.setWhereClause(v.hasAttribute("Where") ? v.getAttribute("Where") : null);
    List<Element> ps = children(v, "P");
    // With no saved parameters, the view object keeps the ones it has.
    if (!ps.isEmpty()) {
      Object[] params = new Object[ps.size()];
      for (Element p : ps) {
        // Placed by the saved index, so element order does not matter; an index at or past the
        // count throws ArrayIndexOutOfBoundsException.
        params[Integer.parseInt(p.getAttribute("i"))] = readValue(null, p);
      }
      vo.setWhereClauseParams(params);
    }
    if (!"true".equals(v.getAttribute("Executed"))) {
      return;
    }
    ViewRowSetImpl rs = vo.getDefaultRowSet();
    // The query runs first so new rows can be inserted at their saved fetched indices.
    rs.executeQuery();
    for (Element n : children(v, "New")) {
      ViewRowImpl row = vo.createRowForActivatedEntities(readKey(vo, children(n, "Key").get(0)));
      // A new row that cannot be rebuilt is skipped.
      if (row != null) {
        rs.insertRowAt(Integer.parseInt(n.getAttribute("Index")), row);
      }
    }
    if (v.hasAttribute("im")) {
      rs.setIterMode(Integer.parseInt(v.getAttribute("im")));
    }
    // The range size is 1 when no Sz was saved.
    rs.setRangeSize(v.hasAttribute("Sz") ? Integer.parseInt(v.getAttribute("Sz")) : 1);
    for (Element c : children(v, "Current")) {
      // At most one row is asked for; with no match the current row stays as the query left it.
      Row[] rows = rs.findByKey(readKey(vo, children(c, "Key").get(0)), 1);
      if (rows.length > 0) {
        rs.setCurrentRow(rows[0]);
      }
    }
    // The range start is set last, after the current row.
    if (v.hasAttribute("St")) {
      rs.setRangeStart(Integer.parseInt(v.getAttribute("St")));
    }
  }

  private static Key readKey(ViewObjectImpl vo, Element k) {
    List<Element> vs = children(k, "V");
    Object[] vals = new Object[vs.size()];
    for (Element e : vs) {
      // Key values are placed by their saved index, as parameters are.
      vals[Integer.parseInt(e.getAttribute("i"))] = readValue(null, e);
    }
    return new Key(vals);
  }

  private static Object readValue(AttributeDefImpl attr, Element e) {
    if ("true".equals(e.getAttribute("null"))) {
      return null;
    }
    String text = e.getTextContent();
    Object v = text;
    String type = e.getAttribute("t");
    try {
      // A string or an untyped value stays as text; a type whose class cannot be loaded also falls
      // back to the text.
      if (type.length() > 0 && !type.equals(String.class.getName())) {
        v = oracle.jbo.domain.TypeFactory.getInstance(Class.forName(type), text);
      }
    } catch (ClassNotFoundException ex) {
      v = text;
    }
    // Parameters and key values are read with no attribute and keep the rebuilt type.
    return attr == null ? v : attr.convertToJava(v);
  }

  /**
   * Only direct children match, unlike getElementsByTagName, in document order.
   */
  private static List<Element> children(Element parent, String tag) {
    List<Element> res = new ArrayList<Element>();
    NodeList kids = parent.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++) {
      Node n = kids.item(i);
      if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
        res.add((Element) n);
      }
    }
    return res;
  }
}
