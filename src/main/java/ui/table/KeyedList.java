package ui.table;

import app.lookup.IndexedList;
import app.util.index.IndexedValue;
import game.protocol.messages.IndexValue;

public class KeyedList extends IndexedList<IndexedValue> {
    public void reset() {
        clear();
    }

    /**
     * Linear scan. Returns the first matching value, or null when the index is absent.
     */
    public String findValue(int index) {
        for (int i = 0; i < size(); i++) {
            IndexedValue k = get(i);

            if (k.index == index) {
                return k.value;
            }
        }

        return null;
    }

    public void removeByIndex(int index) {
        for (int i = 0; i < size(); i++) {
            IndexedValue k = get(i);

            if (k.index == index) {
                remove(i);
            }
        }
    }

    // keeps entries sorted by index; an empty value removes the entry
    public void applyUpdate(IndexValue e) {
        boolean added = false;

        beginBatch();

        for (int i = 0; i < size() && !added; i++) {
            if (e.index == get(i).index) {
                if (e.value.length() == 0) {
                    remove(i);
                } else {
                    replace(i, new IndexedValue(e.index, e.value));
                }
                added = true;
            } else if (e.index < get(i).index) {
                if (e.value.length() != 0) {
                    insert(i, new IndexedValue(e.index, e.value));
                }
                added = true;
            }
        }

        // An index larger than all present ones is appended. An empty value for an absent index
        // changes nothing.
        if (!added) {
            if (e.value.length() != 0) {
                add(new IndexedValue(e.index, e.value));
            }
        }

        endBatch();
    }
}
