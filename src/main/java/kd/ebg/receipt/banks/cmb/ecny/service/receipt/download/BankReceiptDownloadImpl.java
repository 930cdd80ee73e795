/*
 * Downloads receipt files for tasks in the downloading state. doBiz loads the task's detail rows
 * and skips those already uploaded, already matched, or whose link already names a .pdf or .ofd
 * file. Each remaining row goes to download, which treats the row's file link as a bank task id
 * and asks DcTaskIdRequestImpl for the file URL. It then sets the exchange protocol running
 * parameter from that URL, saves the file into a backup folder per bank login and transaction
 * date, and returns detail rows built from the saved file. doBiz calls init itself, so the detail
 * service is ready before it is used.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.api.DcTaskIdRequestImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.ReponseParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.MatchStatusEnum;
import kd.ebg.receipt.common.constant.UploadTaskStatusEnum;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.DownloadUtils;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 电子回单文件下载实现
 */


public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    /**
     * Set by init and read by doBiz, so it stays null until the first init or doBiz call on this
     * instance.
     */
    public DownloadListDetailService downloadListDetailService;

    @Override
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // The framework offers every task to this handler; only a status id equal to DOWNLOADING
        // is accepted, and any other status leaves the task to other handlers.
        Integer status = request.getTaskStatus();
        if (status.intValue() != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // Runs first so downloadListDetailService is looked up before selectByRefId below needs
        // it.
        init(request);
        long taskId = request.getTaskId();
        String bankLogin = request.getBankLoginId();
        // The formatted date is the last folder of the backup path, so all files of one
        // transaction date share a folder.
        String transDateStr = LocalDateUtil.formatDate(request.getTransDate());

        // This object only carries id, login, date, account and version to
        // FileCommonUtils.getDetailList, which builds the result rows for each downloaded file.
        DownloadListTask task = new DownloadListTask();
        task.setId(taskId);
        task.setBankLoginId(bankLogin);
        task.setTransDate(request.getTransDate());
        task.setAccNo(request.getAccNo());
        task.setBankVersionId(request.getBankVersionId());
        // 查询任务下的明细
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);

        List<DownloadListDetail> result = new ArrayList<>(16);
        // 本地路径
        String bakPathParentPath = FileStorageUtil.getFileBakPath(bankLogin) + File.separator + transDateStr;
            for (DownloadListDetail detail : downloadListDetails) {
                String fileLink = detail.getFileLink();
          // 跳过已上传、已匹配或链接已是文件的明细，其余按任务编号下载
                if (detail.getUploadFlag().intValue() == UploadTaskStatusEnum.UPLOAD_SUCCESS.getId()
                        || detail.getMatchFlag().intValue() == MatchStatusEnum.SUCCESS.getId()
                        || fileLink.contains(".pdf")
                        || fileLink.contains(".ofd")) {
                    continue;
                }
                // One downloaded file can yield several detail rows, so results are merged with
                // addAll. An exception in download is not caught here, so it ends the loop and
                // later details are not tried.
                result.addAll(download(detail, task, bakPathParentPath));
            }
        // Only newly downloaded rows are returned. When every detail is skipped, the result is an
        // empty success.
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * 文件下载
     *
     * @param downloadListDetail
     * @param task
     * @param bakPathParentPath
     * @return
     */
    public List<DownloadListDetail> download(DownloadListDetail downloadListDetail, DownloadListTask task, String bakPathParentPath) {
        // 调用接口，根据taskid=>downloadUrl
        DcTaskIdRequestImpl dcTaskIdRequest = new DcTaskIdRequestImpl();

        // For rows made by BankReceiptFetchListImpl, the file link holds the bank task id rather
        // than a URL, and it is sent as requestStr.
        String taskId = downloadListDetail.getFileLink();
        String fileName = downloadListDetail.getFileName();
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().transDate(downloadListDetail.getTransDate())
                .accNo(downloadListDetail.getAccNo()).requestStr(taskId).build();
        BankReceiptResponseEB receiptResponseEB = dcTaskIdRequest.doBiz(bankReceiptRequest);
        String receiptResponse = (String) receiptResponseEB.getData();
        // ReponseParser.receiptParse_DCTASKID pulls the download URL out of the raw response
        // string.
        String fileUrl = ReponseParser.receiptParse_DCTASKID(receiptResponse);
        logger.info("文件下载URL: {}-{}", fileName, fileUrl);

        // The choice is a substring test, so a URL containing https anywhere selects https and
        // everything else selects http. The parameter is stored in the request context before the
        // download call.
        if (fileUrl.contains("https")) {
            RequestContextUtils.setRunningParam("exchangeProtocol", "https");
        } else {
            RequestContextUtils.setRunningParam("exchangeProtocol", "http");
        }
        // 下载
        DownloadUtils.download(fileUrl, fileName, bakPathParentPath);
        // The new rows get the URL as their file link, replacing the task id that the incoming
        // detail carried.
        List<DownloadListDetail> result = FileCommonUtils.getDetailList(task, fileName);
        for (DownloadListDetail resultDetail : result) {
            resultDetail.setFileLink(fileUrl);//源URL存入downloadListDetail中
        }
        return result;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CMB_OPA_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("招行无前置机回单文件下载。", "BankReceiptDownloadImpl_2", "ebg-receipt-banks-cmb-ecny");
    }
}
