package oracle.jbo.datasource;

import javax.xml.namespace.QName;

import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;

/**
 * The definition of the external data source of a view or entity: the class
 * that implements it and the service and service view it reads.
 */
public class DataSourceDef {
  /**
   * The class is loaded by name only when an instance is asked for, so a wrong name shows up only
   * then.
   */
  private String mClassName;
  private String mServiceName;
  private String mSVIName;
  private QName mSDOName;

  /**
   * @param className the class implementing the data source
   */
  public DataSourceDef(String className) {
    mClassName = className;
  }

  public String getClassName() {
    return mClassName;
  }

  public String getServiceName() {
    return mServiceName;
  }

  public void setServiceName(String name) {
    mServiceName = name;
  }

  public String getSVIName() {
    return mSVIName;
  }

  public void setSVIName(String name) {
    mSVIName = name;
  }

  public QName getSDOName() {
    return mSDOName;
  }

  public void setSDOName(QName name) {
    mSDOName = name;
  }

  /**
   * Makes a new instance of the data source class.
   */
  public Object getNewDataSourceInstance() {
    try {
      return JBOClass.forName(mClassName).getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new JboException(e);
    }
  }
}
