/*
 * Snapshots a view row set's query, bind parameter, variable, range and iteration settings into
 * plain fields so they can later be replayed onto a row set. saveCurrentRowSetState reads these
 * values from the row set given at construction. activateRowSet writes them onto a target row set
 * and then registers this holder with either the default iterator or the row set, which finishes
 * activation later. doPassivateSettings emits the range and iteration fields as XML attributes.
 * initStateForActivation refreshes those fields from the held row set. Defaults such as -1 for
 * mUserParamCount and 2 for mViewLinkMode mean "nothing recorded", and activateRowSet skips the
 * matching setter for them.
 */
package oracle.jbo.server;

import java.util.Arrays;

import oracle.jbo.Key;
import oracle.jbo.RowMatch;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.Diagnostic;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Element;

class RowSetStateHolder extends IteratorStateHolder {
    String mRSName;
    Object[] mUserParams;
    Object[] mKeyParams;
    Object[] mExecuteWhereParams;
    Object[] mExecuteFilterParams;
    Object[] mExecuteKeyParams;
    String mExecuteQuery;
    RowMatch mExecuteRowMatch;
    String mExecuteSortCriteria = null;
    int mQueryMode;
    boolean mPassivate;
    /**
     * Stays -1 until saveCurrentRowSetState copies the row set's value.
     */
    int mQCSize = -1;
    /**
     * activateRowSet treats 2 as the value that needs no setViewLinkMode call.
     */
    byte mViewLinkMode = (byte)2;
    boolean mForwardOnly;
    /**
     * With none, activateRowSet registers no row set activation unless iterator creation is
     * required.
     */
    ViewRowSetImpl.ExecuteState mExecuted = ViewRowSetImpl.ExecuteState.none;
    boolean mDiffParams;
    boolean mDiffParamsFromXML;
    ViewRowSetImpl mRowSet;
    /**
     * -1 means no count was recorded, so activateRowSet skips reduceUserParamsToSize; a save on a
     * row set with no user params stores 0 instead.
     */
    int mUserParamCount = -1;
    /**
     * Saved local variables; at activation this string wins over any XML variables element.
     */
    String mVariables;
    Element mVarsElem;

    RowSetStateHolder() {
    }

    RowSetStateHolder(ViewRowSetImpl rs) {
        this.mRowSet = rs;
    }

    boolean isExecuted() {
        return this.mExecuted != ViewRowSetImpl.ExecuteState.none;
    }

    boolean isExecutedEmpty() {
        return this.mExecuted == ViewRowSetImpl.ExecuteState.empty;
    }

    boolean isExecutedNotEmpty() {
        return this.mExecuted == ViewRowSetImpl.ExecuteState.all;
    }

    void saveCurrentRowSetState() {
        // A holder built with the no-argument constructor has no row set, so every field keeps its
        // default.
        if (mRowSet == null)
            return;
        
        mRSName = mRowSet.getName();
        if (mRowSet.mUserParams != null){
            // toArray gives a fresh array, so later list changes on the row set do not reach the
            // snapshot; the key parameter arrays below are stored by reference.
            mUserParams = mRowSet.mUserParams.toArray();
        }else{
            mUserParams = null;
        }
        mKeyParams= mRowSet.mParamValues;

        if(mRowSet.mExecuteUserParams != null){
            mExecuteWhereParams = mRowSet.mExecuteUserParams.toArray();
        }else{
            mExecuteWhereParams = null;
        }
        mExecuteKeyParams = mRowSet.mExecuteParamValues;

        mExecuteQuery = mRowSet.getExecutedQuery();
        mExecuteRowMatch = mRowSet.getExecutedRowMatch();
        
        mExecuteSortCriteria = mRowSet.getExecutedSortCriteria();

        mQueryMode = mRowSet.getQueryMode();
        // The default row set is never marked for passivation by this snapshot.
        mPassivate = (!mRowSet.isDefaultRS() && mRowSet.isPassivationEnabled());
        mQCSize = mRowSet.getQCSize();
        mViewLinkMode = mRowSet.getViewLinkMode();
        mForwardOnly = mRowSet.isForwardOnly();
        mExecuted = mRowSet.getExecutedState();
        mDiffParams = mRowSet.hasParamsChanged();
        mUserParamCount = (mRowSet.mUserParams == null ? 0 : mRowSet.mUserParams.size());
        mVariables = mRowSet.ensureVariableManager().getLocalPassivatableVariables();
        
        RowImpl currentRow = (RowImpl) mRowSet.getCurrentRow();
        // If there is no current row or its key is null, the inherited key string is left as it
        // was.
        if (currentRow != null) {
            Key key = currentRow.getKey();
            if (key != null) {
                mCurrentRowKeyStr = key.toStringFormat(key.isNull());
            }
        }
        this.mRangeSize = mRowSet.getRangeSize();
        this.mIterMode = mRowSet.getIterMode();
    }

