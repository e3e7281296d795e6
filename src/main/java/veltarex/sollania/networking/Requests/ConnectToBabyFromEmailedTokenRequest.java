package veltarex.sollania.networking.Requests;

/**
 * Request body carrying the token from a "baby shared with you" email. The server answers with the
 * baby the token was made for.
 */
public class ConnectToBabyFromEmailedTokenRequest {
    private String token;

    /**
     * The no-arg constructor and setter let a serializer build an instance.
     */
    public ConnectToBabyFromEmailedTokenRequest() {
    }

    public ConnectToBabyFromEmailedTokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
