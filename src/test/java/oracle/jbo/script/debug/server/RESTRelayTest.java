package oracle.jbo.script.debug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.jdi.connect.spi.Connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oracle.adf.share.ADFContext;
import oracle.jbo.common.HTTPHelper;
import oracle.jbo.script.debug.client.util.ScriptDebuggerUtils;
import oracle.jbo.script.debug.common.Packet;
import oracle.jbo.script.debug.common.connect.pipe.PipeConnection;
import oracle.jbo.script.debug.common.connect.pipe.PipeTransportService;
import oracle.jbo.script.debug.common.connect.pipe.TargetListener;
import oracle.jbo.script.debug.server.rest.RESTCommandProcessor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A JDWP command that comes in a REST request for a debug session is relayed over the pipe to
 * that session's debugger, and its reply goes back in the response, with the events that came
 * while it waited.
 */
public class RESTRelayTest {

  /** Sends the command as a REST request of the session, and gives the packets of the response. */
  private static List<Packet> relay(String sessionId, Packet command) throws Exception {
    String response = RESTCommandProcessor.process(sessionId, HTTPHelper.encodeByteArrayToBase64(command.toByteArray()));
    List<Packet> packets = new ArrayList<Packet>();
    for (String packet : (List<String>)new ObjectInputStream(
           new ByteArrayInputStream(HTTPHelper.decodeBase64ToByteArray(response))).readObject()) {
      packets.add(Packet.fromByteArray(HTTPHelper.decodeBase64ToByteArray(packet)));
    }
    return packets;
  }

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void commandsAreRelayedToTheSessionsDebuggerAndAnswered() throws Exception {
    ADFContext.setCurrent(null);
    ADFContext.getCurrent().setIsInServiceRequest(true);
    String sessionId = UUID.randomUUID().toString();
    // the debug server of the session registers its end of the pipe under the debug session id
    Debugger.start(0, -1, sessionId);
    Debugger debugger = Debugger.getCurrent();
    try {
      // each request attaches anew, so the second one needs the listener back
      for (int i = 0; i < 2; i++) {
        Packet idSizes = Packet.commandPacket((short)1, (short)7); // VirtualMachine.IdSizes
        List<Packet> replies = relay(sessionId, idSizes);
        assertEquals(1, replies.size());
        Packet reply = replies.get(0);
        assertEquals(idSizes.id, reply.id);
        assertEquals(Packet.Reply, reply.flags);
        oracle.jbo.script.debug.common.PacketStream in = new oracle.jbo.script.debug.common.PacketStream(reply);
        for (int j = 0; j < 5; j++) { // field, method, object, reference type and frame ids
          assertEquals(4, in.readInt());
        }
      }
    } finally {
      debugger.stop();
      ADFContext.setCurrent(null);
    }
  }

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void anEventThatArrivesBeforeTheReplyGoesBackWithIt() throws Exception {
    ADFContext.setCurrent(null);
    ADFContext.getCurrent().setIsInServiceRequest(true);
    String sessionId = UUID.randomUUID().toString();
    Packet event = Packet.commandPacket((short)64, (short)100); // Event.Composite
    // a target that sends an event before it answers the command, then waits for the end of the request
    PipeTransportService.startTargetListener(new TargetListener() {
      public String getAddress() {
        return sessionId;
      }

      public void accept(Connection pipe) {
        new Thread(() -> {
          try {
            ((PipeConnection)pipe).handshake(-1L);
            Packet command = Packet.fromByteArray(pipe.readPacket());
            pipe.writePacket(event.toByteArray());
            pipe.writePacket(Packet.replyPacket(command.id, (short)0).toByteArray());
            pipe.readPacket();
            pipe.close();
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }).start();
      }
    });
    try {
      Packet idSizes = Packet.commandPacket((short)1, (short)7); // VirtualMachine.IdSizes
      List<Packet> packets = relay(sessionId, idSizes);
      assertEquals(2, packets.size());
      assertEquals(event.id, packets.get(0).id);
      assertEquals(idSizes.id, packets.get(1).id);
    } finally {
      PipeTransportService.stopTargetListener(sessionId);
      ADFContext.setCurrent(null);
    }
  }

  @Test
  void sessionIdComesFromTheHeaderAndMustBeAUuid() {
    String id = UUID.randomUUID().toString();
    Map<String, List<String>> headers = Collections.singletonMap(ScriptDebuggerUtils.DEBUG_SESSION_ID, Collections.singletonList(id));
    assertEquals(id, ScriptDebuggerUtils.getDebugSessionId(headers));
    assertNull(ScriptDebuggerUtils.getDebugSessionId(Collections.<String, List<String>>emptyMap()));
    assertThrows(RuntimeException.class, () -> ScriptDebuggerUtils.isScriptDebuggerEnabled(
      Collections.singletonMap(ScriptDebuggerUtils.DEBUG_SESSION_ID, Collections.singletonList("not-a-uuid"))));
  }
}
