/*
 * Checks how image URLs are read out of XML by size. A helper parses a UTF-8 string with the
 * standard DOM parser and wraps the root in a DomElement. One test builds an Image through
 * Image.FACTORY from nested size children: an unnamed size maps to LARGESQUARE and an unrecognised
 * name is dropped. The other fills an anonymous ImageHolder with ImageHolder.loadImages, where a
 * later URL of the same size replaces an earlier one and unknown sizes are ignored.
 */
package com.melnolin.library.lastfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An element's image URLs are read by size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageHolderTest {

    /**
     * The string is encoded as UTF-8 bytes before parsing, and only the document element is passed
     * on.
     */
    private static DomElement parse(String xml) throws Exception {
        return new DomElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement());
    }

    @Test
    public void imageElementGivesEachSizesUrl() throws Exception {
        Image image = (Image) Image.FACTORY.createItemFromElement(parse(
                "<image><url>http://img/a</url><sizes>"
                        + "<size name=\"large\">http://img/a-l</size>"
                        + "<size name=\"extralarge\">http://img/a-xl</size>"
                        + "<size name=\"medium-ish\">http://img/a-m</size>"
                        + "<size>http://img/a-sq</size></sizes></image>"));
        assertEquals("http://img/a", image.getUrl());
        assertEquals("http://img/a-l", image.getImageURL(ImageSize.LARGE));
        assertEquals("http://img/a-xl", image.getImageURL(ImageSize.EXTRALARGE));
        assertEquals("http://img/a-sq", image.getImageURL(ImageSize.LARGESQUARE));
        // Three sizes remain out of four children: large, extralarge and the unnamed one, which
        // means "medium-ish" was dropped.
        assertEquals(3, image.availableSizes().size());
    }

    @Test
    public void holderReadsImageChildrenAndKeepsTheLastOfASize() throws Exception {
        ImageHolder holder = new ImageHolder() { };
        ImageHolder.loadImages(holder, parse("<artist>"
                + "<image size=\"large\">http://img/old</image>"
                + "<image size=\"large\">http://img/new</image>"
                + "<image size=\"unknown\">http://img/x</image></artist>"));
        // The second large URL overrides the first, and the unknown size adds nothing, leaving one
        // available size.
        assertEquals("http://img/new", holder.getImageURL(ImageSize.LARGE));
        assertNull(holder.getImageURL(ImageSize.ORIGINAL));
        assertEquals(1, holder.availableSizes().size());
    }
}
