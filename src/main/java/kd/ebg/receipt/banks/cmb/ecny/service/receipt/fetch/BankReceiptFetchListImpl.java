/*
 * Builds the receipt download list for tasks in the processing state. doBiz queries the
 * asynchronous receipt interface twice, with rrcflg 1 and then 2, and both queries add bank task
 * ids to one shared list. getReceipt_ASYCALHD follows continuation keys by calling itself until
 * none come back. Each id becomes a detail whose file link is the id and whose file name is a
 * generated zip name, and BankReceiptDownloadImpl later turns these ids into URLs. Finding no ids
 * is an error rather than an empty result.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.api.AsyncWalRequestImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.ReponseParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * 电子回单下载列表一体化服务
 */

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle  {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Only tasks whose status id equals PROCESSING are taken by this handler.
        Integer status = request.getTaskStatus();
        if (status.intValue() != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {

        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(request.getTransDate());

        // Shared accumulator: ReponseParser.receiptParse_ASYNCWAL appends ids to it across both
        // flags and every continuation page.
        List<String> list = new ArrayList<>(16);
        // 分别按 rrcflg=1 和 rrcflg=2 查询任务编号
        getReceipt_ASYCALHD(transDate, accNo, "1", list, null);
        getReceipt_ASYCALHD(transDate, accNo, "2", list, null);

        logger.info("电子回单异步查询到的任务编号的list.size() = {}", list.size());
        // An empty list raises ReceiptException with the bank no-data message, so the task does
        // not continue with no details.
        if (list.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("银行返回：无符合条件的数据。", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-cmb-ecny"));
        }

        for (String id : list) {
            DownloadListDetail detail = new DownloadListDetail();
            // For account A, date string D and sequence value S, the name is A-D-S.zip. The
            // sequence keeps names apart when one day has several ids.
            String fileName = new StringBuilder(accNo).append("-").append(transDateStr).append("-").append(Sequence.gen8Sequence()).append(".zip").toString();
            detail.setFileName(fileName);
            // The bank task id is stored as the link; BankReceiptDownloadImpl sends it later to
            // get the real URL.
            detail.setFileLink(id);
            result.add(detail);
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * 异步电子回单查询
     */
    public void getReceipt_ASYCALHD(LocalDate transDate, String accNo, String rrcflg, List<String> list, JSONObject ctnkeyz2Json) {

        AsyncWalRequestImpl asyCalHdRequest = new AsyncWalRequestImpl();
        // The first call passes an empty map; only continuation calls carry the previous page's
        // key object as body.
        Map<String, Object> paramsMap = Maps.newHashMapWithExpectedSize(16);

        if (ctnkeyz2Json != null) {
            // 再次请求封装body
            paramsMap.put("body", ctnkeyz2Json);
        }
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().transDate(transDate).accNo(accNo).requestStr(rrcflg).paramsMap(paramsMap).build();
        BankReceiptResponseEB receiptResponseEB = asyCalHdRequest.doBiz(bankReceiptRequest);
        String receiptResponse = (String) receiptResponseEB.getData();

        // The parser adds this page's ids to list and returns the continuation key object. Null or
        // empty ends the chain; otherwise the same query repeats with it, adding one stack frame
        // per page.
        JSONObject ctnkeyz2 = ReponseParser.receiptParse_ASYNCWAL(receiptResponse, list);
        if (ctnkeyz2 == null || ctnkeyz2.size() == 0) {
            return;
        } else {
            getReceipt_ASYCALHD(transDate, accNo, rrcflg, list, ctnkeyz2);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean isBreak() {
        return true;
    }


}
