/*
 * Stateless session bean wrapper that uses its base class's container-managed transaction handling
 * unchanged, adding only a public no-argument constructor.
 */
package oracle.jbo.server.ejb.sb;

public class StatelessContainerManagedServiceBean 
  extends ContainerManagedServiceBeanBase { 
                                       
    private static final long serialVersionUID = 1006585704340512054L;

    /** Public no-argument constructor for the EJB container. */
    public StatelessContainerManagedServiceBean() {
        super();
    }
    
}
