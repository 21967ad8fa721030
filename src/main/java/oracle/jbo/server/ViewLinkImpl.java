package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
*
*  Defines a ViewLink. A ViewLink defines a relationship between two
*  ViewObjects. ViewLink is an instance of a ViewLinkDef and is similar to
*  ViewObject being an instance of a ViewDef.
*  <br>
*  Please refer to documentation of ViewLinkDef for references between
*  ViewObjects and describing their accessors.
*  <p>
*  @see oracle.jbo.ViewObject
*  @see oracle.jbo.ViewLinkDef
*  @see oracle.jbo.ViewDef
**/
public class ViewLinkImpl extends ComponentObjectImpl implements ViewLink {
  protected ViewLinkDefImpl qoAssoc;
  protected ViewObjectImpl source;
  protected ViewObjectImpl destination;
  protected boolean mReversedUsage = false;
  boolean mIsDynamic = true;
  private AttributeDef mSourceAccessor = null;


  /**
   * @return image to show object in hierarchy
   */
  public String getImageLoc(boolean bOpen) {
    return "viewLinkInstance.png";
  }

  /**
   * @return the ViewLinkDefImpl which is the definition of this ViewLink
   */
  public DefObject getDef() {
    return qoAssoc;
  }

  /**
   * Clearing the definition also unregisters this link from both view objects, one instance each,
   * before the definition reference is dropped. Passing the current definition again does nothing.
   */
  void setDef(DefObject defObj) {
    if (qoAssoc == defObj)return;
    if (defObj == null) {
      if (destination != null) {
        destination.removeViewLink(this, true/*always remove just one instance*/);
        destination = null;
      }
      if (source != null) {
        source.removeViewLink(this, true/*always remove just one instance*/);
        source = null;
      }
    }
    super.setDef(defObj);
    qoAssoc = (ViewLinkDefImpl)defObj;
  }

  /**
   * @return the name of this ViewLink's definition
   */
  public String getDefName() {
    // the definition may not be set
    ViewLinkDefImpl def = getViewLinkDef();
    return def == null ? JboNameUtil.getLastPartOfName(ViewLinkDefImpl.class.getName()) : 
                         def.getName();
  }

  /**
   * @return the fully qualified name of this ViewLink's definition
   */
  public String getDefFullName() {
    // the definition may not be set
    ViewLinkDefImpl def = getViewLinkDef();
    return def == null ? ViewLinkDefImpl.class.getName() : 
                         def.getFullName();
  }

  /**
   * @return the ViewLinkDefImpl
   */
  public ViewLinkDefImpl getViewLinkDef() {
    return qoAssoc;
  }

  /**
   * @return the source ViewObject
   */
  public ViewObject getSource() {
    return source;
  }

  /**
   * Walks back from this link's source through every link whose destination is that source, and
   * throws InvalidOperException 25227 when the walk reaches voToCheck again. Callers pass null for
   * voChain; voChain is then seeded with voToCheck, and each level appends its source and removes
   * it again before returning, so the list holds only the current path.
   */
  void checkForRecursiveViewLinks(ViewObject voToCheck, ArrayList voChain) {
    // voChain is null on entry
    // detects and signals an exception if a cycle of view object links is detected
    if ((voToCheck == null) || (source == null)) return;
    if (voChain == null) {
      voChain = new ArrayList(2);
      voChain.add(voToCheck);
    }

    int srcVOIndx = voChain.size();
    voChain.add(source);
    if (source == voToCheck) {
      // we have a recursive view link
      StringBuffer chainStr = new StringBuffer();
      boolean firstTime = true;
      // The chain is printed newest first, so the message reads from the repeated view object back
      // to voToCheck, separated by single spaces.
      for (int j = voChain.size()-1;j >= 0;j--) {
        String voName = ((ViewObject)voChain.get(j)).getName();
        if (!firstTime)chainStr.append(" ");
        chainStr.append(voName);
        firstTime = false;
      }
      throw new InvalidOperException(CSMessageBundle.class, 
                                     "25227",
                                     new Object[] {chainStr.toString()});
    }
    ViewLink[] vls = source.getViewLinks();
    for (int j = 0; j < vls.length; j++) {
      if (vls[j].getDestination() == source) {
        ((ViewLinkImpl)vls[j]).checkForRecursiveViewLinks(voToCheck, voChain);
      }
    }
    // The removal is by index, not by object, so the entry for this level comes off even when the
    // same view object appears twice in the chain.
    voChain.remove(srcVOIndx);
  }

