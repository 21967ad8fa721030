/*
 * Loads Groovy script classes while refusing a fixed set of class names that scripts may not
 * resolve. loadClass runs filterClass only for a load that starts while the static per-thread flag
 * mEntryPoint is true, then hands off to the superclass. findClass first calls loadGlobalClass,
 * which reads the global script class names from the metadata store once and, when the requested
 * name is one of them, compiles all of them in one CompilationUnit and defines them here.
 * mGlobalClasses keeps each preloaded class's definition name and key so that hasUpdates can
 * compare them with the store later, once per session for each loader id. Per-instance state uses
 * volatile flags and synchronized(this).
 */
package oracle.jbo.script.groovy;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyObject;
import groovy.lang.GroovyResourceLoader;
import groovy.lang.Script;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFScope;
import oracle.adf.share.config.ADFConfigFactory;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprScriptContext;
import oracle.jbo.script.debug.server.Debugger;
import oracle.jbo.script.groovy.transform.ExprTypeCheckedExtensionSupport;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOKey;

import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.ResolveVisitor;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.tools.GroovyClass;
import org.codehaus.groovy.transform.stc.GroovyTypeCheckingExtensionSupport;
import org.codehaus.groovy.transform.stc.StaticTypeCheckingSupport;

/**
 * Each instance gets its definition scope, debuggable flag and compiler configuration at
 * construction. The preload state for global classes belongs to the instance.
 */
