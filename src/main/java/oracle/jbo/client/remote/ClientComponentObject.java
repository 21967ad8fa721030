package oracle.jbo.client.remote;

/**
 * An object of the client tier that stands for an object of the middle tier, known there by an
 * id.
 */
public interface ClientComponentObject
{
  /**
   * Returns the id the middle tier gave the object.
   */
  int getRemoteId();

  /**
   * Returns the kind of entry the object makes in the list of objects sent back to the middle
   * tier (0 for none).
   */
  byte getROTEntryType();
}