    void activateRowSet(ViewRowSetImpl vrs, Element varsElem) {
        if(Diagnostic.isOn()){
            Diagnostic.println("RowSetStateHolder.activateRowSet on "+vrs.getName());
        }
        // The XML element is read only when no variables string was saved.
        if (mVariables != null) {
            VariableValueManager vmgr = vrs.ensureVariableManager();
            vmgr.activatePassivatedVariables(mVariables);
        } else if (varsElem != null) {
            VariableValueManager vmgr = vrs.ensureVariableManager();
            vmgr.readVarsFromXML(varsElem);
        }
        // Parameter values and where-clause params are replaced only when they had changed at save
        // time, but the execute parameters below are always set, with the flag passed through.
        if (mDiffParams) {
            vrs.setParamValues(this.mKeyParams);
            activateWhereClauseParams(vrs, this.mUserParams);
        }
        vrs.setExecuteParameters(this.mExecuteWhereParams,this.mExecuteKeyParams, mDiffParams);
        vrs.setExecutedRowMatch(this.mExecuteRowMatch);
        vrs.setExecutedSortCriteria(this.mExecuteSortCriteria);
        if (mExecuteFilterParams != null) {
            vrs.setExecuteFilterParams(Arrays.asList(mExecuteFilterParams));
        }
        // For example, a saved count of 2 trims the target's user params to 2 entries, while -1
        // leaves them untouched.
        if (mUserParamCount != -1) {
            vrs.reduceUserParamsToSize(mUserParamCount);
        }

        // Each setting is applied only when it differs from its default, so the target otherwise
        // keeps its own value.
        if (mViewLinkMode != 2) {
            vrs.setViewLinkMode(mViewLinkMode);
        }

        if (mForwardOnly) {
            vrs.setForwardOnly(mForwardOnly);
        }

        if (mQueryMode > 0) {
            vrs.setQueryMode(mQueryMode);
        }

        if (mPassivate) {
            vrs.setPassivationEnabledInternal(true);
        }
        // At most one hook receives this holder: the default iterator when the inherited check
        // says an iterator must be created, otherwise the row set, but only if it had executed.
        if (requiresIteratorCreation()) {
            vrs.getDefaultRowSetIterator().setIteratorActivationRequired(this);
        } else if (this.mExecuted != ViewRowSetImpl.ExecuteState.none) {
            vrs.setRowSetActivationRequired(this);
        }
    }

    void saveVariables(Element varsElem) {
        if (varsElem == null)
            return;
        // Deep import into a new document, so the stored element is a copy owned by this holder
        // and does not depend on the caller's document.
        XMLDocument doc = new XMLDocument();
        XMLElement copiedVarsElem = (XMLElement) doc.importNode(varsElem, true);
        mVarsElem = (Element) doc.appendChild(copiedVarsElem);
    }

    private void activateWhereClauseParams(ViewRowSetImpl vrs, Object[] whereParams) {
        if(Diagnostic.isOn()){
            Diagnostic.println("RowSetStateHolder.activateWhereClauseParams on "+vrs.getName());
        }

        // Clear the current where clause params before applying the activated ones
        vrs.setWhereClauseParams(null);
        // For binding styles other than 2 the array is applied positionally as is.
        if (vrs.getViewObjectImpl().getBindingStyle() != 2) {
            vrs.setWhereClauseParams(whereParams);
        }
        else {
            // Each entry is a {name, value} pair; only unnamed (positional) binds are set here
            if (whereParams != null) {
                VariableValueManager varMgr = vrs.ensureVariableManager();
                for (int i = 0; i < whereParams.length; i++) {
                    // Each entry must be a two-element Object array whose first element is a
                    // String.
                    String nam = (String)((Object[])whereParams[i])[0];
                    Object val = ((Object[])whereParams[i])[1];
                    Variable var = varMgr.findVariable(nam);
                    if (var == null) {
                        // Names are 1-based positions, so "3" sets index 2; a name that is neither
                        // a variable nor numeric throws NumberFormatException.
                        vrs.setWhereClauseParam(Integer.parseInt(nam)-1, val);
                    }
                }
            }
        }
    }

    void doPassivateSettings(XMLDocument doc, XMLElement node) {
        // Reads the held row set, so this must not be called on a holder built without one.
        if (mRowSet.mDefaultView != null) {
            node.setAttribute("It", "1");
        }
        // Range size is written only when it is not 1 and start only when it is 0 or more;
        // iteration mode is always written.
        if (this.mRangeSize != 1) {
            node.setAttribute("Sz", Integer.toString(this.mRangeSize));
        }
        if (this.mRangeStart > -1) {
            node.setAttribute("St", Integer.toString(this.mRangeStart));
        }
        node.setAttribute("im", Integer.toString(this.mIterMode));
    }
    
    /**
     * Unlike saveCurrentRowSetState, this also copies the range start; without a held row set
     * nothing changes.
     */
    void initStateForActivation(){
        if(mRowSet != null){
            this.mRangeSize = mRowSet.getRangeSize();
            this.mIterMode = mRowSet.getIterMode();
            this.mRangeStart = mRowSet.getRangeStart();
        }
    }
}