public class ExprGroovyClassLoader extends GroovyClassLoader
    implements ADFConfigFactory.ClassLoaderExclusionMarker  {
    
    static {
        // The registration uses setAccessible on a JDK-internal class, so it runs inside a
        // privileged block. If it fails, the catch leaves the loader without parallel
        // registration.
        try {
            AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {
                            
                @Override
                public Void run() throws Exception {
                    registerExprGroovyClassLoaderAsParallelCapable();
                    return null;
                }  
            });
        } catch (PrivilegedActionException | RuntimeException e) {
            //will work just fine without (a JDK that keeps java.lang closed refuses the access)
        }
    }
    
    /**
     * The resource loader installed here finds no source file for any class name. So class
     * resolution never falls back to looking for .groovy files.
     */
    public ExprGroovyClassLoader(ClassLoader parent, int defScope, boolean debuggable, CompilerConfiguration configuration) {
        super(parent, configuration);
        mDefScope = defScope;
        mDebuggable = debuggable;
        mConfiguration = configuration;
        // The inherited resource loader is passed in as the delegate. The wrapper's
        // loadGroovySource still answers null for every name.
        setResourceLoader(new ExprGroovyResourceLoader(getResourceLoader()));
        // This has an effect only when mDefScope is 0.
        pinMetaClasses();
    }
    
    /**
     * Pin down the current site data/definition container.
     */
    void pinSiteDefContainer() {

        // Stores the container returned at the time of the call. Later changes on the singleton do
        // not replace this reference.
        mSiteDefContainer = MetaObjectManager.getSingleton().getSiteDefContainer(false);
    }
    
    /**
     * Applies only to names that start with pkg. Such a name is refused when the part right after
     * pkg begins with "oracle" or "java", or when that part contains the first dotted segment of
     * the current expression's class name. For example, with pkg "a.b.", the name "a.b.javaX" is
     * refused, and "a.b.FooHelper" is refused while the expression class is "Foo.Bar".
     */
    private void testDefaultImport(String name, String pkg) throws ClassNotFoundException {
        
        if (name.startsWith(pkg)) {
            if (name.startsWith("oracle", pkg.length())) {
                //no oracle* below a default import
                throw new ClassNotFoundException(name);  
            }
            if (name.startsWith("java", pkg.length())) {
                //no java* below a default import
                throw new ClassNotFoundException(name);
            }
            
            // If there is no script context, no expression def, or no class name, the name passes
            // without the class-name test.
            ExprScriptContext context = AbstractExprScriptEngine.getCurrentScriptContext();
            if (context == null) return;
            if (context.getExprDef() == null) return;
            String className = context.getExprDef().getExpressionClassName();
            if (className == null) return;

            // Keeps only the text before the first dot, so "Foo.Bar" becomes "Foo". A name with no
            // dot, or with a dot at index 0, is used whole.
            int idx = className.indexOf('.');
            if (idx > 0) className = className.substring(0, idx);
            // The search starts after pkg, so only the part of the name below the package is
            // matched. The base type of every script stays loadable when the expression's class
            // is itself named "Script".
            if (name.indexOf(className, pkg.length()) >= 0 && !name.equals(Script.class.getName())) {
                //throw exception
                throw new ClassNotFoundException(name);  
            }
        }
    }
    
    /**
     * Returning normally lets the load go on; throwing ClassNotFoundException stops it. The checks
     * form one else-if chain, so each name gets exactly one rule group. First come exact-match
     * tests for the simple names of a few classes. Next are the BeanInfo/Customizer and
     * metaclass-package refusals, then the java* and oracle* prefix rules. Every other name goes
     * to the GroovyObject rule and the default-import tests.
     */
    private void filterClass(String name) throws ClassNotFoundException {
        
        // Any name ending in BaseScriptGroovy passes only if it is that exact class;
        // "x.y.BaseScriptGroovy" throws. The real class then skips every later check in the chain.
        if (name.endsWith(BaseScriptGroovy.class.getSimpleName())) {
            if (!name.equals(BaseScriptGroovy.class.getName()))
                throw new ClassNotFoundException(name);
        } else if (name.endsWith(ClassHelper.class.getSimpleName())) {
            if (!name.equals(ClassHelper.class.getName()))
                throw new ClassNotFoundException(name);
        }  else if (name.endsWith(ExprTypeCheckedExtensionSupport.class.getSimpleName())) {
            if (!name.equals(ExprTypeCheckedExtensionSupport.class.getName()))
                throw new ClassNotFoundException(name);
        }  else if (name.endsWith(StaticTypeCheckingSupport.class.getSimpleName())) {
            if (!name.equals(StaticTypeCheckingSupport.class.getName()))
                throw new ClassNotFoundException(name);
        } else if (name.endsWith(GroovyTypeCheckingExtensionSupport.TypeCheckingDSL.class.getSimpleName())) {
            if (!name.equals(GroovyTypeCheckingExtensionSupport.TypeCheckingDSL.class.getName()))
                throw new ClassNotFoundException(name);
        } else if (name.endsWith("BeanInfo") || name.endsWith("Customizer")) {
            // Every name ending in BeanInfo or Customizer is refused. Companion-class lookups of
            // the kind java.beans introspection performs therefore always fail here.
            throw new ClassNotFoundException(name);
        } else if (name.startsWith("groovy.runtime.metaclass")) {
            // Refuses every name in the package Groovy searches for custom metaclass classes, so
            // no such class can be loaded through this loader.
            throw new ClassNotFoundException(name);
        }
        
        else if (name.startsWith("java")) {
            
            //no hidden something
            if (name.startsWith("$", "java".length())) {
                // The offset "java".length() tests the character right after the prefix; for
                // example "java$x" is refused.
                throw new ClassNotFoundException(name);
            }
            
            //java.lang.java*
            if (name.startsWith(".lang.java", "java".length())) {
                throw new ClassNotFoundException(name);
            }
            
            //java.io.java*
            if (name.startsWith(".io.java", "java".length())) {
                throw new ClassNotFoundException(name);
            }
           
            //java.net.java*
            if (name.startsWith(".net.java", "java".length())) {
                throw new ClassNotFoundException(name);
            }
            
            // A match here means the name starts with "java.util", and the nested tests look at
            // the text after that. For example, "java.util.javaX" and "java.util.concurrent$Y" are
            // refused, while "java.util.concurrent.Y" passes.
            if (name.startsWith(".util", "java".length())) {
                
                //java.util$*
                if (name.startsWith("$", "java.util".length())) {
                    throw new ClassNotFoundException(name);
                }
                //java.util.java*
                if (name.startsWith(".java", "java.util".length())) {
                    throw new ClassNotFoundException(name);
                }
                //java.util.concurrent$*
                if (name.startsWith(".concurrent$", "java.util".length())) {
                    throw new ClassNotFoundException(name);
                }
            }
        } 
        
        else if (name.startsWith("oracle")) {
            
            //no hidden something
            if (name.startsWith("$", "oracle".length())) {
                // Refuses names where '$' comes right after the prefix.
                throw new ClassNotFoundException(name);
            }
            // Refuses any name in this branch that ends with "annotation.String", whatever package
            // comes before it.
            if (name.endsWith("annotation.String")) {
                throw new ClassNotFoundException(name);
            }
            if (name.endsWith("TypeCheckedExtension.groovy")) {
                throw new ClassNotFoundException(name);
            }
            
            //no jbo$ pre-initialized classes
            if (name.startsWith(".jbo$", "oracle".length())) {
                throw new ClassNotFoundException(name); 
            } else if (name.startsWith(".jbo.script", "oracle".length())) {
                
                // In the script annotation package, a name containing '$' anywhere after the
                // package name is refused unless that part starts with ".Scope$". So
                // "...annotation.Foo$Bar" is refused, "...annotation.Scope$X" passes, and
                // "...annotation.Foo" passes.
                if ((name.startsWith(".annotation", "oracle.jbo.script".length())) &&
                    (name.indexOf("$", "oracle.jbo.script.annotation".length()) >= 0) &&
                    !(name.startsWith(".Scope$", "oracle.jbo.script.annotation".length()))) {
                    throw new ClassNotFoundException(name);                    
                } else if (name.startsWith(".DefaultADFFunctions$", "oracle.jbo.script".length())) {
                    throw new ClassNotFoundException(name);
                } else if (name.startsWith(".groovy.DefaultADFFunctions$", "oracle.jbo.script".length()) &&
                    !(name.startsWith("Trait", "oracle.jbo.script.groovy.DefaultADFFunctions$".length()))) {
                        throw new ClassNotFoundException(name);
                    }
            }
        } else {

            //of the groovy.lang classes named like GroovyObject only GroovyObject itself may load
            if (name.startsWith("groovy.lang") && (name.indexOf("GroovyObject", "groovy.lang".length()) >= 0)) {
                // For example, "groovy.lang.GroovyObjectSupport" is refused here.
                if (!GroovyObject.class.getName().equals(name)) {
                    throw new ClassNotFoundException(name); 
                }
            }
            
            //default imports
            for (String defaultImport : ResolveVisitor.DEFAULT_IMPORTS) {
                // Each default-import package prefix gets its own test. The first test that throws
                // ends the load.
                testDefaultImport(name, defaultImport);
            }
        }
    }

    /**
     * A load that starts while this thread's flag is true is filtered and clears the flag, so the
     * loads it triggers on the same thread skip filtering. remove() in finally brings back the
     * initial true for the next top-level load. loadGlobalClass sets the flag back to true so that
     * names referenced while compiling global scripts are filtered again.
     */
    @Override
    public Class loadClass(String name, boolean lookupScriptFiles, boolean preferClassOverScript, boolean resolve) throws ClassNotFoundException, CompilationFailedException {
        
        boolean entryPoint = mEntryPoint.get();
 
        if (entryPoint) {
            mEntryPoint.set(false);
        }
        
        try {
            if (entryPoint) {
                filterClass(name);  
            }
            //load filtered class
            return super.loadClass(name, lookupScriptFiles, preferClassOverScript, resolve);
        } finally {
            if (entryPoint) {
                mEntryPoint.remove();  
            }
        } 
    }
    
    @Override
    public Class findClass(String name) throws ClassNotFoundException {
        
        // The preload runs before the cache lookup because it may define the requested class
        // itself. On the first request for a global script name X, all global scripts are
        // compiled, X is defined, and findLoadedClass below returns it.
        this.loadGlobalClass(name);
        //look in the local class cache
        Class c = findLoadedClass(name);
        if (c != null) return c;
        return super.findClass(name);
    }
    
    /**
     * Returns true when the store's class names no longer match the preloaded set, or when a
     * preloaded class's definition has been updated. Many early exits return false. Names read
     * without any classes preloaded cause the name state to be reset, so the next findClass reads
     * the names again.
     */
    boolean hasUpdates() {

        //initial load
        if (!mLoadedGlobalClassNames) {
            return false;
        }
        // a context without a metadata session (that of a task run apart) cannot compare
        if (!ADFContext.getCurrent().hasMDSSession()) {
            return false;
        }
        
        ADFSessionOptions adfso = (ADFSessionOptions) ADFContext.getCurrent().getCurrentADFSessionOptions();
        //no sandbox
        if ((adfso != null) && (adfso.getSandboxName() != null)) {
            return false;
        }
        //no label
        if ((adfso != null) && (adfso.getLabel() != null)) {
            return false;
        }
        //if we've run this test once in the current session, we shouldn't have to run it again
        Set checkForUpdate = (Set) ADFContext.getCurrent().getSessionScope().get(CHECK_FOR_UPDATES);
        // The session set holds the ids of the loaders whose check has already run in this
        // session.
        if ((checkForUpdate != null) && checkForUpdate.contains(mId)) {
            return false;
        }
        
        // The id is recorded before any comparison. Even a check that returns true is therefore
        // not repeated in this session.
        suppressUpdateCheckForSession();
        
        //no classes
        if (!mLoadedGlobalClasses) {
            synchronized (this) {
                mLoadedGlobalClassNames = false;
                mGlobalClassNames.clear();
            }
            return false;
        }
        // The MDS names are read with mDefScope, the scope used when they were loaded.
        Set<String> globalClassNames = CodeSourceImpl.getAllClassNamesFromMDS(mDefScope);
        // Together with the loop below, a size match plus every store name being present means the
        // two name sets are equal.
        if (globalClassNames.size() != mGlobalClasses.size()) {
            return true;
        }
        for (String className : globalClassNames) {
            if (!mGlobalClasses.containsKey(className)) {
                return true;
            }
        }
        MDSSession mdsSession = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
        //we have same preloaded classes
        MetaObjectManager defMgr = MetaObjectManager.getSingleton();
        // Each value is {full definition name, key}, stored by loadGlobalClasses in that order.
        // Any definition changed in the current metadata session counts as an update.
        for (Map.Entry<String, Object[]> e : mGlobalClasses.entrySet()) {
            //wrong code => reparse everything
            if (!globalClassNames.contains(e.getKey())) {
                return true;
            }
            //has our def been updated => reparse everything
            if (defMgr.hasDefinitionBeenUpdated(mdsSession, (MOKey) e.getValue()[1], (String) e.getValue()[0])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The session set is created on first use. It is stored with putTransient when the scope is an
     * ADFScope, and with a plain put otherwise. Then this loader's id is added.
     */
    private void suppressUpdateCheckForSession() {
        // Remember in the session that the update check of this loader already ran
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        Set checkForUpdate = (Set) ADFContext.getCurrent().getSessionScope().get(CHECK_FOR_UPDATES);
        if (checkForUpdate == null) {
            checkForUpdate = new HashSet();
            if (sessionScope instanceof ADFScope) {
                ((ADFScope)sessionScope).putTransient(CHECK_FOR_UPDATES, checkForUpdate);
            } else {
                sessionScope.put(CHECK_FOR_UPDATES, checkForUpdate);
            }
        }
        checkForUpdate.add(mId);
    }
    
    private void loadGlobalClass(String name) throws ClassNotFoundException {
        // The volatile flags are read without the lock. While loading is in progress, the calls
        // that compiling makes back into findClass return here, which prevents recursion.
        if (mLoadingGlobalClasses || mLoadedGlobalClasses) {
            return;
        }
        synchronized (this) {
            // A second check under the lock stops two threads from both preloading.
            if (mLoadedGlobalClasses) {
                return;
            }
            loadGlobalClassNames();
            // Names that are not global classes return without setting mLoadedGlobalClasses, so
            // later requests still check their names.
            if (!mGlobalClassNames.contains(name)) {
                //don't have any of those
                return;
            }
            
            suppressUpdateCheckForSession();
            
            mEntryPoint.set(true);
            mLoadingGlobalClasses = true;
            try {
                loadGlobalClasses();
            } finally {
                mLoadingGlobalClasses = false;
                // The loader counts as loaded even when compiling throws, so a failed preload is
                // not tried again. The name set is cleared afterwards.
                mLoadedGlobalClasses = true;
                mGlobalClassNames.clear();
                mEntryPoint.set(false);
            }
        }
    }
    
    /**
     * Reads the names of the global groovy classes from MDS.
     */
    private void loadGlobalClassNames() {

        // Runs once per loader unless it throws. mLoadedGlobalClassNames is set only after the
        // finally block, so an exception leaves the names unread and the next call reads them
        // again.
        if (mLoadingGlobalClassNames || mLoadedGlobalClassNames) {
            return;
        }

        mLoadingGlobalClassNames = true;
        try {
            boolean mdsBound = ADFContext.getCurrent().hasMDSSession();
            if (mdsBound) {
                // read list of groovy classes
                mGlobalClassNames.addAll(CodeSourceImpl.getAllClassNamesFromMDS(mDefScope));
            } else {
                // Without a metadata session, the names stay empty and are still marked as read.
                // The warning includes the current stack trace.
                if (ExprScriptContext.mLogger.isWarning()) {
                  StringBuilder sb = new StringBuilder("An MDS session is not available.  ADF could not load script classes.\n");
                  for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
                      sb.append(ste.toString()).append("\n");
                  }
                  ExprScriptContext.mLogger.warning(sb.toString());
                }
            }
        } finally {
            mLoadingGlobalClassNames = false;
        }
        mLoadedGlobalClassNames = true;
    }
    
    private void loadGlobalClasses() {
        // Compiles every global class name in one CompilationUnit. The unit and the ExprDef used
        // for the compile context both come from the first code source that gets added.
        if (mGlobalClassNames.isEmpty()) return;

        CompilationUnit cu = null;
        ExprDef exprDef = null;
        // A current script context must exist here, because it is used without a null test.
        ExprCompileContext compileContext = AbstractExprScriptEngine.getCurrentScriptContext().getCompileContext();
        
        for (String className : mGlobalClassNames) {
            CodeSourceImpl codeSource = null;
            
            //use the text of the expression being compiled
            if ((compileContext != null) && (compileContext.getExprDef() != null)) {
                ExprDef compileExprDef = compileContext.getExprDef();
                // For the class being compiled right now, the text in progress is used instead of
                // the stored definition. If that text is null, the class is skipped entirely.
                if (className.equals(compileExprDef.getExpressionClassName())) {
                    String text = compileExprDef.getScriptText();
                    if (text == null) {
                        continue;
                    }
                    codeSource = new CodeSourceImpl(className, text, compileExprDef.getContentType());
                }
            }
            if (codeSource == null) {
                // load background metadata
                codeSource = CodeSourceImpl.findDefObjectNoCache(className);
            }
            
            //add to groovy class definition
            mGlobalClasses.put(className, new Object[] {codeSource.getFullName(), codeSource.getMdsKey()});
            // The mGlobalClasses entry is written before validation, so a source that fails
            // validation is still recorded.
            GroovyCodeSource gCodeSource = ExprGroovyScriptEngineImpl.createGroovyCodeSource(codeSource.getScriptReader(), codeSource.getClassName());
            validate(gCodeSource);
            if (cu == null) {
                // The unit resolves classes through the thread's current class loader. A
                // ClassCastException is thrown if that loader is not a GroovyClassLoader.
                cu = new CompilationUnit(mConfiguration, createCodeSource(), (GroovyClassLoader)JBOClass.getCurrentClassLoader());
                exprDef = codeSource.createScriptClassExprDef();
            }
            
            SourceUnit su = null;
            File file = gCodeSource.getFile();
            // Sources are added from a file when one exists, otherwise from a URL, otherwise from
            // the name and script text.
            if (file != null) {
                su = cu.addSource(file);
            } else {
                URL url = gCodeSource.getURL();
                if (url != null) {
                    su = cu.addSource(url);
                } else {
                    su = cu.addSource(gCodeSource.getName(), gCodeSource.getScriptText());
                }
            }
        }
        
        if (cu == null) return;

        // This inner context is current during compilation, so compile-time callbacks such as
        // testDefaultImport and the class collector see the first class's ExprDef and a compile
        // context that is not type-checked.
        ExprScriptContext innerScriptContext = new ExprScriptContext(null, exprDef, null, null, null);
        //not type checked
        ExprCompileContext myCompileContext = new DefaultCompileContext(exprDef) {
          
          @Override
          public boolean isTypeChecked() {
              return false;
          }
        };
        innerScriptContext.setCompileContext(myCompileContext);
        
        ExprScriptContext outerScriptContext = AbstractExprScriptEngine.getCurrentScriptContext();
        //always scope to the local context
        AbstractExprScriptEngine.setCurrentScriptContext(innerScriptContext);
        AbstractExprScriptEngine engine = (AbstractExprScriptEngine)ExprEval.getScriptEngineManager().getEngineByMimeType("application/x-adf-groovy");
        ExprGroovyScriptEngineFactory factory = (ExprGroovyScriptEngineFactory)engine.getFactory();
        // The counter goes up once for each batch compile, not once for each class.
        ExprGroovyScriptEngineFactory.PARSE_COUNTER.increase();
        try {
          // Compiles up to phase 7. After that, cu.getClasses() holds the bytecode that is defined
          // below.
          cu.compile(7);
        } catch (CompilationFailedException cfe) {
            throw new JboException(cfe);
        } finally {
          //restore old scoping
            AbstractExprScriptEngine.setCurrentScriptContext(outerScriptContext);
        }

        // Generated classes are defined directly in this loader after the outer context has been
        // restored. So the debugger check below uses the caller's context.
        List<GroovyClass> gclasses = cu.getClasses();
        List<Class> classes = null;
        if (gclasses != null) {
            classes = new ArrayList<Class>(gclasses.size());
            for (GroovyClass gclass : gclasses) {
                byte[] byteCode = gclass.getBytes();
                classes.add(super.defineClass(gclass.getName(), byteCode, 0, byteCode.length));
            }
            
            ExprScriptContext context = AbstractExprScriptEngine.getCurrentScriptContext();
            Debugger debugger = context.getDebugger();
            // Classes are handed to the debugger only when the loader was built as debuggable.
            if (((classes != null) && (debugger != null)) && mDebuggable) {
                for (Class clazz : classes) {
                    debugger.prepareScriptClass(clazz);
                }
            }
        }
    }
    
    private void validate(GroovyCodeSource codeSource) {
        // A source needs either a file or script text. Otherwise it is rejected before any
        // compile.
        if (codeSource.getFile() == null && codeSource.getScriptText() == null) {
            throw new IllegalArgumentException("Script text to compile cannot be null!");
        }
    }

    private void definePackage(String className) {
        // For "a.b.C" the package name is "a.b". A name without a dot defines no package.
        int i = className.lastIndexOf('.');
        if (i != -1) {
            String pkgName = className.substring(0, i);
            // Check if package already loaded.
            Package pkg = getPackage(pkgName);
            if (pkg == null) {
                definePackage(pkgName, null, null, null, null, null, null, null);
            }
        }
    }
    
    private void pinMetaClasses() {
        if (mDefScope == 0) {
            pinMetaClass(SubordinateGroovyBinding.class);
        }
    }
    
    private void pinMetaClass(Class klazz) {
        ClassInfo info = ClassInfo.getClassInfo(klazz);
        // ClassInfo holds the class's current metaclass by a strong reference from here on.
        info.setStrongMetaClass(info.getMetaClass());
    }
    
    private static CodeSource createCodeSource() {
        try {
            // Every call builds a new CodeSource for file:/groovy/shell, with no certificates.
            return new CodeSource(new URL("file", "", "/groovy/shell"), (Certificate[]) null);
        } catch (MalformedURLException e) {
            throw new JboException(e);
        }
    }
    
    @Override
    protected ClassCollector createCollector(CompilationUnit unit, SourceUnit su) {
        ClassCollector coll = super.createCollector(unit, su);
        // The base collector is built only to get its InnerLoader. The returned collector reuses
        // that loader.
        return new ExprGroovyClassCollector((InnerLoader) coll.getDefiningClassLoader(), unit, su);
    }
    
    static class ExprGroovyResourceLoader implements GroovyResourceLoader {

        private final GroovyResourceLoader mDelegate;
        
        /**
         * Creates the resource loader.
         * @param delegate the previous resource loader
         */
        ExprGroovyResourceLoader(GroovyResourceLoader delegate) {
            mDelegate = delegate;
        }
        
        @Override
        public URL loadGroovySource(String filename) throws MalformedURLException {
            
            //no script
            return null;
        }
    }
    
    static class ExprGroovyClassCollector extends GroovyClassLoader.ClassCollector {
        
        ExprGroovyClassCollector(InnerLoader cl, CompilationUnit unit, SourceUnit su) {
            super(cl, unit, su);
        }
        
        @Override
        protected Class createClass(byte[] code, ClassNode classNode) {
            // Defines the class through the superclass first. A current script context must exist.
            Class clazz = super.createClass(code, classNode);
            
            ExprScriptContext scriptContext = AbstractExprScriptEngine.getCurrentScriptContext();
            // With a debugger on the current context, the defined class is not returned and no
            // bytecode is stored.
            if (scriptContext.getDebugger() != null) {
                //with a debugger attached no class is returned and no class data is stored
                return null;
            }
            
            ExprDef exprDef = scriptContext.getExprDef();
            if (exprDef != null) {
                // Stores the bytecode in the ExprDef under the class node's name.
                exprDef.storeClassData(classNode.getName(), code);
            }
            return clazz;
        }
    }
    
    /**
     * With an empty body, the inherited class cache gets no entries through this method, and
     * loaded classes are found through findLoadedClass.
     */
    protected void setClassCacheEntry(Class clazz) { }
    
    private static void registerExprGroovyClassLoaderAsParallelCapable() throws Exception {
        
        Class c = null;
        // Finds the nested class of ClassLoader whose simple name is ParallelLoaders and calls its
        // static register(Class) by reflection.
        Class[] inners = ClassLoader.class.getDeclaredClasses();
        if (inners != null) {
            for (Class test : inners) {
                if (test.getSimpleName().equals("ParallelLoaders")) {
                    c = test;
                    break;
                }
            }
        }
        //if gone
        if (c == null) {
            //no parallel
            return;
        }

        Method m = c.getDeclaredMethod("register", Class.class);
        m.setAccessible(true);
        // GroovyClassLoader is registered before this subclass, because registration as parallel
        // capable succeeds only when every superclass is already registered.
        m.invoke(null, GroovyClassLoader.class);
        m.invoke(null, ExprGroovyClassLoader.class);
    }
    /** Indicates whether the classloader is currently trying to preload some global classes.  This is so
     * that we don't get into infinite loops
     */
    private volatile boolean mLoadingGlobalClasses = false;
    /** Whether this classloader has been pre-loaded with the global classes
     */
    private volatile boolean mLoadedGlobalClasses = false;
    /** For a given groovy class name, the MDS metadata knows the def it came in, and its MDSKey
     */
    private final Map<String, Object[]> mGlobalClasses = new HashMap<String, Object[]>();
    
    /**
    * Unique identifier for the ExprGroovyClassLoader.  This is used to mark in the session
    * that the update check of this loader already ran
    */
    private final String mId = UUID.randomUUID().toString();

    /** Seem to indicate whether the classloader is currently trying to pre-load the groovy class names
     */
    private volatile boolean mLoadingGlobalClassNames = false;
    /** Indicate whether the classloader has loaded the groovy class names
     */
    private volatile boolean mLoadedGlobalClassNames = false;
    /** Groovy classnames that have been pre-loaded, really just internal to the pre-load operation
     */
    private final Set<String> mGlobalClassNames = new HashSet<String>();
    
    /**
     * The session-scope key for the set of loader ids whose update check has run.
     */
    private static final String CHECK_FOR_UPDATES = ExprGroovyClassLoader.class.getName() + ".checkForUpdates";

    /**
     * The flag is static, so all instances share it on a given thread. Its initial value of true
     * makes the first load on a thread a filtered entry point.
     */
    private static final ThreadLocal<Boolean> mEntryPoint = new ThreadLocal<Boolean>() {

        @Override
        protected Boolean initialValue() {
            return true;
        }
    };

    private Object mSiteDefContainer = null;
    /**
     * The scope used for reading class names from the store. A value of 0 also enables metaclass
     * pinning.
     */
    private final int mDefScope;
    private final boolean mDebuggable;    
    /**
     * The configuration used for every CompilationUnit that preloads global classes.
     */
    private final CompilerConfiguration mConfiguration;
}
