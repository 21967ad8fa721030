/*
 * Presents a Java List to Nashorn scripts as an array. Indexed reads and writes go straight to the
 * list, reads are wrapped through the engine, and the "length" member reports the list size.
 */
package oracle.jbo.script.nashorn;

import java.util.List;

import org.openjdk.nashorn.api.scripting.AbstractJSObject;

import oracle.jbo.script.ExprScriptContext;

class ExprJSList extends AbstractJSObject {
    private final ExprNashornScriptEngineImpl mEngine;
    private final ExprScriptContext mScriptContext;
    private final List mList;

    ExprJSList(ExprNashornScriptEngineImpl engine, ExprScriptContext scriptContext, List list) {
        mEngine = engine;
        mScriptContext = scriptContext;
        mList = list;
    }

    @Override
    public boolean isArray() {
        return true;
    }

    @Override
    public boolean hasSlot(int i) {
        // This is the bounds test the script runtime consults, so indexes outside 0 to size-1 are
        // reported as absent slots.
        return i >= 0 && i < mList.size();
    }

    @Override
    public Object getSlot(int i) {
        return mEngine.wrap(mScriptContext, mList.get(i));
    }

    @Override
    public void setSlot(int i, Object v) {
        // The value is stored as the script passed it, with no unwrapping, whereas reads are
        // wrapped.
        mList.set(i, v);
    }

    @Override
    public boolean hasMember(String name) {
        if ("length".equals(name)) {
            return true;
        }
        return super.hasMember(name);
    }

    @Override
    public Object getMember(String name) {
        if ("length".equals(name)) {
            // This returns the live size, so a list of three elements gives 3, and later list
            // changes show up on the next read.
            return mList.size();
        }
        return super.getMember(name);
    }
}
