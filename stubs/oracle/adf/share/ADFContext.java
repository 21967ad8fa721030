// Stand-in for the maker's context: the current context of a thread, with application,
// session and request scopes, the host environment, the security context, the configuration,
// the JNDI contexts of connections, the locale and per-thread values.
package oracle.adf.share;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.naming.Context;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

import oracle.adf.share.el.ADFExpressionEvaluator;
import oracle.adf.share.http.ServletEnvironment;
import oracle.adf.share.jndi.ContextImpl;
import oracle.adf.share.jndi.MDSBackingStore;
import oracle.adf.share.security.JAASInitialContextFactory;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.adf.share.statemanager.StateManagerScopeAdapter;

/**
 * The context of the current thread. {@link #getCurrent()} makes a default (non-web) context
 * when the thread has none; {@link #initADFContext} sets one up for a host request and
 * {@link #resetADFContext} puts the previous one back.
 * <p>
 * In a servlet host the application scope lives in the ServletContext and the session scope in
 * the HttpSession (ending with it); elsewhere the application scope is one per class loader of
 * this class and the session scope belongs to the context.
 */
public class ADFContext
{
  public static final String APPLICATION_SCOPE = "applicationScope";
  public static final String SESSION_SCOPE = "sessionScope";
  public static final String REQUEST_SCOPE = "requestScope";

  private static final String APP_SCOPE_ATTR = "oracle.adf.share.ADFContext.applicationScope";
  private static final String SESSION_SCOPE_ATTR = "oracle.adf.share.ADFContext.sessionScope";
  private static final String CONNECTIONS_ATTR = "oracle.adf.share.ADFContext.connections";
  private static final String SHARED_CONNECTIONS_ATTR = "oracle.adf.share.ADFContext.sharedConnections";
  private static final String APP_UID_ATTR = "oracle.adf.share.ADFContext.applicationUID";

  /** Context type of a plain Java host. */
  public static final int CONTEXT_TYPE_DEFAULT = 0;
  /** Context type of a servlet host. */
  public static final int CONTEXT_TYPE_HTTP = 1;
  /** Context type of a microservice host (no session scope). */
  public static final int CONTEXT_TYPE_MICROSERVICE = 5;

  private static final ThreadLocal<ADFContext> sCurrent = new ThreadLocal<ADFContext>();
  private static final ADFScope sApplicationScope = new ADFScope(APPLICATION_SCOPE);

  private final Environment mEnvironment;
  private final Map<String, Map> mScopes = new HashMap<String, Map>();
  private final Map<String, Object> mThreadValues = new HashMap<String, Object>();
  private SecurityContext mSecurityContext;
  private boolean mInServiceRequest;
  private Object mADFSessionOptions;
  private Object mMetadataEnvironment;
  private ADFExpressionEvaluator mEvaluator;
  private ADFContext mPrevious;

  protected ADFContext(Environment environment)
  {
    mEnvironment = environment;
  }

  // ---------------------------------------------------------------- current context

  /** The current context of the thread, made (without an environment) if there is none. */
  public static ADFContext getCurrent()
  {
    ADFContext ctx = sCurrent.get();
    if (ctx == null)
    {
      ctx = new ADFContext(null);
      sCurrent.set(ctx);
    }
    return ctx;
  }

  /** The current context of the thread, or null. */
  public static ADFContext findCurrent()
  {
    return sCurrent.get();
  }

  /** True if the thread has a current context. */
  public static boolean hasCurrent()
  {
    return sCurrent.get() != null;
  }

  /** Makes ctx the current context of the thread and returns the one it replaces. */
  public static ADFContext setCurrent(ADFContext ctx)
  {
    ADFContext old = sCurrent.get();
    if (ctx == null)
    {
      sCurrent.remove();
    }
    else
    {
      sCurrent.set(ctx);
    }
    return old;
  }

