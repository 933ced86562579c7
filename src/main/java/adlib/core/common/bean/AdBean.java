/*
 * Fixed strings naming the ad networks. The private constructor keeps the class from being
 * instantiated, so only the constants are used.
 */
package adlib.core.common.bean;

/**
 * Names of the ad networks, as the adapters report them with each request.
 */
public final class AdBean {

    public static final String BATMOBI = "batmobi";
    public static final String APPLOVIN = "applovin";
    public static final String MOPUB = "mopub";
    public static final String TCASH = "tcash";
    public static final String DSP = "display.io";

    private AdBean() {
    }
}
