package unnamed;

/**
 * Stand-in for the ad SDK's ad request (ad services are not rebuilt here): it carries nothing.
 */
public class AdRequestParams {
    public static class Builder {
        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