  static final String MTH_setSource = "ViewLinkImpl.setSource";

  /**
   * Set the ViewObject for the source of this ViewLink
   * Cannot have a ViewLink with the same ViewObject on both sides.
   * @param source the source ViewObject
   * @throws oracle.jbo.InvalidParamException when source = destination
   */
  public void setSource(ViewObject source) {

    // don't allow setting a source same as the destination
    if ((destination != null) && (destination == source)) {
      throw new InvalidParamException(MTH_setSource, "source", source.getName(), "source same as destination");
    }

    ViewDefImpl vdef = ((ViewObjectImpl)source).getViewDef();
    // When the new source's view def does not match the definition's source side, it must match
    // the destination side, and the link becomes a reversed usage. This is refused if a
    // destination was already set for a non-reversed usage. Once set here, mReversedUsage is never
    // cleared by this method.
    if (!qoAssoc.getSourceOwner().isBaseDefFor(vdef)) {
      if (!qoAssoc.getDestinationOwner().isBaseDefFor(vdef))
        throw new InvalidParamException(MTH_setSource, "source", source.getName(), 
                                        "view def mismatch");
      if ((destination != null) && (!mReversedUsage)) {
        // destination already set for a non-reversed usage.
        throw new InvalidParamException(MTH_setSource, "source", source.getName(), 
                                        "view def mismatch");
      }
      mReversedUsage = true;
    }

    if (this.source != null) {
      // The link is detached from the old source before the field is replaced, so the old view
      // object keeps no stale entry.
      this.source.removeViewLink(this, true/*always remove just one instance*/);
    }
    this.source = (ViewObjectImpl)source;

    // The cycle check runs after the new source is stored, because checkForRecursiveViewLinks
    // reads the source field.
    checkForRecursiveViewLinks(destination, null);

    // In a reversed usage the view object set as source plays the definition's destination role,
    // so the session checks are swapped.
    if (!mReversedUsage) {
      qoAssoc.checkForSessionSource(this.source);
    }
    else {
      qoAssoc.checkForSessionDestination(this.source);
    }

    this.source.addViewLink(this, mReversedUsage);
  }

  /**
   * @return the destination ViewObject
   */
  public ViewObject getDestination() {
    return destination;
  }

  static final String MTH_setDestination = "ViewLinkImpl.setDestination";

  /**
   * Sets ViewObject for the destination of this ViewLink
   * Cannot have a ViewLink with the same ViewObject on both sides.
   * @param destination the destination ViewObject
   * @throws oracle.jbo.InvalidParamException when destination is same as source
   */
  public void setDestination(ViewObject destination) {

    // don't allow setting a destination same as the source
    if ((source != null) && (source == destination)) {
      throw new InvalidParamException(MTH_setDestination, "destination", destination.getName(), 
                                      "destination same as source");
    }

    ViewDefImpl vdef = ((ViewObjectImpl)destination).getViewDef();
    // This mirrors setSource. A destination that matches only the definition's source side makes
    // this a reversed usage, unless a source is already set for a non-reversed usage.
    if (!qoAssoc.getDestinationOwner().isBaseDefFor(vdef)) {
      if (!qoAssoc.getSourceOwner().isBaseDefFor(vdef))
        throw new InvalidParamException(MTH_setDestination, "destination", destination.getName(), 
                                        "view def mismatch");
      if ((source != null) && (!mReversedUsage)) {
        // source already set for a non-reversed usage.
        throw new InvalidParamException(MTH_setDestination, "destination", destination.getName(), 
                                        "view def mismatch");
      }
      mReversedUsage = true;
    }

    if (this.destination != null) {
      this.destination.removeViewLink(this, true/*always remove just one instance*/);
    }
    this.destination = (ViewObjectImpl)destination;

    checkForRecursiveViewLinks(this.destination, null);

    if (!mReversedUsage) {
      qoAssoc.checkForSessionDestination(this.destination);
    }
    else {
      qoAssoc.checkForSessionSource(this.destination);
    }

    this.destination.addViewLink(this, mReversedUsage);
  }

