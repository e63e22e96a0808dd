/*
 * Holds one row of the medicine table as plain fields with getters and setters. MedicineDao fills
 * all twenty-three fields from a cursor and writes the same twenty-three back as columns. No
 * setter checks or converts its value, so the schedule rules in the class comment hold only as far
 * as the callers keep them.
 */
package info.androidx.ladycalenpf.db;

/**
 * A registered medicine: name, note, slots a-d (morning, noon, evening, night) with reminders, and its
 * schedule: startday/endday ("yyyy-MM-dd" or "" = no limit); kubun ""/"0" every day, "1" on the weekdays
 * in youbi, "2" monthly on day hi, "3" monthly in week syu on the weekdays in youbi; youbi is 7 Y/N chars
 * from Sunday.
 */
public class Medicine extends DbRow {

    /**
     * Defaults to 0; MedicineDao narrows the stored number to int when reading it.
     */
    private int sortno;
    /**
     * Every String field starts as "", so a Medicine saved before its setters run writes empty
     * strings rather than NULL.
     */
    private String title = "";
    private String content = "";
    private String tonpuku = "";
    private String eata = "";
    private String daya = "";
    private String dayb = "";
    private String dayc = "";
    private String dayd = "";
    private String alarma = "";
    private String alarmb = "";
    private String alarmc = "";
    private String alarmd = "";
    private String jikana = "";
    private String jikanb = "";
    private String jikanc = "";
    private String jikand = "";
    /**
     * An empty string here or in endday means no limit, so a range check must test for "" before
     * parsing the value as a "yyyy-MM-dd" date.
     */
    private String startday = "";
    private String endday = "";
    /**
     * Both "" and "0" mean every day, so code that tests for the daily case has to accept either
     * value.
     */
    private String kubun = "";
    /**
     * Index 0 is Sunday, so for example "NYNNNNY" selects Monday and Saturday.
     */
    private String youbi = "";
    /**
     * Under the schedule rules, hi matters for kubun "2" and syu for kubun "3"; both are strings,
     * so they need parsing before being compared with calendar numbers.
     */
    private String hi = "";
    private String syu = "";

    public int getSortno() {
        return sortno;
    }

    /**
     * Stored as given; MedicineDao.read overwrites it from the cursor, like every other field.
     */
    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTonpuku() {
        return tonpuku;
    }

    public void setTonpuku(String tonpuku) {
        this.tonpuku = tonpuku;
    }

    public String getEata() {
        return eata;
    }

    public void setEata(String eata) {
        this.eata = eata;
    }

    public String getDaya() {
        return daya;
    }

    public void setDaya(String daya) {
        this.daya = daya;
    }

    public String getDayb() {
        return dayb;
    }

    public void setDayb(String dayb) {
        this.dayb = dayb;
    }

    public String getDayc() {
        return dayc;
    }

    public void setDayc(String dayc) {
        this.dayc = dayc;
    }

    public String getDayd() {
        return dayd;
    }

    public void setDayd(String dayd) {
        this.dayd = dayd;
    }

    public String getAlarma() {
        return alarma;
    }

    public void setAlarma(String alarma) {
        this.alarma = alarma;
    }

    public String getAlarmb() {
        return alarmb;
    }

    public void setAlarmb(String alarmb) {
        this.alarmb = alarmb;
    }

    public String getAlarmc() {
        return alarmc;
    }

    public void setAlarmc(String alarmc) {
        this.alarmc = alarmc;
    }

    public String getAlarmd() {
        return alarmd;
    }

    public void setAlarmd(String alarmd) {
        this.alarmd = alarmd;
    }

    public String getJikana() {
        return jikana;
    }

    public void setJikana(String jikana) {
        this.jikana = jikana;
    }

    public String getJikanb() {
        return jikanb;
    }

    public void setJikanb(String jikanb) {
        this.jikanb = jikanb;
    }

    public String getJikanc() {
        return jikanc;
    }

    public void setJikanc(String jikanc) {
        this.jikanc = jikanc;
    }

    public String getJikand() {
        return jikand;
    }

    public void setJikand(String jikand) {
        this.jikand = jikand;
    }

    public String getStartday() {
        return startday;
    }

    public void setStartday(String startday) {
        this.startday = startday;
    }

    public String getEndday() {
        return endday;
    }

    public void setEndday(String endday) {
        this.endday = endday;
    }

    public String getKubun() {
        return kubun;
    }

    public void setKubun(String kubun) {
        this.kubun = kubun;
    }

    public String getYoubi() {
        return youbi;
    }

    public void setYoubi(String youbi) {
        this.youbi = youbi;
    }

    public String getHi() {
        return hi;
    }

    public void setHi(String hi) {
        this.hi = hi;
    }

    public String getSyu() {
        return syu;
    }

    public void setSyu(String syu) {
        this.syu = syu;
    }
}
