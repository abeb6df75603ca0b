/*
 * Splits a receipt file name on hyphens and reads its parts by position: account, date, receipt
 * part and debit/credit flag, followed by counterparty account and amount in the longer
 * batch-style names. The list fetch uses it to rebuild the receipt-number-and-flag key of details
 * already stored for a task.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class CITICBDCFileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDateUtil.parserDate(getParsedString(1));
    }

    @Override
    public String getReceiptNo() {
        // 回单号在第三段中的位置取决于该段长度

        String transNo = "";
        // The receipt number is a 14-character slice of the third part: characters 8 to 21 when
        // the part is shorter than 30, otherwise 22 to 35.
        if (getParsedString(2).length()<30){

            transNo = getParsedString(2).substring(8,22);

        }else {
            transNo = getParsedString(2).substring(22,36);
        }

        return transNo;
    }


    @Override
    public String getAmount() {
        String amount = getParsedString(5);
        // An empty amount, like an empty counterparty below, is returned as e, the same
        // placeholder the fetch writes in batch file names.
        if (EBGStringUtils.isEmpty(amount)) {
            amount = "e";
        }
        return amount;
    }

    @Override
    public String getOppAccNo() {
        String oppAccNo = getParsedString(4);
        if (EBGStringUtils.isEmpty(oppAccNo)) {
            oppAccNo = "e";
        }
        return oppAccNo;
    }

    public String getCdFlag() {
        //获取借贷标志
        return getParsedString(3);
    }

    /**
     * 分隔符
     */
    @Override
    public String getFileSplit() {
        return "-";
    }

    @Override
    public String getBankVersion() {
        return "CITIC_DC";
    }

}
