package oracle.adf.model.binding.events;

import java.lang.management.ManagementFactory;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.AbstractEventDefinition;
import oracle.adf.model.events.AbstractEventDispatcher;
import oracle.adf.model.events.Event;
import oracle.adf.model.events.EventConsumer;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventDefinitionImpl;
import oracle.adf.model.events.EventNameResolver;
import oracle.adf.model.events.EventProducer;
import oracle.adf.model.events.RemoteEvent;
import oracle.adf.model.events.RemoteEventProducer;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.Diagnostic;

/**
 * Default EventDispatcher implementation 
 */
@CodeSharingSafe("StaticInitializer")
public class EventDispatcherImpl extends AbstractEventDispatcher {
  public static final String DOT_SEP = ".";
  public static final String PAYLOAD = "payLoad";
  public static final String PRODUCER_NAME = "_dbg_producerName";
  public static final String EVENT_OBJECT = "_dbg_eventObject";
  public static final String EVENT_DEF = "_dbg_eventDefinition";
  public static final String CONSUMER_DEF = "_dbg_consumerDef";
  public static final String CONSUMER_OBJECT = "_dbg_consumerObject";
  public static boolean bDebugMode; 

  static {    

    // The JVM launch arguments are read once per class load inside a privileged block, so a
    // restrictive security manager on the calling code does not stop the check.
    String arguments = AccessController.doPrivileged(new PrivilegedAction<String>() {
      @Override
      public String run() {
        return ManagementFactory.getRuntimeMXBean().getInputArguments().toString();  
      }
    });
    // Debug mode is on only when the JVM was started with a JDWP agent or -Xdebug; all _dbg_
    // context writes depend on this flag.
    if( (arguments.indexOf("-agentlib:jdwp")==-1) //NOI18n
         &&  (arguments.indexOf("-Xdebug")==-1)) //NOI18n
    {
      bDebugMode=false;
    }
    else
    {
      bDebugMode = true;
    }
  }

  /**
   * Bindings container reference for which EventDispatcher is one of 
   * the delegate.
   */
  protected final DCBindingContainer mBndContainer;
  /**
   * Cache Maintains a list of EventConsumers registered for delegation.
   */
  ArrayList<EventConsumer> eventConsumerList = new ArrayList<EventConsumer>();
  /**
   * Cache the EventNameResolver instance for resolving event producer and consumer classes.
   */
  EventNameResolver eventNameResolverInstance = null;
  /**
   * Cache the list of events queued to be processed within the binding container 
   * lifecycle.
   */
  ArrayList<Event> queuedEvents = new ArrayList<Event>();
  /**
   * Cache a list of regions for which dynamic events will get delivered to
   * the consumers on the firing of the wild card event from the producer.
   */
  List<String> dynamicEventSubscriptionList = new ArrayList<String>();
  
  /**
   * The name resolver is created here, so getEventNameResolver returns a DefaultEventNameResolver
   * unless setEventNameResolver replaces it.
   */
  public EventDispatcherImpl(DCBindingContainer container) {
    mBndContainer = container;
    createNameResolverInstance();
  }
  
  @Deprecated
  public String getBindingContainerDefName() {
    return mBndContainer.getDef().getFullName();
  }

  /**
   * Creates an instance of an EventNameResolver if none exists yet.
   */
  protected EventNameResolver createNameResolverInstance() {
    // Only creates a resolver when none is set, so calling this after setEventNameResolver keeps
    // the injected one.
    if (eventNameResolverInstance == null) {
      eventNameResolverInstance = new DefaultEventNameResolver(mBndContainer);
    }
    return eventNameResolverInstance;
  }
  
  public EventNameResolver getEventNameResolver() {
    return eventNameResolverInstance;    
  }
      
  /**
   * Passing null here makes later dispatch to a parent or to a consumer fail, since both call
   * methods on the resolver without a null check.
   */
  public void setEventNameResolver(EventNameResolver eventNameResolver) {
    this.eventNameResolverInstance = eventNameResolver;    
  }

