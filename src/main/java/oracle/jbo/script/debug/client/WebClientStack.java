/*
 * Captures one JDI stack frame of the debugged script as a serializable snapshot made of strings
 * and a line number. createStackEntry reads the frame's location, method and declaring type, and
 * asks the WebClient for owner details taken from the frame's this object. It then picks a display
 * name according to the owner type. The getters only return the stored values.
 */
package oracle.jbo.script.debug.client;

import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;

import java.io.Serializable;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.OwnerType;
import oracle.jbo.script.debug.common.Utilities;

@Concealed
public final class WebClientStack implements Serializable {

  private static final long serialVersionUID = 1;
  private static final ADFLogger _logger =
    ADFLogger.createADFLogger("oracle.adf.model.log.ScriptDebugger");
  
  String ownerName;
  String className;
  String exprType;
  String attrName;
  String name;
  int lineNum; 

  private WebClientStack(String className, String exprType, String ownerName, String name, int lineNum, String attrName) {
    this.ownerName = ownerName;
    this.attrName = attrName;
    this.name = name;
    this.className = className;
    this.exprType = exprType;
    this.lineNum = lineNum;
  }

  
  /**
   * StackFrame.thisObject is null for static or native frames, and that null is passed unchanged
   * to all four client lookups.
   */
  static WebClientStack createStackEntry(WebClient client, StackFrame frame) {
    Location loc = frame.location();
    int lineNum = loc.lineNumber();
    Method m = loc.method();
    String clazz = m.declaringType().name();
    ObjectReference thisObject = frame.thisObject();    
    String ownerName = client.getOwnerNameFromThis(thisObject);
    String ownerType = client.getOwnerTypeFromThis(thisObject);
    String ownerAttrName = client.getOwnerAttrNameFromThis(thisObject);
    String triggerName = client.getTriggerNameFromThis(thisObject);
    // Global functions get an "adf.util." prefix, object functions get the bare method name, and
    // both end with the parsed argument list; for example method foo with list L gives
    // "adf.util.foo(L)" or "foo(L)". Triggers and validation rules use the trigger name, and any
    // other owner type leaves the name null.
    String name = null;
    if (OwnerType.GlobalFunction.toString().equals(ownerType)) {
      name = "adf.util." + m.name() + "(" + parseMethodSig(m) + ")";  
    } else if (OwnerType.ObjectFunction.toString().equals(ownerType)) {
      name = m.name() + "(" + parseMethodSig(m) + ")";
    } else if (OwnerType.Trigger.toString().equals(ownerType)) {
      name = triggerName;
    } else if (OwnerType.ValidationRule.toString().equals(ownerType)) {
      name = triggerName;
    } else {
      name = null;
    }
    
    // The constructor's parameter order differs from the field order: ownerType is stored as
    // exprType and the owner attribute name as attrName.
    return new WebClientStack(clazz, ownerType, ownerName, name, lineNum, ownerAttrName);
  }

  public String getOwnerName() {
    return ownerName;
  }

  public String getAttrName() {
    return attrName;
  }

  public String getName() {
    return name;
  }

  public String getClassName() {
    return className;
  }


  public int getLineNum() {
    return lineNum;
  }


  public String getExprType() {
    return exprType;
  }

  /**
   * Any exception is logged as a warning and turned into an empty argument list, so a bad
   * signature never stops the stack entry from being built.
   */
  private static String parseMethodSig(Method m) {
    try {
      return Utilities.parseArgumentList(m.signature());
    } catch (Exception e) {
      _logger.warning(e);
      return "";
    }
  }
  
}
