package oracle.adf.model.servlet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCDataControlManagement;
import oracle.adf.model.binding.DCErrorHandlerImpl;
import oracle.jbo.common.ContextUtil;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.SessionContextManagerImpl;
import oracle.jbo.common.ampool.ContextPoolManager;
import oracle.jbo.common.ampool.PoolMgr;
import oracle.jbo.http.ORDRegisterer;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/** ADFBindingFilter
  * The ADFBindingFilter is used to create and initialize the BindingContext
  * associated with each user session
  */
public class ADFBindingFilter implements Filter {

  public static final String INIT_PARAMETER_NAME = "CpxFileName";

  // Init parameter naming the request character encoding.
  public static final String INIT_PARAMETER_ENCODING = "encoding";

  /**
   * Null when no "encoding" init parameter is given, in which case the request encoding is left
   * unchanged.
   */
  private FilterConfig filterConfig;
  private String targetEncoding;

  //Store a weak reference to the OC4J context in which this filter was called
  //and mapped.  We need to keep this so we can properly identify the application
  //pool for destruction on filter destroy, because the destroy call does not occur
  //in the application context.
  private WeakReference mOC4JContextRef;

  public ADFBindingFilter() {
  }

  /**
   * Called after the filter is created and before any requests are processed
   */
  public void init(FilterConfig filterConfig) throws ServletException {
    this.filterConfig = filterConfig;
    targetEncoding = filterConfig.getInitParameter(INIT_PARAMETER_ENCODING);
    if (JboEnvUtil.inOC4J()) {
      // Weak, so the filter does not keep the application context from being collected; if it is
      // gone by destroy, the global pool manager is used instead.
      mOC4JContextRef = new WeakReference(ContextUtil.getInstance().findCurrentContext());
    }
  }

  /**
   * Called when the filter is discarded
   */
  public void destroy() {
    this.filterConfig = null;
    this.targetEncoding = null;
    if (Diagnostic.isOn()) {
      Diagnostic.println("Destroying ADFBindingFilter.  Removing ApplicationPools...");
    }
    // Inside OC4J use the pool manager of the remembered application context,
    // otherwise the global pool manager.
    PoolMgr appPoolMgr;
    ContextPoolManager ctxPoolMgr = null;
    Object oc4jContext = null;
    // mOC4JContextRef is set in init only under OC4J, so the inOC4J check must come first to avoid
    // dereferencing null.
    if (JboEnvUtil.inOC4J() && (null != (oc4jContext = mOC4JContextRef.get()))) {
      ctxPoolMgr = (ContextPoolManager)PoolMgr.getInstance();
      appPoolMgr = ctxPoolMgr.getApplicationPoolMgr(oc4jContext);
    } else {
      appPoolMgr = PoolMgr.getInstance();
    }
    Enumeration resourcePoolKeys = appPoolMgr.getResourcePoolKeys();
    // Every resource pool of the chosen manager is removed, not just those created through this
    // filter.
    while (resourcePoolKeys.hasMoreElements()) {
      appPoolMgr.removeResourcePool(resourcePoolKeys.nextElement());
    }
    mOC4JContextRef = null;
  }

  private static String REQUEST_BINDINGS_INITIALIZED = "_request_bindings_initialized_";

  /**
   * Performs the filtering.
   */
  // Requests in the same session are serialized without deadlocking:
  // 1. synch on session, get attr SESSION_LOCK
  // 2. synch on SESSION_LOCK, do the rest
  // 3. before leaving, remove SESSION_LOCK
  private static String SESSION_LOCK = "_session_lock_";
  