  /**
   * Fires the event for all event definitions of the producer, if it has any.
   * @param producer
   * @param payLoad
   */
  public void fireEvent(EventProducer producer, Object payLoad){
    if(producer!=null) {      
      // A producer with a null or empty definition list is ignored and no Event object is built.
      ArrayList eventDefsList = producer.getEventDefinitionsList();
      if(eventDefsList!=null && eventDefsList.size()>0)
        fireEventInternal(eventDefsList,producer, payLoad);
    }
  }
  
  /**
   * Fires the event for the given event definitions, if the producer and the
   * event definitions are not null and at least one event definition is given.
   */
  public void fireEvent(EventProducer producer, Object payLoad, EventDefinition[] eventDefs) {
    
    if(producer!=null && eventDefs!=null) {      
      // The array is copied into a list because the dispatch chain works on ArrayList; an empty
      // array fires nothing.
      ArrayList eventDefsList = new ArrayList();  
      for( int i=0; i < eventDefs.length; i++ ) {
        eventDefsList.add(eventDefs[i]);
      }
      if(eventDefsList.size()>0)
        fireEventInternal(eventDefsList,producer, payLoad);
    }
  }

  /**
   *Initialize the eventObject to get the event dispatched.
   *Calls the fireEvent function.
   */
  private void fireEventInternal(ArrayList eventDefsList, EventProducer producer, Object payLoad) {
    
    Event e= getEventToDispatch(producer, payLoad);
    fireEvent(eventDefsList,e);
    
  }
  
  /**
   * Call dispatchEvent with the following parameters: eventDefList list of event definitions, 
   * eventObject object of type Event and get the Id of the producer 
   * for which have created the Event from the eventObject.
   * @param eventDefList
   * @param eventObject
   */
  protected void fireEvent(ArrayList eventDefList, Event eventObject){
    // The producer id serves as the initial qualified name; the parent chain prefixes page
    // definition names to it as the event climbs.
    dispatchEvent(eventDefList, eventObject, eventObject.getEventProducer().getId());
  }

