package oracle.jbo.mom;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;

/**
 * Audit of changes to definitions: the events to audit are switched on by name, and an audited
 * event is written to the audit log.
 */
public final class MDSAuditHelper
{
  private static final ADFLogger sLogger = ADFLogger.createADFLogger("oracle.adf.model.log.Audit");
  /**
   * Copy-on-write lets events be looked up without locking while they are switched on or off from
   * other threads. Each switch copies the set.
   */
  private static final Set<String> sEnabledEvents = new CopyOnWriteArraySet<String>();

  private MDSAuditHelper()
  {
  }

  /**
   * Switches auditing of an event on or off.
   */
  public static void setAuditEnabled(String auditEvent, boolean enabled)
  {
    if (enabled)
      sEnabledEvents.add(auditEvent);
    else
      sEnabledEvents.remove(auditEvent);
  }

  /**
   * @return true if the event is audited.
   */
  public static boolean isAuditEnabled(String auditEvent)
  {
    // A null event is never audited.
    return auditEvent != null && sEnabledEvents.contains(auditEvent);
  }

  /**
   * Writes an audit record for an operation on a definition, when the event type is audited.
   */
  public static void raiseCustomAuditEvent(String eventType, String operation, String defType,
                                           String defFullName, String descOfOperation)
  {
    // Checked first, so an event that is not audited costs no message building.
    if (!isAuditEnabled(eventType))
      return;
    // A null descOfOperation adds no " - " part; the other nulls are printed as "null".
    sLogger.log(Level.INFO, "Audit " + eventType + ": " + operation + " " + defType + " " +
                            defFullName + (descOfOperation != null ? " - " + descOfOperation : ""));
  }
}
