package info.androidx.ladycalenpf.db;

/**
 * A public holiday: its date (yyyy-MM-dd). Not stored.
 */
public class Holiday {

    private String hiduke = "";

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }
}
