package app.ui2;


import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {
    public static String cachedLabel = null;
    public static String cachedAddress = null;

    /**
     * Returns an empty string when no interface matches, when it has no hardware address, or when
     * the lookup throws. Otherwise each byte becomes two lowercase hex digits joined by colons,
     * e.g. bytes 0x0A and 0xFF give "0a:ff".
     */
    public static String getMacAddress(final String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase(interfaceName)) {
                    byte[] mac = intf.getHardwareAddress();

                    if (mac == null) return "";

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) buf.append(String.format("%02X:", aMac).toLowerCase());
                    // Drops the trailing colon; an empty address stays "".
                    if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Leftover milliseconds are dropped; for example, 3725000 ms gives 1 h, 2 min and 5 s. The
     * hour part and its colon appear only when hours > 0, minutes then get two digits, and "0" is
     * chosen as the seconds prefix below 10.
     */
    public static String formatDuration(long ms) {
        int hr = (int) (ms / 3600000);
        ms %= 3600000L;

        // The cast applies before division; after the modulo, ms is below 3600000 and fits in an
        // int.
        int mn = (int) ms / 60000;
        ms -= mn * 60000L;

        int sec = (int) (ms / 1000L);

        return (hr > 0 ? hr + ":" : "") +
                (hr > 0 && mn < 10 ? "0" : "") + mn +
                ":" + (sec < 10 ? "0" : "") + sec;
    }
}
