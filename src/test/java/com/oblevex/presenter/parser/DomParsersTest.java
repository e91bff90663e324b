/*
 * Runs the DOM-based DetailedItemParser over a W3C Document built from inline XML. The test reads
 * the outer item and checks each of its referenced items: id, title, link, language, per-language
 * summaries, the thumbnail chosen for the ipad profile and the binary-item flag. The profile comes
 * from PullParsersTest.ipad(), so both parser families are tested against the same device profile.
 */
package com.oblevex.presenter.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Language;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class DomParsersTest {

    @Test
    public void detailedItemReadsItsReferencedItemsWithItemParser() throws Exception {
        Document _document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
                "<rss><item><guid>42</guid><title>Main</title><pubDate>2012-05-01T13:45:00</pubDate>"
                + "<lastmodified>2012-05-01T13:45:00</lastmodified><mimetype>text/plain</mimetype>"
                + "<referencedItems><item><guid>7</guid><title>Ref</title><link>/item/7</link>"
                + "<pubDate>2012-05-01T13:45:00</pubDate><lastmodified>2012-05-02T08:00:00</lastmodified>"
                + "<mimetype>application/pdf</mimetype><language>ar</language>"
                + "<summary lang='en'>Sum</summary><summary>Khulasa</summary>"
                + "<thumb profile='iphone'>/t/7s.jpg</thumb><thumb profile='ipad'>/t/7.jpg</thumb></item>"
                + "<item><guid>8</guid><title>Other</title><pubDate>2012-05-01T13:45:00</pubDate>"
                + "<lastmodified>2012-05-01T13:45:00</lastmodified></item></referencedItems></item></rss>").getBytes("UTF-8")));

        // With the ipad profile, the ipad thumb is chosen and the iphone thumb is skipped.
        DetailedItem _detailedItem = new DetailedItemParser(_document, PullParsersTest.ipad()).parseXml();

        assertEquals("Main", _detailedItem.getTitle());
        assertEquals(2, _detailedItem.getReferencedItems().size());
        Item _item = _detailedItem.getReferencedItems().get(0);
        assertEquals(7, _item.getId());
        assertEquals("Ref", _item.getTitle());
        assertEquals("/item/7", _item.getLink());
        assertEquals(Language.AR, _item.getLanguage());
        assertEquals("Sum", _item.getSummary(Language.EN));
        // A summary with no lang attribute is stored as the Arabic summary.
        assertEquals("Khulasa", _item.getSummary(Language.AR));
        assertEquals("/t/7.jpg", _item.getThumbnail().getSource());
        // An application/pdf mimetype marks the referenced item as binary.
        assertEquals(true, _item.isBinaryItem());
        // The second referenced item has no thumb elements, so no thumbnail is chosen and the
        // getter returns null.
        assertNull(_detailedItem.getReferencedItems().get(1).getThumbnail());
    }
}
