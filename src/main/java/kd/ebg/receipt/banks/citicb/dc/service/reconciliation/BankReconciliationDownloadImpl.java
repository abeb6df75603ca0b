/*
 * Returns the detail records already stored for a reconciliation task once that task is in the
 * downloading state. match filters requests by task status. doBiz looks up the detail service in
 * the Spring context and reads every detail whose reference id is the task id, then hands them
 * back as a success. Nothing is fetched from the bank here.
 */
package kd.ebg.receipt.banks.citicb.dc.service.reconciliation;

import java.util.List;

import kd.ebg.receipt.business.receipt.atom.reconciliation.AbstractBankReconciliationDownloadHandleImpl;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadListDetailService;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * @Description 对账单下载
 */
public class BankReconciliationDownloadImpl extends AbstractBankReconciliationDownloadHandleImpl implements IBankReconciliationHandle {

    /**
     * Null until init runs, and reassigned on each call to init.
     */
    public ReconciliationDownloadListDetailService reconciliationDownloadListDetailService;

     public void init(BankReconciliationHandleRequest request) {
        this.reconciliationDownloadListDetailService = SpringContextUtil.getBean(ReconciliationDownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReconciliationHandleRequest request) {
        if (request == null) return false;
        Integer status = request.getTaskStatus();
        if (status == null) return false;
        // Only DOWNLOADING tasks pass; a null request or a null status is rejected first.
        if (status != TaskStatus.DOWNLOADING.getId()) return false;
        return true;
    }

    @Override
    public BankReconciliationHandleResponseEB doBiz(BankReconciliationHandleRequest request) {
        // Runs first so the service field is set before the lookup below.
        init(request);
        long taskId = request.getTaskId();
        List<ReconciliationDetail> downloadListDetails = reconciliationDownloadListDetailService.selectByRefId(taskId);
        // An empty list is still returned as a success.
        return BankReconciliationHandleResponseEB.success(downloadListDetails);
    }


    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "BankReconciliationDownload";
    }

    public String getBizDesc() {
        return "";
    }
}
