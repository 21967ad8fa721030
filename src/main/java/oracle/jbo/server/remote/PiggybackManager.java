package oracle.jbo.server.remote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.PiggybackOutput;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.jbo.server.ComponentObjectImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;
import oracle.svcmsg.ServiceMessage;

/** PiggybackManager JBO Server side helper class that manages the piggyback and service message for JBO.
 *
 * The service message is used to transmit piggyback information between the client and server.
 */
public class PiggybackManager
{
  /** Construct a PiggybackManager
   * @param value the Object Marshalling manager that handles marshalling object references.
   */  
  public PiggybackManager(ObjectMarshallerImpl value)
  {
    mMarshaller = value;
    rvInfos = new ArrayList();
    rcInfos = new ArrayList();
    mServiceMessage = new JboServiceMessage();
  }

  /** Set the isLocal flag.
   * @param b used to set the isLocal flag for the PiggybackManager.
   */
  public void setLocal(boolean b)
  {
    mIsLocal = b;
  }

  /** Get the isLocal flag.
   * @return the isLocal flag.
   */
  public boolean isLocal()
  {
    return mIsLocal;
  }


  /** set the data model refresh flag. When set, all adds are considered data model refresh entries
   * until data model refresh is set to false.
   * @param b set the data model refresh on or off.
   */
  public void setDataModelRefresh(boolean b)
  {
    mIsDataModelRefresh = b;
  }


  /** Sets the name of the Service Message.
   * @param svcMsgName the name you want to give to the service message.
   */
  public void setSvcMsgName(String svcMsgName)
  {
    mServiceMessage.setName(svcMsgName);
  }

  /** Sets the request name.
   * @param string the name you set for the request.
   */
  public void setRequestName(String string)
  {
    mRequestName = string;    
  }

  /** Gets the request name. 
   * @see #setRequestName
   * @return the String.
   */
  public String getRequestName()
  {
    return mRequestName;
  }

  /** get the ObjectMarshaller
   * @return the object marshaller
   */
  public ObjectMarshallerImpl getMarshaller()
  {
    return mMarshaller;
  }

  /** returns the ArrayList containing all of the current ViewRowSetIterator information in the piggyback stream.
   * @return the ArrayList of ViewRowSetIterator information.
  */  
  public ArrayList getIterators()
  {
    return rvInfos;
  }

  /** used To add a RowSetIterator object id to the piggyback information.
   * @param value the RowSetIterator to add info for. 
   * @return the piggybackinfo object for that RowSetIterator.
   */

  public RuntimeViewRowSetIteratorInfo addRowSetIterator(RowSetIterator value)
  {
    // Returns the existing info if present, so each iterator is registered at most once.
    int viewId = indexOfRowSetIterator(value);
    RuntimeViewRowSetIteratorInfo rvI;
    if (viewId == -1) {
      rvI = mMarshaller.createRowSetListener(this,value);
      rvInfos.add(rvI);
    }
    else {
      rvI = (RuntimeViewRowSetIteratorInfo) rvInfos.get(viewId);
    }    
    return rvI;
  }

  /** used To remove a RowSetIterator object id from the piggyback information.
   * @param rsi the RowSetIterator to remove info for.
   */
  void removeRowSetIterator(RowSetIterator rsi)
  {
    int viewId = indexOfRowSetIterator(rsi);
    if (viewId >= 0) {
      rvInfos.remove(viewId);
    }
  }

  /** add the componentObject to the piggyback.
   * @param value The ComponentObject to add.
   * @return the RuntimeInfo.
   */
  public RuntimeComponentObjectInfo addComponentObject(ComponentObjectImpl value)
  {
    int coId = indexOfComponentObject(value);
    RuntimeComponentObjectInfo rcI;
    if (coId == -1) {
      rcI = new RuntimeComponentObjectInfo(this,value);
      rcInfos.add(rcI);
    }
    else {
      rcI = (RuntimeComponentObjectInfo) rcInfos.get(coId);
    }
    return rcI;
  }

