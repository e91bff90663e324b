/*
 * Declares accessors that read typed values out of one XML element, grouped by the kind of element
 * they serve: items, concepts, bodies, resources, pages, widgets and editions. Plain fields come
 * back as strings, numbers, dates or enums. Composite parts come back as domain collections. The
 * Profile-taking methods narrow resources, thumbnails and referenced items to the caller's
 * profile. The date getters and getReferencedItems declare ParseException, so callers must handle
 * text that does not match the expected date form.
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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public interface Parser {
    // Items.
    long getId();
    String getTitle();
    Date getPublicationDate() throws ParseException;
    Date getLastModifiedDate() throws ParseException;
    Date getIssueDate() throws ParseException;
    String getByLine();
    String getSource();
    String getGenerator();
    MimeType getMimeType();
    String getSummary();
    Map<String, String> getSummaries();
    Language getLanguage();
    String getType();
    String getLinksource();
    Map<String, String> getLocalizedTitle();
    String getLink();
    String getDescription();
    String getConceptLink();
    // Concepts.
    Map<String, String> getPreferredLabels();
    String getAlternativeLabel();
    // Bodies.
    Bodies getBodies();
    // Resources.
    Resources getResources(Profile aProfile);
    Resources getDetailedItemResources(Profile aProfile);
    // Concepts.
    ItemConcepts getConcepts();
    // Pages.
    String getEditionName();
    Pdf getPdf();
    String getPageContent();
    int getPageNumber();
    // Widgets.
    Thumbnail getThumbnail(Profile aProfile);
    // Others.
    boolean hasBodies();
    boolean hasResources();
    boolean hasConcepts();
    Items getReferencedItems(Profile aProfile) throws ParseException;
    Tags getTags();
    // Edition.
    long getPackageId();
    String getProductId();
    String getName();
    int getIssueNumber();
    int getPageCount();
    String getEditionPDFPath();
    String getCommercialStatus();
    String getEditionXml();
    Thumbnails getThumbnails();
    long getPdfId();
    // Edition.
    String getFirstPage();
    // Edition.
    ArrayList<PagePackage> getPages();
}