  /**
   * @return true if this ViewLink was declared from destination->source (i.e
   * we have the definitions reversed)
   */
  public boolean isReversedUsage() {
    return mReversedUsage;
  }

  void setReversedUsage(boolean reversed) {
    mReversedUsage = reversed;
  }

  /**
   * @return the accessor attribute in the source view object, or null if
   * it is not set or does not belong to the current source
   */
  public AttributeDef getSourceAccessor() {
    // The stored accessor is returned only while its parent is the current source, so it goes
    // stale, returning null, once the source is replaced.
    if ((mSourceAccessor == null) || (source == null) || (source != ((AttributeDefImpl)mSourceAccessor).getParent())) {
      return null;
    }
    return mSourceAccessor;
  }

  void setSourceAccessor(AttributeDef acc) {
    mSourceAccessor = acc;
  }

  // ViewLink related keywords for XML
  // Key words for ViewLink Settings:
  static final String FULLNAME = "fn";
  static final String MASTER="ma";
  static final String DETAIL="dt";
  static final String ASSOC = "as";

  XMLElement passivateAttributeArray(XMLDocument doc, AttributeDefImpl[] ads) {
    XMLElement attrElem = (XMLElement)doc.createElement("Attrs");
    int count = ads.length;
    for (int i=0;i<count;i++) {
      XMLElement idxElem =(XMLElement)doc.createElement("a");
      // Each attribute is stored as its index within the definition, not by name.
      // activateAttributeArray reads these indexes back.
      idxElem.appendChild(doc.createTextNode(new Integer(ads[i].mIndex).toString()));
      attrElem.appendChild(idxElem);
    }
    return attrElem;
  }

  /**
   * Returns XML Element containing persistent ViewLink settings.
   */
  XMLElement passivateSettings(XMLDocument doc) {

    // only dynamic view links are passivated.
    if (!mIsDynamic)return null;

    XMLElement node = (XMLElement)doc.createElement("VL");
    node.setAttribute("Name",getName());
    Object parent = getParent();
    // A view object under the same parent is written by short name. Any other is written by full
    // name, and the "fn" marker is set.
    if (source.getParent() == parent) {
      node.setAttribute(MASTER, source.getName());
    }
    else {
      node.setAttribute(MASTER, source.getFullName());
      node.setAttribute(FULLNAME, FULLNAME);
    }

    if (destination.getParent() == parent) {
      node.setAttribute(DETAIL, destination.getName());
    }
    else {
      node.setAttribute(DETAIL, destination.getFullName());
      node.setAttribute(FULLNAME, FULLNAME);
    }

    if (qoAssoc.isDynamic()) {
      // Without an entity association reference, the accessor name, optionally prefixed "voName:",
      // the two attribute index lists and the where clause are written as child elements in a
      // fixed order. activateSettings reads them back by position 0 to 3, so this order must not
      // change.
      if (qoAssoc.mAssocRef == null) {
        XMLElement accNode = (XMLElement)doc.createElement("as");
        ViewAttributeDefImpl vad = (ViewAttributeDefImpl)mSourceAccessor;
        String accName = vad.getName();
        String voName = ((AssociationDefImpl)vad.getAttributeDefImpl()).mAssociationVOName;
        if (voName != null) {
          accName = new StringBuffer(voName).append(":").append(accName).toString();
        }
        accNode.appendChild(doc.createTextNode(accName));
        node.appendChild(accNode);
        node.appendChild(passivateAttributeArray(doc, qoAssoc.getAttributeDefImpls()));
        node.appendChild(passivateAttributeArray(doc, qoAssoc.getOtherAttributeDefImpls()));
        accNode = (XMLElement)doc.createElement("Wh");
        accNode.appendChild(doc.createTextNode(qoAssoc.getAssociationClause()));
        node.appendChild(accNode);
      }
      else node.setAttribute("as", qoAssoc.getEntityAssociationReference().getDef().getFullName());
    }
    else {
      node.setAttribute("Def", qoAssoc.getFullName());
    }
    return node;
  }


