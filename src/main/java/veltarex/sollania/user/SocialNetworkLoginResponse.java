/*
 * Holds what a social network login returns: the signed-in user, the babies and relationships
 * linked to them, and a list of strings for babies with a picture. UserUtilities reads the user,
 * babies and relationships from it and stores them locally.
 */
package veltarex.sollania.user;

import veltarex.sollania.baby.Baby;

import java.util.List;

public class SocialNetworkLoginResponse
{
    /**
     * UserUtilities iterates over this list with for-each, so it must not be null when the
     * response is passed there.
     */
    List<Baby> babies;
    /**
     * Its user UUID is used for ownership requests right after login.
     */
    SollaNiaUser sollaNiaUserDTO;
    /**
     * Saved to the local database as received, before unclaimed babies are requested.
     */
    List<UserToBabyRelationship> relationships;
    List<String> babiesWithPicture;

    /**
     * No-argument constructor. Every field stays null until a setter assigns it.
     */
    public SocialNetworkLoginResponse() {
    }

    public SocialNetworkLoginResponse (List<Baby> babies, SollaNiaUser sollaNiaUserDTO, List<UserToBabyRelationship> relationships, List<String> babiesWithPicture) {
        this.babies = babies;
        this.sollaNiaUserDTO = sollaNiaUserDTO;
        this.relationships = relationships;
        this.babiesWithPicture = babiesWithPicture;
    }

    public List<Baby> getBabies() {
        return babies;
    }

    public void setBabies(List<Baby> babies) {
        this.babies = babies;
    }

    public SollaNiaUser getSollaNiaUserDTO() {
        return sollaNiaUserDTO;
    }

    public void setSollaNiaUserDTO(SollaNiaUser sollaNiaUserDTO) {
        this.sollaNiaUserDTO = sollaNiaUserDTO;
    }

    public List<UserToBabyRelationship> getRelationships() {
        return relationships;
    }

    public void setRelationships(List<UserToBabyRelationship> relationships) {
        this.relationships = relationships;
    }

    public List<String> getBabiesWithPicture() {
        return babiesWithPicture;
    }

    public void setBabiesWithPicture(List<String> babiesWithPicture) {
        this.babiesWithPicture = babiesWithPicture;
    }
}
