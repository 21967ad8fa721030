package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ViewObject;
import oracle.jbo.domain.TypeFactory;

/**
 * The effective-date rules of an entity row: its sequence within the changes
 * of one day, whether it is the current row of that day, date arithmetic on
 * its effective dates, and the queries that find the rows of the same object
 * before and after it in time.  The rows of one object share the values of the
 * entity's key attributes other than the effective-date ones.
 */
public final class EffectiveDateHelper {
  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

  private EffectiveDateHelper() {
  }

  /**
   * Returns the row's sequence among the changes of its day, or null when it
   * has none.
   */
  public static Integer getEffDateSequenceValue(EntityImpl ent) {
    AttributeDefImpl seqAttr = ent.getEntityDef().getEffectiveDateSequenceAttr();
    Object v = seqAttr == null ? null : ent.getAttributeValue(seqAttr);
    if (v == null) {
      return null;
    }
    // Numbers are truncated (2.9 gives 2). Other values are parsed after trimming, so "3 " gives 3
    // and text that is not a number throws NumberFormatException.
    return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(v.toString().trim());
  }

  /**
   * Returns true if the row is marked as the current one of its day's changes.
   */
  public static boolean isCurrentSequencedRow(EntityImpl ent) {
    AttributeDefImpl flagAttr = ent.getEntityDef().getEffectiveDateSequenceFlagAttr();
    Object v = flagAttr == null ? null : ent.getAttributeValue(flagAttr);
    // Compares the string form of the flag. A missing flag attribute or a null value means the row
    // is not current.
    return v != null && EntityDefImpl.getCurrentSequencedRowChar().equals(v.toString());
  }

  /**
   * Returns the date the given number of days after (or, when negative,
   * before) the given date, of the type of the row's effective end date.
   * @param ent the row
   * @param date the date
   * @param days the number of days to add
   */
  public static Object computeEffDtDayAdd(EntityImpl ent, Object date, int days) {
    if (date == null) {
      return null;
    }
    // Values that are not Dates are first converted to a Timestamp.
    java.util.Date d = date instanceof java.util.Date ? (java.util.Date) date
      : (java.util.Date) TypeFactory.getInstance(java.sql.Timestamp.class, date);
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.setTime(d);
    // Calendar rolls over months and years, so Jan 31 plus 1 gives Feb 1. It uses the default time
    // zone.
    cal.add(java.util.Calendar.DATE, days);
    java.sql.Date result = new java.sql.Date(cal.getTimeInMillis());
    AttributeDefImpl endAttr = ent.getEntityDef().getEffectiveEndDateAttr();
    // The result takes the end-date attribute's Java type. Without that attribute, a Timestamp
    // input stays a Timestamp and any other input becomes a java.sql.Date.
    return endAttr != null ? endAttr.convertToJava(result)
      : date instanceof java.sql.Timestamp ? new java.sql.Timestamp(cal.getTimeInMillis()) : result;
  }

  /**
   * Returns a query for the rows of the same object that start after the row
   * ends, earliest first.
   */
  public static ViewObject getVOToFetchNextRows(EntityImpl ent) {
    EntityDefImpl def = ent.getEntityDef();
    // Rows that start after this row ends, ordered by start date and then by sequence, both
    // ascending.
    return createVO(ent, def.getEffectiveStartDateAttr(), ">", ent.getAttributeValue(def.getEffectiveEndDateAttr()),
                    false);
  }

  /**
   * Returns a query for the rows of the same object that end before the row
   * starts, latest first.
   */
  public static ViewObject getVOToFetchPrevRows(EntityImpl ent) {
    EntityDefImpl def = ent.getEntityDef();
    // Rows that end before this row starts, ordered latest first.
    return createVO(ent, def.getEffectiveEndDateAttr(), "<", ent.getAttributeValue(def.getEffectiveStartDateAttr()),
                    true);
  }

  /**
   * Returns a query for the later changes of the row's day, lowest sequence
   * first.
   */
  public static ViewObject getVOToFetchNextSeqRows(EntityImpl ent) {
    return createSeqVO(ent, ">", false);
  }

  /**
   * Returns a query for the earlier changes of the row's day, highest
   * sequence first.
   */
  public static ViewObject getVOToFetchPrevSeqRows(EntityImpl ent) {
    return createSeqVO(ent, "<", true);
  }

  private static ViewObject createSeqVO(EntityImpl ent, String op, boolean descending) {
    EntityDefImpl def = ent.getEntityDef();
    AttributeDefImpl start = def.getEffectiveStartDateAttr();
    List<Object> params = new ArrayList<Object>();
    StringBuilder where = keyWhere(ent, params);
    where.append(" AND ").append(column(def, start)).append(" = ?");
    params.add(ent.getAttributeValue(start));
    AttributeDefImpl seq = def.getEffectiveDateSequenceAttr();
    where.append(" AND ").append(column(def, seq)).append(' ').append(op).append(" ?");
    params.add(ent.getAttributeValue(seq));
    return makeVO(ent, where.toString(), column(def, seq) + (descending ? " DESC" : ""), params);
  }

  private static ViewObject createVO(EntityImpl ent, AttributeDefImpl dateAttr, String op, Object dateValue,
                                     boolean descending) {
    EntityDefImpl def = ent.getEntityDef();
    List<Object> params = new ArrayList<Object>();
    StringBuilder where = keyWhere(ent, params);
    where.append(" AND ").append(column(def, dateAttr)).append(' ').append(op).append(" ?");
    params.add(dateValue);
    StringBuilder orderBy = new StringBuilder(column(def, def.getEffectiveStartDateAttr()));
    if (descending) {
      orderBy.append(" DESC");
    }
    AttributeDefImpl seq = def.getEffectiveDateSequenceAttr();
    if (seq != null) {
      // The sequence breaks ties between equal start dates, in the same direction.
      orderBy.append(", ").append(column(def, seq)).append(descending ? " DESC" : "");
    }
    return makeVO(ent, where.toString(), orderBy.toString(), params);
  }

  /**
   * The condition on the key attributes that are not effective-date ones,
   * with their values added to the parameters.
   */
  static StringBuilder keyWhere(EntityImpl ent, List<Object> params) {
    EntityDefImpl def = ent.getEntityDef();
    StringBuilder where = new StringBuilder();
    for (AttributeDefImpl key : def.getPrimaryKeys()) {
      // Effective-date key parts are skipped so that the rows of every period of the object match.
      if (key.isEffectiveDateRelated()) {
        continue;
      }
      if (where.length() > 0) {
        where.append(" AND ");
      }
      where.append(column(def, key)).append(" = ?");
      params.add(ent.getAttributeValue(key));
    }
    // With no other key attributes, "1 = 1" keeps the clause valid when callers append " AND ..."
    // to it.
    if (where.length() == 0) {
      where.append("1 = 1");
    }
    return where;
  }

  static String column(EntityDefImpl def, AttributeDefImpl attr) {
    // Qualifies the column with the entity definition's name, for example "Emp.START_DATE".
    return def.getName() + "." + attr.getColumnName();
  }

  private static ViewObject makeVO(EntityImpl ent, String where, String orderBy, List<Object> params) {
    // The query is made in the root application module of the row's transaction.
    ApplicationModuleImpl am = ent.getDBTransactionImpl().getRootApplicationModule();
    ViewObject vo = am.createViewObjectFromQueryClauses(null, ent.getEntityDef().getFullName(), null, null, where,
                                                        orderBy);
    vo.setWhereClauseParams(params.toArray());
    return vo;
  }
}
