/*
 * Builds and reads the ASYNCWAL asynchronous electronic-receipt query for one account and one
 * transaction day. pack either reuses a ready-made JSON body passed in the request's params map,
 * or builds one from the account, the day, the request string and the file_format bank parameter.
 * It then wraps the body with a header and hands it to MsgPacker, whose result is the string
 * returned for sending. parse decodes the reply with MsgParser and returns it as a success without
 * inspecting it, so the caller must interpret the text.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.api;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.receipt.banks.cmb.ecny.constants.CmbEcnyConstants;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.EcnyUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.JsonUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.MsgPacker;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.MsgParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;

public class AsyncWalRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AsyncWalRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String accNo = bankReceiptRequest.getAccNo();
        // The request string is used as the rrcflg flag, and only when the body is built here
        // rather than supplied.
        String rrcflg = bankReceiptRequest.getRequestStr();//对象提供
        // Start and end dates are both set from this one formatted day, so each call queries
        // exactly one calendar day.
        String transDate = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate(), "yyyy-MM-dd");
        //报文组合
        JSONObject body = new JSONObject();
        Map<String, Object> paramMap = bankReceiptRequest.getParamsMap();
        // A caller-supplied body is used as it is: none of the fields below are added to it, and
        // accNo and transDate then appear only in the log line.
        if (paramMap.containsKey("body")) {
            // 对象提供
            body = (JSONObject) paramMap.get("body");
        } else {
            // The print mode comes from the file_format bank parameter and falls back to PDF when
            // that value is unset or empty.
            String primod = RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.FILE_FORMAT);
            if (EBGStringUtils.isEmpty(primod)) {
                primod = CmbEcnyConstants.PDF;
            }
            body.put("primod", primod);//打印模式
            body.put("eacnbr",accNo);//数币个人钱包
            // The client id is derived from the account number through EcnyUtil.
            body.put("clientId",EcnyUtil.getClientId(accNo));
            body.put("begdat",transDate);//开始日期
            body.put("enddat",transDate);//结束日期

            body.put("rrcflg",rrcflg);//收付标志

            // The amount range and the initiator receipt number are sent as empty strings rather
            // than left out of the body.
            body.put("begamt","");//发起方金额下限
            body.put("endamt","");//发起方金额上限

            body.put("rrccod","");//发起方电子回单号
        }

        // The header takes the ASYNCWAL code and a sequence from Sequence.genSequence, generated
        // again on every pack call.
        JSONObject head = JsonUtil.getHead(getBizCode(), Sequence.genSequence());//报文头组装
        var request = JsonUtil.getrequest(head, body);
        logger.info("电子回单异步查询（ASYNCWAL）请求-明文-{}-{}-：\n{}", accNo, transDate, request.toJSONString());
        // The plain request is logged first, then MsgPacker turns it into the string that is
        // returned for sending.
        return MsgPacker.getSendMsg(request, getBizCode());
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String receiptResponse) {
        String accNo = bankReceiptRequest.getAccNo();
        String transDate = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate(), "yyyy-MM-dd");
        // No response code is checked here; whatever MsgParser returns is wrapped as a success.
        String res = MsgParser.getReceMsg(receiptResponse);
        logger.info("电子回单异步查询（ASYNCWAL）响应-解密-{}-{}：{}", accNo, transDate, res);
        return BankReceiptResponseEB.success(res);
    }

    @Override
    public String getDeveloper() {
        return "dev";
    }

    @Override
    public String getBizCode() {
        return "ASYNCWAL";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("电子回单异步查询（ASYNCWAL）请求。", "AsyncWalRequestImpl_0", "ebg-receipt-banks-cmb-ecny", new Object[0]);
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
