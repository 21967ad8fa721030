/*
 * Each test fills a JboServiceMessage, marshals it into byte streams and unmarshals it, either
 * into a copy or in place, then compares values field by field. PeerMarshaller sends each Peer as
 * a SvcMsgResponseValues holding its name and rebuilds a new Peer from it on the way back. This
 * lets the tests follow values that can only travel through a marshaller. The other tests cover
 * empty messages and SvcMsgDataRow attributes, references, handle and flags.
 */
package oracle.jbo.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JboServiceMessageTest
{
  /** A value of "the other side": travels as its name and comes back as a new Peer. */
  static final class Peer
  {
    final String mName;
    Peer(String name) { mName = name; }
  }

  /** Marshals Peers to their names and unmarshals names back to Peers. */
  static final class PeerMarshaller implements ObjectMarshaller
  {
    /**
     * Only Peers are converted; every other object passes through unchanged.
     */
    public Object marshal(Object obj) { return obj instanceof Peer ? new SvcMsgResponseValues(1, ((Peer)obj).mName) : obj; }
    public Object unMarshal(Object obj)
    {
      // References are returned as they are, so a data row's reference attribute comes back as a
      // SvcMsgResponseRef.
      return obj instanceof SvcMsgResponseValues && !(obj instanceof SvcMsgResponseRef)
        ? new Peer(((SvcMsgResponseValues)obj).getName()) : obj;
    }
    public void resetMarshaller() { }
    public void finishedPiggybacking() { }
    /**
     * Only Peers are reported as custom marshalled.
     */
    public boolean isCustomMarshalled(Object obj) { return obj instanceof Peer; }
    public String getMarshalledTypeName(Object obj) { return SvcMsgResponseValues.class.getName(); }
    public DataCollector findOrCreateDataCollector(Object obj) { return null; }
    public void setSyncMode(int syncMode) { }
    public int getSyncMode() { return 0; }
    public boolean isInWorkingSet() { return false; }
  }

  @Test
  void requestsResponsesAndRefsComeBackAfterMarshalling()
  {
    JboServiceMessage msg = new JboServiceMessage("req", 5000);
    SvcMsgRequestParams req = new SvcMsgRequestParams(227, 7, null);
    req.setIntParams(new int[] { 3, 1 });
    req.setBooleanParams(new boolean[] { true });
    req.setObjectParam("data");
    msg.addRequest(req);
    msg.addResponse(new SvcMsgResponseRef(4320, "req", 12));
    msg.addResponse(new SvcMsgResponseException("req", new JboException("boom"), 7, false));
    msg.addRef(new ROTEntry((byte)0, 12, "AM.EmpView1", new Object[] { "10" },
                            new SvcMsgIteratorState(true, 0, 10, 2, 0, null, 1, 1, 0)));

    // marshal writes the requests and responses and marshalRefs writes the reference entries.
    // Afterwards the request list is empty and its bytes sit in the serialized stream.
    msg.marshal(Locale.ENGLISH, null);
    msg.marshalRefs(Locale.ENGLISH, null, null);
    assertTrue(msg.getRequests().isEmpty());
    assertTrue(msg.getSerRequests().length > 4);

    // The message is copied into a fresh one before unmarshalling, so every checked value must
    // have passed through the streams.
    JboServiceMessage copy = (JboServiceMessage)msg.copyTo(new JboServiceMessage());
    // No marshaller is needed here, because every value is a built-in message type, string or
    // array.
    copy.unmarshal(null);

    SvcMsgRequestParams readReq = (SvcMsgRequestParams)copy.getRequests().get(0);
    assertEquals(227, readReq.getOperation());
    assertEquals(7, readReq.getSourceId());
    assertArrayEquals(new int[] { 3, 1 }, readReq.getIntParams());
    assertArrayEquals(new Object[] { "data" }, readReq.getObjectParams());

    assertEquals(12, ((SvcMsgResponseRef)copy.getResponses().get(0)).getRefId());
    SvcMsgResponseException ex = (SvcMsgResponseException)copy.getResponses().get(1);
    // The exception response's detail arrives as a JboException with its message kept.
    assertEquals("boom", ((JboException)ex.getDetail()).getMessage());
    assertEquals(7, ex.getObjectId());

    ROTEntry rot = (ROTEntry)copy.getRefs().get(0);
    assertEquals("AM.EmpView1", rot.getFullObjectName());
    assertEquals(10, rot.getCliIteratorState().getRangeSize());
    assertArrayEquals(new Object[] { "10" }, rot.getRowFilterValues());
    // the streams are dropped once read
    assertNull(copy.getSerRequests());
  }

  @Test
  void emptyListsTravelAsEmptyStreams()
  {
    JboServiceMessage msg = new JboServiceMessage("req", 0);
    // Empty request and response lists give zero-length streams, not null.
    msg.marshal(null, null);
    assertEquals(0, msg.getSerRequests().length);
    // An entry added after marshalling is gone after unmarshal, so the lists hold only what the
    // streams carried.
    msg.getRequests().add("stale");
    msg.unmarshal(null);
    assertTrue(msg.getRequests().isEmpty());
    assertTrue(msg.getResponses().isEmpty());
  }

  @Test
  void methodArgumentsAndResultsGoThroughTheMarshaller()
  {
    PeerMarshaller marshaller = new PeerMarshaller();
    JboServiceMessage msg = new JboServiceMessage("call", 0);
    msg.addRequest(new SvcMethodRequest("find", new String[] { "Peer" }, new Object[] { new Peer("KING") }));
    msg.addMethodResponse("find", new Peer("SCOTT"));
    msg.marshal(null, null, marshaller);
    // The same message is unmarshalled with the same marshaller, so the Peer argument comes back
    // as a new Peer carrying the name.
    msg.unmarshal(marshaller);

    SvcMethodRequest call = (SvcMethodRequest)msg.getRequests().get(0);
    assertEquals("KING", ((Peer)call.getMethodArgs()[0]).mName);
    // the result stays marshalled until asked for with a marshaller
    SvcMethodResponse res = (SvcMethodResponse)msg.getMethodResponse("find");
    assertFalse(res.isNull());
    res.unMarshal(marshaller);
    assertEquals("SCOTT", ((Peer)res.getResponse()).mName);

    // without a marshaller a Peer cannot be written at all
    JboServiceMessage plain = new JboServiceMessage("call", 0);
    plain.addRequest(new SvcMethodRequest("find", null, new Object[] { new Peer("KING") }));
    // Without a marshaller, writing a Peer argument is expected to throw a JboException.
    assertThrows(JboException.class, () -> plain.marshal(null, null));
  }

  @Test
  void dataRowKeepsReferencesAndUnmarshalsOtherValues()
  {
    PeerMarshaller marshaller = new PeerMarshaller();
    // The row holds a Peer and has the handle 9, which the assertions expect back after the round
    // trip.
    SvcMsgDataRow row = new SvcMsgDataRow(marshaller, 0, 4, -1, 2, new Object[] { new Peer("a") }, null,
                                          Integer.valueOf(9), (byte)0, null, null, 4);
    // Attribute 5 holds a reference and attribute 0 the no-data marker.
    row.setAttribute(5, new SvcMsgResponseRef(4320, null, 3));
    row.setAttribute(0, SvcMsgNoData.getInstance());

    JboServiceMessage msg = new JboServiceMessage("post", 0);
    msg.addRequest(new SvcMsgRequestParams(8, 4, null).setObjectParams(new Object[] { row }));
    msg.marshal(null, null, marshaller);
    msg.unmarshal(marshaller);

    SvcMsgDataRow read = (SvcMsgDataRow)((SvcMsgRequestParams)msg.getRequests().get(0)).getObjectParams()[0];
    // The no-data marker comes back as the same singleton instance, not a copy.
    assertSame(SvcMsgNoData.getInstance(), read.getAttribute(0));
    assertEquals(3, ((SvcMsgResponseRef)read.getAttribute(5)).getRefId());
    // The first two attribute indices are the two set attributes, in index order.
    assertArrayEquals(new int[] { 0, 5 }, Arrays.copyOf(read.getAttributeIndices(), 2));
    // one reference counted; it is left for the receiver to resolve
    assertEquals(1, read.getNumUnmarshalledAttrs());
    assertEquals(Integer.valueOf(9), read.getHandle());
  }

  @Test
  void dataRowKeepsItsUpdateFlagsInTransport()
  {
    // The row is built in DATAROW_UPDATE mode with both boolean arguments true. The assertions
    // expect row index 2 and both flags set after the round trip.
    SvcMsgDataRow row = new SvcMsgDataRow(null, SvcMsgDataRow.DATAROW_UPDATE, 4, 2, null, Integer.valueOf(9),
                                          (byte)0, null, true, true);
    JboServiceMessage msg = new JboServiceMessage("post", 0);
    msg.addRequest(new SvcMsgRequestParams(8, 4, null).setObjectParams(new Object[] { row }));
    // No marshaller is needed, since this row holds no Peers.
    msg.marshal(null, null);
    msg.unmarshal(null);

    SvcMsgDataRow read = (SvcMsgDataRow)((SvcMsgRequestParams)msg.getRequests().get(0)).getObjectParams()[0];
    assertTrue(read.isOwnUpdate());
    assertTrue(read.getHintsChanged());
    assertEquals(2, read.getRowIndex());
  }
}
