package info.androidx.ladycalenpf;

import static info.androidx.ladycalenpf.Dates.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Lady;
import info.androidx.ladycalenpf.db.LadyDao;
import info.androidx.ladycalenpf.db.Medicine;
import info.androidx.ladycalenpf.db.MedicineDao;
import info.androidx.ladycalenpf.db.Todo;
import info.androidx.ladycalenpf.db.TodoDao;
import info.androidx.ladycalenpf.util.RecodeDateTime;
import info.androidx.ladycalenpf.util.UtilString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The reminders: TodoReceiver's notifications, its periodic tick and the notification's way back to the calendar. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * JUnit makes a new instance for each test, so these fields are fetched again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notes =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void noSound() {
        // Runs before each test; also stores oldversioncode_key, as MainMenuTest's launch does, so
        // the MainActivity built below sees a returning user.
        prefs().edit().putInt("mSelectSound", 0).putInt("oldversioncode_key", 1).commit();
    }

    /** Settings back to their defaults: FuncApp's statics outlive the test. */
    @After
    public void defaults() {
        prefs().edit().clear().commit();
        // Reloading FuncApp from the cleared preferences returns its statics to their defaults for
        // the next test.
        FuncApp.getSharedPreferences(prefs(), app);
    }

    @Test
    public void medicineReminderNotifiesAndOpensCalendarOnToday() {
        Medicine m = medicine("Vitamin", "08:00");
        // Slot "1" is the morning time set by medicine(); the reminder posts one notification
        // whose text starts with the title and vibrates for 1000 ms.
        new TodoReceiver().onReceive(app, medicineIntent(m.getRowid(), "1"));
        assertEquals(1, notes.size());
        Notification n = notes.getAllNotifications().get(0);
        assertTrue(text(n).startsWith("Vitamin"));
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue("a reminder leaves the pending tick alone", alarms().getScheduledAlarms().isEmpty());

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(0, notes.size());
        assertTrue(((TextView) main.findViewById(R.id.txttodotitle)).getText().toString()
                .startsWith(RecodeDateTime.toStaticStringNotime(System.currentTimeMillis())));
    }

    @Test
    public void tickSendsPeriodNoticeOnceArmsDueMedicineAndRearms() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(zoneAtHalfPast(4));
        try {
            // A start 25 days ago and a 3-day notice: 25 + 3 = 28 days, the default cycle, so this
            // tick is due to send the period notice.
            prefs().edit().putInt("mBaseNotification", 3).commit();
            Lady start = new Lady();
            start.setHiduke(date(-25));
            start.setStart("Y");
            new LadyDao(app).save(start);
            Calendar due = Calendar.getInstance();
            // One hour ahead, the medicine time is still to come today, so the tick arms it for
            // today.
            due.add(Calendar.HOUR_OF_DAY, 1);
            String jikan = String.format("%02d:%02d", due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE));
            Medicine m = medicine("Vitamin", jikan);

            long now = System.currentTimeMillis();
            tick();
            assertEquals(1, notes.size());
            assertEquals("3" + app.getText(R.string.nitigo), text(notes.getAllNotifications().get(0)));
            // The notice date is stored, so the second tick that day sends nothing.
            assertEquals(date(0), prefs().getString("seirinotif", ""));
            tick();
            assertEquals(1, notes.size());

            ScheduledAlarm med = alarm("http://galleryapp/" + m.getRowid() + "1");
            Intent fire = shadowOf(med.operation).getSavedIntent();
            assertEquals(m.getRowid(), fire.getExtras().get("KEY"));
            assertEquals("1", fire.getStringExtra("DAY"));
            Calendar at = UtilString.toCalendar(date(0) + " " + jikan, null);
            assertEquals(at.getTimeInMillis(), med.triggerAtTime);
            ScheduledAlarm tick = null;
            for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
                // The tick's own rearm is the alarm whose intent has type "1"; it must be about
                // six hours from now, within a minute.
                if ("1".equals(shadowOf(a.operation).getSavedIntent().getType())) tick = a;
            }
            assertNotNull(tick);
            assertTrue(Math.abs(tick.triggerAtTime - (now + 6 * 3600000L)) < 60000);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void eveningTickArmsTheMidnightSlotAndTheRestOfTheDay() {
        TimeZone saved = TimeZone.getDefault();
        // At 20:30 the 00:00 slot has passed, so it is armed for tomorrow's midnight, while the
        // 22:00 slot is still armed for today.
        TimeZone.setDefault(zoneAtHalfPast(20));
        try {
            Medicine m = medicine("Vitamin", "00:00");
            m.setDayb("Y");
            m.setAlarmb("Y");
            m.setJikanb("22:00");
            new MedicineDao(app).save(m);
            tick();
            long midnight = UtilString.toCalendar(date(1) + " 00:00", null).getTimeInMillis();
            assertEquals(midnight, alarm("http://galleryapp/" + m.getRowid() + "1").triggerAtTime);
            assertEquals(UtilString.toCalendar(date(0) + " 22:00", null).getTimeInMillis(),
                    alarm("http://galleryapp/" + m.getRowid() + "2").triggerAtTime);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void periodNoticeOnlyAtNightAndByIrregularCycle() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(zoneAtHalfPast(7));
        try {
            // The three starts are 30 days apart. With the irregular cycle on, the next start is
            // 30 - 25 = 5 days away, matching the 5-day notice; with the default 28 it is 3 days
            // away.
            prefs().edit().putInt("mBaseNotification", 5).putBoolean("hukisoku_key", true).commit();
            for (int offset : new int[] {-25, -55, -85}) {
                Lady start = new Lady();
                start.setHiduke(date(offset));
                start.setStart("Y");
                new LadyDao(app).save(start);
            }
            // At 07:30 no notice is sent even though the irregular cycle gives exactly 5 days.
            tick();
            assertEquals(0, notes.size());
            TimeZone.setDefault(zoneAtHalfPast(4));
            prefs().edit().putBoolean("hukisoku_key", false).commit();
            tick();
            // At 04:30 with the regular cycle the start is 3 days away, not 5, so there is still
            // no notice.
            assertEquals(0, notes.size());
            prefs().edit().putBoolean("hukisoku_key", true).commit();
            tick();
            assertEquals("5" + app.getText(R.string.nitigo), text(notes.getAllNotifications().get(0)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void takenOrAsNeededMedicineChoice() {
        Medicine taken = medicine("Vitamin", "08:00");
        Todo t = new Todo();
        t.setHiduke(date(0));
        t.setIdmedicine(taken.getRowid());
        t.setChecka("Y");
        new TodoDao(app).save(t);
        new TodoReceiver().onReceive(app, medicineIntent(taken.getRowid(), "1"));
        assertEquals(0, notes.size());
        new TodoReceiver().onReceive(app, medicineIntent(taken.getRowid(), "9"));
        assertEquals(0, notes.size());
        new TodoReceiver().onReceive(app, medicineIntent(taken.getRowid(), "2"));
        assertEquals(1, notes.size());
        Medicine other = medicine("Iron", "08:00");
        // Reminders for a deleted medicine post nothing; once the medicine is saved again the same
        // intent notifies.
        new MedicineDao(app).delete(other);
        new TodoReceiver().onReceive(app, medicineIntent(other.getRowid(), "1"));
        assertEquals(1, notes.size());
        new MedicineDao(app).save(other);
        new TodoReceiver().onReceive(app, medicineIntent(other.getRowid(), "1"));
        assertEquals(2, notes.size());

        Medicine asNeeded = medicine("Painkiller", "08:00");
        asNeeded.setTonpuku("Y");
        new MedicineDao(app).save(asNeeded);
        new TodoReceiver().onReceive(app, medicineIntent(asNeeded.getRowid(), "1"));
        // The notification id is the medicine's row id, so each medicine's notification can be
        // found by it.
        assertTrue(text(notes.getNotification(asNeeded.getRowid().intValue())).startsWith("Painkiller"));
    }

    @Test
    public void pillReminderSkippedOnPlaceboDaysAndWhenTaken() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(zoneAtHalfPast(4));
        try {
            String pillUri = "http://galleryapp/-21";
            // The pill was started 22 days ago; without the placebo setting, tick arms no pill
            // alarm.
            prefs().edit().putBoolean("mIsUsePill", true).putString("mPillInputtime", "06:00")
                    .putString("mPillStartday", date(-22)).commit();
            tick();
            assertNull(alarm(pillUri));
            prefs().edit().putBoolean("mIsPlacebo", true).commit();
            tick();
            assertEquals(-2L, shadowOf(alarm(pillUri).operation).getSavedIntent().getExtras().get("KEY"));
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // Cancelling removes the placebo alarm, so the checks below see only what later ticks
            // arm.
            am.cancel(alarm(pillUri).operation);
            prefs().edit().putBoolean("mIsPlacebo", false).putString("mPillStartday", date(-2)).commit();
            Lady pill = new Lady();
            pill.setHiduke(date(0));
            pill.setPill("Y");
            // A pill row recorded for today stops the pill alarm; deleting the row brings it back
            // on the next tick.
            new LadyDao(app).save(pill);
            tick();
            assertNull(alarm(pillUri));
            new LadyDao(app).delete(pill);
            tick();
            assertNotNull(alarm(pillUri));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** The tick as AlarmManager delivers MainActivity.setAlarm's intent (with the alarm count extra). */
    private void tick() {
        // Type "1" with EXTRA_ALARM_COUNT is what marks the intent as the tick rather than a
        // medicine alarm.
        new TodoReceiver().onReceive(app, new Intent(app, TodoReceiver.class).setType("1")
                .putExtra(Intent.EXTRA_ALARM_COUNT, 1));
    }

    /** The per-medicine alarm intent as TodoReceiver's tick builds it. */
    private Intent medicineIntent(Long rowid, String slot) {
        Intent i = new Intent(app, TodoReceiver.class);
        i.setType(rowid + slot);
        // Type and data both join row id and slot, e.g. row 5 slot "1" gives "51", so each
        // medicine slot gets its own alarm.
        i.setData(Uri.parse("http://galleryapp/" + rowid + slot));
        i.putExtra("KEY", rowid);
        i.putExtra("DAY", slot);
        return i;
    }

    /** A medicine taken in the morning with its reminder at jikan. */
    private Medicine medicine(String title, String jikan) {
        Medicine m = new Medicine();
        m.setTitle(title);
        m.setDaya("Y");
        m.setAlarma("Y");
        m.setJikana(jikan);
        return new MedicineDao(app).save(m);
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ScheduledAlarm alarm(String data) {
        for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
            // Returns null when no scheduled alarm has this data string.
            if (data.equals(shadowOf(a.operation).getSavedIntent().getDataString())) return a;
        }
        return null;
    }

    /** A zone where the local time is now about hour:30. */
    private static TimeZone zoneAtHalfPast(int hour) {
        // Minutes since UTC midnight, because epoch time counts from a UTC midnight.
        long utcMin = System.currentTimeMillis() / 60000 % 1440;
        // Offset that turns that UTC minute into hour:30, wrapped into 0..1439: for hour 4 at
        // 22:00 UTC, 270 - 1320 = -1050, which wraps to 390, i.e. +6:30.
        long off = ((hour * 60 + 30 - utcMin) % 1440 + 1440) % 1440;
        // Offsets above 12 hours become negative, e.g. 1110 minutes becomes -330 (-5:30), so the
        // zone stays within ±12 hours.
        return new SimpleTimeZone((int) (off > 720 ? off - 1440 : off) * 60000, "test");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static String text(Notification n) {
        // The notification's message line is read from its EXTRA_TEXT extra.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
