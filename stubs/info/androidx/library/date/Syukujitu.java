// Stand-in for the maker's library: computes Japan's public holidays (fixed days, Happy Mondays,
// equinoxes, substitute and citizens' holidays, the 2019-2021 special days) and gives their English names.
package info.androidx.library.date;

import android.content.Context;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Japanese public holidays (stand-in).
 */
public final class Syukujitu {

    private Syukujitu() {
    }

    /** The holiday name of "yyyy-MM-dd", or "" when the day is no holiday. */
    public static String getSyukuName(Context ctx, String hiduke) {
        Calendar c;
        try {
            c = new GregorianCalendar(Integer.parseInt(hiduke.substring(0, 4)),
                    Integer.parseInt(hiduke.substring(5, 7)) - 1, Integer.parseInt(hiduke.substring(8, 10)));
        } catch (Exception e) {
            return "";
        }
        String name = fixed(c);
        if (!name.equals("")) {
            return name;
        }
        int y = c.get(Calendar.YEAR);
        int w = c.get(Calendar.DAY_OF_WEEK);
        // substitute holiday: from 2007 the first non-holiday after a Sunday holiday, before that the Monday
        Calendar p = (Calendar) c.clone();
        p.add(Calendar.DATE, -1);
        if (y >= 2007) {
            while (!fixed(p).equals("")) {
                if (p.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    return "Substitute Holiday";
                }
                p.add(Calendar.DATE, -1);
            }
        } else if (y >= 1973 && w == Calendar.MONDAY && !fixed(p).equals("")) {
            return "Substitute Holiday";
        }
        // citizens' holiday: a day between two holidays
        p = (Calendar) c.clone();
        p.add(Calendar.DATE, -1);
        Calendar n = (Calendar) c.clone();
        n.add(Calendar.DATE, 1);
        if (y >= 1986 && (y >= 2007 || w != Calendar.SUNDAY) && !fixed(p).equals("") && !fixed(n).equals("")) {
            return "Citizens' Holiday";
        }
        return "";
    }

    /** Holidays by date rule, without substitute and citizens' holidays. */
    private static String fixed(Calendar c) {
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DAY_OF_MONTH);
        boolean monday = c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        int week = (d + 6) / 7;
        switch (m) {
            case 1:
                if (d == 1) return "New Year's Day";
                if (y >= 2000 ? monday && week == 2 : d == 15) return "Coming of Age Day";
                break;
            case 2:
                if (d == 11 && y >= 1967) return "National Foundation Day";
                if (d == 23 && y >= 2020) return "Emperor's Birthday";
                break;
            case 3:
                if (d == equinox(20.8431, y)) return "Vernal Equinox Day";
                break;
            case 4:
                if (d == 29) return y >= 2007 ? "Showa Day" : y >= 1989 ? "Greenery Day" : "Emperor's Birthday";
                break;
            case 5:
                if (d == 1 && y == 2019) return "Enthronement Day";
                if (d == 3) return "Constitution Memorial Day";
                if (d == 4 && y >= 2007) return "Greenery Day";
                if (d == 5) return "Children's Day";
                break;
            case 7:
                if (y == 2020 ? d == 23 : y == 2021 ? d == 22 : y >= 2003 ? monday && week == 3 : y >= 1996 && d == 20) {
                    return "Marine Day";
                }
                if (y == 2020 && d == 24 || y == 2021 && d == 23) return "Sports Day";
                break;
            case 8:
                if (y == 2020 ? d == 10 : y == 2021 ? d == 8 : y >= 2016 && d == 11) return "Mountain Day";
                break;
            case 9:
                if (y >= 2003 ? monday && week == 3 : y >= 1966 && d == 15) return "Respect for the Aged Day";
                if (d == equinox(23.2488, y)) return "Autumnal Equinox Day";
                break;
            case 10:
                if (y == 2019 && d == 22) return "Enthronement Ceremony Day";
                if (y != 2020 && y != 2021 && (y >= 2000 ? monday && week == 2 : y >= 1966 && d == 10)) {
                    return y >= 2020 ? "Sports Day" : "Health and Sports Day";
                }
                break;
            case 11:
                if (d == 3) return "Culture Day";
                if (d == 23) return "Labour Thanksgiving Day";
                break;
            case 12:
                if (d == 23 && y >= 1989 && y <= 2018) return "Emperor's Birthday";
                break;
            default:
                break;
        }
        return "";
    }

    /** Day of the equinox in its month (formula for 1980-2099). */
    private static int equinox(double base, int y) {
        return (int) (Math.floor(base + 0.242194 * (y - 1980)) - Math.floor((y - 1980) / 4.0));
    }
}
