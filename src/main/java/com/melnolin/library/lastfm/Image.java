/*
 * Image item built from a DOM element by the nested ImageFactory, which reads the url child text
 * and fills the inherited imageUrls map from the size children of the sizes child, keyed by
 * ImageSize.
 */
package com.melnolin.library.lastfm;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Image extends ImageHolder {

    /**
     * One shared factory instance, used to turn DOM elements into Image objects.
     */
    static final ItemFactory FACTORY = new ImageFactory();

    String url;

    Image() {
    }

    public String getUrl() {
        return url;
    }

    static class ImageFactory 
            implements ItemFactory {

        @Override
        public Image createItemFromElement(
        		final DomElement element) {
            Image result = new Image();
            // Is null when the element has no direct url child.
            result.url = element.getChildText("url");
            
            // parse sizes
            
            List items = element.getChild("sizes")
                .getChildren("size");
            for (Iterator it = items.iterator(); it.hasNext();) {
                DomElement child = (DomElement) it.next();
                // Maps the name attribute to an ImageSize: no name gives LARGESQUARE, and a name
                // such as "extralarge" is upper-cased to EXTRALARGE.
                String size = child.getAttribute("name");
                ImageSize imgSize = null;
                if (size == null) {
                    imgSize = ImageSize.LARGESQUARE; 
                        // default when no name is given
                } else {
                    try {
                    // Upper-casing with Locale.ENGLISH avoids locale-specific case rules, such as
                    // the Turkish dotted i, that would break valueOf matching.
                    imgSize = ImageSize.valueOf(
                            size.toUpperCase(Locale.ENGLISH));
                    } catch (IllegalArgumentException x) {
                        // A name that matches no ImageSize constant makes valueOf throw, and that
                        // size entry is then skipped.
                        imgSize = null;
                    }
                }
                if (imgSize != null) {
                    // A later entry with the same size overwrites an earlier one.
                    result.imageUrls.put(imgSize, child.getText());
                }
            }
            
            return result;
        }
    }
}
