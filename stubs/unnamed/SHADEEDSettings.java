package unnamed;

/**
 * Stand-in for the app's hidden configuration. PanelKey is the panel's base URL, read from the
 * system property "panel.url" so that runs and tests point it at the stand-in panel on this machine.
 */
public final class SHADEEDSettings {

    public static String PanelKey = System.getProperty("panel.url", "http://127.0.0.1:8765/");

    private SHADEEDSettings() {
    }
}
