/*
 * Event carrying a source, an int type and a message, all fixed at construction; TYPE_NORMAL and
 * TYPE_ALERT name the two type values, and toString shows both type and message.
 */
package ui.table;

import java.util.EventObject;

public class StatusEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALERT = 1;

    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public StatusEvent(Object source, int type, String message) {
        super(source);
        this.type = type;
        this.message = message;
    }

    public String toString() {
        return getClass().getName() + "[type=" + type + ",message=" + message + "]";
    }
}
