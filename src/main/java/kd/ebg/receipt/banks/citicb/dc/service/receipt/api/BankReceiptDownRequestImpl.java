/*
 * Sends a receipt-download request whose body the caller supplies ready-made, and returns the raw
 * response as a success without inspecting it. pack passes the prepared string through and turns
 * on suppression of response logging in the shared EBContext. parse turns that suppression back
 * off, logs the context's bank version and login with the account, date and a trimmed response,
 * and wraps the response. The connection is set up to send XML.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt.api;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

/**
 * @Description 回单下载请求
 */

public class BankReceiptDownRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownRequestImpl.class);

    /**
     * The request body is built elsewhere; this returns request.getRequestStr() unchanged.
     */
    public String pack(BankReceiptRequest request) {
        String requestStr = request.getRequestStr();
        // Stops the response from being written to the log for this exchange; parse must run
        // afterwards to clear the flag in the shared context.
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return requestStr;
    }

    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        EBContext.getContext().setRemoveWriteResponseLog(false);
        // 上下文
        String bankVersionId = EBContext.getContext().getBankVersionID();
        String bankLoginId = EBContext.getContext().getBankLoginID();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // A response longer than 1000 characters is logged as only its first 200; a 5000-character
        // response logs 200 characters, while an 800-character one is logged whole.
        logger.info("请求回单下载接口-银行版本：{}-前置机：{}-账号：{}-日期：{}-响应参数：{}", bankVersionId, bankLoginId, accNo, transDate, responseStr.length() > 1000 ? responseStr.substring(0, 200) : responseStr);
        // Any response text counts as success; no status inside it is checked.
        return BankReceiptResponseEB.success(responseStr);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "BANK_RECEIPT_REQUEST";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("银行回单下载接口请求", "BankReceiptDownRequestImpl_0", "ebg-receipt-banks-citicb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Set after the parent's configuration has run.
        factory.setHttpHeader("Content-Type", "application/xml");
    }

}
