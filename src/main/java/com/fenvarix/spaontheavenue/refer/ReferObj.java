/*
 * Holds one referral or reward record as plain strings, plus one boolean for a remind button. It
 * is filled by the three-argument constructor, by either fill method, or by single setters. The
 * referral list reads the referred name, email, redeem, added-on and source fields. The reward
 * detail screen reads the voucher code, reward title, description, added date and expiry. Fields
 * are package-private, so code in this package can also reach them without getters, and nothing is
 * validated or defaulted.
 */
package com.fenvarix.spaontheavenue.refer;

public class ReferObj {

    /**
     * These three are set together only by the three-argument constructor, though fillReward also
     * overwrites voucherCode.
     */
    String voucherCode, title, description;
    /**
     * The referral list calls equalsIgnoreCase on redeem and source, so both must be non-null for
     * any entry it shows.
     */
    String redeem,rewardAmount,source;
    /**
     * isRedeemed is a separate string from redeem, and the list screen decides its Yes/No from
     * redeem, not from this field.
     */
    String recepient_name,recepient_email,dateAdded,dateRedeemed,isRedeemed,addedon;
    /**
     * These are filled together by fillReward; rewarddesc is passed through Html.fromHtml on the
     * detail screen, so it may hold HTML markup.
     */
    String rewardtitle,rewarddesc,rewardexp;
    /**
     * Shown as the Name and Email lines of each row in the referral list.
     */
    String refered_name,refered_email;

    /**
     * There is no setter for rewardexp, so fillReward is the only way to assign it.
     */
    public String getRewardexp() {
        return rewardexp;
    }

    /**
     * Starts false until setRemindBtn or fillReferral sets it.
     */
    boolean isRemindBtn;

    public boolean isRemindBtn() {
        return isRemindBtn;
    }

    public void setRemindBtn(boolean remindBtn) {
        isRemindBtn = remindBtn;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardtitle() {
        return rewardtitle;
    }

    public void setRewardtitle(String rewardtitle) {
        this.rewardtitle = rewardtitle;
    }

    public String getRewarddesc() {
        return rewarddesc;
    }

    public void setRewarddesc(String rewarddesc) {
        this.rewarddesc = rewarddesc;
    }



    public String getRecepient_name() {
        return recepient_name;
    }

    public void setRecepient_name(String recepient_name) {
        this.recepient_name = recepient_name;
    }

    public String getRecepient_email() {
        return recepient_email;
    }

    public void setRecepient_email(String recepient_email) {
        this.recepient_email = recepient_email;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateRedeemed() {
        return dateRedeemed;
    }

    public void setDateRedeemed(String dateRedeemed) {
        this.dateRedeemed = dateRedeemed;
    }

    public String getIsRedeemed() {
        return isRedeemed;
    }

    public void setIsRedeemed(String isRedeemed) {
        this.isRedeemed = isRedeemed;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }


    public String getAddedon() {
        return addedon;
    }

    public void setAddedon(String addedon) {
        this.addedon = addedon;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRefered_email() {
        return refered_email;
    }

    public void setRefered_email(String refered_email) {
        this.refered_email = refered_email;
    }

    public String getRefered_name() {
        return refered_name;
    }

    public void setRefered_name(String refered_name) {
        this.refered_name = refered_name;
    }

    /**
     * Leaves every String field null and the boolean false.
     */
    public ReferObj() {
    }

    public ReferObj(String voucherCode, String title, String description) {
        this.voucherCode = voucherCode;
        this.title = title;
        this.description = description;

    }

    /**
     * Fills the referral fields in place. It overwrites six
     * fields on an existing instance and leaves the rest unchanged.
     */
    public void fillReferral(boolean isRemindBtn,String recepient_name,String recepient_email,String dateAdded,String dateRedeemed,String isRedeemed) {
        this.isRemindBtn = isRemindBtn;
        this.recepient_name = recepient_name;
        this.recepient_email = recepient_email;
        this.dateAdded = dateAdded;
        this.dateRedeemed = dateRedeemed;
        this.isRedeemed = isRedeemed;
    }

    /**
     * Overwrites six fields in the same way as fillReferral. Both methods write dateAdded, so if
     * both are called on one instance, the later call decides it.
     */
    public void fillReward(String voucherCode,String rewardAmount,String dateAdded,String rewardtitle,String rewarddesc,String rewardexp) {
        this.voucherCode = voucherCode;
        this.rewardAmount = rewardAmount;
        this.dateAdded = dateAdded;
        this.rewardtitle = rewardtitle;
        this.rewarddesc = rewarddesc;
        this.rewardexp  = rewardexp;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
