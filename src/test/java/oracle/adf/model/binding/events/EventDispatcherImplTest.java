/*
 * Drives contextual events through a page definition's event dispatcher. Each test gets a fresh
 * binding context loaded from EventsTest.cpx, which is released afterwards. produce appends "!",
 * giving the "hello!" the produce action is expected to return. consume records each payload it
 * receives in sConsumed, so the tests can see which events reached the subscriber. The producer
 * helper builds a bare producer with one locally dispatched event definition, so events can be
 * queued or fired without a binding.
 */
package oracle.adf.model.binding.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventDefinitionImpl;
import oracle.adf.model.events.EventProducer;
import oracle.adf.model.events.RemoteEventProducer;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Contextual events of a page definition read from the test's .cpx: a method action raises
 * an event, the event map hands its payload to another method action.
 */
public class EventDispatcherImplTest {
  /**
   * Static and shared by every test, so setUp clears it before each one.
   */
  static final List<String> sConsumed = new ArrayList<String>();

  public static String produce(String text) {
    return text + "!";
  }

  public static void consume(String text) {
    sConsumed.add(text);
  }

  private BindingContext mCtx;
  private DCBindingContainer mBC;

  @BeforeEach
  void setUp() {
    sConsumed.clear();
    mCtx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, mCtx);
    JUMetaObjectManager.loadCpx("oracle/adf/model/binding/events/EventsTest.cpx", params);
    // Every test reads the page named eventsPage from the loaded .cpx.
    mBC = mCtx.findBindingContainer("eventsPage");
  }

  @AfterEach
  void tearDown() {
    mCtx.release();
  }

  @Test
  void actionRaisesEventThatReachesSubscribedConsumerWithPayload() {
    JUCtrlActionBinding produce = (JUCtrlActionBinding)mBC.getControlBinding("produce");
    // The action's result "hello!" is the payload. It reaches the consumer and is also kept in the
    // binding context under PAYLOAD.
    assertEquals("hello!", produce.execute());
    assertEquals(List.of("hello!"), sConsumed);
    assertEquals("hello!", mCtx.get(EventDispatcherImpl.PAYLOAD));
  }

  @Test
  void queuedEventsWaitForProcessingAndUnsubscribedEventsAreDropped() {
    EventDispatcherImpl dispatcher = mBC.getEventDispatcher();
    // Of the three queued events, only the textChanged event from "produce" is expected to arrive.
    // The other event name and the producer "stranger" are dropped. Nothing arrives until
    // processContextualEvents runs.
    dispatcher.queueEvent(producer("produce", "textChanged"), "queued");
    dispatcher.queueEvent(producer("produce", "otherEvent"), "ignored");
    dispatcher.queueEvent(producer("stranger", "textChanged"), "ignored");
    assertTrue(sConsumed.isEmpty());
    dispatcher.processContextualEvents();
    assertEquals(List.of("queued"), sConsumed);
    // A second pass delivers nothing more, so the first pass emptied the queue.
    dispatcher.processContextualEvents();
    assertEquals(1, sConsumed.size());
  }

  @Test
  void wildcardSubscriptionTakesTheEventOfAnyProducer() {
    // A producer and event name that no specific subscription names still reach the consumer.
    mBC.getEventDispatcher().fireEvent(producer("stranger", "anyEvent"), "any");
    assertEquals(List.of("any"), sConsumed);
  }

  @Test
  void remoteEventOfThePageDefinitionDeliversItsCustomPayload() {
    JUCtrlActionBinding produce = (JUCtrlActionBinding)mBC.getControlBinding("produce");
    ArrayList<EventDefinition> defs = produce.getEventDefinitionsList();
    // The action's definitions are narrowed to those it can raise, and exactly one of those can be
    // sent remotely.
    List raisable = EventsUtil.getRaisableEventDefinitionList(defs.toArray(new EventDefinition[defs.size()]), produce);
    List<EventDefinition> remoteDefs = EventsUtil.getRemotableEventDefinitions(raisable);
    assertEquals(1, remoteDefs.size());
    RemoteEventProducer remote = EventsUtil.createRemoteEventProducer(produce, remoteDefs);
    // The consumer receives "remote", not the "ignored" payload passed to fireEvent, so the remote
    // definition's own payload is delivered.
    mBC.getEventDispatcher().fireEvent(remote, "ignored");
    assertEquals(List.of("remote"), sConsumed);
  }

  /**
   * Each call to getEventDefinitionsList builds a new list holding one local definition named
   * eventName, with null for the remaining settings.
   */
  private static EventProducer producer(final String id, final String eventName) {
    return new EventProducer() {
      public String getId() {
        return id;
      }

      public ArrayList getEventDefinitionsList() {
        ArrayList list = new ArrayList();
        EventDefinition def = new EventDefinitionImpl(eventName, null, null, null, oracle.adf.model.events.AbstractEventDefinition.DispatchMode.local, null);
        list.add(def);
        return list;
      }
    };
  }
}
