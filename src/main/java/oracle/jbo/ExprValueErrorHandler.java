/*
 * Value supplier for messages given as text, optionally with an alias, and for collecting
 * attribute names. Its annotation lists raise, warn, info, addAttribute, clearAttributes and
 * raiseLater as method names and sets allowConstructor to false.
 */
package oracle.jbo;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;

@AllowUntrustedScriptAccess(allowConstructor=false,methodNames={"raise","warn","info","addAttribute","clearAttributes","raiseLater"})
@Concealed
public interface ExprValueErrorHandler extends oracle.jbo.script.ExprValueSupplier {
  @Concealed
  public void raise(String msg);
  @Concealed
  public void warn(String msg);
  @Concealed
  public void info(String msg);
  @Concealed
  public void raise(String alias,String msg);
  @Concealed
  public void warn(String alias,String msg);
  @Concealed
  public void info(String alias,String msg);
  @Concealed
  public void addAttribute(String att);
  @Concealed
  public void clearAttributes();
  @Concealed
  public void raiseLater(String alias, String msg);
}
