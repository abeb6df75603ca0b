/*
 * Downloads receipt files for a task that is in the downloading state. doBiz loads the task's
 * download-list details and, for each one that still needs fetching, download builds a GBK XML
 * request from the account, receipt number and type parsed out of the detail's file link. It sends
 * the request, decodes the Base64 zip the bank returns into the account/date backup folder, unzips
 * it, and moves the file matching the configured type (PDF or OFD) to the detail's file name. Each
 * call re-fetches its services from the Spring context through init, and config values come from
 * EBConfigBuilder keyed by the bank login id.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import com.google.common.collect.Maps;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.citicb.dc.constants.CiticbDcConstants;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.api.BankReceiptDownRequestImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.util.ReceiptDetailUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.bank.BankLoginProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.jdom2.Document;
import org.jdom2.Element;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    /**
     * One logger shared by all instances.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    /**
     * Set by init from the Spring context; null until init runs, and doBiz calls init first each
     * time.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    /**
     * Action code written into each download request; parse's error message names the same code.
     */
    private static final String TRANSCODE = "DLEDCDTD";
    /**
     * Status value that parse treats as success; the comparison ignores case.
     */
    private static final String SUCCESS = "AAAAAAA";

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    /**
     * Accepts a request only when its task status is non-null and equals the DOWNLOADING id; a
     * null request or a null status gives false.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        // status unboxes here, so the null check above must come first or this line would throw.
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    /**
     * Returns success with the details that are now on disk, or that were already uploaded; a
     * detail whose download returns false is left out. A ReceiptException thrown by download ends
     * the loop and leaves the method.
     */
    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String bankLogin = request.getBankLoginId();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // All files for this account and transaction date go to one backup folder, which also
        // becomes the base folder for the path checks in download.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate("CITIC_DC", accNo, transDateStr);
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);
        BankLoginProperties loginProperties = EBConfigBuilder.getInstance().buildConfig(BankLoginProperties.class, bankLogin);
        CITICBDCCommConfig config = EBConfigBuilder.getInstance().buildConfig(CITICBDCCommConfig.class, bankLogin);
        List<DownloadListDetail> result = new ArrayList<>(16);
        // Same-day receipts are downloaded again even when already uploaded, since the bank's file
        // for the current day may still change.
        boolean isToday = LocalDate.now().equals(transDate);
        DownloadListDetail detail;
        for (int i = 0; i < downloadListDetails.size(); i++) {
            detail = downloadListDetails.get(i);
            // Example: transDate before today and uploadFlag UPLOAD_SUCCESS keeps the detail with
            // no bank call; transDate today always goes to download.
            if (detail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId() && !isToday) {
                //非当日且已上传成功的回单不再重复下载
                result.add(detail);
            } else {
                boolean flag = download(detail, bakFilePath, loginProperties, bankFtpProperties, config);
                if (flag) {
                    // For a same-day file that was fetched again, the flag goes back to UN_UPLOAD
                    // and is saved, so the new file is uploaded again.
                    if (isToday) {
                        detail.setUploadFlag(UploadStatusEnum.UN_UPLOAD.getId());
                        downloadListDetailService.update(detail);
                    }
                    result.add(detail);
                }
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Returns true once the zip has been decoded, unpacked and processed, false when the link is
     * empty, the reply lacks file data, or a path falls outside destFolder; it throws
     * ReceiptException on a bad Base64 decode, a failed unzip, empty content, or an error status
     * from the bank.
     */
    public boolean download(DownloadListDetail detail, String destFolder,
                            BankLoginProperties loginProperties, BankFtpProperties bankFtpProperties, CITICBDCCommConfig config) {
        boolean result = false;
        String fileLink = detail.getFileLink();
        String newFileName = detail.getFileName();
        // A detail with no file link gives false at once, before any request is built.
        if (fileLink == null || fileLink.length() <= 0) {
            return result;
        }
        // The account, receipt number and business type sent to the bank are all parsed from the
        // file link, not taken from the task.
        String receiptNo = ReceiptDetailUtil.getReciptNo(fileLink);
        String receiptType = ReceiptDetailUtil.getBusiType(fileLink);
        String accNo = ReceiptDetailUtil.getAccNo(fileLink);
        LocalDate transDate = detail.getTransDate();
        String request = getDownLoadRequest(accNo, receiptNo, receiptType, transDate, config);
        BankReceiptRequest receiptRequest = BankReceiptRequest.builder().requestStr(request).build();
        IBankReceipt iBankReceipt = new BankReceiptDownRequestImpl();
        BankReceiptResponseEB bankResponseEB = (BankReceiptResponseEB) iBankReceipt.doBiz(receiptRequest);
        String response = (String) bankResponseEB.getData();
        // parse throws when the bank status is not success, so a bank error reaches doBiz as an
        // exception, not as false.
        Map<String, String> map = parse(response);
        if (!map.containsKey("fileName") || !map.containsKey("fileContent")) {
            return result;
        }
        String zipName = map.get("fileName");
        // Example: zipName "a.zip" with destFolder "/bak" unpacks to "/bak/a" and writes the zip
        // to "/bak/a.zip".
        String unZipDir = destFolder + File.separator + zipName.replace(".zip", "");
        String filePath = destFolder + File.separator + zipName;
        // The zip name comes from the bank reply, so both derived paths are checked to lie under
        // destFolder; a name such as "../x.zip" normalizes to a path outside it and gives false
        // before anything is written.
        if (!isInsideFolder(destFolder, unZipDir) || !isInsideFolder(destFolder, filePath)) {
            return result;
        }
        String fileContent = map.get("fileContent");
        if (fileContent.length() > 0) {
            if (!FileCommonUtils.base64ToFile(fileContent, filePath)) {
                throw new ReceiptException(ResManager.loadKDString("Base64解码发生错误，文件保存失败。",
                        "BankReceiptDownloadImpl_0",
                        "ebg-receipt-banks-citicb-dc", new Object[0]));
            } else {
                File sourceFile = FileCommonUtils.getFileByPath(filePath);
                // sourceFile is taken before unzipping so the zip can be deleted afterwards
                // whatever the unzip produces.
                if (!GZFileUtils.unZipFiles(filePath, unZipDir)) {
                    throw new ReceiptException(ResManager.loadKDString("ZIP文件解压缩失败。",
                            "BankReceiptDownloadImpl_1",
                            "ebg-receipt-banks-citicb-dc", new Object[0]));
                }

                File unZipFile = FileCommonUtils.getFileByPath(unZipDir);
                // Only files with the configured type's extension are moved, checked without
                // regard to case; each is renamed to the detail's file name, and other files stay
                // in the unzip folder.
                if (unZipFile.isDirectory()) {
                    for (File file : unZipFile.listFiles()) {
                        if (Objects.equals(config.getReceiptFileType(), CiticbDcConstants.OFD)) {
                            if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".ofd")) {
                                FileCommonUtils.moveFile(file, destFolder, newFileName);
                            }
                        }
                        if (Objects.equals(config.getReceiptFileType(), CiticbDcConstants.PDF)) {
                            if (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
                                FileCommonUtils.moveFile(file, destFolder, newFileName);
                            }
                        }
                    }
                }

                // A failed delete of the zip is only logged and does not change the result.
                if (!sourceFile.delete()) {
                    logger.warn("删除压缩文件：{}发生异常。", sourceFile.getAbsolutePath());
                } else {
                    logger.info("删除压缩文件：{}成功。", sourceFile.getAbsolutePath());
                }
                // File.delete removes a directory only when it is empty, so isDelete is false if
                // the folder still holds files that were not moved.
                boolean isDelete = unZipFile.delete();
                logger.info("删除文件：{}-{}", unZipFile.getName(), isDelete);
                result = true;
            }
        } else {
            throw new ReceiptException(ResManager.loadKDString("文件内容为空",
                    "BankReceiptDownloadImpl_2",
                    "ebg-receipt-banks-citicb-dc", new Object[0]));
        }
        return result;
    }

    /**
     * Normalizes both paths to absolute form and requires the target to be strictly below the
     * base, so the base folder itself fails. A path string that Paths cannot parse gives false.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            Path base = Paths.get(baseDir).toAbsolutePath().normalize();
            Path target = Paths.get(path).toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Builds the request XML under a root named stream, with user name and bank id from the
     * config, the account, the file type, and one row holding the receipt number and bill type; it
     * is serialized as GBK.
     */
    private String getDownLoadRequest(String accNo, String receiptNo, String receiptType, LocalDate transDate, CITICBDCCommConfig config) {
        String userId = config.getReceipFitchList_userId();
        String clientId = config.getReceipFitchList_clientId();
        Element root = JDomExtUtils.createRoot("stream");
        JDomUtils.addChild(root, "action", TRANSCODE);
        JDomUtils.addChild(root, "userName", userId);
        JDomUtils.addChild(root, "bankId", clientId);
        // Both dates are formatted as yyyyMMdd so the same-day test compares calendar days only.
        String now = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String tDate = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        //是否当日回单  1-当日   2-跨日
        JDomUtils.addChild(root, "isCurrDay", now.equals(tDate) ? "1" : "2");
        JDomUtils.addChild(root, "accNo", accNo);
        // Any configured type other than OFD, including an unset one, requests fileType "1".
        if (Objects.equals(config.getReceiptFileType(), CiticbDcConstants.OFD)) {
            //文件类型 1-PDF 2-OFD   默认PDF
            JDomUtils.addChild(root, "fileType", "2");
        } else {
            JDomUtils.addChild(root, "fileType", "1");
        }
        Element list = JDomUtils.addChild(root, "list");
        list.setAttribute("name", "userDataList");
        Element row = JDomUtils.addChild(list, "row");
        JDomUtils.addChild(row, "brSeqNo", receiptNo);
        JDomUtils.addChild(row, "billType", receiptType);
        return JDomExtUtils.doc2StrGBK(new Document(root));
    }

    /**
     * On a success status, returns pdfName from list/row together with fileName, fileContent and
     * size read from the root; the content is read from an element spelled fileConTent. Any other
     * status throws.
     */
    private Map<String, String> parse(String response) {
        Map<String, String> result = Maps.newHashMapWithExpectedSize(8);
        Document doc = JDomExtUtils.str2DocGBK(response);
        Element root = doc.getRootElement();
        String status = JDomExtUtils.getChildText(root, "status");
        String statusText = JDomExtUtils.getChildText(root, "statusText");
        if (SUCCESS.equalsIgnoreCase(status)) {
            Element list = JDomExtUtils.getChildElement(root, "list");
            Element row = JDomExtUtils.getChildElement(list, "row");
            String pdfName = JDomExtUtils.getChildElement(row, "pdfName").getTextTrim();
            String fileName = JDomExtUtils.getChildElement(root, "fileName").getTextTrim();
            String fileContent = JDomExtUtils.getChildElement(root, "fileConTent").getTextTrim();
            String size = JDomExtUtils.getChildElement(root, "size").getTextTrim();
            result.put("pdfName", pdfName);
            result.put("fileName", fileName);
            result.put("fileContent", fileContent);
            result.put("size", size);
            return result;
        }
        // The error message carries the bank's status code and status text.
        throw new ReceiptException(
                String.format(ResManager.loadKDString("调用DLEDCDTD接口获取到银行返回的错误报文，银行返回码[%1$s]：%2$s。",
                        "BankReceiptDownloadImpl_5",
                        "ebg-receipt-banks-citicb-dc", new Object[0]), status, statusText)
        );
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    /**
     * Business code under which the framework identifies this handler.
     */
    @Override
    public String getBizCode() {
        return "ZSB_DC_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("浙商银行直连版回单文件下载",
                "BankReceiptDownloadImpl_4",
                "ebg-receipt-banks-citicb-dc", new Object[0]);
    }
}
