// Stand-in for the ads SDK's flag registry: its reader answers each flag's default.
package internal;

public class FlagRegistry {
    public static FlagRegistry instance = new FlagRegistry();
    public Reader reader = flag -> flag.defaultValue;

    public interface Reader {
        Boolean read(AdsFlag flag);
    }
}
