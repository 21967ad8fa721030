package oracle.jbo.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.jbo.ApplicationModule;
import oracle.svcmsg.ServiceMessage;

/**
 * Service message carrying lists of requests, responses and refs, which can
 * be marshalled to and unmarshalled from a serialized form.
 */
public class JboServiceMessage extends ServiceMessage  implements Serializable {

  static final long serialVersionUID = -6193967590429663228L;

  private ArrayList mRefs = new ArrayList(2);
  private byte[] mSerRequests = null;
  private byte[] mSerResponses = null;
  private byte[] mSerRefs = null;
  private int mSyncMode;
  private SvcMsgRequestParams mSyncROTReq = null;
  private SvcMsgResponseValues mOutOfBandResponse = null;
  /**
   * Transient, so a deserialized message always starts with this flag false; it is set only by
   * addMethodResponse and reset by clearAll.
   */
  private transient boolean mForceMarshal = false;

  public JboServiceMessage() {
    this(null, 0);
  }

  /**
   * Construct a JboServiceMessage with no requests, responses or refs.
   * @param name The name of the svc request type.
   * @param syncMode synchronization mode.
   */
  public JboServiceMessage(String name, int syncMode) {
    super(name);
    mSyncMode = syncMode;
  }

  public int getSyncMode() {
    return mSyncMode;
  }

  public List getRefs() {
    return mRefs;
  }

  public boolean isForceMarshal() {
    return mForceMarshal;
  }

  public void setOutOfBandResponse(SvcMsgResponseValues response) {
    mOutOfBandResponse = response;
  }

  public SvcMsgResponseValues getOutOfBandResponse() {
    return mOutOfBandResponse;  
  }

  protected void setRefs(List refs) {
    // An ArrayList is kept as given, so the caller and this message share it; any other list is
    // copied so that later add and clear calls work on a modifiable list.
    if (refs instanceof ArrayList) {
      mRefs = (ArrayList)refs;
    } else {
      mRefs = new ArrayList(refs);
    }
  }

  public void addRef(Serializable ref) {
    mRefs.add(ref);
  }

  public byte[] getSerRequests() {
    return mSerRequests;
  }

  public byte[] getSerResponses() {
    return mSerResponses;
  }

  public byte[] getSerRefs() {
    return mSerRefs;
  }

  /**
   * Helper to copy this ServiceMessage contents into the one passed in.
   */
  @Override
  public ServiceMessage copyTo(ServiceMessage copy) {
    JboServiceMessage jboCopy = (JboServiceMessage)copy;
    super.copyTo(copy);
    // The refs list is cloned so the two messages can add refs independently, while the serialized
    // byte arrays are shared by reference.
    jboCopy.mRefs = (ArrayList)mRefs.clone();
    jboCopy.mSerRequests = mSerRequests;
    jboCopy.mSerResponses = mSerResponses;
    jboCopy.mSerRefs = mSerRefs;
    jboCopy.mSyncMode = mSyncMode;
    jboCopy.mOutOfBandResponse = mOutOfBandResponse;    
    return copy;
  }

  /**
   * Clears off old request and response entries so that the ServiceMessage
   * can be reused for a new exchange.
   */
  @Override
  public void clear() {
    super.clear();
    // The serialized byte arrays survive this call; use clearAll to drop them as well.
    mRefs.clear();
  }

  /**
   * Clears off all state so ServiceMessage can be reused.
   */
  public void clearAll() {
    clear();
    mSerRequests = null;
    mSerResponses = null;
    mSerRefs = null;
    mForceMarshal = false;
  }

  /**
   * Adds a method response to the message and marks the message
   * as one that must be marshalled.
   */
  public void addMethodResponse(String methodName, Object response) {
    SvcMethodResponse methRes = new SvcMethodResponse(methodName, response);
    mForceMarshal = true;
    addResponse(methRes);
  }
  