  /** returns the index for a RowSetIterator information object within the rowsets ArrayList.
   * @param rsi the RowSetIterator to get the index for.
   * @return the index.
   */
  public int indexOfRowSetIterator(RowSetIterator rsi)
  {
    ViewRowSetIteratorImpl vrsi;
    for (int i=0; i < rvInfos.size(); i++)
    {
      // The lookup target does not depend on i; a null implementation object matches nothing and
      // yields -1.
      vrsi = ViewObjectImpl.getImplObject(rsi);
      if (vrsi!=null && vrsi.equals(((RuntimeViewRowSetIteratorInfo)rvInfos.get(i)).getRowSetIterator()))
        return i;
    }
    return -1;
  }

  /** returns the index for a ComponentObject Info information object within the arraylist
   * @param rci the ComponentObject to get the index for.
   * @return the index.
   */
  public int indexOfComponentObject(ComponentObjectImpl rci)
  {
    for (int i=0; i < rcInfos.size(); i++)
    {
      // Throws if rci is null and the list is not empty.
      if (rci.equals(((RuntimeComponentObjectInfo)rcInfos.get(i)).getObject()))
        return i;
    }
    return -1;

  }

  /** get the ServiceMessage that this manager is using to compose the current ServiceMessage.
   * @return the ServiceMessage.
   */
  public ServiceMessage getServiceMessage()
  {
    return mServiceMessage;
  }

  /** Sets the service message to use.
   * @param value set the service message to use.
   */
  void setServiceMessage(JboServiceMessage value)
  {
    mServiceMessage = value;
  }

  /** This needs to be invoked to add all the marshalledInThisMsg linked objects to the service message.
   */
  protected void addMarshalledObjects()
  {
    Serializable ref;
    ArrayList marshalledObjs = mMarshaller.getMarshalledInThisMsgLst();
    ServiceMessage svcMsg = getServiceMessage();    
    for (int j=0; j < marshalledObjs.size();j++)
    {
      ref = (Serializable)marshalledObjs.get(j);
      // A JboServiceMessage keeps marshalled objects as refs; another message gets them inserted
      // as responses at the front, in list order.
      if (svcMsg instanceof JboServiceMessage)
      {
        ((JboServiceMessage)svcMsg).addRef(ref);
      }
      else {
        svcMsg.insertResponse(j,ref);
      }
    }
    // Cleared so the same objects are not added again to the next message.
    getMarshaller().clearMarshalledInThisMsg();
  }

  // Inserts the data model refresh entries into the service message at the position
  // of the refresh marker, then resets the marker and the entries.
  protected void mergeDataModelRefreshEntries()
  {
    // Without a marker the refresh entries stay pending and are not dropped.
    if (mRefreshDMMarker == null) return;
    if (mDataModelRefreshEntries != null)
    {
      ServiceMessage svcMsg = getServiceMessage();
      // The marker is the first response whose operation was 4199, kept by addEntry.
      int indx=svcMsg.getResponses().indexOf(mRefreshDMMarker);
      // A marker no longer in the responses puts the refresh entries at the end.
      if (indx < 0) indx = svcMsg.getResponses().size();
      // Inserting from last to first at one fixed index keeps the refresh entries in their
      // original order, ahead of the marker.
      for (int j=mDataModelRefreshEntries.size()-1; j >= 0; j--)
      {
        svcMsg.insertResponse(indx, (Serializable)mDataModelRefreshEntries.get(j));
      }
    }
    // Both are reset so the next message starts with no marker and no pending refresh entries.
    mDataModelRefreshEntries = null;
    mRefreshDMMarker = null; // reset for next message.
  }

  /** clear the service message and prepare it for use again.
   * Clears the serviceMessage.
  */
  public void clearServiceMessage()
  {
    getServiceMessage().clear();
  }