  /**
   * Sets up a new current context for the given host objects (each may be null): a servlet
   * environment when any of them is a servlet object, else a plain one. Returns the context it
   * replaces, to be given to {@link #resetADFContext}.
   */
  public static ADFContext initADFContext(Object context, Object session, Object request, Object response)
  {
    Environment env;
    if (context instanceof ServletContext || session instanceof HttpSession || request instanceof ServletRequest)
    {
      if (context == null)
      {
        if (session instanceof HttpSession)
        {
          context = ((HttpSession)session).getServletContext();
        }
        else if (request instanceof ServletRequest)
        {
          context = ((ServletRequest)request).getServletContext();
        }
      }
      env = new ServletEnvironment(context, session, request, response);
    }
    else if (context != null || request != null || response != null)
    {
      env = new Environment(context, request, response);
    }
    else
    {
      env = null;
    }
    return setCurrent(new ADFContext(env));
  }

  /** Ends the current context (its request scope) and makes original current again. */
  public static void resetADFContext(ADFContext original)
  {
    ADFContext ctx = sCurrent.get();
    if (ctx != null && ctx != original)
    {
      Map req = ctx.mScopes.get(REQUEST_SCOPE);
      if (req instanceof ADFScope)
      {
        ((ADFScope)req).invalidate();
      }
    }
    setCurrent(original);
  }

  /** Makes this context the thread's current one, keeping the one it replaces. */
  public void setAsCurrent()
  {
    mPrevious = setCurrent(this);
  }

  /** If this context is the thread's current one, puts back the one it replaced. */
  public void removeAsCurrent()
  {
    if (sCurrent.get() == this)
    {
      setCurrent(mPrevious);
    }
    mPrevious = null;
  }

  /** The kind of host: {@link #CONTEXT_TYPE_HTTP} in a servlet host, else the default. */
  public int getContextType()
  {
    return mEnvironment instanceof ServletEnvironment ? CONTEXT_TYPE_HTTP : CONTEXT_TYPE_DEFAULT;
  }

  /** A setting of the context, given as a system property of that name; null if unset. */
  public String getADFContextProperty(String name)
  {
    return System.getProperty(name);
  }

  // ---------------------------------------------------------------- thread values

  /** A value kept on the thread's current context. */
  public static Object getThreadLocalValue(String key)
  {
    ADFContext ctx = findCurrent();
    return ctx == null ? null : ctx.mThreadValues.get(key);
  }

  /** Keeps a value on the thread's current context; returns the one it replaces. */
  public static Object setThreadLocalValue(String key, Object value)
  {
    return getCurrent().mThreadValues.put(key, value);
  }

  /** Removes a value kept on the thread's current context and returns it. */
  public static Object removeThreadLocalValue(String key)
  {
    ADFContext ctx = findCurrent();
    return ctx == null ? null : ctx.mThreadValues.remove(key);
  }

  // ---------------------------------------------------------------- environment

  /** True if the context runs in a host environment. */
  public boolean hasEnvironment()
  {
    return mEnvironment != null;
  }

  /** The host environment, or null. */
  public Environment getEnvironment()
  {
    return mEnvironment;
  }

  private ServletContext servletContext()
  {
    return mEnvironment != null && mEnvironment.getContext() instanceof ServletContext
      ? (ServletContext)mEnvironment.getContext() : null;
  }

