package oracle.jbo.rules;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteria;

/**
 * A validator whose rule is a method of the owning object (a view object for view criteria): the
 * method takes no argument or the value being validated and returns whether it is valid. Its
 * name is the validator's name.
 */
public class JboMethodValidator extends AbstractValidator
{
  private Class mObjectClass;
  private Method mMethod;

  /**
   * Returns the validation method, or null until it is set.
   */
  public Method getMethod()
  {
    return mMethod;
  }

  /**
   * Sets the class that holds the method and the method itself; with a null method, the public
   * method of the validator's name is looked up on the class.
   */
  public void setObjectMethod(Class objectClass, Method method)
  {
    mObjectClass = objectClass;
    if (method == null)
    {
      for (Method m : objectClass.getMethods())
      {
        // The first public method with this name and at most one parameter wins. getMethods order
        // is unspecified, so which overload is picked is not fixed.
        if (m.getName().equals(getName()) && m.getParameterTypes().length <= 1)
        {
          method = m;
          break;
        }
      }
      if (method == null)
      {
        throw new JboException(CSMessageBundle.class, "25002",
                               new Object[] { objectClass.getName(), getName() });
      }
    }
    mMethod = method;
  }

  /**
   * Calls the method on the validated object (the view object of the owning criteria when the
   * source is not of the method's class); false fails with message 27012.
   */
  protected void doValidate(JboValidatorContext ctx)
  {
    Object target = ctx.getSource();
    // A criteria validator runs against a source that is not the method's class, so the criteria's
    // view object becomes the target.
    if (!mObjectClass.isInstance(target) && getOwner() instanceof ViewCriteria)
    {
      target = ((ViewCriteria) getOwner()).getViewObject();
    }
    Object ret;
    try
    {
      // A no-argument method is not given the value; a one-argument method gets the new value.
      ret = (mMethod.getParameterTypes().length == 0) ? mMethod.invoke(target)
            : mMethod.invoke(target, ctx.getNewValue());
    }
    catch (InvocationTargetException e)
    {
      // A JboException from the method is rethrown as is to keep its message; any other exception
      // is wrapped.
      if (e.getTargetException() instanceof JboException)
      {
        throw (JboException) e.getTargetException();
      }
      throw new JboException(e.getTargetException());
    }
    catch (IllegalAccessException e)
    {
      throw new JboException(e);
    }
    // Only Boolean false fails. A null return, as from a void method, passes.
    if (Boolean.FALSE.equals(ret))
    {
      throw new ValidationException(CSMessageBundle.class, "27012",
                                    new Object[] { ctx.getFullName(), null, mMethod.getName() });
    }
  }
}
