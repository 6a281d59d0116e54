// Stand-in for an ads SDK feature flag: a name and its default value.
package internal;

public class AdsFlag {
    public final String name;
    public final boolean defaultValue;

    public AdsFlag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
