/*
 * Holds one callback that takes a success flag; complete passes true, cancel passes false and
 * always drops it, and both do nothing without a handler.
 */
package ui.table;

import java.util.function.Function;

public class PendingAction {
    private Function<Boolean, Boolean> handler = null;

    public void setHandler(Function<Boolean, Boolean> h) {
        handler = h;
    }

    // the handler is dropped once it reports it is done
    public void complete() {
        if (handler != null) {
            if (handler.apply(true)) {
                handler = null;
            }
        }
    }

    public void cancel() {
        if (handler != null) {
            handler.apply(false);
            handler = null;
        }
    }
}
