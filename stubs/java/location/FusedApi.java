// Stand-in for the fused location API entry point.
package location;

public class FusedApi {
}
