package info.androidx.ladycalenpf.db;

/**
 * Detail row linked to a Lady row by shopid.
 */
public class LadyDetail extends DbRow {

    private Long shopid;

    public Long getShopid() {
        return shopid;
    }

    public void setShopid(Long shopid) {
        this.shopid = shopid;
    }
}
