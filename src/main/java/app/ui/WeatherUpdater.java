/*
 * Runnable that asks the menu fragment to fetch weather. It skips quietly when requireContext
 * throws because the fragment is detached.
 */
package app.ui;

public class WeatherUpdater implements Runnable {
    public final MenuFragment fragment;

    public WeatherUpdater(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.requireContext();
            fragment.fetchWeather();
        } catch (Exception ignored) {
        }
    }
}
