/*
 * Holds one event definition: a name, optional event-name and namespace overrides with fallback
 * defaults, a personalization flag, and two child objects, a header of attributes and a payload of
 * items, to which most accessors delegate. An instance is built either from a bare name, with
 * empty header and payload, or from a parsed XML element, after which the dirty and new flags are
 * cleared. Setters mark the object dirty, and that mark is pushed up to the owner. writeContents
 * and writeChildren serialize it, diffContents and diffChildren compare it with an original copy,
 * and the applyDiff methods merge such changes back into it. applyEventDefPersonalization clones a
 * base definition and overlays this object's non-empty values onto the copy.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class EventDef implements DefPersistable, DiffMergeable
{
    // Private data

    private boolean mDirty = false;
    /**
     * Explicit event name; when null or empty, getEventName falls back to mName.
     */
    private String mEventName;
    private String mEventNS;
    /**
     * Fallback for mEventNS; it is set only through setDefaultEventNamespace, clone or
     * personalization, and writeContents never writes it.
     */
    private String mDefaultEventNS;
    private EventHeader mHeader;
    private boolean mIsForPersonalization = false;
    private EventPayload mPayload;
    private String mName;
    /**
     * Starts true; only the XML constructor and setNew clear it.
     */
    private boolean mNew = true;
    private DefPersistable mOrigObject;
    /**
     * Parent definition; it receives dirty marks and prefixes getFullName.
     */
    private DefPersistable mOwner;
    private String mPayloadNS;
    /**
     * Fallback for mPayloadNS, handled the same way as mDefaultEventNS.
     */
    private String mDefaultPayloadNS;


    /**
     * Leaves mHeader and mPayload null, so the header and payload delegating methods cannot be
     * used until those fields are assigned.
     */
    public EventDef()
    {
    }

    /**
     * The header and payload are built from a null element, and no owner is set, so getFullName
     * returns just the name and mNew stays true.
     */
    public EventDef(String name)
    {
      this.mName = name;
      this.mHeader = new EventHeader((DefElement)null,this);
      this.mPayload = new EventPayload((DefElement)null,this);
    }

    /**
     * Header and payload receive the same element and read their own parts from it; the default
     * namespaces are not read here.
     */
    EventDef(DefElement eventDefXML, DefPersistable owner)
    {
        this.mName = eventDefXML.getAttribute("Name");
        this.mOwner = owner;
        this.mHeader = new EventHeader(eventDefXML,this);
        this.mPayload = new EventPayload(eventDefXML,this);
        this.mEventName = eventDefXML.readString("EventName");
        this.mEventNS = eventDefXML.readString("EventNamespace");
        this.mPayloadNS = eventDefXML.readString("PayloadNamespace");
        this.mIsForPersonalization = eventDefXML.readBoolean("ForPersonalization");
        // Done last so an object loaded from XML counts as unchanged and already existing.
        this.setDirty(false);
        this.setNew(false);
    }

    public Iterator getHeaderAttrs()
    {
      return mHeader.getHeaderAttrs();
    }

    public int getNumHeaderAttrs()
    {
      return mHeader.getNumHeaderAttrs();
    }

    EventHeader getHeader()
    {
      return mHeader;
    }

    public EventHeaderAttr lookupHeaderAttr(String attrName)
    {
      return mHeader.lookupHeaderAttr(attrName);
    }

    void addHeaderAttr(EventHeaderAttr headerAttr)
    {
      mHeader.addHeaderAttr(headerAttr);
    }

    public EventHeaderAttr addHeaderAttr(String attrName)
    {
      return mHeader.addHeaderAttr(attrName);
    }

    void replaceHeaderAttr(EventHeaderAttr headerAttr)
    {
      mHeader.replaceHeaderAttr(headerAttr);
    }

    public PayloadItem lookupPayloadItem(String attrName)
    {
      return mPayload.lookupPayloadItem(attrName);
    }

    void addPayloadItem(PayloadItem payloadItem)
    {
      mPayload.addPayloadItem(payloadItem);
    }

    public PayloadItem addPayloadItem(String attrName)
    {
      return mPayload.addPayloadItem(attrName);
    }

    void replacePayloadItem(PayloadItem payloadItem)
    {
      mPayload.replacePayloadItem(payloadItem);
    }

    boolean removePayloadItem(String attrName)
    {
      return mPayload.removePayloadItem(attrName);
    }
    
    public String getName()
    {
        return this.mName;
    }

    public void setName(String name)
    {
        this.mName = name;
        setDirty(true);
    }
    
    public Iterator getPayloadItems()
    {
      return mPayload.getPayloadItems();
    }

    public int getNumPayloadItems()
    {
      return mPayload.getNumPayloadItems();
    }

    public boolean isForPersonalization()
    {
        return this.mIsForPersonalization;
    }

    public void setForPersonalization(boolean forPersonalization)
    {
        this.mIsForPersonalization = forPersonalization;
        setDirty(true);
    }

    /**
     * Registers attribute names with the event manager. Payload items are registered only when
     * their value is null or empty, and every header attribute is registered. For example, payload
     * items A with value "x" and B with value "", plus header attribute H, register B and then H.
     * A null header or payload is skipped.
     */
    void addEventAttrs(EventManager eventManager)
    {
      ArrayList attrs = null;
      
      if(mPayload != null)
        attrs = mPayload.getPayloadItemsInternal();
      
      if(attrs != null)
      {
        for(int i=0; i<attrs.size(); i++)
        {
          PayloadItem attr = (PayloadItem)attrs.get(i);
          // Items that already carry a non-empty value are left out.
          if(attr.getValue() == null || attr.getValue().length() <= 0)
            eventManager.addEventAttr(((PayloadItem)attrs.get(i)).getAttrName());
        }
      }
      
      attrs = null;
      if(mHeader != null)
        attrs = mHeader.getHeaderAttrsInternal();
      
      if(attrs != null)
      {
        for(int i=0; i<attrs.size(); i++)
          eventManager.addEventAttr(((EventHeaderAttr)attrs.get(i)).getAttrName());
      }
      
    }

    /**
     * Copies the name, every namespace field (defaults included) and clones of the header and
     * payload. mOwner, mIsForPersonalization, mOrigObject and the dirty flag are not assigned
     * here, so the copy keeps whatever the newly created instance holds.
     */
    public Object clone()
    {
        EventDef eventDef = (EventDef)JBOClass.newInstance(this.getClass());
        eventDef.mName = mName;
        eventDef.mHeader = (EventHeader)mHeader.clone();
        eventDef.mPayload = (EventPayload)mPayload.clone();
        eventDef.mEventName = this.mEventName;
        eventDef.mEventNS = this.mEventNS;
        eventDef.mPayloadNS = this.mPayloadNS;
        eventDef.mDefaultEventNS = this.mDefaultEventNS;
        eventDef.mDefaultPayloadNS = this.mDefaultPayloadNS;
        // Repoints the cloned children at the copy, so they no longer refer to this object as
        // their owner.
        eventDef.mHeader.setOwner(eventDef);
        eventDef.mPayload.setOwner(eventDef);
        return eventDef;
    }

    /**
     * This object acts as the personalization layer and origEventDef as the base. The base is
     * cloned, the header and payload apply their own changes to the clone, and then each string
     * field is copied over only if it is non-null and non-empty. For example, mEventNS "" with a
     * base namespace "ns1" leaves "ns1" in place, so a layer cannot blank a value. The public
     * setters used here mark the clone dirty; the default-namespace setters do not.
     */
    EventDef applyEventDefPersonalization(EventDef origEventDef)
    {
        EventDef eventDef = (EventDef)origEventDef.clone();
        if(this.mHeader != null)
          this.mHeader.applyEventHeaderPersonalization(eventDef);
        if (this.mPayload != null)
          this.mPayload.applyEventPayloadPersonalization(eventDef);
        if(this.mEventName != null && this.mEventName.length() > 0)
          eventDef.setEventName(this.mEventName);
        if(this.mEventNS != null && this.mEventNS.length() > 0)
          eventDef.setEventNamespace(this.mEventNS);
        if(this.mDefaultEventNS != null && this.mDefaultEventNS.length() > 0)
          eventDef.setDefaultEventNamespace(this.mDefaultEventNS);
        if(this.mPayloadNS != null && this.mPayloadNS.length() > 0)
          eventDef.setPayloadNamespace(this.mPayloadNS);
        if(this.mDefaultPayloadNS != null && this.mDefaultPayloadNS.length() > 0)
          eventDef.setDefaultPayloadNamespace(this.mDefaultPayloadNS);
        return eventDef;
    }

    void setOwner(DefPersistable owner)
    {
        this.mOwner = owner;
    }


    /********************************************************************************************
    * Methods required of DefPersistable
    */

    public void setDirty(boolean dirty)
    {
        // Acts only on a real change of state. Marking dirty pushes true to the owner, but
        // clearing the flag never clears the owner's flag. The instanceof test also skips a null
        // owner.
        if (dirty != this.mDirty)
        {
            this.mDirty = dirty;
            if (this.mDirty &&
                    (this.mOwner instanceof DefPersistable))
            {
                this.mOwner.setDirty(true);
            }
        }
    }

    public boolean isDirty()
    {
        return this.mDirty;
    }

    public void setOrigObject(DefPersistable oldObj)
    {
        mOrigObject = oldObj;
    }

    public DefPersistable getOrigObject()
    {
        return mOrigObject;
    }

    /**
     * Builds the name by recursion through the owners, for example owner "pkg.Obj" and name "Evt"
     * give "pkg.Obj.Evt".
     */
    public String getFullName()
    {
        if (this.mOwner != null)
        {
            return this.mOwner.getFullName() + '.' + this.getName();
        }
        else
        {
            return this.getName();
        }
    }


    /********************************************************************************************
    * Methods required of DiffMergeable
    */

    public String getMergeableName()
    {
        return getName();
    }

    public String getMergeableFullName()
    {
        return getFullName();
    }
    
    /**
     * For example, mEventName "" with mName "OrderPlaced" returns "OrderPlaced".
     */
    public String getEventName()
    {
        return (mEventName != null && mEventName.length() > 0)? this.mEventName: this.mName;
    }
    
    public void setEventName(String name)
    {
        this.mEventName = name;
        setDirty(true);
    }
    
    /**
     * May return null when neither the explicit nor the default namespace is set.
     */
    public String getEventNamespace()
    {
        return (mEventNS != null && mEventNS.length() > 0)? this.mEventNS: this.mDefaultEventNS;
    }

    public void setEventNamespace(String namespace)
    {
        this.mEventNS = namespace;
        setDirty(true);
    }

    /**
     * Does not mark the object dirty, since default namespaces are not persisted.
     */
    void setDefaultEventNamespace(String namespace)
    {
        this.mDefaultEventNS = namespace;
    }

    /**
     * Falls back to mDefaultPayloadNS when mPayloadNS is null or empty, so the result may be null.
     */
    public String getPayloadNamespace()
    {
        return (mPayloadNS != null && mPayloadNS.length() > 0)? this.mPayloadNS: this.mDefaultPayloadNS;
    }
    
    public void setPayloadNamespace(String namespace)
    {
        this.mPayloadNS = namespace;
        setDirty(true);
    }

    public void setDefaultPayloadNamespace(String namespace)
    {
        this.mDefaultPayloadNS = namespace;
    }

    /**
     * Reports mNew, which is true for objects built by name and false for those loaded from XML.
     */
    public boolean isNew()
    {
      return this.mNew;
    }

    public void setNew(boolean isNew)
    {
      this.mNew = isNew;
    }
    

    public String getDefXMLNameSpace()
    {
      return "http://xmlns.oracle.com/bc4j";
    }

    public String getDefXMLElementTag()
    {
      return "EventDef";
    }

    public String getDefTypeName()
    {
        return getDefXMLElementTag();
    }


    /********************************************************************************************
    * Methods required of DefPersistable
    */

    public String getXMLElementTag()
    {
      return getDefXMLElementTag();
    }

    /**
     * Existing Header and Payload elements are removed before writing, so a child that is now
     * empty disappears from the output instead of keeping stale content.
     */
    public void writeChildren(DefWriter jos)
    {
        jos.removeElements("Header");
        if (getNumHeaderAttrs() > 0) {
          jos.writeObject(this.mHeader);
        }
        jos.removeElements("Payload");
        if (getNumPayloadItems() > 0) {
          jos.writeObject(this.mPayload);
        }
    }

    /**
     * Writes the stored explicit values, not the fallbacks the getters return. ForPersonalization
     * is written only when true, so false is written as no element at all.
     */
    public void writeContents(DefWriter jos)
    {
        if (Diagnostic.isOn())
        {
            Diagnostic.println("EventDef.writeContents: "+getFullName());
        }
        jos.writeString("EventName", this.mEventName);
        jos.writeString("EventNamespace", this.mEventNS);
        jos.writeString("PayloadNamespace", this.mPayloadNS);
        if(this.mIsForPersonalization)
          jos.writeBoolean("ForPersonalization", true);
    }

    public void writeObject(DefWriter jos)
    {
        jos.writeObject(this);
    }

    /**
     * Creates details keyed by this object and its element tag only when none were passed in;
     * otherwise it returns the given ones unchanged.
     */
    public DifferDetails ensureDifferDetails(DifferDetails difDetails)
    {
        if (difDetails == null)
        {
            difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
        }
        return difDetails;
    }
    
    /**
     * Order must match the value arrays built in diffContents and the switch cases in
     * applyDiffContents, because the array index selects the field.
     */
    private final static String[] DIFF_STRING_ELEMS = {"EventName","EventNamespace","PayloadNamespace"} ;
    private static final String[] DIFF_BOOL_ELEMS = {"ForPersonalization"};

    /**
     * Builds value arrays in the same order as DIFF_STRING_ELEMS and DIFF_BOOL_ELEMS. The original
     * arrays stay null when orgDef is null, and both comparisons add to the same details object.
     */
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
    {
        EventDef orgEvent = (EventDef)orgDef;
        String[] editStringValues = {this.mEventName, this.mEventNS, this.mPayloadNS};
        String[] orgStringValues = null;
        if (orgDef != null)
        {
            String[] orgV = {orgEvent.mEventName, orgEvent.mEventNS, orgEvent.mPayloadNS};
            orgStringValues = orgV;
        }
        boolean[] editBoolValues = {this.mIsForPersonalization};
        boolean[] orgBoolValues = null;
        if (orgDef != null)
        {
            boolean[] orgV = {orgEvent.mIsForPersonalization};
            orgBoolValues = orgV;
        }
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);
        difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
        return difDetails;
    }

    /**
     * Diffs a child whenever either side has it, so a header or payload present on only one side
     * is still passed in, with null for the missing side.
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
    {
        EventDef orgEvent = (EventDef)orgDef;
        if ((this.mHeader != null) || ((orgEvent != null) && (orgEvent.mHeader != null)))
        {
            difDetails = DifferChildren.diffChild(docDef, this, "Header", this.mHeader, (orgEvent == null)? null: orgEvent.mHeader, difDetails);
        }
        if ((this.mPayload != null) || ((orgEvent != null) && (orgEvent.mPayload != null)))
        {
            difDetails = DifferChildren.diffChild(docDef, this, "Payload", this.mPayload, (orgEvent == null)? null: orgEvent.mPayload, difDetails);
        }
        return difDetails;
    }

    /**
     * Starting a diff needs no extra setup here, so it is the same as diffObjects.
     */
    public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
    {
        return diffObjects(docDef, orgDef, difDetails);
    }

    /**
     * Contents are compared before children, and both add to the same details object, which may
     * start out null.
     */
    public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
    {
        difDetails = diffContents(docDef, orgDef, difDetails);
        difDetails = diffChildren(docDef, orgDef, difDetails);
        return difDetails;

    }

    /**
     * For each tracked element with an entry in the change map, the first element of the stored
     * array becomes the new value. The loop index chooses the field, and each change marks the
     * object dirty. It does nothing when there is no detail map.
     */
    public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
    {
        DifferChangeMap detailMap = dif.getDetailMap();
        if (detailMap == null)
        {
            return;
        }
        Object[] updValues;
        for (int j=0; j<DIFF_STRING_ELEMS.length; j++)
        {
            if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
            {
                switch (j)
                {
                case 0:
                    this.mEventName = (String)updValues[0];
                    setDirty(true);
                    break;
                case 1:
                    this.mEventNS = (String)updValues[0];
                    setDirty(true);
                    break;
                case 2:
                    this.mPayloadNS = (String)updValues[0];
                    setDirty(true);
                    break;
                }
            }
        }
        for(int j = 0;j < DIFF_BOOL_ELEMS.length;j++)
        {
          if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null)
          {
            switch (j)
            {
            case 0:
              // Unboxes the stored Boolean into the primitive flag.
              this.mIsForPersonalization = (Boolean)updValues[0];
              setDirty(true);
              break;
            }
          }
        }
    }

    /**
     * Merges child changes through anonymous mergers. An insert installs the new child and marks
     * it new, an update replaces it and marks it dirty, and a remove nulls it; each of these marks
     * this definition dirty.
     */
    public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
    {
        DifferChangeMap detailMap = dif.getDetailMap();
        if (detailMap != null)
        {
            DifferChildren difHeader = (DifferChildren)detailMap.getValue("Header");
            if (difHeader != null)
            {
              /** Merger class to handle merging of the Header child in EventDef */
              DiffChildrenMerge dm = new DiffChildrenMerge()
                                     {
                                       public void insertChild(Object id, Object value)
                                       {
                                         mHeader = (EventHeader)value;
                                         mHeader.setNew(true);
                                         setDirty(true);
                                       }
                                       public void updateChild(Object id, Object value, Object oldValue)
                                       {
                                         mHeader = (EventHeader)value;
                                         mHeader.setDirty(true);
                                         setDirty(true);
                                       }
                                       public void removeChild(Object id)
                                       {
                                         mHeader = null;
                                         setDirty(true);
                                       }
                                       public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
                                       {
                                         // Points nested header changes at the header this object
                                         // now holds, which may have been replaced by insertChild
                                         // or updateChild, rather than at the object the diff was
                                         // computed against.
                                         if ((difDetails.getDef() instanceof EventHeader) &&
                                             (mHeader != null))
                                         {
                                           difDetails.setDef(mHeader);
                                         }
                                         difDetails.applyDiffChanges(res);
                                       }
                                     };
              difHeader.applyDiffChanges(dm, resolver);
            }
            // Payload changes are merged the same way as header changes, through their own merger.
            DifferChildren difPayload = (DifferChildren)detailMap.getValue("Payload");
            if (difPayload != null)
            {
              /** Merger class to handle merging of the Payload child in EventDef */
              DiffChildrenMerge dm = new DiffChildrenMerge()
                                     {
                                       public void insertChild(Object id, Object value)
                                       {
                                         mPayload = (EventPayload)value;
                                         mPayload.setNew(true);
                                         setDirty(true);
                                       }
                                       public void updateChild(Object id, Object value, Object oldValue)
                                       {
                                         mPayload = (EventPayload)value;
                                         mPayload.setDirty(true);
                                         setDirty(true);
                                       }
                                       public void removeChild(Object id)
                                       {
                                         mPayload = null;
                                         setDirty(true);
                                       }
                                       public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
                                       {
                                         // Redirects nested payload changes to the current
                                         // mPayload for the same reason as the header merger.
                                         if ((difDetails.getDef() instanceof EventPayload) &&
                                             (mPayload != null))
                                         {
                                           difDetails.setDef(mPayload);
                                         }
                                         difDetails.applyDiffChanges(res);
                                       }
                                     };
              difPayload.applyDiffChanges(dm, resolver);
            }
        }
    }


}
