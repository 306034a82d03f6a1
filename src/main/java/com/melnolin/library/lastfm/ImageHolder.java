/*
 * Base for items that carry image URLs keyed by ImageSize. loadImages fills a holder's map from
 * the image children of an element, reading each child's size attribute, and the getters read that
 * map back.
 */
package com.melnolin.library.lastfm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class ImageHolder {
    /**
     * Raw map from ImageSize to URL string, filled by loadImages or by subclasses.
     */
    protected Map imageUrls = new HashMap();

    protected static void loadImages(
            final ImageHolder holder,
            final DomElement elem) {
        List imgElems = elem.getChildren("image");
        for (Iterator it = imgElems.iterator(); it.hasNext();) {
            DomElement el = (DomElement) it.next();
            // A missing size attribute maps to LARGESQUARE; an unknown name is dropped when
            // valueOf throws.
            String size = el.getAttribute("size");
            ImageSize imgSize = null;
            if (size == null) {
                imgSize = ImageSize.LARGESQUARE; // default when no size is given
            } else {
                try {
                    imgSize = ImageSize.valueOf(
                            size.toUpperCase(Locale.ENGLISH));
                } catch (IllegalArgumentException x) {
                    // silently ignored
                    imgSize = null;
                }
            }
            if (imgSize != null) {
                // Duplicate sizes keep the last URL seen.
                holder.imageUrls.put(imgSize, el.getText());
            }
        }
    }

    /**
     * Returns the map's live key view, so it reflects later puts.
     */
    public Set availableSizes() {
        return imageUrls.keySet();
    }

    /**
     * Returns null when no URL was stored for that size.
     */
    public String getImageURL(final ImageSize size) {
        return (String) imageUrls.get(size);
    }
}
