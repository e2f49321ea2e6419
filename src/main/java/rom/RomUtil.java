package rom;

import android.os.Build;

import java.util.Locale;

/** The phone maker's system the app runs on, told by the device's manufacturer. */
public class RomUtil {

    public enum RomType {
        xiaomi, other
    }

    private static final RomUtil INSTANCE = new RomUtil();

    public static RomUtil getInstance() {
        return INSTANCE;
    }

    public RomType getRomType() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("xiaomi") ? RomType.xiaomi : RomType.other;
    }
}
