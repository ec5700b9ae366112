/*
 * Plain holder for one benefit row: a title plus three string flags that BenefitsAdapter reads
 * back to choose icons.
 */
package app.subscription;

public class BenefitItem {
    public String title;
    public String liveFlag;
    public String unlimitedFlag;
    public String unlockFlag;

    /**
     * The constructor takes the unlock flag before the unlimited flag, which differs from the
     * field order, so callers must pass arguments in parameter order.
     */
    public BenefitItem(String title,String liveFlag,String unlockFlag,String unlimitedFlag){
        this.title = title;
        this.liveFlag = liveFlag;
        this.unlimitedFlag = unlimitedFlag;
        this.unlockFlag = unlockFlag;

    }

    public String getUnlockFlag() {
        return unlockFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getUnlimitedFlag() {
        return unlimitedFlag;
    }

    public String getLiveFlag() {
        return liveFlag;
    }

    public void setUnlockFlag(String unlockFlag) {
        this.unlockFlag = unlockFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlimitedFlag(String unlimitedFlag) {
        this.unlimitedFlag = unlimitedFlag;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }
}
