/*
 * Holds one item's metadata, its resources, concepts, tags and referenced items, and a body built
 * line by line through addLine. The body lines also act as a small markup: a line reading
 * [locations] or [links] ends the readable text that getBody returns, and getLocations and
 * getLinks parse the lines after the last such marker into Location and Link objects. All three
 * read through getLines, which flattens every Body in bodies and drops empty lines. For equals and
 * hashCode, identity depends on the numeric id alone.
 */
package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity representing a detailed Item.
 * 
 */
public class DetailedItem {

    private String rewardisementID;
    private long id;
    private String title;
    private String source;
    private Date pubDate;
    private Date lastModifiedDate;
    private String link;
    private String byLine;
    private String summary;
    private MimeType mimeType;
    private Language language;
    private String linksource;
    private String generator;
    private String type;
    /**
     * Free-form key/value pairs; getPropertyValue returns null for a key never added, and
     * addProperties overwrites the values of keys already present.
     */
    private Map<String, String> properties;
    
    private Resources resources = new Resources();
	private Resources allResources = new Resources();
	private Bodies bodies = new Bodies();
	/**
	 * Current line buffer for addLine; it joins bodies only when its first line arrives, so later
	 * lines land in a Body that bodies already holds.
	 */
	private Body body = new Body();
    private ItemConcepts concepts = new ItemConcepts();
    private Items referencedItems = new Items();
    
    private Links links = new Links();
	/**
	 * Section markers are matched against a line after trimming and lowercasing, so [Locations] or
	 * an indented [LINKS] also count; the constants must stay lowercase to match at all.
	 */
	private static String LOCATION = "[locations]";
	private static String LINK = "[links]";
	private Locations locations = new Locations();
	private Tags tags = new Tags();

    public DetailedItem() {
            super();
            properties =  new HashMap<String, String>();
    }

    public String getRewardisementID() {
        return rewardisementID;
    }

    public void setRewardisementID(String aRewardisementID) {
            this.rewardisementID = aRewardisementID;
    }
	    
    public boolean isRewardisement(){
    	return !Strings.isEmpty(this.rewardisementID);
    }

    public String getPropertyValue(String aKey) {
            return properties.get(aKey);
    }
    
    public void addProperties(Map<String, String> aProperties) {
            this.properties.putAll(aProperties);
    }

    public String getByLine() {
            return byLine;
    }
	
    public void setByLine(String aByLine) {
    	this.byLine = aByLine;
    }
    
    public String getSource() {
            return source;
    }

    /**
     * Represents the Template used to produce/generate the feed.
     * 
     * @return generator
     */
    public String getGenerator() {
    	return generator;
    }

    /**
     * Represents the mime-type of this content.
     * 
     * @return mime type
     */
    public MimeType getMimeType() {
    	return mimeType;
    }

    public String getSummary() {
    	return summary;
    }

    public Language getLanguage() {
    	return language;
    }

    public String getType() {
    	return type;
    }

    public String getLinksource() {
    	return linksource;
    }
	
    public Resources getResources() {
    	return resources;
    }
	
	/**
	 * Linear search that returns the first resource whose description equals aDescription exactly,
	 * or null if none matches; aDescription must not be null, since equals is called on it.
	 */
	public final Resource getResource(final String aDescription) {
		
		for(Resource _resource : getResources()) {
			if(aDescription.equals(_resource.getDescription())) {
				return _resource;
			}
		}
		
		return null;
	}
	
    public Bodies getBodies() {
    	return bodies;
    }
    
	/**
	 * Joins the non-empty lines across all bodies, each followed by a blank line, and stops at the
	 * first marker line. For the lines A, empty, B, [links], C the result is A, a blank line, B, a
	 * blank line; C is never reached.
	 */
	public String getBody() {
		
		final StringBuilder _builder = new StringBuilder();
		
		for(Body body :getBodies() ) {
			for(String _line : body) {
				if(LOCATION.equals(_line.trim().toLowerCase()) || LINK.equals(_line.trim().toLowerCase())) {
					return _builder.toString();
				} else if (!Strings.isEmpty(_line)) {
					_builder.append(_line);
					_builder.append("\n\n");
				}
			}
		}

		return  _builder.toString();
	}
		
	
	/**
	 * Each call builds a fresh list, so edits to it don't reach the stored bodies.
	 */
	public ArrayList<String> getLines(){
		
		ArrayList<String> _lines = new ArrayList<String>();
		
		for(Body body :getBodies() ) {
			for(String _line : body) {
				if(!Strings.isEmpty(_line)){
					_lines.add(_line);
				}
			}
		}
		
		return _lines;
	}
	
	public void addLine(String aLine)  {
		if(Strings.isEmpty(this.body)) {
			this.bodies.add(body);
		}
		body.add(aLine);
	}
	
    public ItemConcepts getConcepts() {
    	return concepts;
    }

    public Tags getTags() {
    	return tags;
    }
	
    public long getId() {
            return id;
    }
    
