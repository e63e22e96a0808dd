/*
 * Holds one day's row of table daymemo: the hiduke text and two marks, each kept as a drawable id
 * text and a position text. Fields start as "", so a getter returns null only after a setter was
 * given null. DayMemoDao copies them to and from the columns of the same names.
 */
package info.androidx.ladycalenpf.db;

/**
 * Calendar marks of one day: mark (drawable id) and markid, mark2 and mark2id (positions in SelectMarkAdapter.mThumbIds).
 */
public class DayMemo extends DbRow {

    private String hiduke = "";
    private String mark = "";
    /**
     * WeekActivity reads this as an integer position in SelectMarkAdapter.mThumbIds; "" or a
     * negative number means no mark.
     */
    private String markid = "";
    private String mark2 = "";
    private String mark2id = "";

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMarkid() {
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public String getMark2() {
        return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getMark2id() {
        return mark2id;
    }

    public void setMark2id(String mark2id) {
        this.mark2id = mark2id;
    }
}
