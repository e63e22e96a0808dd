/*
 * Holds one row of table lady plus three int values, ret1..ret3. Besides the getters and setters,
 * it reads numbers from hiduke at fixed character positions: year at 0-4, month at 5-7 and day at
 * 8-10. It also derives a day number used for comparisons. checkEmpty decides whether a day has
 * any data, judging each kind of field by its own empty form.
 */
package info.androidx.ladycalenpf.db;

import info.androidx.ladycalenpf.util.UtilString;

/**
 * One calendar day (hiduke "yyyy-MM-dd"): period flags, temperature, notes, mood, symptoms and body
 * data. ret1..ret3 are not stored.
 */
public class Lady extends DbRow {

    /**
     * Expected as yyyy-MM-dd; the parsers below read fixed positions and return 0 when the text is
     * too short.
     */
    private String hiduke = "";
    /**
     * WeekActivity's queries match "Y" here and in end; checkEmpty counts "" and "N" as unset.
     */
    private String start = "";
    private String end = "";
    private String sex = "";
    private String knhairan = "";
    private String knninsin = "";
    private String pill = "";
    private String taion = "";
    private String content = "";
    private String content2 = "";
    private String kibun = "";
    /**
     * syojyo and hcheck hold values separated by "|"; checkEmpty counts them as empty when every
     * part is "0" or blank.
     */
    private String syojyo = "";
    private String hcheck = "";
    private String ketuatu1 = "";
    private String ketuatu2 = "";
    private String weight = "";
    private String weight2 = "";
    private String bodyfatper = "";
    private String bodyfatper2 = "";
    private int ret1;
    private int ret2;
    private int ret3;

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getKnhairan() {
        return knhairan;
    }

    public void setknhairan(String knhairan) {
        this.knhairan = knhairan;
    }

    public String getKnninsin() {
        return knninsin;
    }

    public void setknninsin(String knninsin) {
        this.knninsin = knninsin;
    }

    public String getPill() {
        return pill;
    }

    public void setPill(String pill) {
        this.pill = pill;
    }

    public String getTaion() {
        return taion;
    }

    public void setTaion(String taion) {
        this.taion = taion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getKibun() {
        return kibun;
    }

    public void setKibun(String kibun) {
        this.kibun = kibun;
    }

    public String getSyojyo() {
        return syojyo;
    }

    public void setSyojyo(String syojyo) {
        this.syojyo = syojyo;
    }

    public String getHcheck() {
        return hcheck;
    }

    public void setHcheck(String hcheck) {
        this.hcheck = hcheck;
    }

    public String getKetuatu1() {
        return ketuatu1;
    }

    public void setKetuatu1(String ketuatu1) {
        this.ketuatu1 = ketuatu1;
    }

    public String getKetuatu2() {
        return ketuatu2;
    }

    public void setKetuatu2(String ketuatu2) {
        this.ketuatu2 = ketuatu2;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight2() {
        return weight2;
    }

    public void setWeight2(String weight2) {
        this.weight2 = weight2;
    }

    public String getBodyfatper() {
        return bodyfatper;
    }

    public void setBodyfatper(String bodyfatper) {
        this.bodyfatper = bodyfatper;
    }

    public String getBodyfatper2() {
        return bodyfatper2;
    }

    public void setBodyfatper2(String bodyfatper2) {
        this.bodyfatper2 = bodyfatper2;
    }

    public int getRet1() {
        return ret1;
    }

    public void setRet1(int ret1) {
        this.ret1 = ret1;
    }

    public int getRet2() {
        return ret2;
    }

    public void setRet2(int ret2) {
        this.ret2 = ret2;
    }

    public int getRet3() {
        return ret3;
    }

    public void setRet3(int ret3) {
        this.ret3 = ret3;
    }

    /** Day number of hiduke (UtilString.getJuliusGetL), 0 when hiduke is empty. */
    public long getHidukeU() {
        // Text shorter than ten characters gives 0 instead of calling getJuliusGetL with partial
        // parts.
        if (hiduke.length() < 10) {
            return 0;
        }
        return UtilString.getJuliusGetL(getFromy(), getFromm(), getFromd());
    }

    public int getFromy() {
        // Year from characters 0 to 3.
        return part(0, 4);
    }

    /** Month 1-12 of hiduke. */
    public int getFromm() {
        return part(5, 7);
    }

    public int getFromd() {
        return part(8, 10);
    }

    private int part(int from, int to) {
        // Too short gives 0 for that part only, e.g. seven characters give 0 for the day, which
        // needs 10, but still parse the year and month.
        if (hiduke.length() < to) {
            return 0;
        }
        // Non-digit text in the slice makes parseInt throw NumberFormatException.
        return Integer.parseInt(hiduke.substring(from, to));
    }

    /** True when no field holds data ("N" flags, temperature "0" and all-"0" symptoms count as empty). */
    public boolean checkEmpty() {
        // The remaining fields count as empty only when all are "", since their joined text has
        // length 0 just in that case.
        return no(start) && no(end) && no(sex) && zeros(taion) && zeros(syojyo) && zeros(hcheck)
                && (knhairan + knninsin + pill + content + content2 + kibun + ketuatu1 + ketuatu2 + weight
                + weight2 + bodyfatper + bodyfatper2).length() == 0;
    }

    private static boolean no(String flag) {
        // Empty or "N" counts as unset; "Y" or any other text counts as data.
        return flag.length() == 0 || flag.equals("N");
    }

    /** True when the value holds nothing but "0" and "|". */
    private static boolean zeros(String fields) {
        // E.g. "0|0|0" becomes "" and counts as empty, while "0|1|0" leaves "1" and does not; ""
        // counts as empty too.
        return fields.replace("0", "").replace("|", "").length() == 0;
    }
}