  /**
   * Dispatch the eventObject of the EventProducer to destination.
   * Initialized the debug mode. Then, within try block, calls dispatchEventForCurrentContainer, 
   * dispatchEventFromChildContainer and dispatchEventToParent methods in the order mentioned. 
   * In finally block, resets the debug mode consumer definition, producer reference,
   * and event definition captured using the 
   * {@link #_dbg_setEventDebugObjects} method. 
   * @param eventDefsList list of event definitions
   * @param eventObject Object of type Event 
   * @param qualifiedProducerName
   */
  public void dispatchEvent(ArrayList eventDefsList, Event eventObject, String qualifiedProducerName) {

    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Event produced by "+ eventObject.getEventProducer().getId() +
                                         " is being dispatched.");
    }
    
    // In debug mode, support the ability to capture the context of event processing by an event consumer using the event definition
    // and event behavior to capture the dispatcher scenario. This context can be used in the implementation of the method
    // EventConsumerImpl#handleEvent(Event, HashMap properties)  
    _dbg_setEventDebugObjects(null, eventObject, qualifiedProducerName, null, null);
    // The order matters: local subscriptions first, then those naming enclosing paths of the
    // producer, then the parent container; the finally block clears the debug entries even if a
    // consumer throws.
    try {
      dispatchEventForCurrentContainer(eventDefsList, eventObject, qualifiedProducerName);
      dispatchEventFromChildContainer(eventDefsList, eventObject, qualifiedProducerName);
      dispatchEventToParent(eventDefsList, eventObject, qualifiedProducerName);
    }finally {
      // In debug mode, cleanup the setting for the concrete event, after the event is processed
      _dbg_setEventDebugObjects(null, null, null, null, null);
    }
  }

  /**
   * Dispatches the event to the parent binding container, or to the dynamic
   * subscribers if there is no parent.
   * @param eventDefsList
   * @param eventObject
   * @param qualifiedProducerName
   */
  protected void dispatchEventToParent(ArrayList eventDefsList, Event eventObject, String qualifiedProducerName) {
    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Event produced by "+ eventObject.getEventProducer().getId() +
                                         " is being dispatched to parent binding container.");
    }
    // A non-null region container means this page definition is nested, so the event is passed up
    // instead of going to wildcard subscribers.
    DCBindingContainer parentBindContainer = mBndContainer.getRegionContainer();
    if(parentBindContainer!=null){
      //Qualify the producer name with the name of this page definition before
      //handing the event to the parent
      String producerName = mBndContainer.getDef().getName()+DOT_SEP+qualifiedProducerName;
      parentBindContainer.getEventDispatcher().dispatchEvent(eventDefsList, eventObject, getEventNameResolver().mapProducerName(producerName));    
    }
    else{ //In debug mode record the producerName in the binding context, then dispatch to interested regions
      _dbg_storeInBindingContext(PRODUCER_NAME,qualifiedProducerName);
      dispatchEventForWildCards(eventDefsList,eventObject);
    }
  }
  /**
   * Dispatches the event to the current container for each enclosing name of the qualified producer name.
   * @param eventDefsList
   * @param eventObject
   * @param qualifiedProducerName
   */
  public void dispatchEventFromChildContainer(ArrayList eventDefsList, Event eventObject, String qualifiedProducerName) {
    //build the parent name from the child name (viz "a/MyRegion1.MyPageDef1" -> "a/MyRegion1")
    String qualifiedName = null;
    // Recursion strips one trailing segment per call: "a.b.c" dispatches for "a.b", then "a", and
    // stops when no dot remains; a null name stops at once.
    if(qualifiedProducerName!=null && qualifiedProducerName.indexOf(DOT_SEP) !=-1) {
      qualifiedName = qualifiedProducerName.substring(0, qualifiedProducerName.lastIndexOf(DOT_SEP));
      dispatchEventForCurrentContainer(eventDefsList, eventObject, qualifiedName);
      dispatchEventFromChildContainer(eventDefsList, eventObject, qualifiedName);
    }
  }

  /**
   * Provides the ability to get notified before an event is processed by event consumers. The default
   * implementation is noop.
   * @param eDef
   * @param eObj
   * @param producerName
   */
  protected void _dbg_beforeEvent(Event eObj, EventDefinition eDef, String producerName) {
  }

  /**
   * Provides the ability to get notified after an event is processed by event consumers. The default implementation
   * is noop.
   * @param eventDef
   * @param eventObject
   * @param eventConsumerDef
   */
  protected void _dbg_afterEvent(EventDefinition eventDef, Event eventObject, ConsumerDef eventConsumerDef) {
  }

  private void _dbg_setEventDebugObjects(EventDefinition eventDef, Event eventObject, String producerName,
                                        ConsumerDef consumerDef, EventConsumer eventConsumer) {
    _dbg_storeInBindingContext(EVENT_DEF,eventDef);
    _dbg_storeInBindingContext(EVENT_OBJECT,eventObject);
    _dbg_storeInBindingContext(PRODUCER_NAME,producerName);
    _dbg_storeInBindingContext(CONSUMER_DEF,consumerDef);
    _dbg_storeInBindingContext(CONSUMER_OBJECT,eventConsumer);
  }
  
  /**
   * Stores the given event context information in the binding context of the invoking binding container
   * if the current mode is the debug mode.
   * @param key
   * @param value
   */
  private void _dbg_storeInBindingContext(String key, Object value) {
    if(bDebugMode) {
      storeInBindingContext(key, value);
    }
  }

  private void storeInBindingContext(String key, Object value) {
    BindingContext ctx = retrieveBindingContext(this.mBndContainer);
    if (ctx != null) {
      if (value == null) {
        ctx.remove(key);
      } else {
        ctx.put(key, value);
      }
    }
  }
  
  /**
   * Returns true when exactly one of the event and the event definition is remote.
   * @param eObj
   * @param eDef
   * @return boolean
   */
  private boolean canDispatchEventToSubscription(Event eObj, EventDefinition eDef){

     // The XOR means a subscription here is matched only when the event style and the definition
     // dispatch mode agree, both local or both remote; a definition that is not an
     // AbstractEventDefinition counts as local.
     boolean remoteEventFlag = false;
     
      boolean remoteEventDefinitionFlag = false;
      if(eObj.getEventConsumptionStyle().equals(Event.ConsumptionStyle.remote))
        remoteEventFlag = true;
      
      if(eDef instanceof AbstractEventDefinition)
        if(((AbstractEventDefinition)eDef).getDispatchMode().equals(AbstractEventDefinition.DispatchMode.remote))
          remoteEventDefinitionFlag = true;
      
      return remoteEventFlag ^ remoteEventDefinitionFlag; 
  }
  
  /**
   * Dispatches the event definitions to the subscriptions of the current binding container.
   * This method internally calls the method {@link #findMatchingSubscription(EventMapDef, String, String)} 
   * to verify if a subscription exists for the event definition. If it exists,
   * the registered consumers are notified using the method
   * {@link #dispatchEventForSubscription(ProducerDef, EventDefinition, Event)}.
   * @param eventsDefsToHandle
   * @param eventObject
   * @param qualifiedProducerName
   */
  protected void dispatchEventForCurrentContainer(ArrayList eventsDefsToHandle, 
                                                  Event eventObject, 
                                                  String qualifiedProducerName) {
    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Event produced by "+ eventObject.getEventProducer().getId() +
                                         " is being dispatched to current binding container.");
    }
    // With no event map every definition counts as unhandled, so the debug hooks below still run.
    EventMapDef eMap = ((this.mBndContainer).getEventMapDef()); 
    ArrayList<EventDefinition> unhandledEvents = null;
        
    if (eMap != null && eventsDefsToHandle != null) {
      unhandledEvents = new ArrayList<EventDefinition>();
      for (int j = 0; j < eventsDefsToHandle.size(); j++) {
        EventDefinition eventDef = (EventDefinition) eventsDefsToHandle.get(j);
        if(!canDispatchEventToSubscription(eventObject, eventDef)) 
        {
          ProducerDef prodDef = findMatchingSubscription(eMap, eventDef.getEventName(), qualifiedProducerName);
          if (prodDef != null) {
            // The shared event object is renamed before each subscription, so consumers see the
            // name of the definition being delivered.
            eventObject.setEventName(eventDef.getEventName());
            dispatchEventForSubscription(prodDef, eventDef, eventObject);
          } else {
            unhandledEvents.add(eventDef);
          }
        }
      }
    } else if (eventsDefsToHandle != null) {
      unhandledEvents = eventsDefsToHandle;
    }
    // For currently not handled events, the debug mode demands to record the event details
    // in the binding context from the producer used during the debug session
    if (unhandledEvents != null && qualifiedProducerName.equals(eventObject.getEventProducer().getId())) {
      for (EventDefinition eventDef : unhandledEvents) {
        eventObject.setEventName(eventDef.getEventName());
        _dbg_setEventDebugObjects(eventDef, eventObject, qualifiedProducerName, null, null);
        _dbg_beforeEvent(eventObject, eventDef, qualifiedProducerName);
      }
    }
  }
  /**
   * Dispatches the event to the wild card subscriptions of this page definition, if it allows
   * dynamic event subscribers, and then to each viewable region registered for dynamic
   * event subscription using {@link #dispatchEventToChildForWildCards}.
   * @param eventsDefsToHandle
   * @param eventObject
   */
  public void dispatchEventForWildCards(ArrayList eventsDefsToHandle, Event eventObject) {
    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Dispatching event produced by "+ eventObject.getEventProducer().getId() +
                                         " for dynamic regions.");
    }
    // Pick up the eventMap of the page def receiving this event
    EventMapDef eMap = ((this.mBndContainer).getEventMapDef());
    // Wildcard subscriptions use "*" as the producer name and apply only when the page definition
    // allows dynamic event subscribers.
    if (this.mBndContainer.getDef()!=null &&
        this.mBndContainer.getDef().allowsDynamicEventSuscriber() && 
        eMap != null && 
        eventsDefsToHandle != null) {
      for (int j = 0; j < eventsDefsToHandle.size(); j++) {
        EventDefinition eventDef = (EventDefinition) eventsDefsToHandle.get(j);
        // For the list of event subscription for wildcard , dispatch the event
        // for each ConsumerDef for each ProducerDef associated with the EventDef
        ProducerDef prodDef = findMatchingSubscription(eMap, eventDef.getEventName(), "*");
        if(prodDef!=null)  {
          eventObject.setEventName(eventDef.getEventName());
          dispatchEventForSubscription(prodDef, eventDef, eventObject);
        }
      }
    }
    // Dispatch the event to each viewable region having a dynamic event subscription
    List<String> regionNameList = getDynamicEventSubscriptionList();
    // Region names are looked up again on each dispatch; names with no binding, or regions that
    // are not viewable, are skipped.
    for(String contName:regionNameList) {
      RegionBinding regBnd = this.mBndContainer.findRegionBinding(contName);
      if(regBnd!=null && regBnd instanceof DCBindingContainer && ((DCBindingContainer)regBnd).isViewable()) {
        dispatchEventToChildForWildCards((DCBindingContainer)regBnd,eventsDefsToHandle,eventObject);
      }
    }
    
  }

  /**
   * Passes the event definitions and the event object to the dispatchEventForWildCards method
   * of the event dispatcher of the given child container.
   * @param consumerContainer
   * @param eventsDefsToHandle
   * @param eventObject
   */
  protected void dispatchEventToChildForWildCards(DCBindingContainer consumerContainer, ArrayList eventsDefsToHandle, Event eventObject){
    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Dispatching event produced by "+ eventObject.getEventProducer().getId() +
                                         " to child dynamic regions.");
    }
    // The child repeats wildcard dispatch for its own map and its own dynamic regions, so delivery
    // goes down the whole region tree.
    consumerContainer.getEventDispatcher().dispatchEventForWildCards(eventsDefsToHandle, eventObject);
  }
  /**
   * @param prodDef object of type ProducerDef containing producer, consumer information.
   * @param eventDef object of type EventDefinition containing the event name and Object 
   * payload, if any.
   * @param eventObject Object of type Event.
   */
  protected void dispatchEventForSubscription(ProducerDef prodDef, EventDefinition eventDef, Event eventObject){    
    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Dispatching event produced by "+ eventObject.getEventProducer().getId() +
                                         " to the subscription.");
    }
    ConsumerDef[] subDefs = null;    
    subDefs = prodDef.getConsumerDefs();
    
    // A non-null custom payload on the definition takes precedence over the event payload; with
    // neither, the PAYLOAD entry is removed from the binding context.
    if(subDefs!=null && subDefs.length >0){
      Object payload = null;      
      if((eventDef instanceof EventDefinitionImpl) && 
         ( ((EventDefinitionImpl)eventDef).getCustomPayLoadValue()!=null )) {
        payload = ((EventDefinitionImpl) eventDef).getCustomPayLoadValue();
      } 
      else if(eventObject.getPayload()!=null) payload = eventObject.getPayload(); 
      // PAYLOAD is stored whether or not debug mode is on, unlike the _dbg_ entries.
      storeInBindingContext(PAYLOAD,payload);
      _dbg_storeInBindingContext(EVENT_DEF,eventDef);
      for(int i=0;i<subDefs.length;i++) {
        ConsumerDef consumeDef = subDefs[i];
        if(consumeDef!=null) {
          Event newEventObj = eventObject;
          // Consumers that are not refreshable get a copy carrying their own refresh flag, so the
          // shared event object stays unchanged for the other consumers.
          if(!consumeDef.isRefreshable()){
            newEventObj = this.createEventWithRefreshProperty(eventObject, consumeDef);
          }
          dispatchEventToConsumer(consumeDef, newEventObj);
        }
      }
    }
  }
  
  private Event createEventWithRefreshProperty(Event eventObject, ConsumerDef consumerDef){
    
    Event eObj = null;
    
    // A remote copy is built with a null payload, following the same rule as getEventToDispatch.
    if(eventObject.getEventConsumptionStyle().equals(Event.ConsumptionStyle.remote))
      eObj = new RemoteEvent(eventObject.getEventProducer(),null);
    else
      eObj = new Event(eventObject.getEventProducer(),eventObject.getPayload());
    
    eObj.setEventName(eventObject.getEventName().toString());
    eObj.setRefreshFlag(consumerDef.isRefreshable());
    return eObj;    
  }

  /**
   * This method will create an EventConsumer using the EventNameResolver and invoke the EventConsumer
   * <ul>
   * <li>Check the consumerDef can handle the event and if the consumerDef's handler name is not null
   * use the eventNameResolver to resolve the EventConsumer</li>
   * <li>If this consumer is not null, invoke using the consumer using the method invokeEvent</li> 
   * </ul>
   * 
   * @param consumerDef
   * @param eventObject
   */
  protected void dispatchEventToConsumer(ConsumerDef consumerDef, Event eventObject) {
    
    EventConsumer consumer = null;

    // The handler is resolved only when the consumer definition can handle the event for this
    // container and names a non-empty handler; if the resolver returns null the consumer is
    // skipped.
    if (consumerDef.canHandleEvent(this.mBndContainer)) {

      if (consumerDef.getHandler() != null && consumerDef.getHandler().length() > 0) {       
        consumer = getEventNameResolver().resolveEventConsumer(consumerDef.getRefName(), consumerDef.getHandler());
      }
      if(consumer!=null) {
        //In debug mode, store the consumer definition of this subscription invocation in context
        BindingContext ctx;
        ctx = retrieveBindingContext(this.mBndContainer);
        EventDefinition eventDef = null;
        String producerName = null;
        // The event definition and producer name come back from the debug entries in the context,
        // so outside debug mode the hooks receive nulls.
        if (ctx != null && bDebugMode) {
          ctx.put(CONSUMER_DEF, consumerDef);
          ctx.put(CONSUMER_OBJECT, consumer);
          eventDef = (EventDefinition) ctx.get(EVENT_DEF);
          producerName = (String) ctx.get(PRODUCER_NAME);
        }        
        _dbg_beforeEvent(eventObject, eventDef, producerName); 
        
        try {
          invokeEvent(consumer, eventObject, getConsumerParamMap(consumerDef));
        }finally {
          _dbg_setEventDebugObjects(eventDef, eventObject, producerName, consumerDef, consumer);
          _dbg_afterEvent(eventDef, eventObject, consumerDef);
        }
      }
    }
  }
  
  private HashMap getConsumerParamMap(ConsumerDef consumerDef){
    ParameterDef[] paramDefs = null;
    paramDefs = consumerDef.getParameterDefs();
    // A LinkedHashMap keeps consumer parameters in their declared order; a later duplicate name
    // overwrites the earlier value but keeps its position.
    LinkedHashMap paramMap = new LinkedHashMap();              
    for(int i=0;paramDefs!=null && i<paramDefs.length;i++){
      paramMap.put(paramDefs[i].getName(), paramDefs[i].getExpression());
    }
    return paramMap;    
  }

  /**
   * Call the handleEvent method of EventConsumer using the consumer object, eventObject, consumerParamMap.
   * @param consumer Object of type EventConsumer.
   * @param eventObject Object of type Event.
   * @param consumerParamMap Object of type HashMap containing the Map of consumer parameters.
   */
  protected void invokeEvent(EventConsumer consumer, Event eventObject, HashMap consumerParamMap) {
    if(Diagnostic.isOn()){
      Diagnostic.println("ADFmEvent: Event produced by "+ eventObject.getEventProducer().getId() +
                                         " being subscribed by the consumer.");
    }
    consumer.handleEvent(eventObject, consumerParamMap);
  }
  
  /**
   * Internally, call the method {@link EventMapDef#getProducerDef(String, String)}
   * with arguments as eventName, producerRefName to get the producerDef object
   * for which the consumers have subscribed for the events.
   * @param eMap Object of EventMapDef type containing the list of producers and consumers. 
   * @param eventName event name
   * @param producerRefName producer reference name
   * @return Object containing the list of producer and consumers subscribed to the event.
   */
  protected ProducerDef findMatchingSubscription(EventMapDef eMap, String eventName, String producerRefName) {
    // Initialize ProducerDef result to the variable prodDef.
    ProducerDef prodDef = eMap.getProducerDef(eventName, producerRefName);
    // Return the result.
    return prodDef;
  }

  /**
   * Get the bindingcontext for a binding container.
   * @param container binding container for which the context needs to be retrieved.
   * @return Object of type BindingContext
   */
  public BindingContext retrieveBindingContext(DCBindingContainer container) {
    return container.getBindingContext();
  }

  /**
   * Duplicates are not checked; lookup by id returns the first match.
   */
  public void registerEventConsumer(EventConsumer consumer) {
    eventConsumerList.add(consumer);
  }

  public void unRegisterEventConsumer(EventConsumer consumer) {
  }

  public EventConsumer getRegisteredEventConsumer(String consumerName) {
    // A consumer with a null id throws here during lookup.
    for(EventConsumer consumer :eventConsumerList){
      if(consumer.getId().equals(consumerName))
        return consumer;
    }
    return null;
  }

   /**
   * If the number of event definitions of the producer is more than 0 then
   * <ul>
   * <li>initialize the event object to raise the event </li>
   * <li>adds the raised event to the list of queued events for later dispatch.</li>
   * </ul> 
   * @param producer EventProducer
   * @param payLoad Object containing the paylaod
   */
  public void queueEvent(EventProducer producer, Object payLoad) {
    // A null producer throws here, unlike fireEvent, which ignores it.
    ArrayList eventDefsList = producer.getEventDefinitionsList();
    if(eventDefsList!=null && eventDefsList.size()>0){
      if(Diagnostic.isOn()){
        Diagnostic.println("ADFmEvent: Event produced by "+ producer.getId() +
                                           " is being queued.");
      }      
      Event e = getEventToDispatch(producer, payLoad);
      queuedEvents.add(e);
    }
  }
  
  private Event getEventToDispatch(EventProducer producer, Object payLoad){
    if(isRemoteProducer(producer)){
      // Remote events carry no payload; a definition's custom payload can still be delivered
      // instead.
      return new RemoteEvent(producer,null);//payLoad should be ignored for remote dispatch
    }
    else
      return new Event(producer,payLoad);    
  }
  
  private boolean isRemoteProducer(EventProducer producer){
    if(producer instanceof RemoteEventProducer)
      return true;
    return false;
  }
  
  /**
   * <ul>
   * <li>Make a clone of queuedEvents and reset the array list</li>
   * <li>for each event in the list dispatch the events for the consumers using the method 
   * {@link #dispatchEvent(ArrayList, Event, String)}</li>
   * <li>Process the contextual events of each child binding container.</li>
   * </ul>
   */
  public void processContextualEvents() {
    // The queue is replaced before dispatch, so events queued by consumers while dispatching stay
    // for the next call instead of changing the list being iterated.
    List<Event> events = (ArrayList<Event>)(queuedEvents.clone());
    queuedEvents = new ArrayList<Event>();
    for(Event event : events){
      if(Diagnostic.isOn()){
        Diagnostic.println("ADFmEvent: Event produced by "+ event.getEventProducer().getId() +
                                           " is being processed.");
      }
      // Queued events use the producer's current definition list, read at processing time and not
      // at queue time.
      this.dispatchEvent(event.getEventProducer().getEventDefinitionsList(), event, event.getEventProducer().getId());
    }
    // Child region containers process their own queues after this container, parents first.
    List regionList = mBndContainer.getRegionBindings();
    for(int j=0; regionList!=null && j<regionList.size(); j++) {
      RegionBinding ctr = (RegionBinding)regionList.get(j);
      if(ctr instanceof DCBindingContainer)
        processContextualEventsToChildContainers((DCBindingContainer)ctr);
    }
  }
  
  protected void processContextualEventsToChildContainers(DCBindingContainer regBnd) {
    regBnd.getEventDispatcher().processContextualEvents();
  }

  public List<String> getDynamicEventSubscriptionList() {
    return dynamicEventSubscriptionList;
  }

  public void addDynamicEventSubscription(String containerName) {
    dynamicEventSubscriptionList.add(containerName);
  }
  
  public boolean hasDynamicEventSubscription(String name){
    return this.dynamicEventSubscriptionList.contains(name);
  }
}
