package oracle.adf.model.rest.core.describer;

import java.io.IOException;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewObject;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * A custom describer of an attribute of a REST resource: it writes the attribute's part of the
 * resource description.
 */
public interface ResourceDescriber {
    /**
     * Writes the attribute's entry in the catalog description.
     * @param generator the JSON generator to write to (the wrapper or the raw generator, as the
     *        implementation's parameter type asks).
     */
    void catalogDescribe(AttributeDef attrDef, AttributeHints hints, ViewObject viewObject, LocaleContext locale,
                         Object generator, DescriberInfo info) throws IOException;

    /**
     * Writes the attribute's entry in the description of one resource.
     */
    void describe(JUCtrlValueBinding binding, ViewObject viewObject, Object generator, DescriberInfo info)
        throws IOException;
}
