package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;

/**
 * An operation over the rows of one date-effective object whose effective
 * periods overlap a range of dates.  {@link #execute} finds the rows, earliest
 * first, through a view criteria marked as a range finder (its clause comes
 * from {@link #getEffectiveDateRangeQuery}), and hands the first, the
 * intermediate and the last of them to the subclass.
 */
public abstract class EffectiveDateRangeOperation {
  /** The view criteria property that marks a range finder criteria. */
  public static final String RANGE_FINDER_VC_PROPERTY = "_RANGE_FINDER_VC_";

  /** The row the operation starts from: it names the object. */
  protected EntityImpl foundEntity;
  /** The range of dates. */
  protected EffectiveDateRangeOperationParams rangeParams;
  /** The earliest row in the range. */
  protected EntityImpl firstEntity;
  /** The latest row in the range, when there is more than one. */
  protected EntityImpl lastEntity;
  /** The rows between the first and the last one. */
  protected List<EntityImpl> intermediateEntities = new ArrayList<EntityImpl>();

  /**
   * Null until getEffectiveDateRangeQuery builds the clause; it then holds the values for the
   * clause's ? markers, in the order they appear.
   */
  private List<Object> mRangeQueryParams;

  /**
   * Finds the rows of the object in the range and processes them: the first,
   * the intermediate ones and the last.  Does nothing when no row is in the
   * range.
   */
  public void execute() {
    findRowsInRange();
    // When no row overlaps the range, no process method is called at all.
    if (firstEntity == null) {
      return;
    }
    processFirstRow();
    processIntermediateRows();
    // With a single row in the range, only processFirstRow and processIntermediateRows run (the
    // latter with an empty list).
    if (lastEntity != null) {
      processLastRow();
    }
  }

  /** Deals with the earliest row of the range. */
  protected abstract void processFirstRow();

  /** Deals with the rows between the first and the last one. */
  protected abstract void processIntermediateRows();

  /** Deals with the latest row of the range. */
  protected abstract void processLastRow();

  /**
   * Returns the where clause of a range finder view criteria: its property
   * {@link #RANGE_FINDER_VC_PROPERTY} holds the operation, whose object and
   * range the clause selects (values as parameters, read by the operation).
   * @param criteria the range finder criteria
   * @return the clause, or null when the criteria holds no operation
   */
  public static String getEffectiveDateRangeQuery(ViewCriteria criteria) {
    Object op = criteria.getProperty(RANGE_FINDER_VC_PROPERTY);
    if (!(op instanceof EffectiveDateRangeOperation)) {
      return null;
    }
    EffectiveDateRangeOperation rangeOp = (EffectiveDateRangeOperation) op;
    // A fresh list on every call, so values from an earlier clause never pile up ahead of the new
    // markers.
    rangeOp.mRangeQueryParams = new ArrayList<Object>();
    return rangeOp.buildRangeClause(rangeOp.mRangeQueryParams);
  }

  /**
   * The condition for the rows of the found row's object whose periods
   * overlap the range, with its values added to the parameters.
   */
  String buildRangeClause(List<Object> params) {
    EntityDefImpl def = foundEntity.getEntityDef();
    StringBuilder where = EffectiveDateHelper.keyWhere(foundEntity, params);
    // Overlap test: a row takes part when its start is on or before the range end and its end is
    // on or after the range start. For a range 10–20, a row 5–12 passes (5 <= 20, 12 >= 10); a row
    // 21–30 fails. A null bound drops its test.
    if (rangeParams != null && rangeParams.getEndDate() != null) {
      where.append(" AND ").append(EffectiveDateHelper.column(def, def.getEffectiveStartDateAttr())).append(" <= ?");
      params.add(rangeParams.getEndDate());
    }
    if (rangeParams != null && rangeParams.getStartDate() != null) {
      where.append(" AND ").append(EffectiveDateHelper.column(def, def.getEffectiveEndDateAttr())).append(" >= ?");
      params.add(rangeParams.getStartDate());
    }
    return where.toString();
  }

  /**
   * Queries the rows in the range, earliest first, and sets the first, the
   * intermediate and the last row.
   */
  protected void findRowsInRange() {
    EntityDefImpl def = foundEntity.getEntityDef();
    ApplicationModuleImpl am =
      foundEntity.getDBTransactionImpl().getRootApplicationModule();
    String orderBy = EffectiveDateHelper.column(def, def.getEffectiveStartDateAttr());
    // Ordering by sequence after start date keeps several changes made on one day in the order
    // they were made.
    if (def.getEffectiveDateSequenceAttr() != null) {
      orderBy += ", " + EffectiveDateHelper.column(def, def.getEffectiveDateSequenceAttr());
    }
    ViewObjectImpl vo =
      (ViewObjectImpl) am.createViewObjectFromQueryClauses(null, def.getFullName(), null, null, null, orderBy);
    try {
      ViewCriteria vc = vo.createViewCriteria();
      vc.setProperty(RANGE_FINDER_VC_PROPERTY, this);
      // The clause is built before the parameters are read, because building it is what fills
      // mRangeQueryParams.
      vo.setWhereClause(new CriteriaAdapterImpl().getCriteriaClause(vc));
      vo.setWhereClauseParams(mRangeQueryParams == null ? null : mRangeQueryParams.toArray());
      vo.executeQuery();
      // The fields are reset only after the query has run, so a failing query leaves the earlier
      // result in place.
      firstEntity = null;
      lastEntity = null;
      intermediateEntities.clear();
      List<EntityImpl> rows = new ArrayList<EntityImpl>();
      while (vo.hasNext()) {
        Row r = vo.next();
        rows.add(((ViewRowImpl) r).getEntity(0));
      }
      if (!rows.isEmpty()) {
        firstEntity = rows.get(0);
        // Two rows give an empty intermediate list (subList(1, 1)); one row leaves lastEntity
        // null.
        if (rows.size() > 1) {
          lastEntity = rows.get(rows.size() - 1);
          intermediateEntities.addAll(rows.subList(1, rows.size() - 1));
        }
      }
    } finally {
      // The temporary view object is removed even when the query or the row walk throws.
      vo.remove();
    }
  }
}
