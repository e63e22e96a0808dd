package info.androidx.ladycalenpf.db;

/**
 * A public holiday: date (yyyy-MM-dd) and name. Not stored.
 */
public class Holiday {

    private String hiduke = "";
    private String name = "";

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
