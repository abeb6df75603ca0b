/*
 * Builds a GBK-encoded XML request for the bank's DLADCDOW action, which asks for one bill by
 * number under an account, and reads the file content back out of the reply. pack takes the
 * account and the bill number, which travels in the request string, and passes them to
 * getRequestXml. parse then returns the trimmed fileConTent text, or throws with the bank's status
 * code and text. The context flag that removes response logging is switched on while packing and
 * off again in parse, so the two calls are expected in that order.
 */
package kd.ebg.receipt.banks.citicb.dc.service.reconciliation.api;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.citicb.dc.constants.CiticbDcConstants;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class BankReconciliationDownRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReconciliationDownRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest request) {
        String accNo = request.getAccNo();
        // The request string is used as the bill number, not as a ready-made message.
        String requestStr = request.getRequestStr();
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return getRequestXml(accNo, requestStr);
    }

    private String getRequestXml(String accNo, String billNo) {
        // The user name comes from the userId running parameter, which a caller must set in the
        // request context before packing.
        String userId = RequestContextUtils.getRunningParam("userId");
        Element root = JDomExtUtils.createRoot("stream");
        JDomUtils.addChild(root, "action",this.getBizCode());
        JDomUtils.addChild(root, "userName", userId);
        JDomUtils.addChild(root, "accountNo", accNo);
        JDomUtils.addChild(root, "fileType", "2");

        // The bill number goes into a single row under a list named userDataList, so each request
        // asks for exactly one bill.
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name","userDataList");
        Element row = JDomUtils.addChild(list, "row");
        JDomUtils.addChild(row, "billNo",billNo);
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return JDomExtUtils.doc2StrGBK(new Document(root));
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        EBContext.getContext().setRemoveWriteResponseLog(false);
        // Only non-empty replies shorter than 1000 characters are logged, so large file payloads
        // are kept out of the log.
        if (StringUtils.isNotEmpty(responseStr)) {
            if (responseStr.length() < 1000) {
                logger.info("接口返回数据：{}", responseStr);
            }
        }
        return BankReceiptResponseEB.success(parseFileInfo(responseStr));
    }

    private String parseFileInfo(String responseStr) {
        Document document = JDomExtUtils.str2DocGBK(responseStr);
        Element root = document.getRootElement();
        String status = JDomExtUtils.getChildText(root, "status");
        String statusText = JDomExtUtils.getChildText(root, "statusText");
        // A success status alone is not enough: if fileConTent is blank, control falls through to
        // the exception, which then reports the success code with its status text.
        if (CiticbDcConstants.SUCCESS.equalsIgnoreCase(status)) {
            Element fileElement = JDomExtUtils.getChildElement(root, "fileConTent");
            String fileContent = fileElement.getTextTrim();
            if (StringUtils.isNotEmpty(fileContent)) {
                return fileContent;
            }
        }
        throw new ReceiptException(String.format(ResManager.loadKDString("调用DLADCDOW接口获取到银行返回的错误报文，银行返回码[%1$s]：%2$s。", "BankReconciliationDownRequestImpl_0", "ebg-receipt-banks-citicb-dc",
                new Object[0]), status, statusText));
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLADCDOW";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/xml");
    }

}
