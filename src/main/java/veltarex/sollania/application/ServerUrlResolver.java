package veltarex.sollania.application;

public class ServerUrlResolver {
    public static final String DEFAULT_HOST = "https://app-server.example/";
    public static final String LOCAL_HOST = "http://192.168.1.94:8080/";
    private final SollaNiaApplication application;

    public ServerUrlResolver(SollaNiaApplication application) {
        this.application = application;
    }

    /**
     * The host comes from the system property "sollania.server" (it must end with "/"), or is
     * DEFAULT_HOST when that is not set; the stored application does not affect the result.
     */
    public String getServerHost(){
        return System.getProperty("sollania.server", DEFAULT_HOST);
    }
}
