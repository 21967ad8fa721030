package oracle.adf.model.rest.core.binding;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCIteratorBindingDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.uicli.binding.JUBindingDefFactoryImpl;
import oracle.jbo.uicli.binding.JUCtrlHierBinding;
import oracle.jbo.uicli.binding.JUCtrlHierDef;
import oracle.jbo.uicli.binding.JUCtrlHierTypeBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;
import oracle.jbo.uicli.binding.JUIteratorDef;

/**
 * A factory for binding definitions used by REST data controls.
 */
@Concealed
@CodeSharingSafe("StaticInitializer")
public final class RESTDefFactoryImpl extends JUBindingDefFactoryImpl
{
    /** Used to allocate HashMap for calls to init in control definitions */
    private static final int UNITARY_MAP_SIZE = 1;
    /**
     * Control types that a REST data control maps to a plain text field definition.
     */
    private static final Set<String> LIST_CONTROLS;

    static
    {
        Set<String> listControls = new HashSet<String>();
        // Control types dealing with a list, backed up by an attribute binding
        listControls.add("DCComboBox");
        listControls.add("DCButtonGroup");
        listControls.add("DCListSingleSel");
        listControls.add("DCNavigationList");
        listControls.add("DCButton");
        listControls.add("list");
        listControls.add("listOfValues");
        LIST_CONTROLS = Collections.unmodifiableSet(listControls);
    }

    /**
     * Create a HashMap of a propertyName as key, with a propertyValue value,
     * of capacity UNITARY_MAP_SIZE.
     * @return the new HashMap
     */
    private static HashMap<String, Object>
      createUnitaryInitMap(String propertyName, Object propertyValue)
    {
        HashMap<String, Object> initMap =
            new HashMap<String, Object>(UNITARY_MAP_SIZE);

        initMap.put(propertyName, propertyValue);
        return initMap;
    }

    /**
     * Factory to create the right control definition object given the control
     * type.
     * @param subType String representing the control type: DCCheckBox, ...
     * @return the new DC definition
     */
    public DCDefBase createControlDef(String subType)
    {
        final DCDefBase controlDef;
        // List-style controls are matched by exact, case-sensitive type name; a null subType fails
        // on equals further down.
        if (LIST_CONTROLS.contains(subType))
        {
            // list controls are backed by a plain text field definition
            controlDef = super.createControlDef("DCTextField");
        }
        else if (subType.equals("DCIterator"))
        {
            // Use an anonymous class so we can override init(map)
            // to pass additional config to iterator bindings
            controlDef = new JUIteratorDef()
            {
                @Override
                public void init(HashMap initValues)
                {
                    // These defaults are written over any values already in the map before the
                    // base init reads them.
                    initValues.put("Refresh", "never");

                    // PARTIAL row-set mode and no automatic refresh leave fetching of REST rows to
                    // explicit execution.
                    initValues.put("RowSetIterMode",
                                   DCIteratorBindingDef.RowSetIterMode.PARTIAL);

                    initValues.put("AutoSelectDisplayedAttributes", Boolean.TRUE);
                              

                    // The base init runs last so that it sees the overridden values.
                    super.init(initValues);
                }
            };
        }
        else
        {
            controlDef = super.createControlDef(subType);
        }
        // Applied to every definition; only JUCtrlHierTypeBinding instances are changed.
        configureJUCtrlHierTypeBinding(controlDef);
        return controlDef;
    }

    @Override
    protected JUCtrlHierDef createTreeBindingDef()
    {
        return new JUCtrlHierDef() {
            // we override the init method
            public void init(HashMap initValues) {
                // let the superclass do its work
                super.init(initValues);
                // The range size is cascaded to child levels, and one region binding is shared by
                // all tree nodes.
                this.setCasacadeRangeSize(true);
                this.setShareRegionBindingAmongNodes(true);
            }

            protected DCControlBinding createControlBindingInstance(Object control, DCBindingContainer formBnd) {
                // create this custom subclass of JUCtrlHierBinding which
                // has a custom implementation of setTypeBindings()
                JUCtrlHierBinding binding = new JUCtrlHierBinding(control, (JUIteratorBinding)this.getIterBinding(formBnd), this.getAttrNames(), getTypeBindings()) {
                    protected void setTypeBindings(JUCtrlHierTypeBinding[] typeBindings) {
                        // Accessor types are always generated on the fly before the type bindings
                        // are set; REST rows carry no fixed accessor metadata for them.
                        if(!isDynamicallyGeneratingAccessorTypes()) {
                            setDynamicallyGeneratingAccessorTypes(true);
                        }
                        super.setTypeBindings(typeBindings);
                    } // my implementation of setTypeBindings()
                }; // my custom implementation of JUCtrlHierBinding object
                return binding;
            } // end create  
        }; // end anonymous JUCtrlHierDef subclass
    }

    /**
     * Call init to set ActionType property of JUCtrlHierTypeBinding
     * to implied.
     */
    private void configureJUCtrlHierTypeBinding(DCDefBase controlDef)
    {
        if (controlDef instanceof JUCtrlHierTypeBinding)
        {
            HashMap<String, Object> initMap =
                createUnitaryInitMap("ActionType",
                                     "implied");
            ((JUCtrlHierTypeBinding)controlDef).init(initMap);
        }
    }


    //Override this method to specify the behavior of executable refresh item
    @Override
    public ExecutableRefreshFlag getExecutableRefreshDefault() {
       // Executables refresh in deferred mode by default rather than on every page phase.
       return ExecutableRefreshFlag.DEFERRED;
    }

    // Don't force the iterator's row index to 0 every
    // time the iterator is executed
    @Override
    public boolean disableForceIterToFirst()
    {
        return true;
    }
}
