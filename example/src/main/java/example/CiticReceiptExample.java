/*
 * Example that does the platform's part, which cannot be had here: it loads the CITIC_DC module's
 * metadata and runs a receipt task and a statement task through the handlers the module registers.
 * Arguments: <bankLoginId> <accNo> <yyyyMMdd>; settings from <ebg.config>/<bankLoginId>.properties
 * (default folder example/config); files land under the folder named by system property ebg.storage.
 */
package example;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Predicate;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.citicb.dc.CiticMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class CiticReceiptExample {

    /**
     * Reads the account, the date and the login from the first three arguments, so fewer than
     * three arguments end in an ArrayIndexOutOfBoundsException before anything is loaded.
     */
    public static void main(String[] args) {
        String bankLoginId = args[0];
        String accNo = args[1];
        LocalDate date = LocalDateUtil.parserDate(args[2]);
        // Keeps a value given with -Debg.config and falls back to example/config otherwise; it is
        // set before the metadata is loaded, matching the order BankFixture uses.
        System.setProperty("ebg.config", System.getProperty("ebg.config", "example/config"));
        CiticMetaDataImpl metaData = new CiticMetaDataImpl();
        // Called in the same order as in BankFixture and CiticMetaDataImplTest: baseConfigInit,
        // then metaDataInit, and only then the bank version and handler classes are read.
        metaData.baseConfigInit();
        metaData.metaDataInit();
        // Bank version and login go into the current thread's context before any stage runs, as
        // BankFixture also does.
        EBContext.getContext().setBankVersionID(metaData.getBankVersionID());
        EBContext.getContext().setBankLoginID(bankLoginId);
        try {
            // The fixed id 1 means every run saves and lists under the same task; the listing
            // stage is run only after the task is saved under that id.
            long taskId = 1L;
            SpringContextUtil.getBean(DownloadTaskService.class).save(new DownloadListTask(taskId, accNo, date));
            // The PROCESSING stage lists the day's receipts, and its result is saved under the
            // task id before the DOWNLOADING stage runs for the same id, the order ReceiptJobsTest
            // also keeps.
            SpringContextUtil.getBean(DownloadListDetailService.class).saveAll(taskId, runReceiptStage(metaData,
                    new BankReceiptHandleRequest(taskId, TaskStatus.PROCESSING.getId(), accNo, date, bankLoginId)));
            List<DownloadListDetail> receipts = runReceiptStage(metaData,
                    new BankReceiptHandleRequest(taskId, TaskStatus.DOWNLOADING.getId(), accNo, date, bankLoginId));
            // Built from the bank version, the account and the date exactly as typed; the tests
            // expect it at <ebg.storage>/receipt/CITIC_DC/<accNo>/<yyyyMMdd>.
            String receiptFolder = FileStorageUtil.getFileBakPathByAccNoAndDate(metaData.getBankVersionID(), accNo, args[2]);
            System.out.println("Receipts of " + accNo + " on " + args[2] + ":");
            receipts.forEach(detail -> printLanded(receiptFolder, detail.getFileName()));
            // CiticMetaDataImplTest expects this to be true for CITIC_DC, so statements are
            // fetched after receipts.
            if (metaData.isSupportReconciliation()) {
                // A second id keeps the statement task apart from the receipt task's id 1.
                long statementTaskId = 2L;
                SpringContextUtil.getBean(ReconciliationDownloadListDetailService.class).saveAll(statementTaskId,
                        runReconciliationStage(metaData, new BankReconciliationHandleRequest(statementTaskId,
                                TaskStatus.PROCESSING.getId(), accNo, date, bankLoginId)));
                List<ReconciliationDetail> statements = runReconciliationStage(metaData, new BankReconciliationHandleRequest(
                        statementTaskId, TaskStatus.DOWNLOADING.getId(), accNo, date, bankLoginId));
                String statementFolder = FileStorageUtil.getReconciliationFileBakPathByAccNoAndDate(
                        metaData.getBankVersionID(), accNo, args[2]);
                // The first six characters give the month, e.g. 20260215 becomes 202602, because
                // the statement task covers the whole month of the date.
                System.out.println("Statements of " + accNo + " for " + args[2].substring(0, 6) + ":");
                statements.forEach(detail -> printLanded(statementFolder, detail.getFileName()));
            }
        } catch (ReceiptException e) {
            System.out.println("The module raised an error: " + e.getMessage());
            System.exit(1);
        }
    }

    /** Runs a receipt task's stage through the registered handler that matches it. */
    public static List<DownloadListDetail> runReceiptStage(CiticMetaDataImpl metaData, BankReceiptHandleRequest request) {
        // Uses the first registered receipt handler whose match accepts the request and returns
        // the data of its doBiz result.
        return handler(metaData, IBankReceiptHandle.class, h -> h.match(request)).doBiz(request).getData();
    }

    /** Runs a statement task's stage through the registered handler that matches it. */
    public static List<ReconciliationDetail> runReconciliationStage(CiticMetaDataImpl metaData,
                                                                    BankReconciliationHandleRequest request) {
        return handler(metaData, IBankReconciliationHandle.class, h -> h.match(request)).doBiz(request).getData();
    }

    /**
     * Walks the registered classes in order and makes a fresh instance of each through its
     * no-argument constructor, even for classes of another kind. A class without an accessible
     * no-argument constructor therefore aborts the search with an IllegalStateException. The first
     * instance that is of the wanted kind and passes the predicate is returned, and no match ends
     * in an IllegalStateException naming the kind.
     */
    private static <T> T handler(CiticMetaDataImpl metaData, Class<T> kind, Predicate<T> matches) {
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            try {
                IBankService service = type.getDeclaredConstructor().newInstance();
                if (kind.isInstance(service) && matches.test(kind.cast(service))) {
                    return kind.cast(service);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make " + type.getName(), e);
            }
        }
        throw new IllegalStateException("No registered " + kind.getSimpleName() + " matches the task");
    }

    /**
     * Prints the absolute path when the file exists in the folder, and otherwise the bare name
     * marked as not in storage.
     */
    private static void printLanded(String folder, String fileName) {
        File file = new File(folder, fileName);
        System.out.println("  " + (file.isFile() ? file.getAbsolutePath() : fileName + " (not in storage)"));
    }
}
