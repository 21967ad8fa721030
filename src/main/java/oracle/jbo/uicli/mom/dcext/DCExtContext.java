/*
 * Holds the DCExtHelper for a context, set at construction and returned by getHelper.
 */
package oracle.jbo.uicli.mom.dcext;

public abstract class DCExtContext
{
    DCExtHelper mHelper;

    public DCExtContext(DCExtHelper helper)
    {
        mHelper = helper;
    }

    public DCExtHelper getHelper()
    {
        return mHelper;
    }


}
