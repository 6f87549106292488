/*
 * Plain holder for one card's id, status, number, title and background URL, filled field by field
 * through setters.
 */
package com.garneren.lib.ecardbag.out;

/**
 * 卡包中单张卡信息
 */
public class EcardInfo {
    private String ecardId;//卡包id
    /**
     * Only setEcardStatus writes this field, and the class offers no getter to read it.
     */
    private int ecardStatus;//开关状态
    private String ecardNumber;//卡号
    private String ecardTitle;//卡名称
    private String ecardUrl;//卡背景图



    /**
     * Returns the value stored by setEcardId, although the getter spells ID in capitals.
     */
    public String getEcardID() {
        return ecardId;
    }

    public void setEcardId(String ecardId) {
        this.ecardId = ecardId;

    }

    public String getEcardNumber() {
        return ecardNumber;
    }

    public void setEcardNumber(String ecardNumber) {
        this.ecardNumber = ecardNumber;

    }

    public String getEcardTitle() {
        return ecardTitle;
    }

    public void setEcardTitle(String ecardTitle) {
        this.ecardTitle = ecardTitle;

    }

    public String getEcardUrl() {
        return ecardUrl;
    }

    public void setEcardUrl(String ecardUrl) {
        this.ecardUrl = ecardUrl;

    }

    public void setEcardStatus(int ecardStatus) {
        this.ecardStatus = ecardStatus;
    }

}
