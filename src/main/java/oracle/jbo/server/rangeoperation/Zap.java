package oracle.jbo.server.rangeoperation;

import oracle.jbo.server.EffectiveDateRangeOperationParams;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.RangeDeleteOperation;

/**
   Range delete operation that removes the first entity of the range.
 */
public class Zap extends RangeDeleteOperation
{
  /**
     The constructor.
     @param foundEntity the entity the operation starts from
     @param params the effective date range parameters
   */
  public Zap(EntityImpl foundEntity,
             EffectiveDateRangeOperationParams params)
  {
    // The entity the operation starts from; the first row to remove is firstEntity, which is set
    // outside this class.
    this.foundEntity = foundEntity;
    rangeParams = params;
  }
  
  /**
     Deal with first row.
   */
  protected void processFirstRow()
  {
    // The first entity is removed before the shared handling runs, so doProcessFirstRow sees it
    // already removed.
    firstEntity.remove();
    doProcessFirstRow(this, 10);
  }

  /** Do nothing.
   */
  protected void processIntermediateRows()
  {
  }

  /** Do nothing.
   */
  protected void processLastRow()
  {
  }
}
