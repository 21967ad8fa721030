package oracle.jbo.script.debug.client.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import oracle.jbo.script.debug.client.ScriptDebugSession;
import oracle.jbo.script.debug.client.exception.CommandNotSupportedException;
import oracle.jbo.script.debug.client.model.BreakpointListItem;
import oracle.jbo.script.debug.client.model.DebugPayload;
import oracle.jbo.script.debug.client.model.json.VariablesModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The web debugger's request: the controller attaches to the session's debugger, sets the
 * payload's breakpoints, runs the command and replies with the line, stack and variables.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class DebugControllerTest {

  /**
   * Null until a test creates a session, so end() skips tests that did not get that far.
   */
  private ScriptDebugSession mSession;

  @AfterEach
  void end() {
    if (mSession != null) {
      mSession.end();
    }
  }

  /**
   * A poll that arrives while the script stands at the breakpoint (the command is read once the
   * attached client sees the stop).
   */
  static class PollAtStop extends DebugPayload {
    /**
     * The controller reads the command after attaching; this waits up to 200 x 50 ms, about 10 s,
     * for the stop, then sends "poll" either way.
     */
    @Override
    public String getCommand() {
      DebugController controller =
        (DebugController)DebugControllerFactory.getInstance(getDebugSessionId()).getCurrentController();
      for (int i = 0; i < 200 && !controller.getClient().isInterrupted(); i++) {
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          // An interrupt ends the wait early, and the poll goes out as it is.
          break;
        }
      }
      return "poll";
    }
  }

  @Test
  void pollRepliesWithLineStackAndVariablesOfTheStoppedScript() throws Exception {
    mSession = new ScriptDebugSession("Ctl");
    DebugPayload payload = new PollAtStop();
    payload.setDebuggingEnabled(true);
    payload.setDebugSessionId("mySession");
    payload.addBreakpoint(new BreakpointListItem("test.Ctl", 3, true));
    AtomicBoolean done = new AtomicBoolean();
    // done is set only after the request has returned.
    FutureTask<Object> script = mSession.runScriptUntil(done::get);

    DebuggableController controller = DebugControllerFactory.getInstance("mySession").createController();
    controller.setPayload(payload);
    controller.handleRequest();
    done.set(true);

    assertNull(payload.getErrorMessage());
    assertTrue(payload.isInterrupted());
    assertEquals(3, payload.getLine());
    assertEquals("test.Ctl", payload.getClassName());
    assertTrue(payload.getCode().contains("def y = x * 2"));
    assertEquals(1, payload.getStackItems().size());
    assertEquals(3, payload.getStackItems().get(0).getLineNum());
    // x is taken as the last variable in the reply's list.
    VariablesModel x = payload.getVariables().get(payload.getVariables().size() - 1);
    assertEquals("x", x.getName());
    assertEquals("21", x.getValue());
    // The request's end detaches the client, which lets the script run on.
    assertEquals(43, script.get(20, TimeUnit.SECONDS));
  }

  @Test
  void unknownCommandIsRefused() {
    DebugPayload payload = new DebugPayload();
    payload.setCommand("jump");
    // No session id is given; the command is refused before any debugging starts.
    DebuggableController controller = DebugControllerFactory.getInstance().createController();
    controller.setPayload(payload);
    controller.handleRequest();
    // The failure is the reply's error, not the caller's.
    assertTrue(payload.getErrorMessage().contains("jump"), payload.getErrorMessage());
    assertThrows(CommandNotSupportedException.class,
                 () -> CommandProcessor.getInstance().processCommand(payload, null));
  }
}
