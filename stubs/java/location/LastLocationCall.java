// Stand-in for the location service's last-location call.
package location;

public class LastLocationCall {
}
