package info.androidx.ladycalenpf.db;

/**
 * Last time (epoch milliseconds) a mark position was used.
 */
public class Iconhistory extends DbRow {

    private String markid = "";
    private long hidukei;

    public String getMarkid() {
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public long getHidukei() {
        return hidukei;
    }

    public void setHidukei(long hidukei) {
        this.hidukei = hidukei;
    }
}
