package com.melnolin.library.lastfm;

/**
 * Interface for creating the object represented by a DOM element.
 *
 */
interface ItemFactory {
    /**
     * Creates an item whose content is represented by the XML element
     * stored in the given <code>DomElement</code> instance.
     *
     * @param e
     *            the element whose content to use for creating the item
     * @return the new item
     */
    Object createItemFromElement(
            final DomElement e);
}
