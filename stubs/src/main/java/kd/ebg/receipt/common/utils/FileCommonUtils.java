/*
 * Stand-in for the host framework: unzips a downloaded zip in the task's <bak path>/<date> folder
 * and makes one detail row per file in it.
 */
package kd.ebg.receipt.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;

public class FileCommonUtils {
    public static List<DownloadListDetail> getDetailList(DownloadListTask task, String zipName) {
        Path dir = Path.of(FileStorageUtil.getFileBakPath(task.getBankLoginId()), LocalDateUtil.formatDate(task.getTransDate()));
        List<DownloadListDetail> result = new ArrayList<>();
        try (InputStream in = Files.newInputStream(dir.resolve(zipName)); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                String fileName = Path.of(entry.getName()).getFileName().toString();
                Files.copy(zip, dir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                DownloadListDetail detail = new DownloadListDetail();
                detail.setTaskId(task.getId());
                detail.setAccNo(task.getAccNo());
                detail.setTransDate(task.getTransDate());
                detail.setFileName(fileName);
                result.add(detail);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }
}
