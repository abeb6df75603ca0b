/*
 * Holds the bank-business settings for the CITIC_DC bank version, which the receipt list fetch
 * reads through EBConfigBuilder. These are the user name sent in each DLEDDRSQ request and the
 * receipt file type that picks the pdf or ofd extension. The annotations declare each setting's
 * key, type, default and whether it is required, and the getters and setters only read and write
 * the public fields.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

@EBConfigMarkType(configType = ConfigType.BANKBUSINESS,
        bankVersionID = "CITIC_DC")
public class CITICBDCCommConfig {

    /*****************查询回单文件信息配置项***************************/
    @EBConfigMark(name = "clientId", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "1", desc = "")
    public String receipFitchList_clientId;

    /**
     * Sent as userName in every list request; it is required and has an empty default.
     */
    @EBConfigMark(name = "username", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = true)
    public String receipFitchList_userId;

    /**
     * Defaults to PDF; only the exact value OFD changes the extension the fetch gives file names.
     */
    @EBConfigMark(name = "receiptFileType", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "PDF", desc = "", required = true)
    public String receiptFileType;


    public String getReceipFitchList_clientId() {
        return receipFitchList_clientId;
    }

    public void setReceipFitchList_clientId(String receipFitchList_clientId) {
        this.receipFitchList_clientId = receipFitchList_clientId;
    }

    public String getReceipFitchList_userId() {
        return receipFitchList_userId;
    }

    public void setReceipFitchList_userId(String receipFitchList_userId) {
        this.receipFitchList_userId = receipFitchList_userId;
    }

    public String getReceiptFileType() {
        return receiptFileType;
    }

    public void setReceiptFileType(String receiptFileType) {
        this.receiptFileType = receiptFileType;
    }
}
