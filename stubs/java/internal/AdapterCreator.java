// Stand-in for the ads SDK's adapter creator: no mediation adapters exist here.
package internal;

public class AdapterCreator {
}
