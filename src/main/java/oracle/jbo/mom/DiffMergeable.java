package oracle.jbo.mom;

/**
 * A definition, or part of one, that can be compared with another version of itself and have the
 * differences merged into it. The diff* methods collect the differences between this object (the
 * edited one) and the original into a {@link DifferDetails}; the apply* methods write a (resolved)
 * change set back into this object.
 */
public interface DiffMergeable
{
  /**
   * @return the name that identifies this object among its siblings.
   */
  public String getMergeableName();

  /**
   * @return the full name of this object, for messages and for matching across documents.
   */
  public String getMergeableFullName();

  /**
   * @return the type of this definition, usually its XML element tag.
   */
  public String getDefTypeName();

  /**
   * @return the given details, or new details for this object when it is null.
   */
  public DifferDetails ensureDifferDetails(DifferDetails difDetails);

  /**
   * Entry point of a diff of a whole document.
   */
  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                        DifferDetails difDetails);

  /**
   * Diffs contents and children of this object against orgDef.
   * @return the details with the differences added, or null if there are none.
   */
  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                   DifferDetails difDetails);

  /**
   * Diffs the attribute values of this object against orgDef.
   */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails);

  /**
   * Diffs the child objects of this object against those of orgDef.
   */
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails);

  /**
   * Applies the attribute value changes of dif to this object.
   */
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver);

  /**
   * Applies the child changes of dif to this object.
   */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver);
}