  public Object getMethodResponse(String methodName) {
    Object methResponse = null;
    Iterator iter = getResponses().iterator();
    while (iter.hasNext()) {
      Object resp = iter.next();
      if (resp instanceof SvcMethodResponse) {        
        if (((SvcMethodResponse)resp).getMethodName().equals(methodName)) {
          methResponse = ((SvcMethodResponse)resp).getResponse();
          // A null payload on an entry not flagged as null means the entry itself is returned, so
          // callers must check the returned type. A flagged null, or no matching name, returns
          // null.
          if (methResponse == null && !((SvcMethodResponse)resp).isNull()) {
              return resp; // missing payload: hand back the response entry itself
          }
          break;
        }
      }
    }
    
    return methResponse;
  }

  /**
   * Marshals the requests and responses to serialized form using
   * the default marshalling.
   */
  public void marshal(Locale locale, ApplicationModule am) {
    marshal(locale, am, null);
  }

  /**
   * Marshals the requests and responses to serialized form, using
   * the given marshaller and locale.
   */
  public void marshal(Locale locale, ApplicationModule am, ObjectMarshaller marshaller) {
    List requests = getRequests();
    // create marshalled version of requests
    if (requests.size() == 0) {
      // An empty list becomes a zero-length array rather than null, which unmarshal reads as empty
      // (any length under 4 bytes); a null array would make unmarshal skip the message entirely.
      mSerRequests = new byte[0];
    } else {
      PiggybackOutput pbOutput = new PiggybackOutput(requests, locale, am, marshaller); 
      mSerRequests = pbOutput.getPiggybackStream();
    }

    List responses = getResponses(); 
    if (responses.size() == 0) {
      mSerResponses = new byte[0];
    } else {
      PiggybackOutput pbOutput = new PiggybackOutput(responses, locale, am, marshaller); 
      mSerResponses = pbOutput.getPiggybackStream();
    }

    // Then clear the contents of the request and the response list
    // so we don't have to worry about accidentally serializing the
    // request again.
    clearEntries();    
  }


  /**
   * Refs go through a separate call from marshal; if it is never called, mSerRefs stays null and
   * unmarshal treats the refs as empty.
   */
  public void marshalRefs(Locale locale, ApplicationModule am, ObjectMarshaller marshaller) {
    // Marshal refs separately
    List refs = getRefs();
    if (refs.size() == 0) {
      mSerRefs = new byte[0];
    } else {
      PiggybackOutput pbOutput = new PiggybackOutput(refs, locale, am, marshaller); 
      mSerRefs = pbOutput.getPiggybackStream();
    }
    // Then clear the refs so we don't have to worry about
    // accidentally serializing them again.
    mRefs.clear();
  }

  /**
   * Unmarshals the requests, responses and refs back into actual object
   * instances using the given marshaller.
   */
  public void unmarshal(ObjectMarshaller marshaller) {
    // A null request stream means nothing was marshalled, so the live lists are left untouched.
    if (mSerRequests == null) return;
    // Create unmarshalled versions of parameters.  Length
    // of less than 4 bytes indicates no request params or
    // response values.
    if (mSerRequests.length < 4) {
      getRequests().clear();
    } else {
      PiggybackInput pbInput = new PiggybackInput(marshaller, mSerRequests);
      // Arrays.asList gives a fixed-size list, so requests and responses set here cannot be added
      // to afterwards; setRefs copies its list instead.
      setRequests(java.util.Arrays.asList(pbInput.getPiggybackEntries()));
    }

    // Create unmarshalled version of responses
    if (mSerResponses.length < 4) {
      getResponses().clear();
    } else {
      PiggybackInput pbInput = new PiggybackInput(marshaller, mSerResponses);
      setResponses(java.util.Arrays.asList(pbInput.getPiggybackEntries()));
    }
    
      // Create unmarshalled version of refs
    if (mSerRefs==null || mSerRefs.length < 4) {
      getRefs().clear();
    } else {
      PiggybackInput pbInput = new PiggybackInput(marshaller, mSerRefs);
      setRefs(java.util.Arrays.asList(pbInput.getPiggybackEntries()));
    }
    // Dropping the streams once they are read keeps a second unmarshal call from rebuilding the
    // lists over later changes.
    mSerRequests = null;
    mSerResponses = null;
    mSerRefs = null;
  }


  public void setSyncROTReq(SvcMsgRequestParams syncROTReq) {
    mSyncROTReq = syncROTReq;
  }

  public SvcMsgRequestParams getSyncROTReq() {
    return mSyncROTReq;
  }
}
