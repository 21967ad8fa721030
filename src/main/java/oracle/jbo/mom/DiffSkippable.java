package oracle.jbo.mom;

/**
 * It's to diff detail to Skippable
 */
public interface DiffSkippable
{
  /**
   * May return null when no skip rules exist yet; ensureDifferSkip is the variant that creates
   * them.
   */
  DifferSkip getDifferSkip();
  DifferSkip ensureDifferSkip();
}
