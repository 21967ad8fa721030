/*
 * Carries a failed database operation: an int operation code, the affected Row, and an entity row
 * handle that defaults to -1. The first two constructors use message 26041 with the parameters
 * localized operation name and message. The other two take any bundle, message id and parameters.
 * getOperationString maps each code from 1 to 8 to a message-bundle string. Serialization writes
 * only the operation code and the handle.
 */
package oracle.jbo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.jbo.common.StringManager;

/**
 * Thrown to indicate an error occured while executing DML operations.
 * It indicates the type of DML operation which had an error
 * and the Row that had the error when available.
 * The row and entity row handle are stored for later retrieval.
 */
public class DMLException
    extends JboSQLException
{

    static final long serialVersionUID = -238463387161265704L;

    /**
     * Insert DML operation.
     */
    public static final int DML_INSERT = 1;

    /**
     * Update DML operation.
     */
    public static final int DML_UPDATE = 2;

    /**
     * Delete DML operation.
     */
    public static final int DML_DELETE = 3;

    /**
     * Rollback DML operation.
     */
    public static final int DML_ROLLBACK = 4;
    
    /**
     * Commit DML operation.
     */
    public static final int DML_COMMIT = 5;
    
    /**
     * Savepoint operations use codes 6 to 8, which getOperationString also maps.
     */
    public static final int DML_SAVEPOINT = 6;
    public static final int DML_ROLLBACK_TO_SAVEPOINT = 7;
    public static final int DML_RELEASE_SAVEPOINT = 8;

    int mOperation;
    /**
     * The handle stays -1 when a constructor takes no handle.
     */
    int mEntityRowHandle = -1;
    Row mEntityRow;


    public DMLException(int operation, Row entityRow, int entityRowHandle, String message, Exception e)
    {
        // Passing null parameters here defers them to the setErrorParameters call below.
        super(CSMessageBundle.class, "26041", null);

        mOperation = operation;
        // An operation code outside 1 to 8 yields null, which then becomes the first message
        // parameter.
        String operStr = getOperationString(operation);
        Object params[] = new Object[2];
        params[0] = operStr;
        params[1] = message;
        setErrorParameters(params);
        addToDetails(e);
        setEntityRow(entityRow);
        setEntityRowHandle(entityRowHandle);
    }

    /**
     * Builds the same message and parameters as the row-based constructor, but leaves the row null
     * and the handle at -1.
     */
    public DMLException(int operation, String message, Exception e) {
        super(CSMessageBundle.class, "26041", null);
        mOperation = operation;
        String operStr = getOperationString(operation);
        Object params[] = new Object[2];
        params[0] = operStr;
        params[1] = message;
        setErrorParameters(params);
        addToDetails(e);
    }

    public DMLException(Class bundleClass, Row entityRow, int entityRowHandle, String messageId,
                        Object[] params, Exception e) {
        super(bundleClass, messageId, params);
        // Only a non-null cause is added to the details.
        if (e != null)
          addToDetails(e);
        setEntityRow(entityRow);
        setEntityRowHandle(entityRowHandle);
    }
    
    public DMLException(Class bundleClass, String messageId,
                        Object[] params, Exception e) {
        super(bundleClass, messageId, params);
        if (e != null)
          addToDetails(e);
    }

    /**
     * Returns null when no row was recorded, including after deserialization.
     */
    public Key getRowKey() {
        Row entityRow = getEntityRow();
        if (entityRow != null) {
            return entityRow.getKey();
        }
        return null;
    }

    public int getOperation() {
        return mOperation;
    }

    /**
     * Maps each DML_ code to a fixed message-bundle id and returns its localized text. For
     * example, DML_DELETE (3) selects id 01223. Unknown codes return null before any lookup.
     */
    public static String getOperationString(int operation) {
        String strCode = null;
        switch (operation) {
        case DML_INSERT :
            strCode = "01221";
            break;
        case DML_UPDATE :
            strCode = "01222";
            break;
        case DML_DELETE :
            strCode = "01223";
            break;
        case DML_ROLLBACK :
            strCode = "01224";
            break;
        case DML_COMMIT :
            strCode = "01225";
            break;
        case DML_SAVEPOINT:
            strCode = "01226";
            break;
        case DML_ROLLBACK_TO_SAVEPOINT:
            strCode = "01227";
            break;
        case DML_RELEASE_SAVEPOINT:
            strCode = "01228";
            break;
        default :
            return null;
        }
        String result = StringManager.getString(oracle.jbo.CSMessageBundle.class.getName(), strCode, null,
                                                   null);
        return result;
    }

    public int getEntityRowHandle() {
        return mEntityRowHandle;
    }

    public void setEntityRowHandle(int entityRowHandle) {
        mEntityRowHandle = entityRowHandle;
    }

    public Row getEntityRow() {
        return mEntityRow;
    }

    public void setEntityRow(Row entityRow)
    {
        mEntityRow = entityRow;
    }

    /**
     * Method to serialize state
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // ensure proper ordering of the disk forms
        out.writeInt(mOperation);
        out.writeInt(mEntityRowHandle);
    }

    /**
     * Method to de-serialize state
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // this order MUST be the same order as we use to write them to disk
        mOperation = in.readInt();
        // mEntityRow is not restored, so a deserialized instance returns null from getEntityRow
        // and getRowKey.
        mEntityRowHandle = in.readInt();
    }

}
