/*
 * Wraps a DOM Element and finds its direct children by tag name. getElementsByTagName returns
 * every matching descendant in document order, so each lookup keeps only nodes whose parent is the
 * wrapped element; a matching grandchild is skipped.
 */
package com.melnolin.library.lastfm;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps a DOM element and gives access to its direct children, text and
 * attributes.
 */
public class DomElement {
    private final Element e;

    public DomElement(final Element e) {
        this.e = e;
    }
    
   

    public Element getElement() {
        return e;
    }

    public String getTagName() {
        return e.getTagName();
    }

    /**
     * Returns the concatenated text of the element and all its descendants, not just its own text
     * nodes.
     */
    public String getText() {
        return e.getTextContent();
    }

    /**
     * Stops at the first match; for example, a matching tag that appears only in a grandchild
     * yields false.
     */
    public boolean hasChild(final String tagName) {
        boolean found = false;
        final NodeList nl = e.getElementsByTagName(tagName);
        final int n = nl.getLength();
        for (int i = 0; !found && i < n; i++) {
            found = nl.item(i).getParentNode() == e;
        }
        return found;
    }

    /**
     * Returns the first direct child with that tag in document order, or null when there is none.
     */
    public DomElement getChild(final String tagName) {
        DomElement child = null;
        final NodeList nl = e.getElementsByTagName(tagName);
        if (nl.getLength() == 0) {
            return null;
        }
        final int n = nl.getLength();
        for (int i = 0; child == null && i < n; i++) {
            final Node node = nl.item(i);
            if (node.getParentNode() == e) {
                child = new DomElement((Element) node);
            }
        }
        return child;
    }

    /**
     * The "*" tag name matches every element, so this returns all direct element children.
     */
    public List getChildren() {
        return getChildren("*");
    }

    /**
     * Returns a raw List of DomElement wrappers in document order; it is empty, never null, when
     * nothing matches.
     */
    public List getChildren(final String tagName) {
        final List list = new ArrayList();
        final NodeList nl = e.getElementsByTagName(tagName);
        for (int i = 0; i < nl.getLength(); i++) {
            final Node item = nl.item(i);
            if (item.getParentNode() == e) {
                list.add(new DomElement((Element) item));
            }
        }
        return list;
    }

    /**
     * Returns null when the attribute is absent, rather than the value Element.getAttribute gives
     * for a missing attribute, so callers can tell absent from present.
     */
    public String getAttribute(final String attr) {
        if (e.hasAttribute(attr)) {
            return e.getAttribute(attr);
        }
        return null;
    }

    public boolean hasAttribute(final String attr) {
        return e.hasAttribute(attr);
    }

    /**
     * Returns null when there is no direct child with that tag.
     */
    public String getChildText(final String child) {
        final DomElement de = getChild(child);
        return de != null ? de.getText() : null;
    }
}
