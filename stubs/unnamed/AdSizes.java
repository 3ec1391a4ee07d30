package unnamed;

/**
 * Stand-in for the ad SDK's ad sizes (ad services are not rebuilt here).
 */
public class AdSizes {
    public static final AdSizes BANNER = new AdSizes();
}
