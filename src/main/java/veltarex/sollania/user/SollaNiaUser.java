/*
 * Maps a user record to a database table through ORMLite, which turns each annotated field into a
 * column and uses userUuid as the primary key. The record holds identity, profile, login network,
 * sync flags and token values, and exposes them only through plain getters and setters. The
 * constants at the bottom are the column names used by several annotations, and they are public so
 * other code can refer to the same columns.
 */
package veltarex.sollania.user;

import com.j256.ormlite.field.DatabaseField;

import veltarex.sollania.sharedcomponents.authentication.SocialNetwork;
import veltarex.sollania.sharedcomponents.wall.cards.articles.Gender;

import java.util.UUID;

public class SollaNiaUser {

    /**
     * Each new instance gets a distinct key before it is ever saved; when ORMLite reads a row, it
     * overwrites the key with the stored value.
     */
    @DatabaseField(columnName = USER_UUID, id = true)
    String userUuid = UUID.randomUUID().toString(); // We generate a unique identifier so that we have a key in our database.

    @DatabaseField(columnName = FACEBOOK_CONNECTED)
    boolean facebookConnected;

    /**
     * Left false by Java's default until a setter changes it.
     */
    @DatabaseField(columnName = REQUIRES_SYNCING)
    boolean requiresSyncing;

    @DatabaseField(columnName = IS_ACTIVE_USER)
    boolean activeUser;

    @DatabaseField(columnName = SOCIAL_NETWORK_USED_FOR_LOGIN)
    SocialNetwork socialNetworkUsedForLogin;

    /**
     * This column name is a literal rather than one of the constants below, so a query against it
     * has to repeat the exact string.
     */
    @DatabaseField(columnName = "isDeviceBoundToThisUser")
    boolean isDeviceBoundToThisUser;

    @DatabaseField(columnName = "gender")
    Gender gender;

    @DatabaseField(columnName = "firstName")
    String firstName;

    /**
     * The column is spelled "lastname" in lower case, unlike the field, and queries must use the
     * column string.
     */
    @DatabaseField(columnName = "lastname")
    String lastName;

    @DatabaseField(columnName = "fullName")
    String fullName;

    @DatabaseField(columnName = "email")
    String email;

    /**
     * An unset age reads as 0 through Java's default value.
     */
    @DatabaseField(columnName = "age")
    int age;

    @DatabaseField(columnName = "token")
    String token;

    /**
     * Stored as a plain long and read as 0 until it is set.
     */
    @DatabaseField(columnName = "tokenExpiryDate")
    long tokenExpiryDate;

    @DatabaseField(columnName = "refreshToken")
    String refreshToken;


    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setTokenExpiryDate(long tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public boolean isActiveUser() {
        return activeUser;
    }

    public void setActiveUser(boolean activeUser) {
        this.activeUser = activeUser;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isFacebookConnected() {
        return facebookConnected;
    }

    public void setFacebookConnected(boolean facebookConnected) {
        this.facebookConnected = facebookConnected;
    }

    public boolean isRequiresSyncing() {
        return requiresSyncing;
    }

    public void setRequiresSyncing(boolean requiresSyncing) {
        this.requiresSyncing = requiresSyncing;
    }

    public SocialNetwork getSocialNetworkUsedForLogin() {
        return socialNetworkUsedForLogin;
    }

    public void setSocialNetworkUsedForLogin(SocialNetwork socialNetworkUsedForLogin) {
        this.socialNetworkUsedForLogin = socialNetworkUsedForLogin;
    }

    public boolean isDeviceBoundToThisUser() {
        return isDeviceBoundToThisUser;
    }

    /**
     * The setter drops the "is" prefix but writes to the isDeviceBoundToThisUser field.
     */
    public void setDeviceBoundToThisUser(boolean deviceBoundToThisUser) {
        this.isDeviceBoundToThisUser = deviceBoundToThisUser;
    }

    /**
     * These compile-time constants can appear in the annotations above even though they are
     * declared further down.
     */
    public static final String USER_UUID = "userUuid";
    public static final String FACEBOOK_CONNECTED = "facebookConnected";
    public static final String REQUIRES_SYNCING = "requiresSyncing";
    public static final String IS_ACTIVE_USER = "isActiveUser";
    public static final String SOCIAL_NETWORK_USED_FOR_LOGIN = "socialNetworkUsedForLogin";


}
