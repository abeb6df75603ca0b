/*
 * Sends a receipt-information query with a body the caller builds and returns the bank's response
 * unchanged as a success. Unlike the download request, it leaves response logging on and logs
 * nothing itself. Both classes share the business code and the XML content type.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt.api;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

/**
 * @Description 回单信息查询请求
 */
public class BankReceiptInfoRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptInfoRequestImpl.class);

    /**
     * Passes request.getRequestStr() through as the body unchanged.
     */
    public String pack(BankReceiptRequest request) {
        return request.getRequestStr();
    }

    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        // No parsing or error check: whatever text comes back is handed on as success.
        return BankReceiptResponseEB.success(responseStr);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // Same business code as the download request; the two differ only by class and
        // description.
        return "BANK_RECEIPT_REQUEST";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("银行回单接口请求", "BankReceiptInfoRequestImpl_0", "ebg-receipt-banks-citicb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Requests go out with an XML content type.
        factory.setHttpHeader("Content-Type", "application/xml");
    }

}
