/* Stand-in for the host framework: the task detail rows, kept in memory. */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final List<DownloadListDetail> details = new ArrayList<>();

    public void save(List<DownloadListDetail> rows) {
        details.addAll(rows);
    }

    public List<DownloadListDetail> selectByRefId(long taskId) {
        return details.stream().filter(detail -> detail.getTaskId() == taskId).collect(Collectors.toList());
    }
}
