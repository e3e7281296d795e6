package veltarex.sollania.networking.POJOs;

/**
 * Server answer to a token request: the bearer token to send with later authenticated calls.
 */
public class TokenResponse {
    String token;

    /**
     * Gson builds instances through this constructor.
     */
    public TokenResponse() {
    }

    public TokenResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
