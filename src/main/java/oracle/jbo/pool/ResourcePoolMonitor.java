package oracle.jbo.pool;

import java.lang.ref.WeakReference;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Stack;
import java.util.TimerTask;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;

/**
 * This timer task periodically wakes up all ResourcePools.
 */
public class ResourcePoolMonitor extends TimerTask {

    private final ResourcePoolManager mPoolManager;
    private WeakReference mLoaderRef;
    private WeakReference mContext;
    private final long mInterval;

    /**
     * The loader and environment context are kept by weak reference so the monitor does not keep
     * them from being collected.
     */
    protected ResourcePoolMonitor(final ResourcePoolManager manager, ClassLoader loader, ADFScope appScope, final long interval) {
        mPoolManager = manager;
        mLoaderRef = new WeakReference(loader);
        // remember the current environment context, if there is one
        ADFContext adfContext = ADFContext.getCurrent();
        if (adfContext.hasEnvironment()) {
            mContext = new WeakReference(adfContext.getEnvironment().getContext());
        }
        mInterval = interval;
        final Stack timerHolder = new Stack();
    }

    // a constructor without an application scope
    protected ResourcePoolMonitor(ResourcePoolManager manager, ClassLoader loader, long interval) {
        this(manager, loader, /*appScope*/null, interval);
    }

    /**
     * Returns the class loader this monitor was created with, or null once it has been collected.
     */
    ClassLoader getClassLoader() {
        return (ClassLoader)mLoaderRef.get();
    }


    @Override
    public void run() {
        // first run on the timer thread: set up its class loader and ADF context,
        // and keep them so they can be reset later
        if (!mPoolManager.isTimerInitialized()) {
            // Clears any ADF context on the timer thread before the first context is set up.
            ADFContext.resetADFContext(null);
            final Stack holder = new Stack();
            initializeThreadContext(holder);
            mPoolManager.setTimerInitialized(holder);
        }
        Stack ctxStack = null;

        try {
            // Failures are printed and swallowed so one bad wakeup cannot stop rescheduling.
            mPoolManager.wakeup();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);

        } finally {
            // re-arm ASAP
            mPoolManager.createPoolMonitor();
            resetThreadContext(ctxStack);
        }
    }


    protected void initializeThreadContext(Stack ctxStack) {
        // save the current context class loader
        ctxStack.push(Thread.currentThread().getContextClassLoader());
        setLoader((ClassLoader)mLoaderRef.get());
        Object timerEnv = (mContext != null) ? mContext.get() : null;
        ctxStack.push(ADFContext.initADFContext(timerEnv, null, null, null));
    }


    /**
     * Pops in the reverse order of initializeThreadContext: first the ADF context, then the class
     * loader.
     */
    protected void resetThreadContext(Stack stack) {
        if (stack != null) {
            // restore this threads adfcontext
            ADFContext adfCtx = (ADFContext)stack.pop();
            ADFContext.resetADFContext(adfCtx);
            setLoader((ClassLoader)stack.pop());
        }
    }

    private void setLoader(final ClassLoader cl) {
        // A collected or absent loader leaves the thread's loader unchanged.
        if (cl != null) {
            PrivilegedActionAdapter a = new PrivilegedActionAdapter();
            a.loader = cl;
            AccessController.doPrivileged(a);
        }
    }

    class PrivilegedActionAdapter implements PrivilegedAction {
        ClassLoader loader;
        @Override
        public Object run() {
            Thread.currentThread().setContextClassLoader(loader);
            return null;
        } 
    } 

}
