// Stand-in for the location settings API entry point.
package settingsapi;

public class SettingsApiImpl {
}
