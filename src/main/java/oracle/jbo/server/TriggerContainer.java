/*
 * Lets a holder keep validators by trigger type in two parallel sets, plain and pers, each with
 * add, remove by name and lookup by name; only the pers remove returns a boolean.
 */
package oracle.jbo.server;

import oracle.jbo.rules.JboValidatorInterface;

public interface TriggerContainer{
  void addTrigger(TriggerType type, JboValidatorInterface validator);

  void removeTrigger(TriggerType type, String name);

  boolean removePersTrigger(TriggerType type, String name);

  void addPersTrigger(TriggerType type, JboValidatorInterface validator);

  JboValidatorInterface lookupTrigger(TriggerType type, String name);

  JboValidatorInterface lookupPersTrigger(TriggerType type, String name);

}