  /**
   * Called by parent AM to recreate ViewLinks from data saved during passivation.
   */
  static void activateSettings(Element node, ApplicationModuleImpl am) { 
    String name = node.getAttribute("Name");
    // Activation is skipped when a link of this name already exists, so it runs at most once per
    // name.
    if (am.findViewLink(name) != null)return;

    ViewObjectImpl master = (ViewObjectImpl)am.findViewObject(node.getAttribute(MASTER));
    ViewObjectImpl detail = (ViewObjectImpl)am.findViewObject(node.getAttribute(DETAIL));
    if ((master == null) || (detail == null)) {
      Diagnostic.println("Cannot activate ViewLink :" + name);
      return;
    }
    Key key = null;
    Object iterState = null;
    // The detail's iterator state or current row key is captured before the link is created,
    // because creating the link can re-query the detail. It is restored afterwards.
    ViewRowSetIteratorImpl detailIter = (detail.getDefaultRowSetInternal() != null) ? 
      detail.getDefaultRowSetInternal().mDefaultView : null;
    if (detailIter != null) {
      if (detailIter.mIteratorState != null) {
        iterState = detailIter.mIteratorState;
      }
      else {
        Row row = detail.getCurrentRow();
        if (row != null)
          key = row.getKey();
      }
    }

    ViewLink vl = null;
    String other = node.getAttribute("Def");
    // getAttribute returns an empty string for a missing attribute, so the checks run in order: a
    // named definition first, then an entity association, then the child elements.
    if (other.length()>0) {
      vl = am.createViewLink(name, other, master, detail);
    }
    else {
      other = node.getAttribute(ASSOC);
      if (other.length()>0) {
        vl = am.createViewLinkFromEntityAssocName(name, other, master, detail);
      }
      else {
        NodeList nl = node.getChildNodes();
        vl = am.createViewLinkBetweenViewObjects(name, nl.item(0).getFirstChild().getNodeValue(),
                                                 master, activateAttributeArray(master, (Element)nl.item(1)),
                                                 detail, activateAttributeArray(detail, (Element)nl.item(2)),
                                                 nl.item(3).getFirstChild().getNodeValue());
      }
    }
    if (iterState != null) {
      detailIter.restoreIteratorState(iterState);
    }
    else if (key != null) {
      // Only the first row found for the saved key becomes current. If no row is found, the
      // current row is left as it is.
      Row[] rows = detail.findByKey(key, 1);
      if ((rows != null) && (rows.length > 0))
        detail.setCurrentRow(rows[0]);
    }
  }

  static AttributeDef[] activateAttributeArray(ViewObject vo, Element node) {
    NodeList keyList = node.getChildNodes();
    int count = keyList.getLength();
    AttributeDef[] ads = new AttributeDef[count];

    try {
      // Fills the array from the last child to the first. The indexes come from
      // passivateAttributeArray, and a non-numeric entry is wrapped in a JboException.
      while (count > 0) {
        count--;
        ads[count] = vo.getAttributeDef(Integer.valueOf(keyList.item(count).getFirstChild().getNodeValue()));
      }
    }
    catch(NumberFormatException e) {
      throw new JboException(e);
    }
    return ads;
  }
}
