package info.androidx.ladycalenpf.db;

/**
 * An entry (id and name) of the symptom chooser of the graph. Not stored.
 */
public class Bunrui {

    private Long rowid;
    private String name = "";

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
