/*
 * Implements Parser over one DOM element. It looks up named child values through Utils.getValue
 * and converts them to longs, ints, dates, MimeType or Language, while composite parts such as
 * bodies, resources, concepts, PDFs, pages and thumbnails are delegated to XmlParseUtil. The same
 * class serves item, concept, page and edition elements; each getter reads only the names it
 * needs, so callers choose the getters that fit the element they wrapped. No state beyond the
 * element is kept, and every call reads the element afresh.
 */
package com.oblevex.presenter.parser;

import com.oblevex.presenter.domain.Bodies;
import com.oblevex.presenter.domain.ItemConcepts;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.MimeType;
import com.oblevex.presenter.domain.PagePackage;
import com.oblevex.presenter.domain.Pdf;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Resources;
import com.oblevex.presenter.domain.Tags;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.domain.Thumbnails;
import com.oblevex.presenter.rpc.async.XmlParseUtil;
import com.oblevex.presenter.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParserImpl implements Parser {

    /** The element. */
    protected Element element;

    public ParserImpl(final Element aElement) {
        element = aElement;
    }

    @Override
    public long getId() {
        // Numeric getters parse directly with Long.parseLong or Integer.parseInt. A missing or
        // non-numeric value therefore throws NumberFormatException, and unlike getLanguage there
        // is no fallback.
        return Long.parseLong(getValue("guid"));
    }

    @Override
    public String getTitle() {
        return getValue("title");
    }

    @Override
    public Date getPublicationDate() throws ParseException {
        // Publication and last-modified dates use dashes and colons around a literal T.
        // getIssueDate below expects the compact form instead: eight date digits, a literal T,
        // then six time digits.
        return getDate("pubDate", "yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    public Date getLastModifiedDate() throws ParseException {
        return getDate("lastmodified", "yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    public Date getIssueDate() throws ParseException {
        return getDate("issueDate", "yyyyMMdd'T'HHmmss");
    }

    @Override
    public String getByLine() {
        return getValue("byline");
    }

    @Override
    public String getSource() {
        return getValue("source");
    }

    @Override
    public String getGenerator() {
        return getValue("generator");
    }

    @Override
    public MimeType getMimeType() {
        return MimeType.parse(getValue("mimetype"));
    }

    @Override
    public String getSummary() {
        return getValue("summary");
    }

    @Override
    public Map<String, String> getSummaries(){
        return Utils.getValues(element, "summary");
    }

    @Override
    public Language getLanguage() {
        Language _language;
        try {
            // Upper-casing lets "en" match EN. A missing value or a name with no Language constant
            // throws inside the try and falls back to EN.
            _language = Language.valueOf(getValue("language").toUpperCase());
        } catch (Exception exception) {
            _language = Language.EN;
        }
        return _language;
    }

    @Override
    public String getType() {
        return getValue("type");
    }

    @Override
    public String getLinksource() {
        return getValue("linksource");
    }

    @Override
    public Map<String, String> getLocalizedTitle(){
        return Utils.getValues(element, "label");
    }

    @Override
    public String getLink() {
        return getValue("link");
    }

    @Override
    public String getDescription() {
        return getValue("description");
    }

    @Override
    public String getConceptLink() {
        return getValue("concept-items-link");
    }

    @Override
    public Map<String, String> getPreferredLabels() {
        return XmlParseUtil.getPreferredLabels(element);
    }

    @Override
    public String getAlternativeLabel() {
        // Always returns an empty string without consulting the element.
        return "";
    }

    @Override
    public Bodies getBodies() {
        // getElementsByTagName searches all descendants in document order, and only the first
        // "bodies" element found is passed on.
        return XmlParseUtil.getBodies((Element) element.getElementsByTagName("bodies").item(0));
    }

    @Override
    public Resources getResources(final Profile aProfile) {
        return XmlParseUtil.getResources(element, aProfile);
    }

    @Override
    public Resources getDetailedItemResources(final Profile aProfile) {
        // Uses the first "binary" descendant. hasResources reports whether one exists.
        return XmlParseUtil.getResources((Element) element.getElementsByTagName("binary").item(0), aProfile);
    }

    public Resources getAllDetailedItemResources() {
        // Passes a null profile where getDetailedItemResources passes the caller's Profile. This
        // method is not declared in Parser, so callers need a ParserImpl reference.
        return XmlParseUtil.getResources((Element)element.getElementsByTagName("binary").item(0), null);
    }

    public Map<String, String> getProperties(){
        NodeList _props = element.getElementsByTagName("properties");
        // An element with no "properties" descendant yields an immutable empty map, so
        // XmlParseUtil is only called with an element that exists.
        return (_props == null || _props.getLength() == 0)?
                Collections.<String, String> emptyMap():
                XmlParseUtil.getProperties((Element)element.getElementsByTagName("properties").item(0));
    }

    @Override
    public ItemConcepts getConcepts() {
        return XmlParseUtil.getConcept(element);
    }

    @Override
    public String getEditionName() {
        return getValue("edition-name");
    }

    @Override
    public Pdf getPdf() {
        return XmlParseUtil.getPdf(element, "pdf");
    }

    @Override
    public String getPageContent() {
        return getValue("page-content");
    }

    @Override
    public int getPageNumber() {
        return Integer.parseInt(getValue("page-number"));
    }

    @Override
    public Thumbnail getThumbnail(final Profile aProfile) {
        return XmlParseUtil.getThumbnail(element, aProfile);
    }

    @Override
    public boolean hasBodies() {
        // These checks count descendants at any depth, so a same-named element nested further down
        // also makes them return true.
        return element.getElementsByTagName("bodies").getLength() > 0;
    }

    @Override
    public boolean hasResources() {
        return element.getElementsByTagName("binary").getLength() > 0;
    }

    @Override
    public boolean hasConcepts() {
        return element.getElementsByTagName("concept").getLength() > 0;
    }

    @Override
    public Items getReferencedItems(final Profile aProfile) throws ParseException {
        return XmlParseUtil.getReferencedItems(element, aProfile);
    }

    @Override
    public Tags getTags() {
        return XmlParseUtil.getTags(element);
    }

    // Edition.

    @Override
    public long getPackageId() {
        // The edition id comes from an "id" child, not from "guid" as in getId.
        return Long.parseLong(getValue("id"));
    }

    @Override
    public String getProductId() {
        return getValue("product-id");
    }

    @Override
    public String getName() {
        return getValue("name");
    }

    @Override
    public int getIssueNumber() {
        return Integer.parseInt(getValue("issueNumber"));
    }

    @Override
    public int getPageCount() {
        return Integer.parseInt(getValue("page-count"));
    }

    @Override
    public String getEditionPDFPath() {
        return getValue("edition-pdf");
    }

    @Override
    public String getCommercialStatus() {
        return getValue("commercial-status");
    }

    @Override
    public String getEditionXml() {
        return getValue("edition-xml");
    }

    @Override
    public Thumbnails getThumbnails() {
        return XmlParseUtil.getThumbnails(element);
    }

    @Override
    public long getPdfId() {
        return Long.parseLong(getValue("pdf-id"));
    }

    @Override
    public String getFirstPage() {
        return getValue("firstPage");
    }

    @Override
    public ArrayList<PagePackage> getPages() {
        return XmlParseUtil.getPages(element);
    }

    /**
     * Gets a value.
     *
     * @param aNodeName the node name
     * @return the value
     */
    protected String getValue(final String aNodeName) {
        // Every single-value getter goes through here, so changing how a name is looked up changes
        // every field at once.
        return Utils.getValue(element, aNodeName);
    }

    /**
     * Gets a date.
     *
     * @param aNodeName the node name
     * @param aDateFormat the date format
     * @return the date
     * @throws ParseException thrown if there is a parse exception
     */
    protected Date getDate(final String aNodeName, final String aDateFormat) throws ParseException {
        // The looked-up text and the pattern go to XmlParseUtil.parseDate, and any ParseException
        // passes to the caller.
        return XmlParseUtil.parseDate(getValue(aNodeName), aDateFormat);
    }

}
