package info.androidx.ladycalenpf.db;

/**
 * Intake record of one medicine on one day: taken flag, time and comment per slot a-d. The excheck
 * flags (slot of a list row) and the attached Medicine are not stored.
 */
public class Todo extends DbRow {

    private String hiduke = "";
    private Long idmedicine = 0L;
    private String title = "";
    private String tonpuku = "";
    private String checka = "";
    private String checkb = "";
    private String checkc = "";
    private String checkd = "";
    private String jikana = "";
    private String jikanb = "";
    private String jikanc = "";
    private String jikand = "";
    private String commenta = "";
    private String commentb = "";
    private String commentc = "";
    private String commentd = "";
    private String exchecka = "";
    private String excheckb = "";
    private String excheckc = "";
    private String excheckd = "";
    private Medicine medicine;

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    public Long getIdmedicine() {
        return idmedicine;
    }

    public void setIdmedicine(Long idmedicine) {
        this.idmedicine = idmedicine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTonpuku() {
        return tonpuku;
    }

    public void setTonpuku(String tonpuku) {
        this.tonpuku = tonpuku;
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getCheckb() {
        return checkb;
    }

    public void setCheckb(String checkb) {
        this.checkb = checkb;
    }

    public String getCheckc() {
        return checkc;
    }

    public void setCheckc(String checkc) {
        this.checkc = checkc;
    }

    public String getCheckd() {
        return checkd;
    }

    public void setCheckd(String checkd) {
        this.checkd = checkd;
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

    public String getCommenta() {
        return commenta;
    }

    public void setCommenta(String commenta) {
        this.commenta = commenta;
    }

    public String getCommentb() {
        return commentb;
    }

    public void setCommentb(String commentb) {
        this.commentb = commentb;
    }

    public String getCommentc() {
        return commentc;
    }

    public void setCommentc(String commentc) {
        this.commentc = commentc;
    }

    public String getCommentd() {
        return commentd;
    }

    public void setCommentd(String commentd) {
        this.commentd = commentd;
    }

    public void setExchecka(String exchecka) {
        this.exchecka = exchecka;
    }

    public String getExcheckb() {
        return excheckb;
    }

    public void setExcheckb(String excheckb) {
        this.excheckb = excheckb;
    }

    public String getExcheckc() {
        return excheckc;
    }

    public void setExcheckc(String excheckc) {
        this.excheckc = excheckc;
    }

    public String getExcheckd() {
        return excheckd;
    }

    public void setExcheckd(String excheckd) {
        this.excheckd = excheckd;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    /**
     * Holds the reference as given; nothing here checks that it agrees with idmedicine.
     */
    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }
}