  /**
   * Ensures the session's BindingContext is initialized once, then runs the chain while holding
   * that context's monitor. This serializes requests on the same session, and begin/end request
   * callbacks fire only on the first pass of a request through the filter.
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws ServletException, IOException {

    // Must run before any parameter is read, or the character encoding no longer applies.
    processEncoding(request, response);

    HttpServletRequest httpReq = (HttpServletRequest)request;
    boolean newSession = (httpReq.getSession(false) == null) ? true : false;
    
    HttpSession session = httpReq.getSession(true);

    // Set Current Session Context in the Session Context Manager. This is the HTTPSession
    // and all forking request generated from the same session will use the same session context
    SessionContextManagerImpl.getInstance().setCurrentSession(new HttpSessionContextImpl(session));

    BindingContext bc = null;

    // Prevent concurrent requests of a single HTTPSession from initializing
    // the binding context at the same time
    Object lockObj = null;
    try {
      // The session monitor is held only to fetch or create the lock object; the slower
      // initialization happens under lockObj.
      synchronized (session) {
        lockObj = session.getAttribute(SESSION_LOCK);
        if (lockObj == null) {
          // A new String instance gives a distinct object to lock on, unlike a shared literal.
          lockObj = new String();
          session.setAttribute(SESSION_LOCK, lockObj);
        }
      } // synchronized session
      
      synchronized (lockObj) {
        // Locate the binding context associated for this request
        bc = ((BindingContext)session.getAttribute("data"));
        if ((bc == null) || (bc.get("_is_initialized_") == null)) {
          initializeBindingContext((HttpServletRequest)request);
        }
      }
    } finally {
      // Another thread may still hold or wait on the removed lock, so a later request can create a
      // fresh lock while initialization is underway.
      session.removeAttribute(SESSION_LOCK);
    }
    // register renderer for the page
    ORDRegisterer.registerRenderer(session);

    bc = (BindingContext)session.getAttribute("data");
    // Holding this monitor for the whole chain blocks concurrent requests in the same session
    // until this one finishes.
    synchronized (bc) {
      boolean bcSessActive = true;
      
      // Only the first pass of a request initializes the session context
      // and notifies the data controls.
      
      if (httpReq.getAttribute(REQUEST_BINDINGS_INITIALIZED) == null) {
        bcSessActive = false;
        bc.initializeSessionContext(new HttpSessionContextImpl(session));
        httpReq.setAttribute(REQUEST_BINDINGS_INITIALIZED, REQUEST_BINDINGS_INITIALIZED);
      }
    
      try {
        if (!bcSessActive) {
          bc.setLocaleContext(new DefLocaleContext(request.getLocale()));
        
          // Tell the DataControl(s) about the beginning of a page request
          HashMap rCtx = new HashMap(2);
          rCtx.put("_http_request_", request);
          rCtx.put("_http_response_", response);

          invokeBeginRequest(bc, rCtx);
          rCtx = null; // for garbage collection ...
        }
        // Continue processing the filter chain
        chain.doFilter(request, response);
      } finally {
        // The end callbacks run even when the chain throws, but only on the pass that ran the
        // begin callbacks.
        if (!bcSessActive) {
          // Tell the DataControl(s) about the end of a page request
          HashMap rCtx = new HashMap(2);
          rCtx.put("_http_request_", request);
          rCtx.put("_http_response_", response);

          invokeEndRequest(bc, rCtx);
          rCtx = null; // for garbage collection ...
        }
      }
    }
  }

  private static void invokeBeginRequest(BindingContext bctx, HashMap requestContext) {
    Iterator it = bctx.valuesIterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj instanceof DCDataControlManagement) {
        ((DCDataControlManagement)obj).beginRequest(requestContext);
      }
    }
  }

  private static void invokeEndRequest(BindingContext bctx, HashMap requestContext) {
    Iterator it = bctx.valuesIterator();
    while (it.hasNext()) {
      Object obj = it.next();
      if (obj instanceof DCDataControlManagement) {
        ((DCDataControlManagement)obj).endRequest(requestContext);
      }
    }
  }


  /**
   * Reuses an existing session context when present but always reloads the CPX. The
   * "_is_initialized_" marker is set only after the load succeeds, so a failed load is retried on
   * the next request.
   */
  public static BindingContext initializeBindingContext(HttpServletRequest request){
    // Create or locate a session
    HttpSession session = request.getSession(true);
    
    // Find out the init parameter set in the web.xml
    ServletContext sc = session.getServletContext();
    String cpxFile = sc.getInitParameter(INIT_PARAMETER_NAME);
    
    // Create the MOM instance
    JUMetaObjectManager.getJUMom();
    
    // Locate or create an instance of the BindingContext
    BindingContext bindContxt = (BindingContext)session.getAttribute("data");
    
    // Instantiate and initialize a new BindingContext
    if (bindContxt == null) {
      bindContxt = new HttpBindingContext();
    }
    HashMap env = new HashMap(4);
    bindContxt.setErrorHandler(new DCErrorHandlerImpl(true));
    env.put("_binding_Context",  bindContxt);
    env.put("_http_Session", session);
    Properties requestContext = new Properties();
    initializeRequestContext(requestContext,request);
    env.put ("_request_context", requestContext);
    bindContxt.setLocaleContext(new DefLocaleContext(request.getLocale()));
    // With no CpxFileName init parameter this loads "null.cpx".
    JUMetaObjectManager.loadCpx(cpxFile + ".cpx", env);
    bindContxt.put("_is_initialized_", "true"); // Need this value to ensure further requests in this session are not re-initialized.
    session.setAttribute("data", bindContxt);
    
    return bindContxt;
  }
  
  private static void initializeRequestContext(Properties requestContext, HttpServletRequest request){
    Principal usrPrincipal = null;
    try
    {
      // NoSuchMethodError is caught so containers whose request lacks getUserPrincipal still
      // proceed without a principal.
      usrPrincipal = request.getUserPrincipal();
    }
    catch(NoSuchMethodError e)
    {
    }
    if (usrPrincipal != null) {
      requestContext.put ("jbo.userprincipal", usrPrincipal);
    }
    Cookie[] requestCookies = request.getCookies();
    if (requestCookies != null) {
      requestContext.put ("jbo.requestcookies", requestCookies);
    }
    
  }
  protected void processEncoding(
  ServletRequest request, 
  ServletResponse response) 
  throws UnsupportedEncodingException {

    if (null != targetEncoding) 
    { 
        ((HttpServletRequest)request).setCharacterEncoding(targetEncoding);
    }
  }
}