    public String getTitle() {
    	return title;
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

    public Items getReferencedItems() {
        return referencedItems;
    }
    
    /**
     * Clears and refills the single Locations field on each call, so a list kept from an earlier
     * call changes as well.
     */
    public Locations getLocations(){
    	
    	locations.clear();
    	
    	ArrayList<String> _baseLines = getLines();
    	
		if(!Strings.isEmpty(_baseLines)){
			// loop the lines reversed
			for(int _i = _baseLines.size() - 1; _i >= 0; _i--){
				
				// find the lines with a location tag. The first one we find from the back, wins
				if(LOCATION.equals(_baseLines.get(_i).trim().toLowerCase())) {
					// Takes the lines after the last [locations] marker, up to a [links] marker or
					// the end, and trims each into a Location with an empty name; with no marker
					// the result is empty.
					final List<String> _lines = _baseLines.subList(_i + 1, _baseLines.size());
					if(!Strings.isEmpty(_lines)) {
						for(String _line :_lines) {
							
								if(LINK.equals(_line.trim().toLowerCase())) {
									return locations;
								}
								else if (!Strings.isEmpty(_line)) {
									locations.add(new Location(_line.trim()));
								}
						}
					}
					
					return locations;
				}
			}
		}		
		
		return locations;
    }
    
    /**
     * Shares its result the same way as getLocations: the single Links field is cleared and
     * refilled on each call.
     */
    public Links getLinks(){
    	
    	links.clear();
    	
    	ArrayList<String> _baseLines = getLines();
    	    	
		if(!Strings.isEmpty(_baseLines)){
			// loop the lines reversed
			for(int _i = _baseLines.size() - 1; _i >= 0; _i--){
				
				// find the lines with a link tag. The first one we find from the back, wins
				if(LINK.equals(_baseLines.get(_i).trim().toLowerCase())) {
					final List<String> _lines = _baseLines.subList(_i + 1, _baseLines.size());
					if(!Strings.isEmpty(_lines)) {
						for(String _line :_lines) {
							
								if(LOCATION.equals(_line.trim().toLowerCase())) {
									return links;
								}
								else if (!Strings.isEmpty(_line)) {
									// Splitting on ] reads an optional [label] prefix: [Home]
									// /start gives the parts [Home and /start, so the label is
									// Home and the hyperlink is /start. A line with no ] becomes a
									// Link whose label and hyperlink are both the whole trimmed
									// line, and text after a second ] is dropped.
									String[] _link = _line.split("]");
									links.add((_link.length > 1)?new Link(_link[0].trim().substring(1), _link[1].trim()):new Link(_link[0].trim()));
								}
						}
					}
					
					return links;
				}
			}
		}		
		
		return links;
    }
    
    
    public void setLinksource(String aLinksource) {
    	this.linksource = aLinksource;
    }

    public void setResources(Resources aResources) {
    	this.resources = aResources;
    }
    
    public void addResource(Resource aResource) {
        this.resources.add(aResource);
    }
    
    public Resources getAllResources() {
		return allResources;
	}

	public void setAllResources(Resources allResources) {
		this.allResources = allResources;
	}
	
	public void setBodies(Bodies aBodies) {
		this.bodies = aBodies;
	}    
    
    public void setConcepts(ItemConcepts aConcepts) {
		this.concepts = aConcepts;
	}    
    
    public void addConcept(ItemConcept aConcept) {
		this.concepts.add(aConcept);
	}
    
    public void setTags(Tags aTags) {
		this.tags = aTags;
	}    
    
    public void addTag(Tag aTag) {
		this.tags.add(aTag);
	}    
    
    public void setId(long aId) {
        this.id = aId;
    }

    public void setTitle(String aTitle) {
        this.title = aTitle;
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

    public void setSource(String aSource) {
            this.source = aSource;
    }

    public void setLanguage(Language aLanguage) {
    	this.language = aLanguage;
    }

    public void setSummary(String aSummary) {
    	this.summary = aSummary;
    }
	    
    public void setMimeType(MimeType aMimeType) {
    	this.mimeType = aMimeType;
    }
    
    public void setGenerator(String aGenerator) {
    	this.generator = aGenerator;
    }
    
    public void setType(String aType) {
    	this.type = aType;
    }
    
    /**
     * Adds the given items to the referenced items.
     * 
     * @param aReferencedItems referenced items, cant be null.
     */
    public void setReferencedItems(final Items aReferencedItems) {
    	// Appends to the existing referenced items rather than replacing them, so two calls
    	// accumulate both sets.
    	this.referencedItems.addAll(aReferencedItems);
    }
    
    /**
     * Checks if this item is of the type "text"
     * 
     * @return true if (feed.mimetype=text)
     */
    public boolean isTextItem() {
    	// Compares only the primary types, ignoring case, so two mime types that share a primary
    	// type match; a mime type must be set first, because getMimeType() is dereferenced
    	// directly.
    	return MimeType.TEXT_PLAIN.getPrimaryType().equalsIgnoreCase(getMimeType().getPrimaryType());
    }
	
    public boolean isVideoItem() {
    	return MimeType.VIDEO.getPrimaryType().equalsIgnoreCase(getMimeType().getPrimaryType());
    }
 
    public boolean hasResources() {

    	return !Strings.isEmpty(this.resources);
    }

    public boolean hasReferencedItems() {
    	return !Strings.isEmpty(this.referencedItems);
    }

    @Override
    public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Folds the 64-bit id into an int by XOR-ing its high and low halves; id 1 gives 31 +
            // 1 = 32. Only id is used, which keeps it consistent with equals.
            result = prime * result + (int) (id ^ (id >>> 32));
            return result;
    }

    @Override
    public boolean equals(Object obj) {
            if (this == obj) {
                    return true;
            }
            if (obj == null) {
                    return false;
            }
            // Uses an exact class comparison, so a subclass instance never equals a DetailedItem,
            // even with the same id.
            if (getClass() != obj.getClass()) {
                    return false;
            }
            final DetailedItem other = (DetailedItem) obj;
            if (id != other.id) {
                    return false;
            }
            return true;
    }
}
