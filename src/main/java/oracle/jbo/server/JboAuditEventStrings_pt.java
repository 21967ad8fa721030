/*
 * Supplies the same twelve audit event strings for the pt locale, each reached through the int
 * constant equal to its position in contents. Positions 2 and 10 both carry a {0} placeholder for
 * a name, and position 2 keeps a trailing space.
 */
package oracle.jbo.server;

import oracle.ide.util.ArrayResourceBundle;

public final class JboAuditEventStrings_pt
  extends ArrayResourceBundle
{
  public static final int CreateViewObject = 0;
  public static final int RemoveViewObject = 1;
  public static final int ViewObjectNamePrompt = 2;
  public static final int AddViewLinkDef = 3;
  public static final int RemoveViewLinkDef = 4;
  public static final int AddAttributeDef = 5;
  public static final int AddTrigger = 6;
  public static final int AddValidator = 7;
  public static final int RemoveTrigger = 8;
  public static final int RemoveValidator = 9;
  public static final int NamePrompt = 10;
  public static final int FullNamePrompt = 11;

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * To add a message, append it to contents and declare the next index, 12, as its constant.
   */
  private static final Object[] contents =
    { // LOCALIZE THIS

      "Criar Objeto da Visualização"
      ,"Retirar ViewObject"
      ,"Nome: {0} "
      ,"Acrescentar Definição da Ligação da Visualização"
      ,"Retirar Definição da Ligação da Visualização"
      ,"Acrescentar Atributo"
      ,"Acrescentar Trigger"
      ,"Acrescentar Validador"
      ,"Retirar Trigger"
      ,"Retirar Validador"
      ,"Nome: {0}"
      ,"Nome Completo: {0}"

    };
}
