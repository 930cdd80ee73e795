/*
 * Helpers for the wallet core client number. packSearch wraps a buscod body with a head carrying a
 * fresh sequence and packs it for bizCode. getBusMod asks the bank through ClientIdQueryImpl and
 * returns the response data only on success.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.api.ClientIdQueryImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class BusModUtil {
    //打包基础报文
    public static String packSearch(String buscod, String bizCode) throws EBServiceException {
        JSONObject body = new JSONObject();
        body.put("buscod", buscod);
        // A new sequence is generated on every call, so each packed message gets its own head
        // sequence.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);

        return MsgPacker.getSendMsg(request, bizCode);

    }

    /**
     * 查询客户组织信息与数字钱包核心客户号映射关系查询接口
     *
     * @throws EBServiceException
     */
    public static String getBusMod() throws EBServiceException {
        ClientIdQueryImpl clientIdQuery = new ClientIdQueryImpl();
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().build();
        BankReceiptResponseEB receiptResponseEB = clientIdQuery.doBiz(bankReceiptRequest);
        // Success is judged by comparing the code with that of a fresh success response. Any other
        // code gives null, which EcnyUtil.getClientId turns into an error.
        if (receiptResponseEB.getCode() == BankReceiptResponseEB.success().getCode()) {
            return (String) receiptResponseEB.getData();
        } else {
            return null;
        }
    }
}
