/*
 * Keeps book images in a hash map keyed by id, with getImage and put synchronized on the map
 * itself.
 */
package com.obderex.core.image;

import java.util.HashMap;

import unnamed.BookImage;
import unnamed.ImageMap;

public final class ZLPlainImageMap extends HashMap<String, BookImage> implements ImageMap {
    public final synchronized BookImage getImage(String id) {
        return get(id);
    }

    public final synchronized BookImage put(String id, BookImage image) {
        return super.put(id, image);
    }
}
