/*
 * Extends SpecItem with a stack frame number; equality also requires the same frame, and hashing
 * adds 23 for each frame.
 */
package oracle.jbo.script.debug.client.model;

public class StackItem extends SpecItem {
    private static final long serialVersionUID = 1L;
    // Contains the frame number.
    int stackFrame;

    public StackItem(ClassInfo classInfo, int line, int stackFrame) {
        super(classInfo, line);
        this.stackFrame = stackFrame;
    }

    public int getStackFrame() {
        return stackFrame;
    }

    @Override
    public int hashCode() {
        // Example: a SpecItem hash of 373 at frame 2 gives 373+46 = 419.
        return super.hashCode() + 23 * stackFrame;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StackItem) {
            if (obj != null) {
                StackItem compare = (StackItem) obj;
                return super.equals(obj) &&
                       compare.getStackFrame() == stackFrame;
            }
        }
        return false;
    }
}
