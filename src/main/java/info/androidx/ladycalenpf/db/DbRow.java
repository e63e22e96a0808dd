package info.androidx.ladycalenpf.db;

/**
 * Row id shared by the stored entities; null until the row is first saved.
 */
abstract class DbRow {

    private Long rowid;

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }
}
