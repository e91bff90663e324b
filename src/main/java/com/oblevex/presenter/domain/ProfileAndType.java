package com.oblevex.presenter.domain;

/**
 * Contains profile and type of a resource.
 * 
 */
public class ProfileAndType {

    String profile;
    String type;

    /**
     * Constructs new object containing information about profile and type of a
     * resource.
     * 
     * @param aProfile
     *            resource profile.
     * @param aType
     *            resource type.
     */
    public ProfileAndType(final String aProfile, final String aType) {
        this.profile = aProfile;
        this.type = aType;
    }

    /**
     * Checks if given resources has same profile and type as the calling object
     * has.
     * 
     * @param aResource
     *            check for.
     * @return is {@code aResource} matches current resources parameter and
     *         description.
     */
    public boolean matches(final Resource aResource) {
        // Compares type with the resource description, ignoring case. profile and type must not be
        // null.
        return aResource != null && profile.equalsIgnoreCase(aResource.getProfile()) && type.equalsIgnoreCase(aResource.getDescription());
    }

}
