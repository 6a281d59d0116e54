// Stand-in for the Play services availability checker: no Play services here, so the version is 0.
package availability;

public class ApiAvailability {
    public static int VERSION = 0;
    public static ApiAvailability INSTANCE = new ApiAvailability();
}
