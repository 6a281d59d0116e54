// Stand-in for the ads SDK's built ad request: it carries nothing, since no ad network is reachable.
package adrequests;

public class AdRequestSpec {
    public AdRequestSpec(Builder builder) {
    }

    public static class Builder {
    }
}
