/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.services.reconciliation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;

/** The statement files of tasks, kept in memory. */
public class ReconciliationDownloadListDetailService {
    private final List<ReconciliationDetail> details = new ArrayList<>();

    public synchronized List<ReconciliationDetail> selectByRefId(long refId) {
        return details.stream().filter(detail -> detail.getRefId() == refId).collect(Collectors.toList());
    }

    /** Stores the details under the task. */
    public synchronized void saveAll(long refId, List<ReconciliationDetail> taskDetails) {
        taskDetails.forEach(detail -> detail.setRefId(refId));
        details.addAll(taskDetails);
    }
}
