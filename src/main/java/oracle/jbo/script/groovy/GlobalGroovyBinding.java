/*
 * Serves as the Groovy variable scope for one expression run. Reads resolve "adf" to this binding
 * and the reserved custom key through the value supplier. Any other name is looked up in the
 * engine bindings without the value supplier, and "util" and the self key are wrapped on the way
 * out. Writes go through an ExprValueSupplierWrapper around the value supplier, so untrusted
 * scanning checks apply. Bindings chain through mParent: the new-view flag, the view objects with
 * added bind variables and the container id live on the nearest RootGroovyBinding ancestor.
 * Trust-stack and privilege calls are forwarded to the parent.
 */
package oracle.jbo.script.groovy;

import groovy.lang.Binding;
import groovy.lang.MissingPropertyException;
import groovy.lang.Script;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.script.ScriptContext;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.common.NewViewContainerIdProvider;
import oracle.jbo.script.ExprBindings;
import oracle.jbo.script.ExprPrivCounter;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.ExprSecurityPolicy;
import oracle.jbo.script.ExprTimeoutException;
import oracle.jbo.script.ExprTrustSupplier;
import oracle.jbo.script.ExprValueSupplier;

/**
 * This provides JBO/ADF specific bindings to be used when running ADF Groovy.
 */
public class GlobalGroovyBinding extends Binding implements ExprTrustSupplier, ExprPrivCounter, NewViewContainerIdProvider
{
   @Concealed
   public static final String EXPR_KEY_ADF = "adf";
   @Concealed
   // reserved variable name.
   public static final String RESERVED_EXPR_KEY_ADFCUSTOMGROOVY = "__customGroovy__";
   
   protected final ExprScriptContext mScriptContext;
   protected final ExprValueSupplierWrapper mExprSup;
   
   // we can refer to parent bindings for trusted values.
   protected final GlobalGroovyBinding mParent;
   private boolean usedNewView = false;
   /**
    * Only ever written on the root binding and kept free of duplicates.
    */
   protected List<ViewObject> internalVOsWithAddedBindVars = null;
   
   // it could be null meaning it never wanted one.
   private Integer newViewContainerId = null;
   
   // all RowSetIterators registered go in here.
   protected List<RowSetIterator> mRSIList = null;
   
   /**
    * Held for callers through getScript and setScript, and never read inside this class.
    */
   private Script mScript = null;
   
   GlobalGroovyBinding(ExprScriptContext scriptContext, GlobalGroovyBinding parent)
   {
      mScriptContext = scriptContext;
      // Passing the parent means a child's wrapper names the parent in untyped-local warnings,
      // while a binding without a parent is named itself.
      mExprSup = new ExprValueSupplierWrapper(scriptContext.getValueSupplier(), this, parent);
      mParent = parent;
   }
   
   
   /**
    * The search starts at the parent, not at this binding. For a chain child → mid → root, a call
    * on child skips mid and returns root. When no RootGroovyBinding is found, this binding is
    * returned, so the result is never null.
    */
   protected GlobalGroovyBinding getRootBinding()
   {
      GlobalGroovyBinding rootBinding = mParent;
      while (rootBinding != null && !(rootBinding instanceof RootGroovyBinding))
      {
         rootBinding = rootBinding.mParent;
      }
      return  rootBinding != null ? rootBinding : this;
   }
   
   public String getExprStr()
   {
       return mScriptContext.getExprDef().getScriptText();
   }
   
   /**
    * Called by name from ExprValueSupplierWrapper.wrapInGroovyObject when it creates a reserved
    * row-set iterator. The list is kept on this binding, not the root.
    */
   public void registerRSI(RowSetIterator rsi)
   {
      if (mRSIList == null)
      {
         mRSIList = new ArrayList<RowSetIterator>(10);
      }
      mRSIList.add(rsi);
   }
   
   public void signalUsedNewView()
   {
      GlobalGroovyBinding rootBinding = getRootBinding();
      if (rootBinding != null)
      {
         rootBinding.usedNewView = true;
      }
   }
   
   public void signalUsedAddBindVariableOnInternalViewObject(ViewObject vo)
   {
      GlobalGroovyBinding rootBinding = getRootBinding();
      if (rootBinding != null)
      {
         if (rootBinding.internalVOsWithAddedBindVars == null)
         {
            rootBinding.internalVOsWithAddedBindVars = new ArrayList<ViewObject>();
            // The first view object creates the list; later ones are added only if the list does
            // not already contain them.
            rootBinding.internalVOsWithAddedBindVars.add(vo);
         }
         else if (!rootBinding.internalVOsWithAddedBindVars.contains(vo))
         {
            rootBinding.internalVOsWithAddedBindVars.add(vo);
         }
      }
   }
   
   /**
    * Whether a new view was used by the expression.
    */
   protected boolean isUsedNewView()
   {
      // Only signalUsedNewView sets this flag, and only on the root, so the answer is meaningful
      // when called on the root binding.
      return usedNewView;
   }
   
   /**
    * Whether bind variables were added to internal view objects.
    */
   protected boolean isAddedBindVarsToInternalViewObjects()
   {
      return internalVOsWithAddedBindVars != null && internalVOsWithAddedBindVars.size() > 0;
   }
   
