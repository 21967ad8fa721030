/*
 * Tracks, per thread, whether an expression action is running, and runs such actions on a
 * background SwingWorker when the debugger is enabled and the caller is the Swing event thread,
 * optionally blocking the caller's window with a modal dialog until the work ends. It also turns a
 * method descriptor into a comma-separated list of short parameter type names, using the JDK's
 * signature parser and a visitor that appends to a shared builder.
 */
package oracle.jbo.script.debug.common;

import java.awt.Component;
import java.awt.Dialog;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.script.debug.server.Debugger;

import sun.reflect.generics.parser.SignatureParser;
import sun.reflect.generics.tree.ArrayTypeSignature;
import sun.reflect.generics.tree.BooleanSignature;
import sun.reflect.generics.tree.BottomSignature;
import sun.reflect.generics.tree.ByteSignature;
import sun.reflect.generics.tree.CharSignature;
import sun.reflect.generics.tree.ClassTypeSignature;
import sun.reflect.generics.tree.DoubleSignature;
import sun.reflect.generics.tree.FloatSignature;
import sun.reflect.generics.tree.FormalTypeParameter;
import sun.reflect.generics.tree.IntSignature;
import sun.reflect.generics.tree.LongSignature;
import sun.reflect.generics.tree.MethodTypeSignature;
import sun.reflect.generics.tree.ShortSignature;
import sun.reflect.generics.tree.SimpleClassTypeSignature;
import sun.reflect.generics.tree.TypeSignature;
import sun.reflect.generics.tree.TypeVariableSignature;
import sun.reflect.generics.tree.VoidDescriptor;
import sun.reflect.generics.tree.Wildcard;
import sun.reflect.generics.visitor.TypeTreeVisitor;

/**
 * Simple class for containing common utility routines for use with 
 * the debugger.
 * 
 */
public class Utilities {
  private static ThreadLocal<Boolean> mIsExecutingExprAction =
    new ThreadLocal<Boolean>() {
    protected Boolean initialValue() {
        return false;
    }
  };

  /**
   * Utilities are not singleton managed but have static/global behaviour.
   */
  private Utilities() {}
  
  /**
   * Determines whether an expression action/listener is being executed on the 
   * current thread.
   * 
   * @return true if within an expression listener/action
   */
  public static boolean isExecutingExprAction() {
    // The flag counts only while the debugger is enabled, so with it disabled this returns false
    // whatever the thread-local holds.
    return Debugger.isEnabled() && mIsExecutingExprAction.get();
  }
  
  /**
   * Executes an expression action.
   * 
   * @param runnable
   * @param blockingComponent
   */
  public static void executeExprAction(final Runnable runnable, final Component blockingComponent) {
    // Off the event thread, or with the debugger disabled, the else branch runs the action inline
    // and leaves the flag untouched.
    if (Debugger.isEnabled() && SwingUtilities.isEventDispatchThread()) {
      mIsExecutingExprAction.set(true);

      // The dialog is document modal to the window holding blockingComponent, so that window's
      // input is blocked while the action runs; a null component blocks nothing.
      final JDialog modal = blockingComponent != null ? 
        new JDialog(SwingUtilities.getWindowAncestor(blockingComponent), Dialog.ModalityType.DOCUMENT_MODAL) : 
        null;
      SwingWorker worker = 
        new SwingWorker() {
          @Override
          public Object doInBackground() {
            runnable.run();
            return null;
          }
          
          @Override
          protected void done() {
            super.done();
            if ( modal != null ) {
              modal.dispose();
            }
            // done runs on the event thread after doInBackground returns or throws, so the dialog
            // is closed and the flag cleared even when the action fails.
            mIsExecutingExprAction.set(false);
          }        
        };
      // The worker must start before the dialog is shown, because setVisible on a modal dialog
      // does not return until done disposes it.
      worker.execute();
      
      if ( modal != null ) {
        modal.setVisible(true);
      }
    }
    else {
      runnable.run();
    }
  }
  
  @Concealed
  public static String parseArgumentList(String sig) {
    // The parser expects slash-separated class names, so dots become slashes; for example
    // "(Ljava.lang.String;I[J)V" becomes "(Ljava/lang/String;I[J)V" and yields
    // "String,int,long[]".
    final String modSig = sig.replace('.', '/');
    final StringBuilder sb = new StringBuilder();
    
    // The visitor only appends text to sb and returns no result; formal type parameters, type
    // variables, wildcards and bottom signatures add nothing.
    TypeTreeVisitor<Void> visitor = new TypeTreeVisitor<Void>(){

      public Void getResult() {
        return null;
      }

      public void visitFormalTypeParameter(FormalTypeParameter formalTypeParameter) {
      }

      public void visitClassTypeSignature(ClassTypeSignature classTypeSignature) {
        List<SimpleClassTypeSignature> ctsigs = classTypeSignature.getPath();
        // Only the innermost path element is used, and everything up to its last dot is dropped,
        // so java.lang.String is written as String.
        final String lastName = ctsigs.get(ctsigs.size() - 1).getName();
        final String[] names = lastName.split("\\.");
        sb.append(names[names.length - 1]);      }

      public void visitArrayTypeSignature(ArrayTypeSignature arrayTypeSignature) {
        arrayTypeSignature.getComponentType().accept(this);
        sb.append("[]");
      }

      public void visitTypeVariableSignature(TypeVariableSignature typeVariableSignature) {
      }

      public void visitWildcard(Wildcard wildcard) {
      }

      public void visitSimpleClassTypeSignature(SimpleClassTypeSignature simpleClassTypeSignature) {
        sb.append(simpleClassTypeSignature.getName());
      }

      public void visitBottomSignature(BottomSignature bottomSignature) {
      }

      public void visitByteSignature(ByteSignature byteSignature) {
        sb.append("byte");
      }

      public void visitBooleanSignature(BooleanSignature booleanSignature) {
        sb.append("boolean");
      }

      public void visitShortSignature(ShortSignature shortSignature) {
        sb.append("short");
      }

      public void visitCharSignature(CharSignature charSignature) {
        sb.append("char");
      }

      public void visitIntSignature(IntSignature intSignature) {
        sb.append("int");
      }

      public void visitLongSignature(LongSignature longSignature) {
        sb.append("long");
      }

      public void visitFloatSignature(FloatSignature floatSignature) {
        sb.append("float");
      }

      public void visitDoubleSignature(DoubleSignature doubleSignature) {
        sb.append("double");
      }

      public void visitVoidDescriptor(VoidDescriptor voidDescriptor) {
        sb.append("void");
      }
      
    };
    
    SignatureParser parser = SignatureParser.make();
    MethodTypeSignature methodType = parser.parseMethodSig(modSig);
    // comma stays null for the first parameter, so no separator comes before it; from the second
    // parameter on it is appended before each type, and a method with no parameters yields the
    // empty string.
    String comma = null;
    for (TypeSignature type : methodType.getParameterTypes()) {
      if ( comma != null ) {
        sb.append(comma); 
      }
      else {
        comma = ",";
      }
      type.accept(visitor);
    }
 
    return sb.toString();
  }
}
