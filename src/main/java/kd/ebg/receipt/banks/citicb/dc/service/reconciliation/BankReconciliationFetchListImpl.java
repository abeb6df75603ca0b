/*
 * Fetches one account's reconciliation statements for a date from the bank and turns them into
 * detail records. doBiz builds the settings for the bank login and asks the query class for bill
 * numbers. For each bill it calls the download request, writes the returned Base64 content as a
 * zip in the backup folder for that account and date, and unzips it into a sibling folder. It then
 * moves each extracted file up into the backup folder and records it with its bill number. Only
 * tasks in the processing state are handled, and the run fails if it yields no files at all.
 */
package kd.ebg.receipt.banks.citicb.dc.service.reconciliation;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.CITICBDCCommConfig;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.api.BankReconciliationDownRequestImpl;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.api.BankReconciliationQueryImpl;
import kd.ebg.receipt.business.receipt.atom.reconciliation.AbstractBankReconciliationFetchHandleImpl;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadListDetailService;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * @Description 对账单获取列表
 */

public class BankReconciliationFetchListImpl extends AbstractBankReconciliationFetchHandleImpl implements IBankReconciliationHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReconciliationFetchListImpl.class);

    public ReconciliationDownloadListDetailService reconciliationDownloadListDetailService;

     public void init(BankReconciliationHandleRequest request) {
        this.reconciliationDownloadListDetailService = SpringContextUtil.getBean(ReconciliationDownloadListDetailService.class);
    }
    @Override
    public boolean match(BankReconciliationHandleRequest request) {
        if (request == null) return false;
        Integer status = request.getTaskStatus();
        if (status == null) return false;
        // Only PROCESSING tasks are handled here; the download handler takes DOWNLOADING ones.
        if (status != TaskStatus.PROCESSING.getId()) return false;
        return true;
    }

    @Override
    public BankReconciliationHandleResponseEB doBiz(BankReconciliationHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        List<ReconciliationDetail> result = new ArrayList<>(16);
        String accNo = bankReceiptHandleRequest.getAccNo();
        LocalDate transDate = bankReceiptHandleRequest.getTransDate();
        String bankLogin = bankReceiptHandleRequest.getBankLoginId();
        // This formatted date is used only to pick the backup folder.
        String transDateStr = LocalDateUtil.formatDate(transDate);

        // Settings are built for this task's bank login id.
        CITICBDCCommConfig config = EBConfigBuilder.getInstance().buildConfig(CITICBDCCommConfig.class, bankLogin);
        BankReconciliationQueryImpl bankReconciliationQuery = new BankReconciliationQueryImpl();
        // Each returned string is a bill number, used below as the body of one download request.
        List<String> billNos = bankReconciliationQuery.queryReconciliation(config, accNo, bankReceiptHandleRequest.getTransDate());

        // Folder for this bank code, account and date; the zips, the extraction folders and the
        // final files all sit under it.
        String bakFilePath = FileStorageUtil.getReconciliationFileBakPathByAccNoAndDate("CITIC_DC", accNo, transDateStr);

        for (String billNo : billNos) {
            // The bill number itself becomes the request string that the download implementation
            // passes through.
            BankReceiptRequest request = BankReceiptRequest.builder().accNo(accNo).transDate(bankReceiptHandleRequest.getTransDate()).requestStr(billNo).build();
            BankReconciliationDownRequestImpl bankReconciliationDownRequest = new BankReconciliationDownRequestImpl();
            BankReceiptResponseEB receiptResponseEB = bankReconciliationDownRequest.doBiz(request);
            // The response data is taken to be the file as Base64 text.
            String fileContent = (String) receiptResponseEB.getData();
            // A generated sequence suffix keeps zip names apart when the same bill is fetched
            // again; bill B1 gives B1_<seq>.zip and extraction folder B1_<seq>.
            String zipName = billNo + "_" + Sequence.gen16NumSequence() + ".zip";
            String unZipDir = bakFilePath + File.separator + zipName.replace(".zip", "");
            String filePath = bakFilePath + File.separator + zipName;
            // A decode or write failure throws and ends the whole task, including bills already
            // handled earlier in this loop.
            if (!FileCommonUtils.base64ToFile(fileContent, filePath)) {
                throw new ReceiptException(ResManager.loadKDString("Base64解码发生错误，文件保存失败。", "BankReconciliationFetchListImpl_0", "ebg-receipt-banks-citicb-dc", new Object[0]));
            }
            File sourceFile = FileCommonUtils.getFileByPath(filePath);
            // An unzip failure also ends the task with an exception.
            if (!GZFileUtils.unZipFiles(filePath, unZipDir)) {
                throw new ReceiptException(ResManager.loadKDString("ZIP文件解压缩失败。", "BankReconciliationFetchListImpl_1", "ebg-receipt-banks-citicb-dc", new Object[0]));
            }
            // 解压出的文件移到备份目录
            File unZipFile = FileCommonUtils.getFileByPath(unZipDir);
            // If the extraction path is missing or is not a directory, no details are added for
            // this bill.
            if (unZipFile.isDirectory()) {
                for (File file : unZipFile.listFiles()) {
                    // Each extracted file moves out to the backup folder under its own name; its
                    // detail records that name and, as its link, the bill number.
                    FileCommonUtils.moveFile(file, bakFilePath, file.getName());
                    ReconciliationDetail downloadListDetail = new ReconciliationDetail();
                    downloadListDetail.setFileName(file.getName());
                    downloadListDetail.setFileLink(billNo);
                    result.add(downloadListDetail);
                }
            }
            //删除压缩文件原文件和解压后的文件夹
            //压缩文件
            if (!sourceFile.delete()) {
                // A failed delete is only logged as a warning, so the loop goes on to the next
                // bill.
                logger.warn("删除压缩文件：{}发生异常。", sourceFile.getAbsolutePath());
            } else {
                logger.info("删除压缩文件：{}成功。", sourceFile.getAbsolutePath());
            }
            //解压文件夹
            boolean isDelete = unZipFile.delete();
            // Deleting a directory succeeds only if it is empty, which holds once every extracted
            // file has been moved out; the result is only logged.
            logger.info("删除文件：{}-{}", unZipFile.getName(), isDelete);
        }
        // Checked after all bills: zero bill numbers, or bills that produced no files, both end in
        // this exception rather than an empty success.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的对账单数据为空，如果该账号当前月份有交易，请联系银行跑批处理。", "BankReconciliationFetchListImpl_2", "ebg-receipt-banks-citicb-dc", new Object[0]));
        }

        return BankReconciliationHandleResponseEB.success(result);
    }

    public boolean isBreak() {
        return false;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "CITICB_DC_BankReconciliationFetchList";
    }

    public String getBizDesc() {
        return "";
    }
}
