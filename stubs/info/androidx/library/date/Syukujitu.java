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
        Calendar cal;
        try {
            cal = new GregorianCalendar(Integer.parseInt(hiduke.substring(0, 4)),
                    Integer.parseInt(hiduke.substring(5, 7)) - 1, Integer.parseInt(hiduke.substring(8, 10)));
        } catch (Exception e) {
            return "";
        }
        String name = fixed(cal);
        if (!name.equals("")) {
            return name;
        }
        int year = cal.get(Calendar.YEAR);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // substitute holiday: from 2007 the first non-holiday after a Sunday holiday, before that the Monday
        Calendar previous = (Calendar) cal.clone();
        previous.add(Calendar.DATE, -1);
        if (year >= 2007) {
            while (!fixed(previous).equals("")) {
                if (previous.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    return "Substitute Holiday";
                }
                previous.add(Calendar.DATE, -1);
            }
        } else if (year >= 1973 && dayOfWeek == Calendar.MONDAY && !fixed(previous).equals("")) {
            return "Substitute Holiday";
        }
        // citizens' holiday: a day between two holidays
        previous = (Calendar) cal.clone();
        previous.add(Calendar.DATE, -1);
        Calendar next = (Calendar) cal.clone();
        next.add(Calendar.DATE, 1);
        if (year >= 1986 && (year >= 2007 || dayOfWeek != Calendar.SUNDAY) && !fixed(previous).equals("")
                && !fixed(next).equals("")) {
            return "Citizens' Holiday";
        }
        return "";
    }

    /** Holidays by date rule, without substitute and citizens' holidays. */
    private static String fixed(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        int week = (day + 6) / 7;
        switch (month) {
            case 1:
                if (day == 1) {
                    return "New Year's Day";
                }
                if (year >= 2000) {
                    if (monday && week == 2) {
                        return "Coming of Age Day";
                    }
                } else if (day == 15) {
                    return "Coming of Age Day";
                }
                break;
            case 2:
                if (day == 11 && year >= 1967) {
                    return "National Foundation Day";
                }
                if (day == 23 && year >= 2020) {
                    return "Emperor's Birthday";
                }
                break;
            case 3:
                if (day == equinox(20.8431, year)) {
                    return "Vernal Equinox Day";
                }
                break;
            case 4:
                if (day == 29) {
                    if (year >= 2007) {
                        return "Showa Day";
                    } else if (year >= 1989) {
                        return "Greenery Day";
                    }
                    return "Emperor's Birthday";
                }
                break;
            case 5:
                if (day == 1 && year == 2019) {
                    return "Enthronement Day";
                }
                if (day == 3) {
                    return "Constitution Memorial Day";
                }
                if (day == 4 && year >= 2007) {
                    return "Greenery Day";
                }
                if (day == 5) {
                    return "Children's Day";
                }
                break;
            case 7:
                boolean marineDay;
                if (year == 2020) {
                    marineDay = day == 23;
                } else if (year == 2021) {
                    marineDay = day == 22;
                } else if (year >= 2003) {
                    marineDay = monday && week == 3;
                } else {
                    marineDay = year >= 1996 && day == 20;
                }
                if (marineDay) {
                    return "Marine Day";
                }
                if (year == 2020 && day == 24 || year == 2021 && day == 23) {
                    return "Sports Day";
                }
                break;
            case 8:
                boolean mountainDay;
                if (year == 2020) {
                    mountainDay = day == 10;
                } else if (year == 2021) {
                    mountainDay = day == 8;
                } else {
                    mountainDay = year >= 2016 && day == 11;
                }
                if (mountainDay) {
                    return "Mountain Day";
                }
                break;
            case 9:
                boolean agedDay;
                if (year >= 2003) {
                    agedDay = monday && week == 3;
                } else {
                    agedDay = year >= 1966 && day == 15;
                }
                if (agedDay) {
                    return "Respect for the Aged Day";
                }
                if (day == equinox(23.2488, year)) {
                    return "Autumnal Equinox Day";
                }
                break;
            case 10:
                if (year == 2019 && day == 22) {
                    return "Enthronement Ceremony Day";
                }
                boolean sportsDay;
                if (year == 2020 || year == 2021) {
                    sportsDay = false;
                } else if (year >= 2000) {
                    sportsDay = monday && week == 2;
                } else {
                    sportsDay = year >= 1966 && day == 10;
                }
                if (sportsDay) {
                    if (year >= 2020) {
                        return "Sports Day";
                    }
                    return "Health and Sports Day";
                }
                break;
            case 11:
                if (day == 3) {
                    return "Culture Day";
                }
                if (day == 23) {
                    return "Labour Thanksgiving Day";
                }
                break;
            case 12:
                if (day == 23 && year >= 1989 && year <= 2018) {
                    return "Emperor's Birthday";
                }
                break;
            default:
                break;
        }
        return "";
    }

    /** Day of the equinox in its month (formula for 1980-2099). */
    private static int equinox(double base, int year) {
        return (int) (Math.floor(base + 0.242194 * (year - 1980)) - Math.floor((year - 1980) / 4.0));
    }
}
