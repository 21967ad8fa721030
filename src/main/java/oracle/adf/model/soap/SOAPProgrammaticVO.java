package oracle.adf.model.soap;

import oracle.adf.model.DynamicOperationVO;
import oracle.jbo.ViewObject;

/**
 * PVO to expose the WebService Interface as ViewObject.
 */
public interface SOAPProgrammaticVO extends ViewObject,DynamicOperationVO{
    
}
