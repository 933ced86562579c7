package org.photoart.lib.resource.manager;

import org.photoart.lib.resource.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * A list of materials that can be looked up by name; observers are told when a new list is set.
 */
public class ObservableResources<T extends Resource> extends Observable {

    protected List<T> resources = new ArrayList<>();

    public List<T> getResources() {
        return resources;
    }

    /** The material with this name, or null. */
    public T getResource(String name) {
        for (T resource : resources) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }

    /** Replaces the list and tells the observers. */
    protected void setResources(List<T> list) {
        resources = list;
        setChanged();
        notifyObservers();
    }
}
