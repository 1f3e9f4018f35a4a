package com.teltatec.io.cpl.box.metadata;

import java.util.ArrayList;

public class Attributes extends ArrayList<Attribute> {

    private static final long serialVersionUID = 1L;

    /**
     * Removes every attribute with the given name.
     *
     * @return True if one was removed.
     */
    public boolean remove(String name) {
        boolean removed = false;
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).getName().equals(name)) {
                remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
