package oracle.jbo;

import java.io.Serializable;

/**
 * A reference, inside a view criteria, to another named view criteria of the
 * same view object, joined to its siblings with a conjunction.
 */
public class ViewCriteriaUsage implements Serializable
{
  /**
   * This is fixed so that serialized usages stay readable across builds while the fields keep
   * their types.
   */
  static final long serialVersionUID = 3350186311536046417L;

  /**
   * The name of the referenced view criteria.
   */
  protected String mName;

  /**
   * The full name of the referenced view criteria.
   */
  protected String mFullName;

  /**
   * The conjunction with the siblings (ViewCriteriaRow.VC_CONJ_ constants).
   */
  protected int mConjunction = ViewCriteriaRow.VC_CONJ_AND;

  /**
   * Creates an empty usage.
   */
  public ViewCriteriaUsage()
  {
  }

  /**
   * Creates a usage of a view criteria.
   * @param name the name of the referenced view criteria.
   * @param fullName its full name.
   * @param conjunction the conjunction with the siblings.
   */
  public ViewCriteriaUsage(String name, String fullName, int conjunction)
  {
    mName = name;
    mFullName = fullName;
    mConjunction = conjunction;
  }

  public String getName()
  {
    return mName;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public String getFullName()
  {
    return mFullName;
  }

  public void setFullName(String fullName)
  {
    mFullName = fullName;
  }

  public int getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(int conjunction)
  {
    mConjunction = conjunction;
  }

  /**
   * Copies the name, full name and conjunction of another usage.
   */
  public void copyFrom(ViewCriteriaUsage source)
  {
    // The fields are copied one by one, so this usage shares the source's strings but keeps no
    // link to the source.
    mName = source.mName;
    mFullName = source.mFullName;
    mConjunction = source.mConjunction;
  }

  /**
   * Returns the view criteria this usage refers to, looked up by name in the
   * view criteria manager of the owner.
   * @param owner the view criteria holding this usage.
   * @throws NoDefException when the owner has no view criteria manager or it
   *         has no view criteria of that name.
   */
  public ViewCriteria getReferencedViewCriteria(ViewCriteria owner)
  {
    // A null owner, or an owner without a view criteria manager, ends in the same NoDefException
    // as an unknown name rather than a NullPointerException.
    ViewCriteriaManager vcm = (owner == null) ? null : owner.getViewCriteriaManager();
    ViewCriteria vc = (vcm == null) ? null : vcm.getViewCriteria(mName);
    if (vc == null)
    {
      // The owner's name goes into the message only when there is an owner; otherwise null is
      // passed.
      throw new NoDefException(173, mName, (owner == null) ? null : owner.getName());
    }
    return vc;
  }
}
