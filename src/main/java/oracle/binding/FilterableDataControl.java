package oracle.binding;

import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * Filtering capable DataControl
 *
 * Enabling Filtering for operations supported for the filters
 */
@Concealed
public interface FilterableDataControl  {
    /**
     * Both calls take a DataFilter alongside the usual arguments, so an implementation can
     * restrict which operations and accessor paths the filter allows.
     */
    public boolean invokeOperation(Map paramMap,OperationBinding operationBinding,
                                   DataFilter dataFilter);
    public Object invokeAccessor(RowContext rowContext, String pathName,
                                    DataFilter dataFilter);
}