   public Integer getContainerId()
   {
      GlobalGroovyBinding rootBinding = getRootBinding();
     
      if (rootBinding != null)
      {
         return rootBinding.newViewContainerId;
      }
      return null;
   }
   
   /**
    * The id can be set once per root: a second call throws, even with the same id. Passing null
    * leaves the slot free for a later call.
    */
   public void setContainerId(Integer id)
   {
      GlobalGroovyBinding rootBinding = getRootBinding();
      if (rootBinding != null)
      {
         if (rootBinding.newViewContainerId == null)
         {
            rootBinding.newViewContainerId = id;
         }
         else
         {
            throw new JboException("Cannot reset container id");
         }
      }
   }
   
   /**
    * Privilege counting is forwarded up the chain, so the parent must be non-null here.
    */
   public int pushPriv()
   {
      return mParent.pushPriv();
   }
   
   public int popPriv()
   {
      return mParent.popPriv();
   }

   public Script getScript()
   {
       return mScript;
   }

   public void setScript(Script script)
   {
       mScript = script;
   }

   public String getExprIdentifier()
   {
       return mScriptContext.getExprDef().getExprIdentifier();
   }
   
   @Concealed
   public void checkTimeout()
   {
       // The timeout is compared as an absolute time in epoch milliseconds. Any value below 1,
       // such as 0, turns the check off.
       long timeout = mScriptContext.getTimeout();
       if (timeout  < 1)
       {
           return;
       }
       long current= System.currentTimeMillis();
       if (current > timeout)
       {
           throw new ExprTimeoutException();
       }
   }

   public ExprSecurityPolicy getExprSecurityPolicy()
   {
       return mScriptContext.getSecurityPolicy();
   }
   
   public boolean isScanningEnabled()
   {
       return mScriptContext.isScanningEnabled();
   }

   public boolean isTrusted()
   {
       // Peeking an empty java.util.Stack throws EmptyStackException, so a trust mode must be
       // pushed before any trust query.
       return getTrustStack().peek().equals(ExprEval.TrustMode.trusted);
   }
   
   public ExprEval.TrustMode getTrustMode()
   {
       return getTrustStack().peek();
   }
   
    public  void pushTrust(ExprEval.TrustMode trust)
    {
        getTrustStack().push(trust);
    }
    
    public  void pushUntrusted()
    {
        getTrustStack().push(ExprEval.TrustMode.untrusted);
    }

    public ExprEval.TrustMode popTrust()
    {
        return getTrustStack().pop();
    }
   
    protected TrustStack getTrustStack()
    {
        return mParent.getTrustStack();
    }
    
    /**
     * A thin wrapper over java.util.Stack; the last pushed mode is the current one.
     */
    class TrustStack 
    {
        Stack<ExprEval.TrustMode> s = new Stack<ExprEval.TrustMode>();
        ExprEval.TrustMode peek()
        {
            return s.peek();
        }
        ExprEval.TrustMode pop()
        {
            return s.pop();
        }
        void push(ExprEval.TrustMode trust)
        {
            s.push(trust);
        }
    }
   
   
   @Override
   public Object getVariable(String key)
   {
      key = key.intern();
      switch(key)
      {
         case EXPR_KEY_ADF:
            return this;
         // Returns the supplier's value under the reserved key, or the supplier itself when that
         // value is null. A wrapped object that is not a supplier falls through to the engine
         // lookup.
         case RESERVED_EXPR_KEY_ADFCUSTOMGROOVY:
            if (mExprSup != null) 
            {
                Object o = mExprSup.getWrapped();
                if (o instanceof ExprValueSupplier) 
                {
                    ExprValueSupplier xvs = (ExprValueSupplier)o;
                    Object ret = xvs.getExprVarVal(key);
                    if (ret != null) 
                    {
                        return ret;
                    }
                    return o;
                }
            }
      }
      
      // look the key up in the engine bindings, ignoring the value supplier.
      ExprBindings bindings = (ExprBindings)mScriptContext.getBindings(ScriptContext.ENGINE_SCOPE);
      // A null value counts as absent, so such a key ends in MissingPropertyException.
      Object v = bindings.getIgnoreValueSupplier(key);
      if (v != null)
      {
          return wrapReturn(key, v);
      }

       throw new MissingPropertyException(key, this.getClass());
   }
  
   private Object wrapReturn(String k, Object v)
   {
       switch(k)
       {
           case "util":
           {
               if (v == null)
               {
                   return null;
               }
               return new ExprEvalWrapper((ExprEval)v, mScriptContext.getValueSupplier());
           }
           case ExprEval.EXPR_KEY_ADFSELF:
               // the row, read through the same wrapper (and checks) as its names at top level
               return ExprValueSupplierWrapper.wrapInGroovyObject(v, this);
           default:
               return v;
       }
   }
   

   @Override
   public void setVariable(String key, Object value)
   {
       // Writes never touch the engine bindings. The wrapper stores into the supplier or its side
       // map, after the property check in untrusted scanning mode.
       mExprSup.setProperty(key, value);
   }
   
   /**
    * releases the resources held by the engine bindings.
    */
   public void releaseResources()
   {
      ((ExprBindings)mScriptContext.getBindings(ScriptContext.ENGINE_SCOPE)).release();
   }
}