  /** Clear out the piggyback stuff in prep for the next message.
   * @param amWrapper the ApplicationModuleImpl that is wrapping the request.
   * @param msg the ServiceMessage that is used.
  */
  public void prepareForServiceMessage(AbstractRemoteApplicationModuleImpl amWrapper,ServiceMessage msg)
  {
    getMarshaller().prepareForServiceMessage(amWrapper, msg);
  }

  /** this cleans the service message up after a failure.
   * @param ex the JboException that caused the problem.
  */

  public void cleanUpServiceMessage(JboException ex)
  {
    // Marshalled objects and pending refresh entries are discarded before the message itself may
    // be cleared.
    finishServiceMessage(true); 
    if (getMarshaller().isInWorkingSet())
    {
      clearServiceMessage();
    }
  }


  // Finishes the current service message. On success the marshalled objects and the
  // data model refresh entries are added; on error they are discarded.
  void finishServiceMessage(boolean isError) 
  {
    if (!isError)
    {
      addMarshalledObjects();
      mergeDataModelRefreshEntries();
    }
    else {
      getMarshaller().clearMarshalledInThisMsg();
      mDataModelRefreshEntries = null;
      mRefreshDMMarker = null;
    }   
    mMarshaller.finishedPiggybacking();
  }


  /** This constructs the service message for the outgoing call.  And prepares it for the next instance.
   * @param am the ApplicationModule that provides the Locale.
   * @return the ServiceMessage cloned.
   */

  public ServiceMessage marshalServiceMessage(AbstractRemoteApplicationModuleImpl am)
  {
    JboServiceMessage svcMsg = (JboServiceMessage) getServiceMessage();
    marshalServiceMessage(svcMsg,am);
    // now we clone it and return that.
    ServiceMessage copy = svcMsg.copyTo(new JboServiceMessage());    
    // The returned copy is taken before clearAll, so the caller keeps the content while this
    // manager starts empty.
    svcMsg.clearAll();   
    return copy;
  }

  void marshalServiceMessage(JboServiceMessage svcMsg, AbstractRemoteApplicationModuleImpl am)
  {
    // Refresh entries are merged first so they are marshalled with the rest.
    mergeDataModelRefreshEntries();
    // Local calls skip marshalling unless the message forces it.
    boolean needMarshal = !mIsLocal || svcMsg.isForceMarshal();

    if (needMarshal)
    {
      svcMsg.marshal(am.getAdaptee().getSession().getLocale(), am.getAdaptee(), getMarshaller());
    }
    // this must be after the svcMsg is marshalled.
    addMarshalledObjects();
      
    if (needMarshal)
    {
      svcMsg.marshalRefs(am.getAdaptee().getSession().getLocale(), am.getAdaptee(), getMarshaller());
    }

    mMarshaller.finishedPiggybacking();
  }


  /** This provides access to the concatenated DMRefresh entries with the current service message entries.
   * @return the array of Entries.
   */
  public Serializable[] getEntries()
  {
    ServiceMessage svcMsg = getServiceMessage();    
    List respList = svcMsg.getResponses();
 
    // Builds the merged view without changing the service message; it matches what
    // mergeDataModelRefreshEntries would produce. With 3 responses, marker at 1 and 2 refresh
    // entries, the result is r0, e0, e1, r1, r2.
    if (mDataModelRefreshEntries != null && mRefreshDMMarker != null)
    {
      int markerIndx = respList.indexOf(mRefreshDMMarker);
      Serializable[] ents = new Serializable[respList.size() + mDataModelRefreshEntries.size()];
      if (markerIndx < 0) markerIndx = respList.size();
      int j;
      for (j=0; j < markerIndx; j++)
      {
        ents[j]=(Serializable) respList.get(j);
      }
      for (j=0; j < mDataModelRefreshEntries.size(); j++)
      {
        ents[markerIndx+j]=(Serializable) mDataModelRefreshEntries.get(j);
      }
      for (j=markerIndx; j < respList.size(); j++)
      {
        // Responses from the marker on shift right by the number of refresh entries.
        ents[mDataModelRefreshEntries.size()+j]=(Serializable) respList.get(j);
      }
      return ents;
    }

    
    return (Serializable[]) respList.toArray(new Serializable[respList.size()]);
  }


