package oracle.jbo;

/**
 * An entity row.
 */
public interface Entity
{
  /**
   * State of a new entity.
   */
  public static final byte STATUS_NEW = 0;

  /**
   * State of an entity that was not changed.
   */
  public static final byte STATUS_UNMODIFIED = 1;

  /**
   * State of a changed entity.
   */
  public static final byte STATUS_MODIFIED = 2;

  /**
   * State of a deleted entity.
   */
  public static final byte STATUS_DELETED = 3;

  /**
   * State of an entity that is no longer usable.
   */
  public static final byte STATUS_DEAD = 4;
}
