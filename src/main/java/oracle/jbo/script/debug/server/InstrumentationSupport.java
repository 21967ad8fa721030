/*
 * Static hooks that instrumented script code calls at each expression, method entry and exit,
 * thrown exception and assignment, forwarding each event to the current mirror thread of the
 * machine for the request. Every hook returns at once on a debugger thread, on a request that is
 * not debuggable, or when there is no machine. Errors raised by the mirror are logged rather than
 * thrown, so the script's own values and control flow pass through unchanged.
 */
package oracle.jbo.script.debug.server;

import groovy.lang.Binding;

import oracle.jbo.script.AbstractExprScriptEngine;

public class InstrumentationSupport {

   /**
    * Returns null as the start token that generated code passes to endExpression, which ignores
    * it.
    */
   @SuppressWarnings("unchecked")
   public static <T> T startExpression(int linenum) {
      if (Debugger.isDebuggerThread()) {
         return null;
         
      }

      if (!Debugger.isDebuggableRequest()) {
         return null;
      }

      GroovyMachineMirror machine = Debugger.getCurrentMachine();
      if (machine == null) {
         return null;
         
      }
      
      try {
         machine.getCurrentThread().startExpression(linenum);
      } catch ( Throwable t ) {
         Debugger.getLogger().severe(t);
      }
      return null;
   }
   
   /**
    * Returns value unchanged, so the hook can wrap an expression and still yield its result.
    */
   @SuppressWarnings("unchecked")
   public static <T> T endExpression(Object start, T value) {
      if (Debugger.isDebuggerThread()) {
         return value;
         
      }

      if (!Debugger.isDebuggableRequest()) {
         return value;
      }

      GroovyMachineMirror machine = Debugger.getCurrentMachine();
      if (machine == null) {
         return value;
         
      }
      
      try {
         machine.getCurrentThread().endExpression();
      } catch ( Throwable t ) {
         Debugger.getLogger().severe(t);
      }
      return value;
   }

   /**
    * The method is resolved by class name and method name in the machine's TypeManager; when the
    * class has no such method, no frame is pushed.
    */
   public static void methodEntry(Binding binding, String className, String methodName) {
      if (Debugger.isDebuggerThread()) {
         return;
         
      }

      if (!Debugger.isDebuggableRequest()) {
         return;
      }

      GroovyMachineMirror machine = Debugger.getCurrentMachine();
      if (machine == null) {
         return;
      }
 
      TypeManager.ClassType clazz = machine.getTypeManager().findClass(className);
      TypeManager.MethodType method = clazz.getMethod(methodName);
      if (method != null) {
         try {
            machine.getCurrentThread().methodEntry(AbstractExprScriptEngine.getCurrentScriptContext(), binding, method);
         } catch ( Throwable t ) {
            Debugger.getLogger().severe(t);
         }
      }
   }

   public static void methodExit() {
      if (Debugger.isDebuggerThread()) {
         return;
         
      }

      if (!Debugger.isDebuggableRequest()) {
         return;
      }

      GroovyMachineMirror machine = Debugger.getCurrentMachine();
      if (machine == null) {
         return;
      } 
      
      try {
         machine.getCurrentThread().methodExit();
      } catch ( Throwable t ) {
         Debugger.getLogger().severe(t);
      }
   }

   public static void throwException(Exception e) {
      if (Debugger.isDebuggerThread()) {
         return;
         
      }

      if (!Debugger.isDebuggableRequest()) {
         return;
      }

      GroovyMachineMirror machine = Debugger.getCurrentMachine();
      if (machine == null) {
         return;
      }  
      
      try {
         machine.getCurrentThread().throwException(e);
      } catch ( Throwable t ) {
         Debugger.getLogger().severe(t);
      }
      
   }

   /**
    * When no separate assigned value is given, the right-hand value is recorded. An unknown
    * variable name is only logged, and rvalue is returned so the assignment's result stays the
    * same.
    */
   @SuppressWarnings("unchecked")
   public static <T> T assignment(String varName, T assignvalue, T rvalue) {
      if (Debugger.isDebuggerThread()) {
         return rvalue;
         
      }

      if (!Debugger.isDebuggableRequest()) {
         return rvalue;
      }

      GroovyMachineMirror machine = Debugger.getCurrentMachine();
      if (machine == null) {
         return rvalue;
         
      }
      
      if (assignvalue == null) {
         assignvalue = rvalue;
      }
      
      GroovyMachineMirror.ThreadMirror.FrameMirror frame = machine.getCurrentThread().getCurrentFrame();
      try {
      	frame.setValue(varName, assignvalue);
      } catch ( Throwable t ) {
      	Debugger.getLogger().severe(t);
      }
      
      return rvalue;
   }

}