  private HttpSession httpSession(boolean create)
  {
    if (mEnvironment instanceof ServletEnvironment)
    {
      Object s = ((ServletEnvironment)mEnvironment).getSession();
      if (s instanceof HttpSession)
      {
        return (HttpSession)s;
      }
      if (create && mEnvironment.getRequest() instanceof HttpServletRequest)
      {
        return ((HttpServletRequest)mEnvironment.getRequest()).getSession(true);
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- scopes

  /** The application scope. */
  public Map getApplicationScope()
  {
    Map m = mScopes.get(APPLICATION_SCOPE);
    if (m != null)
    {
      return m;
    }
    ServletContext sc = servletContext();
    if (sc == null)
    {
      return sApplicationScope;
    }
    synchronized (sc)
    {
      Object scope = sc.getAttribute(APP_SCOPE_ATTR);
      if (!(scope instanceof Map))
      {
        scope = new ADFScope(APPLICATION_SCOPE);
        sc.setAttribute(APP_SCOPE_ATTR, scope);
      }
      return (Map)scope;
    }
  }

  /** The session scope. */
  public Map getSessionScope()
  {
    Map m = mScopes.get(SESSION_SCOPE);
    if (m != null)
    {
      return m;
    }
    HttpSession session = httpSession(true);
    if (session != null)
    {
      synchronized (session)
      {
        Object scope = session.getAttribute(SESSION_SCOPE_ATTR);
        if (!(scope instanceof Map))
        {
          scope = new ADFScope(SESSION_SCOPE);
          session.setAttribute(SESSION_SCOPE_ATTR, scope);
        }
        return (Map)scope;
      }
    }
    return createScope(SESSION_SCOPE);
  }

  /** The request scope. */
  public Map getRequestScope()
  {
    Map m = mScopes.get(REQUEST_SCOPE);
    return m != null ? m : createScope(REQUEST_SCOPE);
  }

  /** The scope of the given name, or null if the context has none of that name. */
  public Map findScope(String name)
  {
    if (APPLICATION_SCOPE.equals(name))
    {
      return getApplicationScope();
    }
    if (SESSION_SCOPE.equals(name))
    {
      return getSessionScope();
    }
    if (REQUEST_SCOPE.equals(name))
    {
      return getRequestScope();
    }
    return mScopes.get(name);
  }

  /** The scope of the given name, made if missing. */
  public synchronized Map createScope(String name)
  {
    Map m = mScopes.get(name);
    if (m == null)
    {
      m = new ADFScope(name);
      mScopes.put(name, m);
    }
    return m;
  }

  /** Makes map the scope of the given name in this context. */
  public synchronized void putScope(String name, Map map)
  {
    mScopes.put(name, map);
  }

  /**
   * A state manager over the named scope: a map that keeps entries in the scope; the "type" key
   * of env (if any) names the kind of sink.
   */
  public Map getStateManager(String scopeName, Hashtable env)
  {
    Map scope = findScope(scopeName);
    if (scope == null)
    {
      scope = createScope(scopeName);
    }
    return new StateManagerScopeAdapter(scope, scopeName, env);
  }

  // ---------------------------------------------------------------- security

  /** True if a security context was set or made. */
  public boolean hasSecurityContext()
  {
    return mSecurityContext != null;
  }

  /**
   * The security context, made on first use from the JAAS subject of the current access control
   * context (none: the anonymous user).
   */
  public SecurityContext getSecurityContext()
  {
    if (mSecurityContext == null)
    {
      Hashtable env = new Hashtable();
      javax.security.auth.Subject subject =
        javax.security.auth.Subject.getSubject(java.security.AccessController.getContext());
      if (subject != null)
      {
        env.put(SecurityContextImpl.SUBJECT, subject);
      }
      try
      {
        mSecurityContext = (SecurityContext)new JAASInitialContextFactory().getInitialContext(env);
      }
      catch (javax.naming.NamingException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return mSecurityContext;
  }

  /** Sets the security context (null: made again on next use). */
  public void setSecurityContext(SecurityContext ctx)
  {
    mSecurityContext = ctx;
  }

  // ---------------------------------------------------------------- configuration, connections

  /** The application's configuration (adf-config.xml). */
  public ADFConfig getADFConfig()
  {
    return oracle.adf.share.config.ADFConfigFactory.findOrCreateADFConfig();
  }

  /** The naming context of the application's connections (META-INF/connections.xml). */
  public Context getConnectionsContext()
  {
    return appContext(CONNECTIONS_ATTR);
  }

  /** The naming context of the connections shared between applications. */
  public Context getSharedConnectionsContext()
  {
    return appContext(SHARED_CONNECTIONS_ATTR);
  }

  private Context appContext(String key)
  {
    Map app = getApplicationScope();
    synchronized (app)
    {
      Object c = app.get(key);
      if (!(c instanceof Context))
      {
        // the connections of META-INF/connections.xml, bound in a context of their own
        Hashtable env = new Hashtable();
        env.put(MDSBackingStore.DOCUMENT_STORE, MDSBackingStore.class.getName());
        env.put(MDSBackingStore.CACHE_APPLICATION_SCOPE, Boolean.TRUE.toString());
        if (SHARED_CONNECTIONS_ATTR.equals(key))
        {
          env.put(MDSBackingStore.SITE_LAYER, Boolean.TRUE.toString());
        }
        MDSBackingStore store = new MDSBackingStore();
        try
        {
          store.initialize(env, MDSBackingStore.CONNECTIONS);
          ContextImpl ctx = new ContextImpl(env);
          for (Map.Entry<String, Object> e : store.load().entrySet())
          {
            ctx.rebind(e.getKey(), e.getValue());
          }
          c = ctx;
        }
        catch (javax.naming.NamingException e)
        {
          throw new ADFShareException("Cannot read " + MDSBackingStore.CONNECTIONS + ": " + e);
        }
        app.put(key, c);
      }
      return (Context)c;
    }
  }

  /** The application's name: the servlet context name, else "default". */
  public String getApplicationName()
  {
    ServletContext sc = servletContext();
    String name = sc == null ? null : sc.getServletContextName();
    return name == null ? "default" : name;
  }

  /** An id of the application, fixed for its life. */
  public String getADFApplicationUID()
  {
    Map app = getApplicationScope();
    synchronized (app)
    {
      Object id = app.get(APP_UID_ATTR);
      if (id == null)
      {
        id = UUID.randomUUID().toString();
        app.put(APP_UID_ATTR, id);
      }
      return (String)id;
    }
  }

  // ---------------------------------------------------------------- locale, request kind

  /** The locale: the request's, else the JVM default. */
  public Locale getLocale()
  {
    if (mEnvironment != null && mEnvironment.getRequest() instanceof ServletRequest)
    {
      Locale l = ((ServletRequest)mEnvironment.getRequest()).getLocale();
      if (l != null)
      {
        return l;
      }
    }
    return Locale.getDefault();
  }

  /** True while serving a (REST) service request. */
  public boolean isInServiceRequest()
  {
    return mInServiceRequest;
  }

  public void setIsInServiceRequest(boolean inServiceRequest)
  {
    mInServiceRequest = inServiceRequest;
  }

  // ---------------------------------------------------------------- expressions

  /** Resolves EL variables: the scope names, then entries of request, session, application. */
  public VariableResolver getVariableResolver()
  {
    return new VariableResolver()
    {
      public Object resolveVariable(String name) throws ELException
      {
        Map scope = findScope(name);
        if (scope != null)
        {
          return scope;
        }
        Map[] order = { getRequestScope(), getSessionScope(), getApplicationScope() };
        for (Map m : order)
        {
          if (m.containsKey(name))
          {
            return m.get(name);
          }
        }
        return null;
      }
    };
  }

  /** The EL evaluator over this context's variables. */
  public ADFExpressionEvaluator getExpressionEvaluator()
  {
    if (mEvaluator == null)
    {
      mEvaluator = new ADFExpressionEvaluator(getVariableResolver());
    }
    return mEvaluator;
  }

  // ---------------------------------------------------------------- metadata session

  /** The session options of the metadata store (its ADFSessionOptions): customized, no sandbox, until set. */
  public Object getCurrentADFSessionOptions()
  {
    if (mADFSessionOptions == null)
    {
      mADFSessionOptions = new oracle.adf.share.mds.ADFSessionOptions(
        oracle.adf.share.mds.ADFSessionOptions.Mode.CUSTOMIZED, null, null, null, null, null, null);
    }
    return mADFSessionOptions;
  }

  public void setCurrentADFSessionOptions(Object options)
  {
    mADFSessionOptions = options;
  }

  /** The metadata environment: a runtime one unless a sandbox was set. */
  public Object getMetadataEnvironment()
  {
    if (mMetadataEnvironment == null)
    {
      mMetadataEnvironment = new oracle.adf.share.sandbox.MetadataRuntime();
    }
    return mMetadataEnvironment;
  }

  public void setMetadataEnvironment(Object env)
  {
    mMetadataEnvironment = env;
  }

  // This host has no metadata store: the metadata session and instance are null.

  /** True if the context has a metadata session. */
  public boolean hasMDSSession()
  {
    return getMDSSessionAsObject() != null;
  }

  /** The metadata session, or null when the host has no metadata store. */
  public Object getMDSSessionAsObject()
  {
    return null;
  }

  /** The base (uncustomized) metadata session, or null. */
  public Object getBaseMDSSessionAsObject()
  {
    return null;
  }

  /** The metadata store instance, or null. */
  public Object getMDSInstanceAsObject()
  {
    return null;
  }
}
