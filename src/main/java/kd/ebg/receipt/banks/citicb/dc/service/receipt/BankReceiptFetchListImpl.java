/*
 * Builds the list of receipt files for one processing download task by paging through the bank's
 * DLEDDRSQ query for the task's account and date. doBiz drives the loop: getRequestXml builds each
 * GBK XML page request, which is passed to BankReceiptInfoRequestImpl, parseFileInfo turns the
 * rows of a successful response into file records, and parseNext compares the rows seen with
 * totalCount to decide whether to ask for another page. Each record is named from account, date,
 * receipt number and debit/credit flag, and CITICBDCFileParser splits these names back on hyphens.
 * Details already stored for the task are matched on receipt number and flag and reused rather
 * than recreated.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.api.BankReceiptInfoRequestImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.util.CiticbFileInfo;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.util.ReceiptDetailUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * 获取电子回单列表
 */
public class BankReceiptFetchListImpl
        extends AbstractBankReceiptHandleImpl
        implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    /**
     * Looked up from the Spring context by init at the start of every doBiz call; both stay null
     * until then.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    // 服务接口代码
    private static final String TRANSCODE = "DLEDDRSQ";

    // 平台返回码
    private static final String SUCCESS = "AAAAAAA";

    //默认每页9条
    private int pageSize=9;


    /**
     * doBiz calls this first, so both services are in place before the task and its stored details
     * are read.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    /**
     * Accepts only a non-null request whose task status equals the PROCESSING id; a null request
     * or a null status is rejected before any comparison.
     */
    public boolean match(BankReceiptHandleRequest request) {
        if(request == null){
            return false;
        }
        Integer status = request.getTaskStatus();
        if(status == null){
            return false;
        }
        if(status != TaskStatus.PROCESSING.getId()){
            return false;
        }
        return true;
    }


    /**
     * Returns every receipt detail for the task's account and date, mixing new unsaved details
     * with ones already stored for the task, and throws ReceiptException when the bank lists none.
     */
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);

        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask task = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);

        String accNo = task.getAccNo();

        // The login id from the current context selects which bank configuration is built below.
        String bankLogin = EBContext.getContext().getBankLoginID();

        // startNo is the 1-based row the next page starts from; count totals the rows across pages
        // for the totalCount check.
        int startNo = 1;
        boolean hasNext = false;
        int count = 0;

        //查询数据库已存在的，不需要重复取
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        //transNo-cdFlag ==> 已存在的记录
        Map<String, DownloadListDetail> existList = Maps.newHashMapWithExpectedSize(16);
        // Each stored file name is split by the parser so that its receipt number and flag form
        // the same key that new rows are checked against further down.
        for (DownloadListDetail detail : downloadListDetails) {
            String fileName = detail.getFileName();
            CITICBDCFileParser citicbdcFileParser = new CITICBDCFileParser();
            citicbdcFileParser.setFileName(fileName);
            String transNo = citicbdcFileParser.getReceiptNo();
            String cdFlag = citicbdcFileParser.getCdFlag();
            existList.put(String.format("%s-%s", transNo, cdFlag), detail);
        }
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);

        // Only the exact value OFD switches the extension; any other setting, lowercase ofd
        // included, keeps pdf.
        String fileExtension ="pdf";
        CITICBDCCommConfig config = EBConfigBuilder.getInstance().buildConfig(CITICBDCCommConfig.class, bankLogin);
        if (Objects.equals("OFD", config.getReceiptFileType())){
            fileExtension ="ofd";
        }

        do {
            // Every page sends the same account and date again, with only startNo moved on.
            final String request = getRequestXml(accNo, task.getTransDate(), startNo,config);

            BankReceiptRequest receiptRequest = BankReceiptRequest.builder().requestStr(request).build();
            IBankReceipt iBankReceipt = new BankReceiptInfoRequestImpl();
            String response = (String) iBankReceipt.doBiz(receiptRequest).getData();

            // parseFileInfo throws on a non-success status, so a failed page ends the whole task
            // before the paging logic runs.
            List<CiticbFileInfo> fileInfos = parseFileInfo(response, accNo,task.getTransDate());
            // The bank numbers every row it returns, kept or not, so the next request starts after
            // the last row on this page, e.g. 9 rows from startNo 1 give startNo 10.
            Element page = JDomExtUtils.getChildElement(JDomExtUtils.str2DocGBK(response).getRootElement(), "list");
            int rows = page == null ? 0 : page.getChildren("row").size();
            startNo += rows;

            for (CiticbFileInfo info : fileInfos) {
                // The base name is account-yyyyMMdd-receipt-flag.extension, for example
                // ACC-yyyyMMdd-R-C.pdf.
                StringBuilder builder = new StringBuilder();
                builder.append(task.getAccNo())
                        .append("-")
                        .append(task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE))
                        .append("-")
                        .append(info.getReceiptNo())
                        .append("-")
                        .append(info.getCreditDebitFlag())
                        .append(".")
                        .append(fileExtension);
                String fileName = builder.toString();
                //下载时防止同名
                if (countMap.containsKey(fileName)) {
                    Integer recount = countMap.get(fileName);
                    recount = recount + 1;
                    StringBuilder newFileBuilder = new StringBuilder();
                    String receiptNo = info.getReceiptNo();
                    // For bizType 400000 the receipt part becomes e and the counterparty account
                    // and amount are inserted before the counter, which puts them at the positions
                    // 4 and 5 that CITICBDCFileParser reads back.
                    if (Objects.equals(info.getBizType(), "400000")) {
                        // 特殊处理批量文件写的循环名 格式为 e-C-XXXXXXXXXXX-1.pdf
                        receiptNo = "e";
                    }
                    newFileBuilder.append(task.getAccNo())
                            .append("-")
                            .append(task.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE))
                            .append("-")
                            .append(receiptNo)
                            .append("-")
                            .append(info.getCreditDebitFlag())
                            .append("-");
                    if (Objects.equals(info.getBizType(), "400000")) {
                        newFileBuilder.append(info.getOppAccNo())
                                .append("-");
                        newFileBuilder.append(info.getAmount())
                                .append("-");
                    }
                    newFileBuilder.append(recount)
                            .append(".")
                            .append(fileExtension);
                    // The counter is stored under the base name, not the renamed one, so later
                    // duplicates keep counting up from it.
                    countMap.put(fileName, recount);
                    fileName = newFileBuilder.toString();
                } else {
                    countMap.put(fileName, 0);
                }

                String receiptNo = info.getReceiptNo();
                String cdFlag = info.getCreditDebitFlag();
                String transNo = String.format("%s-%s", receiptNo, cdFlag);
                // The key is receipt number and flag, not the file name. Renamed duplicates
                // therefore share a key, and when that key is stored, each of them adds the same
                // stored detail.
                if (!existList.containsKey(transNo)) {
                    DownloadListDetail detail = new DownloadListDetail();

                    // The link combines account, bill type and receipt number through
                    // ReceiptDetailUtil for the later download step.
                    detail.setFileLink(ReceiptDetailUtil.getMixReceiptInfo(task.getAccNo(), info.getBillType(),info.getReceiptNo()));
                    detail.setFileName(fileName);
                    detail.setTransDate(task.getTransDate());

                    // 放进记录里
                    result.add(detail);
                } else {
                    // 已存在的记录也放进结果里
                    DownloadListDetail downloadListDetail = existList.get(transNo);
                    result.add(downloadListDetail);
                }
            }

            // Stops once the rows counted reach totalCount, or at a page with no rows.
            count += rows;
            // Checking rows > 0 keeps a page that reports a higher totalCount but returns no rows
            // from repeating the same startNo.
            hasNext = rows > 0 && parseNext(response, count);

        } while (hasNext);

        // An empty list across all pages counts as a failed task, not an empty success.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-citicb-dc", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }


    /**
     * Builds one page request for a single day: start and end date are both the transaction date,
     * amounts span 0.01 to the fixed maximum, and the page size comes from pageSize (9).
     */
    private String getRequestXml(String accNo, LocalDate transDate, int startNo,CITICBDCCommConfig config) {
        String userId = config.getReceipFitchList_userId();

        Element root = JDomExtUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", TRANSCODE);
        JDomUtils.addChild(root, "userName", userId);

        // The check uses the server's current date: a transaction date of today queries by trade
        // date (1), any other day by supplementary date (2).
        String now = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String tDate = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

       // 1-交易日期查询 2-补单日期查询
        JDomUtils.addChild(root, "qryType", now.equals(tDate) ? "1" : "2");
        JDomUtils.addChild(root, "accNo", accNo);
        JDomUtils.addChild(root, "billType", "0");
        JDomUtils.addChild(root, "minAmt", "0.01");
        JDomUtils.addChild(root, "maxAmt", "9999999999999.99");
        JDomUtils.addChild(root, "startDate", transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "endDate", transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomUtils.addChild(root, "pageSize", String.valueOf(pageSize));
        JDomUtils.addChild(root, "startNo", String.valueOf(startNo));

        return JDomExtUtils.doc2StrGBK(new Document(root));
    }


    /**
     * Maps each row that has a brseqNo to a CiticbFileInfo and chooses its debit/credit flag from
     * the side of the transaction the queried account is on. Any status other than the success
     * code, compared case-insensitively, throws ReceiptException with the bank's status and text.
     */
    private List<CiticbFileInfo> parseFileInfo(String bankRsp, String accNo,LocalDate transDate ) {

        List<CiticbFileInfo> result = new ArrayList<>(16);

        Element root = JDomExtUtils.str2DocGBK(bankRsp).getRootElement();
        String status = JDomExtUtils.getChildText(root, "status");
        String statusText = JDomExtUtils.getChildText(root, "statusText");
        if (SUCCESS.equalsIgnoreCase(status)) {
            Element list = JDomExtUtils.getChildElement(root, "list");
            // A success response with no list element yields an empty result instead of failing.
            List<Element> elements = list == null ? new ArrayList<>() : list.getChildren("row");
            for (Element e : elements) {
                String brseqNo = JDomExtUtils.getChildText(e, "brseqNo");
                String billType = JDomExtUtils.getChildText(e, "billType");
                String payerAccNo = JDomExtUtils.getChildText(e, "payerAccNo");
                String payeeAccNo = JDomExtUtils.getChildText(e, "payeeAccNo");
                String bizType = JDomExtUtils.getChildText(e, "bizType");
                String tranAmt = JDomExtUtils.getChildText(e, "tranAmt");

                boolean isTodayReceipt = transDate.isEqual(LocalDate.now());


                // Rows without brseqNo are skipped and get no file name.
                if (!EBGStringUtils.isEmpty(brseqNo)) {
                    CiticbFileInfo info = new CiticbFileInfo();
                    info.setReceiptNo(brseqNo);
                    info.setBillType(billType);
                    info.setBizType(bizType);
                    info.setAmount(tranAmt);

                    // When the queried account is the payee, the row is a credit with the payer as
                    // counterparty; when it is the payer, a debit with the payee. If it matches
                    // neither, flag and counterparty are not set here.
                    if (accNo.equals(payeeAccNo)){
                        info.setCreditDebitFlag("C");
                        info.setOppAccNo(payerAccNo);
                    }else if (accNo.equals(payerAccNo)) {
                        info.setCreditDebitFlag("D");
                        info.setOppAccNo(payeeAccNo);
                    }

                    // For a transaction date of today, the row's cdfg value replaces the flag
                    // chosen from the account match.
                    if (isTodayReceipt){
                        String cdFg = JDomExtUtils.getChildText(e, "cdfg");
                        info.setCreditDebitFlag(cdFg);
                    }

                    result.add(info);
                }
            }

            return result;
        } else {
            throw new ReceiptException(String.format(ResManager.loadKDString("调用DLEDDRSQ接口获取到银行返回的错误报文，银行返回码[%1$s]：%2$s。", "BankReceiptFetchListImpl_3", "ebg-receipt-banks-citicb-dc", new Object[0]),
                    status, statusText));
        }
    }


    /**
     * True only for a success status with the running row count below totalCount: with a
     * totalCount of 20, 9 or 18 counted rows give true and 20 gives false.
     */
    private boolean parseNext(String bankRsp, int count){
        boolean flag = false;

        Element root = JDomExtUtils.str2DocGBK(bankRsp).getRootElement();
        String status = JDomExtUtils.getChildText(root, "status");
        if (SUCCESS.equalsIgnoreCase(status)){
            String totalCountStr = JDomExtUtils.getChildText(root, "totalCount");
            int totalCount = Integer.parseInt(totalCountStr);
            flag = count < totalCount;
        }

        return flag;
    }


    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CITICB_DC_BankReceiptFetchList";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取中信银行直联版回单文件列表。", "BankReceiptFetchListImpl_2", "ebg-receipt-banks-citicb-dc", new Object[0]);
    }


}
