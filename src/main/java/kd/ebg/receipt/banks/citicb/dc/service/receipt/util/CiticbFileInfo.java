package kd.ebg.receipt.banks.citicb.dc.service.receipt.util;

/**
 * Holds one receipt's descriptive fields as plain strings, with getters and setters that do no
 * checking or conversion.
 */
public class CiticbFileInfo {

    /**
     * 回单类型
     */
    private String billType;
    /**
     * 回单号
     */
    private String receiptNo;
    /**
     * 借贷标志
     */
    private String creditDebitFlag;
    /**
     * 业务种类
     */
    private String bizType;
    /**
     * 对方账号
     */
    private String oppAccNo;

    /**
     * 金额
     */
    private String amount;



    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getCreditDebitFlag() {
        return creditDebitFlag;
    }

    /**
     * The flag is stored as given; no set of allowed values is enforced.
     */
    public void setCreditDebitFlag(String creditDebitFlag) {
        this.creditDebitFlag = creditDebitFlag;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getOppAccNo() {
        return oppAccNo;
    }

    public void setOppAccNo(String oppAccNo) {
        this.oppAccNo = oppAccNo;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount stays a string, so no rounding or number parsing happens here; callers must
     * convert it before doing arithmetic.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
}
