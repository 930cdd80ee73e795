/*
 * Packs and parses the DCTASKID query, which asks for the result of an asynchronous receipt print
 * by task id. pack puts the request string into the body as taskid, sets the qwenab flag from the
 * is_unique bank parameter, wraps the body with a DCTASKID header and passes it to MsgPacker.
 * parse decodes the reply with MsgParser, logs it with the account and day, and always returns it
 * as a success, so status handling is left to the caller.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.api;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.JsonUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.MsgPacker;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.MsgParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public class DcTaskIdRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DcTaskIdRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        // The request string must already hold the task id; it is put into the body without any
        // null or empty check.
        String taskId = bankReceiptRequest.getRequestStr();//对象提供
        // The formatted date appears only in the log line, not in the message.
        String transDate = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate(), "yyyy-MM-dd");
        var body = new JSONObject();
        body.put("taskid", taskId);//对象提供

        // qwenab defaults to an empty string and becomes false only when is_unique is exactly the
        // text true; Objects.equals makes a missing parameter count as not true instead of
        // failing.
        body.put("qwenab","");
        if (Objects.equals(RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.IS_UNIQUE), "true")) {
            body.put("qwenab", "false");
        }
        // DCTASKID is written out here and in getSendMsg and matches getBizCode, so a change to
        // the code must be made in all three places.
        JSONObject head = JsonUtil.getHead("DCTASKID", Sequence.genSequence());//报文头组装
        var request = JsonUtil.getrequest(head, body);
        logger.info("回单异步打印结果查询-DCTASKID-请求-明文-{}-{}-：\n{}", accNo, transDate, request.toJSONString());
        return MsgPacker.getSendMsg(request, "DCTASKID");
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        String accNo = bankReceiptRequest.getAccNo();
        String transDate = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate(), "yyyy-MM-dd");
        // The decoded reply is returned as a success without any response-code check.
        String res = MsgParser.getReceMsg(responseStr);
        logger.info("回单异步打印结果查询-（DCTASKID）响应-解密-{}-{}：{}", accNo, transDate, res);
        return BankReceiptResponseEB.success(res);
    }

    @Override
    public String getDeveloper() {
        return "DEV";
    }

    @Override
    public String getBizCode() {
        return "DCTASKID";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("回单异步打印结果查询-DCTASKID。", "DcTaskIdRequestImpl_0", "ebg-receipt-banks-cmb-ecny", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // This is set after the base configuration, so the form-encoded content type is the value
        // left on the factory.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public HashSet getSuccessResponseCodes() {
        // Only the code 200 counts as a successful response.
        HashSet<Integer> successCodes = Sets.newHashSetWithExpectedSize(1);
        successCodes.add(200);
        return successCodes;
    }
}
