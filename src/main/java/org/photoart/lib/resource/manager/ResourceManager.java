package org.photoart.lib.resource.manager;

import org.photoart.lib.resource.ResourceItem;

/**
 * A fixed list of items that a bar shows.
 */
public interface ResourceManager {

    int getCount();

    ResourceItem getItem(int position);
}
