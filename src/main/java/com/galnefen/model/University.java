/*
 * Immutable pair of an id and a display name; toString returns the name, so a list adapter shows
 * just the name.
 */
package com.galnefen.model;

public final class University {
    public final String id;
    public final String name;

    public University(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // The chooser's list shows this
    @Override
    public String toString() {
        return name;
    }
}
