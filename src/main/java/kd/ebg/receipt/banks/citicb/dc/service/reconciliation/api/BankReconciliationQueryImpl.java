/*
 * Lists the bill numbers on one account's statement for a month through the bank's DLADBDQY
 * action, one page per request. queryReconciliation sets the userId running parameter, resets
 * paging to page 0 and calls doBiz in a loop. pack turns the account and date into a request that
 * covers the date's month, and parseFileInfo collects the non-empty billNo values from the reply
 * rows. The page counter and last-page flag are the shared state: each round advances the page,
 * the loop ends only when a successful reply yields no bill numbers, and an error status throws.
 */
package kd.ebg.receipt.banks.citicb.dc.service.reconciliation.api;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.citicb.dc.constants.CiticbDcConstants;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.CITICBDCCommConfig;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class BankReconciliationQueryImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public String pack(BankReceiptRequest request) {
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        return getRequestXml(accNo, transDate);
    }

    private String getRequestXml(String accNo, LocalDate transDate) {
        String userId = RequestContextUtils.getRunningParam("userId");
        Element root = JDomExtUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", this.getBizCode());
        JDomUtils.addChild(root, "userName", userId);
        JDomUtils.addChild(root, "accountNo", accNo);
        String transDateStr = LocalDateUtil.formatDate(transDate);
        String nowTransDateStr = LocalDateUtil.formatDate(LocalDate.now());
        //默认为当前月份第一天
        String nowMonth = nowTransDateStr.substring(0,6) + "01";
        //默认为选择的月份,每个月份的第一天
        String startDate = transDateStr.substring(0,6) + "01";
        // endDate defaults to the last day of the chosen month, so 20240215 gives the range
        // 20240201 to 20240229; for the current month it is cut to today's date instead.
        String endDate = getLastDayOfMonth(transDateStr.substring(0, 6));
        //如果是当前月份，则选择当前日期
        if (Objects.equals(nowMonth, startDate)) {
            endDate = nowTransDateStr;
        }
        JDomUtils.addChild(root, "startDate", startDate);
        JDomUtils.addChild(root, "endDate", endDate);
        // startRecord is the page index times the page size, so page 2 with a page size of N
        // starts at record 2N. The pageNumber element carries the page size, not the page index.
        int startRecord = Integer.parseInt(getCurrentPage()) * Integer.parseInt(CiticbDcConstants.pageSize);
        JDomUtils.addChild(root, "pageNumber", CiticbDcConstants.pageSize);
        if (Objects.equals("0", getCurrentPage())) {
            JDomUtils.addChild(root, "startRecord", "0");
        }else {
            JDomUtils.addChild(root, "startRecord",Integer.toString(startRecord));
        }
        return JDomExtUtils.doc2StrGBK(new Document(root));
    }

    /**
     * Takes yyyyMM and returns that month's last day as yyyyMMdd. Setting MONTH to the 1-based
     * month selects the following month in Calendar's 0-based scheme, and setting the day to one
     * less than the minimum (1, so 0) rolls back to the last day of the month asked for: 202402
     * sets March, day 0, and yields 20240229.
     */
    public static String getLastDayOfMonth(String transDateStr) {
        int year = Integer.parseInt(transDateStr.substring(0, 4));
        int month = Integer.parseInt(transDateStr.substring(4));
        Calendar cal = Calendar.getInstance();
        //年
        cal.set(Calendar.YEAR, year);
        //月，Calendar里的月是从0开始的，不减一即为下个月
        cal.set(Calendar.MONTH, month);
        //日，一号
        int lastDay = cal.getMinimum(Calendar.DATE);
        //日期减一，得到上个月的最后一天
        cal.set(Calendar.DATE, lastDay - 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        //获取月份最后一天时间
        String lastDayOfMonth = sdf.format(cal.getTime());
        return lastDayOfMonth;
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        return BankReceiptResponseEB.success(parseFileInfo(responseStr));
    }

    private List<String> parseFileInfo(String responseStr) {
        List<String> result = new ArrayList<>(16);
        Document document = JDomExtUtils.str2DocGBK(responseStr);
        Element root = document.getRootElement();
        String status = JDomExtUtils.getChildText(root, "status");
        String statusText = JDomExtUtils.getChildText(root, "statusText");
        if (CiticbDcConstants.SUCCESS.equalsIgnoreCase(status)) {
            Element list = JDomExtUtils.getChildElement(root, "list");
            // A success reply with no list element is read as an empty page.
            List<Element> elements = list == null ? new ArrayList<>() : list.getChildren("row");
            for (Element e : elements) {
                String billNo = JDomExtUtils.getChildText(e, "billNo");
                // Rows without a billNo are skipped and do not count toward the page being
                // non-empty.
                if (StringUtils.isNotEmpty(billNo)) {
                    result.add(billNo);
                }
            }
            // An empty page, including one whose rows all lack billNo, marks the last page; this
            // is the only place that ends the paging loop in queryReconciliation.
            if (result.isEmpty()) {
                //已查询完当前月份流水
                setLastPage(true);
            }
            return result;
        }
        // Any non-success status throws, which also aborts queryReconciliation and discards the
        // pages it has gathered so far.
        throw new ReceiptException(String.format(ResManager.loadKDString("调用DLADBDQY接口获取到银行返回的错误报文，银行返回码[%1$s]：%2$s。", "BankReconciliationQueryImpl_0", "ebg-receipt-banks-citicb-dc", new Object[0]), status, statusText));
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "DLADBDQY";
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

    public List<String> queryReconciliation(CITICBDCCommConfig config, String accNo, LocalDate transDate) {
        List<String> result = new ArrayList<>(1);
        BankReceiptRequest request = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();
        // This must be set before doBiz, because getRequestXml reads userId when it packs each
        // page.
        RequestContextUtils.setRunningParam("userId", config.getReceipFitchList_userId());
        // Resetting both the page and the last-page flag lets a second call start again from page
        // 0 instead of stopping at once on the earlier flag.
        setCurrentPage("0");
        setLastPage(false);
        while (!isLastPage()) {
            BankReceiptResponseEB response = doBiz(request);
            List<String> receiveItems = (List<String>) response.getData();
            if (Objects.nonNull(response) && Objects.nonNull(receiveItems)) {
                result.addAll(receiveItems);
            }
            //下一页
            setCurrentPage(Integer.parseInt(getCurrentPage()) + 1);
        }
        return result;
    }

}
