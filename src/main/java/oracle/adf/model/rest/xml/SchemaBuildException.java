/*
 * Wraps any exception raised while parsing XML or building its schema into a JboException.
 */
package oracle.adf.model.rest.xml;

import oracle.jbo.JboException;

class SchemaBuildException
        extends JboException {
    private static final long serialVersionUID = -815823497318640594L;

    SchemaBuildException(Exception ex) {
        super(ex);
    }

}
