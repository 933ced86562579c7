package org.photoart.lib.resource;

import java.io.Serializable;

/**
 * Base of a downloadable or built-in material: its name and where its files live.
 */
public class Resource implements Serializable {

    /** Where a material's files are: in the app's assets, on the material server, or cached. */
    public enum LocationType {
        ASSERT, ONLINE, CACHE
    }

    private String name;

    private LocationType locationType = LocationType.ASSERT;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }
}
