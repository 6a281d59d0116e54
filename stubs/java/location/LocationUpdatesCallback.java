// Stand-in for the location service's update callback.
package location;

public abstract class LocationUpdatesCallback {
}
