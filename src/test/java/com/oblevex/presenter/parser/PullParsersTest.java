/*
 * Drives each pull parser over inline XML. pull() wraps a string in a fresh XmlPullParser, and
 * ipad() builds the profile that parsers use to choose thumbnails and resources. Both helpers are
 * package-visible so the DOM parser test can share them. The tests fix which fields each parser
 * reads, which bad values abort a whole list and which only leave a field unset. They also check
 * that nested channels, publications and referenced items keep their tags with the right parent.
 */
package com.oblevex.presenter.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.oblevex.presenter.domain.Advertisements;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.GeoPoints;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.PageMetadata;
import com.oblevex.presenter.domain.Products;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.pull.XmlParseException;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParsersTest {

    /**
     * A minimal item with one thumb per profile, so a test can see which profile's thumb the
     * parser picks.
     */
    private static final String ITEM = "<item><guid>7</guid><title>Ref</title><link>/item/7</link>"
            + "<pubDate>2012-05-01T13:45:00</pubDate><thumb profile='iphone'>/t/7s.jpg</thumb>"
            + "<thumb profile='ipad'>/t/7.jpg</thumb></item>";

    /**
     * The parser is not namespace-aware by default; the RTSP test turns namespaces on separately
     * to cover both modes.
     */
    static XmlPullParser pull(String aXml) throws Exception {
        XmlPullParser _parser = XmlPullParserFactory.newInstance().newPullParser();
        _parser.setInput(new StringReader(aXml));
        return _parser;
    }

    static Profile ipad() {
        Profile _profile = new Profile();
        _profile.setProfile("ipad");
        return _profile;
    }

    @Test
    public void itemsWithThumbsSummariesBodyAndProperties() throws Exception {
        // The second item nests a publication with its own title, and the test checks that this
        // title does not replace the item's title.
        Items _items = new ItemsPullParser(pull("<rss><channel>" + ITEM
                + "<item><guid>8</guid><title>Second</title><publication><title>Daily</title></publication>"
                + "<summary lang='en'>Sum</summary><mimetype/><language>ar</language>"
                + "<classifications><classification type='ContentType' matter='free'/></classifications>"
                + "<body><line>One</line><line>$links</line><line>x</line></body>"
                + "<properties><property name='Youtube-URL' value='watch?v=abc'/><property name='IPad Report' value='99'/></properties>"
                + "</item></channel></rss>"), ipad()).parseXml();

        assertEquals(2, _items.size());
        Item _first = _items.get(0);
        assertEquals(7, _first.getId());
        // With no argument, getThumbnail gives the thumb for the parser's profile (ipad); a name
        // argument picks by profile name.
        assertEquals("/t/7.jpg", _first.getThumbnail().getSource());
        assertEquals("/t/7s.jpg", _first.getThumbnail("iphone").getSource());
        // Both sides are read in the default time zone, so the pubDate 2012-05-01T13:45:00 must
        // become 13:45 local time on that day.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse("201205011345"), _first.getPublicationDate());
        assertNull(_first.getThumbnail("none"));

        Item _second = _items.get(1);
        assertEquals("Second", _second.getTitle());
        assertEquals("Sum", _second.getSummary(Language.EN));
        // An empty mimetype element still leaves the item as a text item.
        assertTrue(_second.isTextItem());
        assertEquals(Language.AR, _second.getLanguage());
        // A ContentType classification with matter 'free' is what makes isFree true.
        assertTrue(_second.isFree());
        // Each kept body line ends with a newline. The "$links" line ends the body text, so "x"
        // after it is not included.
        assertEquals("One\n", _second.getBody());
        // The Youtube-URL property becomes the external video link, and the value of the "IPad
        // Report" property is read as the number 99.
        assertEquals("watch?v=abc", _second.getExternalVideoLink());
        assertEquals(99, _second.getPdfReportId());
        // This item has no thumb elements, so no thumbnail is chosen for the profile.
        assertNull(_second.getThumbnail());
    }

    @Test
    public void itemsErrorPaths() throws Exception {
        try {
            // One item with an empty guid fails the whole parse, even though the item before it
            // was valid.
            new ItemsPullParser(pull("<items>" + ITEM + "<item><guid/></item></items>"), ipad()).parseXml();
            fail("an empty guid aborts the list");
        } catch (XmlParseException anExc) {
            assertEquals("missing item id", anExc.getMessage());
        }
        try {
            // A guid that is not numeric raises NumberFormatException directly, not
            // XmlParseException.
            new ItemsPullParser(pull("<items><item><guid>x7</guid></item></items>"), ipad()).parseXml();
            fail("a bad guid aborts the list");
        } catch (NumberFormatException anExc) {
            // expected
        }
        try {
            // A pubDate in an unreadable format aborts the list with XmlParseException.
            new ItemsPullParser(pull("<items><item><pubDate>May 1</pubDate></item></items>"), ipad()).parseXml();
            fail("a bad date aborts the list");
        } catch (XmlParseException anExc) {
            // expected
        }
        // A classification with no matter, or one that names no status, leaves only the status unset.
        Items _items = new ItemsPullParser(pull("<items>" + ITEM.replace("</item>", "<classifications>"
                + "<classification type='ContentType'/><classification type='ContentType' matter='paid'/>"
                + "</classifications></item>") + ITEM + "</items>"), ipad()).parseXml();
        // Both items come back, so status problems do not abort the list the way a bad id or date
        // does.
        assertEquals(2, _items.size());
        assertFalse(_items.get(0).isFree());
    }

    @Test
    public void channelsWithSubChannels() throws Exception {
        // Each item under the top channel is a channel, and a channel element inside an item holds
        // that channel's sub channels.
        Channels _channels = new ChannelsPullParser(pull("<rss><channel>"
                + "<item><title>News</title><link>/c/news</link><label lang='ar'>L</label>"
                + "<category domain='layout#grid'>Grid</category>"
                + "<channel><item><title>News.Sport</title><link>/c/sport</link></item>"
                + "<item><title>News.Arts</title></item></channel></item>"
                + "<item><title>Video</title></item></channel></rss>")).parseXml();

        assertEquals(2, _channels.size());
        Channel _news = _channels.get(0);
        // A label with lang='ar' gives the Arabic title, and English falls back to the item's
        // title.
        assertEquals("L", _news.getLocalizedTitle(Language.AR));
        assertEquals("News", _news.getLocalizedTitle(Language.EN));
        // The constant's value is "grid" here, not the element text "Grid".
        assertEquals("grid", _news.getChannelConstants().get(0).getValue());
        assertEquals(2, _news.getSubChannels().size());
        assertEquals("/c/sport", _news.getSubChannels().get(0).getLink());
        // A sub channel is flagged as one even when it has no link.
        assertTrue(_news.getSubChannels().get(1).isSubChannel());
        assertEquals("Video", _channels.get(1).getTitle());
    }

    @Test
    public void tagsAfterASubChannelListGoToTheirOwnChannel() throws Exception {
        Channels _channels = new ChannelsPullParser(pull("<channel><item><title>News</title>"
                + "<channel><item><title>News.Sport</title></item></channel>"
                + "<description>Outer</description><link>/c/news</link></item></channel>")).parseXml();

        assertEquals("Outer", _channels.get(0).getDescription());
        assertEquals("/c/news", _channels.get(0).getLink());
        // The sub channel's description stays null, so the outer description did not also land on
        // it.
        assertNull(_channels.get(0).getSubChannels().get(0).getDescription());
    }

    @Test
    public void summaryWithoutLanguageIsTheArabicOne() throws Exception {
        // The summary without a lang attribute comes first here, and the English one is still kept
        // apart from it.
        Items _items = new ItemsPullParser(pull("<items><item><guid>1</guid><summary>Khulasa</summary>"
                + "<summary lang='en'>Sum</summary></item></items>"), ipad()).parseXml();

        assertEquals("Khulasa", _items.get(0).getSummary(Language.AR));
        assertEquals("Sum", _items.get(0).getSummary(Language.EN));
    }

    @Test
    public void detailedItemWithNestedReferencedItems() throws Exception {
        DetailedItem _item = new DetailedItemPullParser(pull("<item><guid>42</guid><title>Main</title>"
                + "<mimetype>video/mp4</mimetype><concept public-id='c1' concept-items-link='/c/c1'>Politics</concept>"
                + "<bodies><body><line>Para</line><line>[locations]</line><line>Paris</line></body></bodies>"
                + "<binary><resource profile='iphone' desc='medium'>/r/s.jpg</resource>"
                + "<resource profile='IPAD' mimetype='image/jpeg' desc='medium'>/r/m.jpg</resource></binary>"
                + "<referencedItems>" + ITEM + "</referencedItems>"
                + "<tag>t1</tag><properties><property name='RewardisementID' value='r9'/></properties></item>"),
                ipad()).parseXml();

        assertEquals(42, _item.getId());
        assertEquals("Main", _item.getTitle());
        assertTrue(_item.isVideoItem());
        assertEquals("/c/c1", _item.getConcepts().get(0).getLink());
        // The line after "[locations]" becomes a location, not body text, and the body ends as
        // "Para" plus two newlines.
        assertEquals("Para\n\n", _item.getBody());
        assertEquals("Paris", _item.getLocations().get(0).getLocation());
        // Only the resource whose profile matches is kept; "IPAD" matches the ipad profile, so
        // matching ignores case, and the iphone resource is dropped.
        assertEquals(1, _item.getResources().size());
        assertEquals("/r/m.jpg", _item.getResource("medium").getSource());
        // The referenced item is read with its own title, so "Ref" does not replace the detailed
        // item's "Main".
        assertEquals(1, _item.getReferencedItems().size());
        assertEquals("Ref", _item.getReferencedItems().get(0).getTitle());
        // What follows the referenced items is still read into the detailed item.
        assertEquals("t1", _item.getTags().get(0).getTag());
        // The RewardisementID property is what sets the rewardisement flag.
        assertTrue(_item.isRewardisement());
    }

    @Test
    public void editionMetadata() throws Exception {
        EditionReference _edition = new EditionReferencePullParser(pull("<edition><id>5</id><product-id>101</product-id>"
                + "<issueDate>20121201T060000</issueDate><issueNumber>12</issueNumber><page-count>24</page-count>"
                + "<edition-xml>e.xml</edition-xml><img name='picker'>/t/p.jpg</img><img name='banner'>/t/b.jpg</img>"
                + "<pdf>/p/preview.pdf</pdf></edition>")).parseXml();

        assertEquals(5, _edition.getId());
        assertEquals("101", _edition.getProductId());
        // The compact issueDate 20121201T060000 is read as local time, which is midnight on 1
        // December plus 6 × 3,600,000 ms, that is 06:00.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20121201").getTime() + 6 * 3600000L,
                _edition.getIssueDate().getTime());
        assertEquals(12, _edition.getIssueNumber());
        assertEquals(24, _edition.getPageCount());
        // Thumbnails keep document order, so the banner image is the second one.
        assertEquals("banner", _edition.getThumbnails().get(1).getName());
        assertEquals("/p/preview.pdf", _edition.getPdf().getLink());
    }

    @Test
    public void advertisementsGeoPointsAndPageMetadata() throws Exception {
        // Each config-group becomes one advertisement, read from its named properties.
        Advertisements _ads = new AdvertisementsPullParser(pull("<config>"
                + "<config-group><property name='location'>Home/Bottom/Portrait</property><property name='height'>50</property></config-group>"
                + "<config-group><property name='location'>Splash</property><property name='width'>320</property></config-group>"
                + "</config>")).parseXml();
        assertEquals(2, _ads.size());
        assertEquals(50, _ads.get(0).getHeight());
        assertEquals(320, _ads.get(1).getWidth());

        GeoPoints _points = new GeoPointsPullParser(pull("<GeocodeResponse><result><formatted_address>Paris</formatted_address>"
                + "<geometry><location><lat>48.85</lat><lng>2.35</lng></location>"
                + "<viewport><southwest><lat>1</lat><lng>1</lng></southwest></viewport></geometry></result>"
                + "<result><formatted_address>Paris, TX</formatted_address></result></GeocodeResponse>")).parseXml();
        // Each result becomes one point, even the second one with no geometry, and the lat/lng
        // inside the viewport adds no extra point.
        assertEquals(2, _points.size());

        PageMetadata _metadata = new PageMetadataPullParser(pull("<page><metadata>"
                + "<resource profile='iphone' desc='large'>/m/s.jpg</resource>"
                + "<resource profile='ipad' mimetype='image/jpeg' desc='large'>/m/l.jpg</resource>"
                + "</metadata></page>"), ipad()).parseXml();
        // Page metadata chooses resources by profile the same way the detailed item does: only the
        // ipad resource is kept.
        assertEquals(1, _metadata.getResources().size());
        assertEquals("/m/l.jpg", _metadata.getResource("large").getSource());
    }

    @Test
    public void productsAndRtspEntry() throws Exception {
        // Products are read from attributes alone, because both product elements are empty.
        Products _products = new ProductsPullParser(pull("<products>"
                + "<product id='101' last-modified='20121201T080000' issue-date='20121201T060000'/>"
                + "<product id='102' issue-date='bad'/></products>")).parseXml();
        assertEquals(2, _products.size());
        assertEquals("101", _products.get(0).getProductId());
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20121201").getTime() + 6 * 3600000L,
                _products.get(0).getIssueDate().getTime());
        // An unreadable issue-date still leaves a date set on the product and does not fail the
        // list.
        assertFalse(_products.get(1).getIssueDate() == null);

        // The first RTSP 3gp content is expected, ahead of the Flash entry before it and the
        // second RTSP entry after it.
        String _entry = "<entry xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/'>"
                + "<title>T</title><content type='text'>x</content><media:group>"
                + "<media:content url='http://y/v.swf' type='application/x-shockwave-flash'/>"
                + "<media:content url='rtsp://v/abc.3gp' type='video/3gpp'/>"
                + "<media:content url='rtsp://v/abc6.3gp' type='video/3gpp'/></media:group></entry>";
        assertEquals("rtsp://v/abc.3gp", new RtspVideoPullParser(pull(_entry)).parseXml().getLink());
        XmlPullParser _namespaceAware = pull(_entry);
        _namespaceAware.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // Input is set again after namespaces are turned on, so parsing starts fresh with the
        // feature in effect.
        _namespaceAware.setInput(new StringReader(_entry));
        assertEquals("rtsp://v/abc.3gp", new RtspVideoPullParser(_namespaceAware).parseXml().getLink());
        // An entry with no media group gives null, not an empty result.
        assertNull(new RtspVideoPullParser(pull("<entry><title>T</title></entry>")).parseXml());
    }
}
