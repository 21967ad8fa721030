package oracle.jbo.script.debug.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.jdi.connect.spi.Connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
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
 * that session's debugger, and its reply goes back in the response.
 */
public class RESTRelayTest {


  /**
   * The debug session's end of the pipe: answers each relayed command through the debugger's
   * command processor until the relay ends the request.
   */
  static class SessionTarget implements TargetListener {
    private final String mAddress;
    private final Debugger mDebugger;

    SessionTarget(String address, Debugger debugger) {
      mAddress = address;
      mDebugger = debugger;
    }

    public String getAddress() {
      return mAddress;
    }

    public void accept(final Connection pipe) {
      Thread thread = new Thread(() -> {
        try {
          ((PipeConnection)pipe).handshake(-1);
          while (true) {
            Packet pkt = Packet.fromByteArray(pipe.readPacket());
            if (pkt.cmdSet == 128) { // end of the relayed request
              pipe.close();
              return;
            }
            CommandProcessor.JDWPCommand cmd = new CommandProcessor(mDebugger).buildCommand(pkt);
            cmd.processCommand();
            if (cmd.sendReply) {
              cmd.reply.send(pipe);
            }
          }
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }, "debug session target");
      thread.setDaemon(true);
      thread.start();
    }
  }

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void commandIsRelayedToTheSessionsDebuggerAndAnswered() throws Exception {
    ADFContext.setCurrent(null);
    Debugger.start(0, -1);
    Debugger debugger = Debugger.getCurrent();
    ADFContext.getCurrent().setIsInServiceRequest(true);
    String sessionId = UUID.randomUUID().toString();
    PipeTransportService.startTargetListener(new SessionTarget(sessionId, debugger));
    Packet idSizes = Packet.commandPacket((short)1, (short)7); // VirtualMachine.IdSizes
    String response;
    try {
      response = RESTCommandProcessor.process(sessionId, HTTPHelper.encodeByteArrayToBase64(idSizes.toByteArray()));
    } finally {
      PipeTransportService.stopTargetListener(sessionId);
      debugger.stop();
      ADFContext.setCurrent(null);
    }

    List<String> replies = (List<String>)new ObjectInputStream(
      new ByteArrayInputStream(HTTPHelper.decodeBase64ToByteArray(response))).readObject();
    assertEquals(1, replies.size());
    Packet reply = Packet.fromByteArray(HTTPHelper.decodeBase64ToByteArray(replies.get(0)));
    assertEquals(idSizes.id, reply.id);
    assertEquals(Packet.Reply, reply.flags);
    oracle.jbo.script.debug.common.PacketStream in = new oracle.jbo.script.debug.common.PacketStream(reply);
    for (int i = 0; i < 5; i++) { // field, method, object, reference type and frame ids
      assertEquals(4, in.readInt());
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
