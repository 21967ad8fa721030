// Stand-in for the maker's service-message library: a named message holding the requests of an
// exchange and the responses to them, in order.
package oracle.svcmsg;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

public class ServiceMessage implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String mName;
  private List mRequests = new ArrayList();
  private List mResponses = new ArrayList();

  public ServiceMessage(String name)
  {
    mName = name;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public List getRequests()
  {
    return mRequests;
  }

  public List getResponses()
  {
    return mResponses;
  }

  protected void setRequests(List requests)
  {
    mRequests = requests;
  }

  protected void setResponses(List responses)
  {
    mResponses = responses;
  }

  public void addRequest(Serializable request)
  {
    mRequests.add(request);
  }

  public void addResponse(Serializable response)
  {
    mResponses.add(response);
  }

  public void insertResponse(int index, Serializable response)
  {
    mResponses.add(index, response);
  }

  /** Empties the request and response lists. */
  protected void clearEntries()
  {
    mRequests = new ArrayList();
    mResponses = new ArrayList();
  }

  /** Empties the message for a new exchange; the name stays. */
  public void clear()
  {
    clearEntries();
  }

  /** Copies the name and the entries of this message into another; returns that one. */
  public ServiceMessage copyTo(ServiceMessage copy)
  {
    copy.mName = mName;
    copy.mRequests = new ArrayList(mRequests);
    copy.mResponses = new ArrayList(mResponses);
    return copy;
  }
}
