package info.androidx.ladycalenpf;

/**
 * Constants shared by the screens.
 */
public class ConstApp {

    /** String ids of the weekday names, 0 = Sunday .. 6 = Saturday. */
    public static final int[] WEEKNANME = {R.string.wkname_sun, R.string.wkname_mon, R.string.wkname_tue,
            R.string.wkname_wed, R.string.wkname_thu, R.string.wkname_fri, R.string.wkname_sat};
}
