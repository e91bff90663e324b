/*
 * Static helpers that turn DOM elements into domain objects: resources, bodies, concepts, tags,
 * products, thumbnails, and page packages with their articles and images. Every lookup uses
 * getElementsByTagName, which matches descendants at any depth in document order, not only direct
 * children. getPages takes the deepest path: each page yields its section, pdf link, thumbnails
 * and articles, and each article yields a body and media whose images carry their own thumbnails.
 * The class holds no state, and date fields that fail to parse fall back to the current time.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.domain.Article;
import com.oblevex.presenter.domain.Articles;
import com.oblevex.presenter.domain.Bodies;
import com.oblevex.presenter.domain.Body;
import com.oblevex.presenter.domain.Image;
import com.oblevex.presenter.domain.Images;
import com.oblevex.presenter.domain.ItemConcept;
import com.oblevex.presenter.domain.ItemConcepts;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.Media;
import com.oblevex.presenter.domain.MimeType;
import com.oblevex.presenter.domain.PagePackage;
import com.oblevex.presenter.domain.Pdf;
import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.domain.Resources;
import com.oblevex.presenter.domain.Section;
import com.oblevex.presenter.domain.Tag;
import com.oblevex.presenter.domain.Tags;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.domain.Thumbnails;
import com.oblevex.presenter.parser.ItemParser;
import com.oblevex.presenter.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParseUtil {

   public static final String IMG = "img";

   public static final String NAME = "name";

   public static final String DESC = "desc";

   public static final String DESCRIPTION = "description";

   public static final String CAPTION = "caption";

   public static final String IMAGE = "image";

   public static final String MEDIA = "media";

   public static final String LANG = "lang";

   public static final String THUMB = "thumb";

   public static final String ARTICLES = "articles";

   public static final String ARTICLE = "article";

   public static final String TITLE = "title";

   public static final String REFERENCED_ITEMS = "referencedItems";

   public static final String ITEM = "item";

   public static final String BODIES = "bodies";

   public static final String BODY = "body";

   public static final String PARAGRAPH = "p";

   public static final String PUBLICATION_DATE = "pubDate";

   public static final String BYLINE = "byline";

   public static final String LINE = "line";

   public static final String SUMMARY = "summary";

   public static final String TAG = "tag";

   public static final String GUID = "guid";

   public static final String LINKSOURCE = "linksource";

   public static final String PAGE = "page";
   public static final String PAGE_CONTENT = "page-content";
   public static final String PAGE_NUMBER = "page-number";
   public static final String PAGE_COUNT = "page-count";
   public static final String SECTION = "section";
   public static final String LANGUAGE = "language";
   public static final String FILES = "files";
   public static final String PDF_ID = "pdf-id";
   public static final String PDF = "pdf";

   public static final String COMMERCIAL_STATUS = "commercial-status";
   public static final String EDITION = "edition";
   public static final String EDITION_PDF = "edition-pdf";
   public static final String EDITION_NAME = "edition-name";
   public static final String EDITION_XML = "edition-xml";
   public static final String PRODUCT_ID = "product-id";
   public static final String LAST_MODIFIED_DATE = "lastmodified";
   public static final String PRODUCT_ISSUE_DATE = "issue-date";
   public static final String PRODUCT = "product";

   public static final String ID = "id";
   public static final String SOURCE = "source";
   public static final String PROFILE = "profile";
   public static final String RESOURCE = "resource";
   public static final String TYPE = "type";
   public static final String LINK = "link";
   public static final String LABEL = "label";
   public static final String PUBLIC_ID = "public-id";
   public static final String CONCEPT = "concept";
   public static final String CONCEPT_ITEM_LINK = "concept-items-link";
   public static final String PREFERRED_LABELS = "preferredLabels";
   public static final String BINARY = "binary";
   public static final String ISSUE_NUMBER = "issueNumber";
   public static final String FIRST_PAGE = "firstPage";
   public static final String ISSUE_DATE = "issueDate";
   public static final String GENERATOR = "generator";
   public static final String MIMETYPE = "mimetype";
   public static final String EDITION_PDF_PATH = "edition-pdf";
   /**
    * getProduct reads this hyphenated last-modified attribute, not LAST_MODIFIED_DATE.
    */
   public static final String LAST_MODIFIED = "last-modified";

   /**
    * ISSUE_DATE_FORMAT, eight date digits, a literal T and six time digits, is the pattern this
    * class applies to product and article dates.
    */
   public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
   public static final String ISSUE_DATE_FORMAT = "yyyyMMdd'T'HHmmss";

   /**
    * Returns the first thumb descendant whose profile attribute equals the profile name ignoring
    * case, or null when none matches; aProfile and its getProfile value must be non-null because
    * the comparison starts from them.
    */
   public static Thumbnail getThumbnail(Element aElement, Profile aProfile) {
      NodeList _nodeList = aElement.getElementsByTagName(XmlParseUtil.THUMB);
      Thumbnail _thumbnail = null;
      for (int _i = 0; _i < _nodeList.getLength(); _i++) {
         Node _node = _nodeList.item(_i);
         if (aProfile.getProfile().equalsIgnoreCase(Utils.getElementAttribute(_node, PROFILE))) {
            _thumbnail = new Thumbnail();
            _thumbnail.setProfile(Utils.getElementAttribute(_node, PROFILE));
            _thumbnail.setSource(Utils.getElementValue(_node));
            break;
         }
      }
      return _thumbnail;
   }

   /**
    * With a null profile every resource descendant is kept. Otherwise a resource is kept when its
    * profile attribute matches ignoring case, or when its mimetype has the same primary type as
    * MimeType.BINARY. For a profile named tablet, a resource with profile TABLET is kept, and so
    * is one with profile phone whose mimetype shares BINARY's primary type.
    */
   public static Resources getResources(Element aElement, Profile aProfile) {
      Resources _resources = new Resources();
      NodeList _resourceNodes = aElement.getElementsByTagName(XmlParseUtil.RESOURCE);
      for (int i = 0; i < _resourceNodes.getLength(); i++) {
         Element _resourceElement = (Element) _resourceNodes.item(i);
         if (aProfile == null) {
            Resource _resource = new Resource();
            _resource.setProfile(Utils.getElementAttribute(_resourceElement, PROFILE));
            _resource.setMimeType(MimeType.parse(Utils.getElementAttribute(_resourceElement, XmlParseUtil.MIMETYPE)));
            // A failing description read leaves an empty description instead of dropping the
            // resource.
            try {
               _resource.setDescription(Utils.getElementAttribute(_resourceElement, DESC));
            } catch (Exception anExc) {
               _resource.setDescription("");
            }
            _resource.setSource(Utils.getElementValue(_resourceElement));
            _resources.add(_resource);
         } else if (aProfile.getProfile().equalsIgnoreCase(Utils.getElementAttribute(_resourceElement, PROFILE)) ||
                 MimeType.BINARY.getPrimaryType().equals(
                         MimeType.parse(Utils.getElementAttribute(_resourceElement, XmlParseUtil.MIMETYPE))
                                 .getPrimaryType())) {
            Resource _resource = new Resource();
            _resource.setProfile(Utils.getElementAttribute(_resourceElement, PROFILE));
            _resource.setMimeType(MimeType.parse(Utils.getElementAttribute(_resourceElement, XmlParseUtil.MIMETYPE)));
            try {
               _resource.setDescription(Utils.getElementAttribute(_resourceElement, DESC));
            } catch (Exception anExc) {
               _resource.setDescription("");
            }
            _resource.setSource(Utils.getElementValue(_resourceElement));
            _resources.add(_resource);
         }
      }
      return _resources;
   }

   /**
    * Builds one Body per body descendant from the text of each line element beneath it; a null
    * element yields an empty Bodies. Since the search reaches any depth, a body nested in another
    * body adds its lines to both.
    */
   public static Bodies getBodies(Element aElement) {
      Bodies _bodies = new Bodies();
      if (aElement != null) {
         NodeList _bodyNodeChildren = aElement.getElementsByTagName(XmlParseUtil.BODY);
         for (int i = 0; i < _bodyNodeChildren.getLength(); i++) {
            Element _bodyElement = (Element) _bodyNodeChildren.item(i);
            NodeList _lineNode = _bodyElement.getElementsByTagName(LINE);
            Body _body = new Body();
            for (int j = 0; j < _lineNode.getLength(); j++) {
               _body.add(Utils.getElementValue(_lineNode.item(j)));
            }
            _bodies.add(_body);
         }
      }
      return _bodies;
   }

   /**
    * Maps each property descendant's name attribute to its value attribute; DOM getAttribute gives
    * an empty string for a missing attribute, and a repeated name keeps the last value.
    */
   public static Map<String, String> getProperties(Element anElement) {
      Map<String, String> _properties = new HashMap<String, String>();
      NodeList _propertyNodes = anElement.getElementsByTagName("property");
      for (int i = 0; i < _propertyNodes.getLength(); i++) {
         Element _propertyElement = (Element) _propertyNodes.item(i);
         _properties.put(_propertyElement.getAttribute("name"), _propertyElement.getAttribute("value"));
      }
      return _properties;
   }

   public static ItemConcepts getConcept(Element aElement) {
      ItemConcepts _itemConcepts = new ItemConcepts();
      NodeList _conceptNodes = aElement.getElementsByTagName(XmlParseUtil.CONCEPT);
      for (int i = 0; i < _conceptNodes.getLength(); i++) {
         Element _conceptElement = (Element) _conceptNodes.item(i);
         ItemConcept _itemConcept = new ItemConcept();
         _itemConcept.setId(Utils.getElementAttribute(_conceptElement, PUBLIC_ID));
         _itemConcept.setLink(Utils.getElementAttribute(_conceptElement, CONCEPT_ITEM_LINK));
         _itemConcept.setTitle(Utils.getElementValue(_conceptElement));
         _itemConcepts.add(_itemConcept);
      }
      return _itemConcepts;
   }

   /**
    * Only the first referencedItems descendant is read, and each item under it is parsed by an
    * ItemParser with the given profile; with no referencedItems the Items stays empty.
    */
   public static Items getReferencedItems(Element aElement, Profile aProfile) throws ParseException {
      Items _items = new Items();

      NodeList _referencedItems = aElement.getElementsByTagName(XmlParseUtil.REFERENCED_ITEMS);

      if (_referencedItems.getLength() > 0) {
         Element _referencedElement = (Element) _referencedItems.item(0);
         NodeList _nodes = _referencedElement.getElementsByTagName(ITEM);
         for (int i = 0; i < _nodes.getLength(); i++) {
            ItemParser _itemParser = new ItemParser((Element) _nodes.item(i), aProfile);
            _items.add(_itemParser.parseXml());
         }
      }

      return _items;
   }

   public static Tags getTags(Element aElement) {
      Tags _tags = new Tags();
      NodeList _tagsNodes = aElement.getElementsByTagName(XmlParseUtil.TAG);
      for (int i = 0; i < _tagsNodes.getLength(); i++) {
         Element _tagElement = (Element) _tagsNodes.item(i);
         Tag _tag = new Tag();
         _tag.setTag(Utils.getElementValue(_tagElement));
         _tags.add(_tag);
      }
      return _tags;
   }

   /**
    * Each preferredLabels element is keyed by the value of its first attribute, so every such
    * element needs at least one attribute; equal keys keep the later label.
    */
   public static Map<String, String> getPreferredLabels(Element aElement) {
      Map<String, String> _preferredLabels = new HashMap<String, String>();
      NodeList _nodeList = aElement.getElementsByTagName(XmlParseUtil.PREFERRED_LABELS);
      for (int i = 0; i < _nodeList.getLength(); i++) {
         Node _node = _nodeList.item(i);
         _preferredLabels.put(_node.getAttributes().item(0).getNodeValue(), Utils.getElementValue(_node));
      }
      return _preferredLabels;
   }

   /**
    * A new SimpleDateFormat per call avoids sharing that non-thread-safe class, and Locale.US
    * keeps parsing independent of the default locale. parse throws ParseException when the start
    * of the string does not fit the pattern.
    */
   public static Date parseDate(String aStringDate, String aDateFormat)
           throws ParseException {
      SimpleDateFormat _format = new SimpleDateFormat(aDateFormat, Locale.US);
      return _format.parse(aStringDate);
   }

   public static Product getProduct(Element aElement) {

      Product _product = new Product();

      _product.setProductId(Utils.getElementAttribute(aElement, ID));

      try {
         _product.setLastModified(parseDate(Utils.getElementAttribute(aElement, LAST_MODIFIED),
                 XmlParseUtil.ISSUE_DATE_FORMAT));
         _product.setIssueDate(parseDate(Utils.getElementAttribute(aElement, PRODUCT_ISSUE_DATE),
                 XmlParseUtil.ISSUE_DATE_FORMAT));
      } catch (ParseException e) {
         // If either date fails, both become the current time, so a valid last-modified is also
         // replaced when only issue-date is bad.
         _product.setLastModified(new Date());
         _product.setIssueDate(new Date());
      }
      return _product;
   }

   /**
    * Each img descendant becomes a Thumbnail named by its name attribute with its text as source;
    * unlike getThumbnail, no profile is set.
    */
   public static Thumbnails getThumbnails(Element aElement) {
      Thumbnails _thumbnails = new Thumbnails();
      NodeList _thumbnailNodes = aElement.getElementsByTagName(XmlParseUtil.IMG);
      for (int i = 0; i < _thumbnailNodes.getLength(); i++) {
         Element _thumbnailElement = (Element) _thumbnailNodes.item(i);
         Thumbnail _thumbnail = new Thumbnail();
         _thumbnail.setName(Utils.getElementAttribute(_thumbnailElement, NAME));
         _thumbnail.setSource(Utils.getElementValue(_thumbnailElement));
         _thumbnails.add(_thumbnail);
      }
      return _thumbnails;
   }

   /**
    * Product id and page count come from the outer element, so every package in the list shares
    * them, while id, pdf-id and page number come from each page. One non-numeric id, pdf-id or
    * page number throws NumberFormatException and no list is returned.
    */
   public static ArrayList<PagePackage> getPages(Element aElement) {
      ArrayList<PagePackage> _pages = new ArrayList<PagePackage>();
      NodeList _pageNodes = aElement.getElementsByTagName(XmlParseUtil.PAGE);
      for (int i = 0; i < _pageNodes.getLength(); i++) {
         Element _pageElement = (Element) _pageNodes.item(i);
         PagePackage _pagePackage = new PagePackage();
         _pagePackage.setId(Long.parseLong(getValue(_pageElement, ID)));
         _pagePackage.setProductId(getValue(aElement, PRODUCT_ID));
         _pagePackage.setTitle(getValue(_pageElement, TITLE));
         _pagePackage.setPdfId(Long.parseLong(getValue(_pageElement, PDF_ID)));
         _pagePackage.setPageNumber(Integer.parseInt(getValue(_pageElement, PAGE_NUMBER)));
         _pagePackage.setPageCount(Integer.parseInt(getValue(aElement, PAGE_COUNT)));
         _pagePackage.setSection(getSection(_pageElement));
         _pagePackage.setPdf(getPdf(_pageElement, PDF));

         // Thumbnails come from the first files child of the page, so each page needs one.
         _pagePackage.setThumbnails(getThumbnails(Utils.getChildrenByTagName(_pageElement, FILES).get(0)));
         // The outer product id is passed down so each article image can carry it.
         _pagePackage.setArticles(getArticles(_pageElement, getValue(aElement, PRODUCT_ID)));

         _pages.add(_pagePackage);
      }

      return _pages;
   }

   /**
    * Only the link is filled, from the value under aTag.
    */
   public static Pdf getPdf(Element aElement, String aTag) {
      Pdf _pdf = new Pdf();
      _pdf.setLink(getValue(aElement, aTag));
      return _pdf;
   }

   /**
    * The first articles descendant must exist, since its result is dereferenced; an unparsable
    * pubDate becomes the current time instead of failing the page.
    */
   private static Articles getArticles(Element aElement, String aProductId) {
      Articles _articles = new Articles();

      Element _articlesRoot = (Element) aElement.getElementsByTagName(ARTICLES).item(0);
      NodeList _articleNodes = _articlesRoot.getElementsByTagName(ARTICLE);
      for (int i = 0; i < _articleNodes.getLength(); i++) {
         Element _articleElement = (Element) _articleNodes.item(i);
         Article _article = new Article();
         _article.setTitle(getValue(_articleElement, TITLE));
         try {
            _article.setPublicationDate(parseDate(getValue(_articleElement, PUBLICATION_DATE), ISSUE_DATE_FORMAT));
         } catch (ParseException e) {

            _article.setPublicationDate(new Date());
         }
         _article.setByLine(getValue(_articleElement, BYLINE));
         _article.setSummary(getValue(_articleElement, SUMMARY));
         _article.setBody(getArticleBody(_articleElement));
         _article.setMedia(getMedia(_articleElement, aProductId));
         _articles.add(_article);
      }

      return _articles;
   }

   /**
    * Collects the text of every p element under the first body descendant; a null element gives an
    * empty Body, while a non-null one needs a body descendant.
    */
   public static Body getArticleBody(Element aElement) {
      Body _body = new Body();
      if (aElement != null) {
         Node _bodyNodes = aElement.getElementsByTagName(XmlParseUtil.BODY).item(0);
         NodeList _lineNode = ((Element) _bodyNodes).getElementsByTagName(PARAGRAPH);
         for (int j = 0; j < _lineNode.getLength(); j++) {
            _body.add(Utils.getElementValue(_lineNode.item(j)));
         }
      }
      return _body;
   }

   /**
    * The first media descendant must exist. Each image gets the passed product id, a numeric id,
    * title, caption and the thumbnails from its img descendants.
    */
   private static Media getMedia(Element aElement, String aProductId) {
      Media _media = new Media();

      Images _images = new Images();

      Element _mediaRoot = (Element) aElement.getElementsByTagName(XmlParseUtil.MEDIA).item(0);
      NodeList _imagesNodes = _mediaRoot.getElementsByTagName(XmlParseUtil.IMAGE);
      for (int i = 0; i < _imagesNodes.getLength(); i++) {

         Element _imageElement = (Element) _imagesNodes.item(i);
         Image _image = new Image();
         _image.setProductId(aProductId);
         _image.setId(Long.parseLong(getValue(_imageElement, ID)));
         _image.setTitle(getValue(_imageElement, TITLE));
         _image.setCaption(getValue(_imageElement, CAPTION));
         _image.setThumbnails(getThumbnails(_imageElement));
         _images.add(_image);
      }
      _media.setImages(_images);

      return _media;
   }

   /**
    * Without a section descendant the Section stays empty. Otherwise the first title under it
    * supplies both text and language: its upper-cased lang attribute must name a Language
    * constant, or valueOf throws IllegalArgumentException.
    */
   private static Section getSection(Element aElement) {
      Section _section = new Section();

      Node _sectionNode = aElement.getElementsByTagName(SECTION).item(0);
      if (_sectionNode != null) {
         Element _titleNode = (Element) ((Element) _sectionNode).getElementsByTagName(TITLE).item(0);
         _section.setLanguage(Language.valueOf(Utils.getElementAttribute(_titleNode, LANG).toUpperCase()));
         _section.setSection(Utils.getElementValue(_titleNode));
      }

      return _section;
   }

   private static String getValue(Element aElement, String aNodeName) {
      return Utils.getValue(aElement, aNodeName);
   }
}