  /** Adds an entry to the list of data model refresh entries.
   * @param value the entry to add
   */
  public void addDataModelRefreshEntry(Serializable value)
  {
    if (mDataModelRefreshEntries == null) mDataModelRefreshEntries = new ArrayList(10);
    mDataModelRefreshEntries.add(value);
  }

  /** Add an entry to the ServiceMessage, or to the data model refresh entries
   * while data model refresh is on.
   * @param value Adds an entry to the service message
   */  
  public void addEntry(Serializable value)
  {
    if (value instanceof SvcMsgResponseValues)
    {
      SvcMsgResponseValues respVals = (SvcMsgResponseValues) value;
      int oper = respVals.getOperation();
      // Only the first 4199 response becomes the marker; later ones are ordinary entries.
      if (oper==4199 && mRefreshDMMarker == null)
      {
        mRefreshDMMarker = value;
      }
    }

    // While data model refresh is on, entries, including the marker itself, go to the pending list
    // instead of the message.
    if (mIsDataModelRefresh)
    {
      addDataModelRefreshEntry(value);
    }
    else
    {
      getServiceMessage().addResponse(value);
    }
  }
  
  
  /** insert an entry into the ServiceMessage.
   * @param value Adds an entry to the service message
   * @param index the index to insert into
   */  
  public void insertEntry(int index, Serializable value)
  {
    getServiceMessage().insertResponse(index,value);
  }  
  
  /** Returns the piggyback bytes for the current service message.
   * @param on the on
   * @param am the application module
   * @return the piggybackbytes
  */  
  public byte[] getPiggyback(boolean on, AbstractRemoteApplicationModuleImpl am)
  {
    ServiceMessage svcMsg = getServiceMessage();
    List res = svcMsg.getResponses();
    // The responses list is fetched first, but the merge inserts into the same message, so res
    // sees the merged entries.
    mergeDataModelRefreshEntries();
    if (on && res.size()!=0)
    {
      PiggybackOutput pbOut = new PiggybackOutput(res, am.getAdaptee().getSession().getLocale(),am.getAdaptee());
      byte[] pb = pbOut.getPiggybackStream();      
      mMarshaller.finishedPiggybacking();
      getServiceMessage().clear();
      return pb;
    }
    else {
      mMarshaller.finishedPiggybacking();
      // A single zero byte is returned when piggybacking is off or nothing is queued; the service
      // message is not cleared on this path.
      return new byte[] {0}; // minimal cost.
    }
  }

  /** retrieves an RuntimeViewRowSetIteratorInfo for the RowSetIterator passed in.
   * @param rsi the the RowSetIterator used to get the info for.
   * @return the RuntimeViewRowSetIteratorInfo object
  */
  public RuntimeViewRowSetIteratorInfo getIteratorInfo(RowSetIterator rsi)
  {
    int index = indexOfRowSetIterator(rsi);
    if (index>=0)
      return (RuntimeViewRowSetIteratorInfo) rvInfos.get(index);
    else 
      return null;
  }

  private boolean mIsLocal = false; 
  private ObjectMarshallerImpl mMarshaller; 
  private ArrayList rvInfos;      
  private ArrayList rcInfos;  
  private JboServiceMessage mServiceMessage;
  private String mRequestName;
  private Object mRefreshDMMarker = null;  // first data model refresh response; refresh entries are merged at its position
  private ArrayList mDataModelRefreshEntries = null;
  private boolean mIsDataModelRefresh = false;
}
