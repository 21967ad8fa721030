// Stand-in for the maker's web-service description model (MDDS) implementation: the SOAP extension
// of an operation.
package oracle.j2ee.ws.model.soap;

import oracle.webservices.model.soap.SoapOperation;

public class SoapOperationImpl implements SoapOperation
{
  private final String mSoapAction;

  public SoapOperationImpl(String soapAction)
  {
    mSoapAction = soapAction;
  }

  @Override
  public String getSoapAction()
  {
    return mSoapAction;
  }

  @Override
  public String toString()
  {
    return "SoapOperation[" + mSoapAction + "]";
  }
}
