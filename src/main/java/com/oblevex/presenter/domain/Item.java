package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Domain Entity representing Item
 * 
 */

public class Item {

	/**
	 * Case-insensitive whole-line markers. Body text stops at the first one found.
	 */
	private static String LOCATION = "$location";
	private static String LINK = "$links";
	
    private long id;
    private String title;
    /**
     * Starts as an empty string rather than null.
     */
    private String description = "";
    private Date pubDate;
    private Date lastModifiedDate;
    private String link;
    private Map<String, Thumbnail> thumbnails;
    private String byLine;
    /**
     * Single default thumbnail, kept apart from the per-profile map.
     */
    private Thumbnail thumbnail = null;
    private MimeType mimeType;
    private Language language;
    private Map<String, String> summaries;
    private Advertisement advertisement;
    private CommercialStatus commercialStatus;
    private long pdfReportId;
    /** Link to external video URL. */
    private String externalVideoLink;

    private String rewardisementID;
	private Body body =  new Body();

    /**
     * Constructs new Item.
     */
    public Item() {
        super();
        this.thumbnails = new HashMap<String, Thumbnail>();
    }
    
    public String getRewardisementID() {
    	return rewardisementID;
    }

    public void setRewardisementID(String aRewardisementID) {
    	this.rewardisementID = aRewardisementID;
    }
    
    public boolean isRewardisement() {
        return !Strings.isEmpty(this.rewardisementID);
    }    

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription()	{
		return description;
	}
	
	/**
	 * Joins non-empty lines with single newlines and stops at the first marker line. Compared
	 * without trimming, so padded markers are kept as text.
	 */
	public String getBody()	{
		
		final StringBuilder _builder = new StringBuilder();
		
		for(String _line : body) {
			if(_line.equalsIgnoreCase(LOCATION) || _line.equalsIgnoreCase(LINK)) {
				return _builder.toString();
			} else if (!Strings.isEmpty(_line)) {
				_builder.append(_line);
				_builder.append("\n");
			}
		}

		return  _builder.toString();
	}

	public Date getPublicationDate() {
		return pubDate;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getLink() {
		return link;
	}

	public String getByLine() {
		return byLine;
	}

	public MimeType getMimeType() {
		return mimeType;
	}

	public Thumbnail getThumbnail() {
		return thumbnail;
	}

	public Language getLanguage() {
		return language;
	}

    /* Returns a summary based on the language set in argument aLanguage */
	public String getSummary(Language aLanguage) {
		String _summary = "";

		if (summaries != null) {
			String _languageCode = aLanguage.getCode();
			if (summaries.containsKey(_languageCode)) {
				_summary = summaries.get(_languageCode);
			}
		}

		return _summary;
	}

	/**
	 * @param aLanguageCode
	 *            languageCode
	 * @param aSummary
	 *            summary
	 */
    public void addSummary(String aLanguageCode, String aSummary) {
		// Map is created lazily on the first summary.
		if (summaries == null) {
			summaries = new HashMap<String, String>();
		}

		summaries.put(aLanguageCode, aSummary);
	}

	public void setId(long aId) {
		this.id = aId;
	}

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public void setDescription(String aDescription) {
		this.description = aDescription;
	}
	
    public void addLine(String aLine)  {
		this.body.add(aLine);
	}	

	public void setByLine(String aByLine) {
		this.byLine = aByLine;
	}

	public void setPublicationDate(Date aDate) {
		this.pubDate = aDate;
	}

	public void setLastModifiedDate(Date aDate) {
		this.lastModifiedDate = aDate;
	}

	public void setLink(String aLink) {
		this.link = aLink;
	}

	public void setMimeType(MimeType aMimeType) {
		this.mimeType = aMimeType;
	}

	public void setThumbnail(Thumbnail aThumbnail) {
		this.thumbnail = aThumbnail;
	}

	public void addThumbnail(Thumbnail aThumbnail) {
		// Keyed by profile, so a later thumbnail with the same profile replaces the earlier one.
		thumbnails.put(aThumbnail.getProfile(), aThumbnail);
	}

	public Thumbnail getThumbnail(String aProfile) {
		return thumbnails.get(aProfile);
	}

	public void setLanguage(Language aLanguage) {
		this.language = aLanguage;
	}

	/**
	 * Replaces the whole map; null is allowed and getSummary then returns "".
	 */
	public void setSummaries(Map<String, String> aSummaries) {
		this.summaries = aSummaries;
	}

    /**
     * @param anAdvertisement the advertisement to set
     */
    public void setAdvertisement(final Advertisement anAdvertisement) {
        this.advertisement = anAdvertisement;
    }

	/**
	 * Checks if this item is of the type "text"
	 * 
	 * @return true if (feed.mimetype=text)
	 */
	public boolean isTextItem() {
		return checkMimeType(MimeType.TEXT_PLAIN);
	}

	public boolean isVideoItem() {
		return checkMimeType(MimeType.VIDEO);
	}

	public boolean isBinaryItem() {
		return checkMimeType(MimeType.BINARY);
	}

    /**
     * Any exception, for example a missing mime type, is swallowed and reported as false.
     */
    private boolean checkMimeType(MimeType aMimeType) {
        boolean _isValidMimeType = false;

        try {
            _isValidMimeType = aMimeType.getPrimaryType().equalsIgnoreCase(getMimeType().getPrimaryType());
        } catch (Exception e) {
            // do nothing
        }

        return _isValidMimeType;
    }

    /**
     * Gets if this item is an advertisement. The {@link Advertisement} object
     * can be retrieved by calling ({@link Item#getAdvertisement()})
     * 
     * @return is advertisement.
     */
    public boolean isAdvertisement() {
                return advertisement != null;
    }

    /**
     * If this item is an advertisement, the {@link Advertisement} object is
     * returned otherwise {@code null}.
     * 
     * @return advertisement
     */
    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * @return status that shows if the current item is free or not.
     */
    public CommercialStatus getCommercialStatus() {
        return commercialStatus;
    }

    /**
     * Sets the commercial status of the current item.
     * 
     * @param aCommercialStatus
     *            is the item free or not?
     */
    public void setCommercialStatus(final CommercialStatus aCommercialStatus) {
        this.commercialStatus = aCommercialStatus;
    }

    /**
     * Checks if the commercial status value is FREE
     * 
     */
    public boolean isFree() {

        // False when no status is set.
        return CommercialStatus.FREE.equals(this.commercialStatus);
    }

    /**
     * @return PDF report ID.
     */
    public long getPdfReportId() {
        return pdfReportId;
    }

    /**
     * Sets PDF report ID.
     * 
     * @param aPdfReportId
     */
    public void setPdfReportId(final long aPdfReportId) {
        this.pdfReportId = aPdfReportId;
    }

    /**
     * Gets link to external video file.
     * 
     * @return link to video file, if contains one.
     */
    public String getExternalVideoLink() {
        return this.externalVideoLink;
    }

    /**
     * Sets video file external link.
     * 
     * @param aExternalVideoLink
     *            video link
     */
    public void setExternalVideoLink(final String aExternalVideoLink) {
        this.externalVideoLink = aExternalVideoLink;
    }

    /**
     * Different commercial statuses
     * 
     */
    public enum CommercialStatus {
        FREE
    }
}
