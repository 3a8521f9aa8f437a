/*
 * Counter of outstanding tasks: increment sets hasTasks, decrement floors at zero without clearing
 * it, and only reset clears both.
 */
package acs.zghl.com.pendo_project.syncer;

public class TaskCounter {
    //region Variables
    public boolean hasTasks = false;

    public int count = 0;
    //endregion

    //region Methods
    public int increment() {
        hasTasks = true;
        count += 1;
        return count;
    }

    public int decrement() {
        count -= 1;
        count = Math.max(0, count);
        return count;
    }

    public void reset() {
        hasTasks = false;
        count = 0;
    }
    //endregion
}
