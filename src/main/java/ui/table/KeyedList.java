/*
 * Keeps a list of index and value pairs, with lookup by key and in-place updates that keep the
 * list in ascending key order.
 */
package ui.table;

import app.lookup.IndexedList;
import app.util.index.IndexedValue;
import game.protocol.messages.IndexValue;

public class KeyedList extends IndexedList<IndexedValue> {
    public void reset() {
        clear();
    }

    /**
     * Linear scan returning the first matching value, or null when the key is absent.
     */
    public String findValue(int index) {
        for (int i = 0; i < size(); i++) {
            IndexedValue entry = get(i);

            if (entry.index == index) {
                return entry.value;
            }
        }

        return null;
    }

    /**
     * Scans front to back, removing at the current position when the key matches.
     */
    public void removeByIndex(int index) {
        for (int i = 0; i < size(); i++) {
            IndexedValue entry = get(i);

            if (entry.index == index) {
                remove(i);
            }
        }
    }

    // keeps entries sorted by index; an empty value removes the entry
    public void applyUpdate(IndexValue update) {
        boolean handled = false;

        beginBatch();

        // Stops at the first entry whose key equals or exceeds the update's key: with keys [2, 5,
        // 9], key 7 is inserted before 9, key 5 with an empty value removes 5, and key 12 falls
        // through to the append.
        for (int i = 0; i < size() && !handled; i++) {
            if (update.index == get(i).index) {
                if (update.value.length() == 0) {
                    remove(i);
                } else {
                    replace(i, new IndexedValue(update.index, update.value));
                }
                handled = true;
            } else if (update.index < get(i).index) {
                if (update.value.length() != 0) {
                    insert(i, new IndexedValue(update.index, update.value));
                }
                handled = true;
            }
        }

        if (!handled) {
            if (update.value.length() != 0) {
                add(new IndexedValue(update.index, update.value));
            }
        }

        endBatch();
    }
}
