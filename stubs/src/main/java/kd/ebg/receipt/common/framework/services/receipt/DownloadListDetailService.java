/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/** The receipt files of tasks, kept in memory. */
public class DownloadListDetailService {
    private final List<DownloadListDetail> details = new ArrayList<>();

    public synchronized List<DownloadListDetail> selectByRefId(long refId) {
        return details.stream().filter(detail -> detail.getRefId() == refId).collect(Collectors.toList());
    }

    /** Stores the details under the task. */
    public synchronized void saveAll(long refId, List<DownloadListDetail> taskDetails) {
        taskDetails.forEach(detail -> detail.setRefId(refId));
        details.addAll(taskDetails);
    }

    /** Replaces the stored detail of the same task and file name. */
    public synchronized void update(DownloadListDetail detail) {
        details.replaceAll(stored -> stored.getRefId() == detail.getRefId()
                && Objects.equals(stored.getFileName(), detail.getFileName()) ? detail : stored);
    }
}
