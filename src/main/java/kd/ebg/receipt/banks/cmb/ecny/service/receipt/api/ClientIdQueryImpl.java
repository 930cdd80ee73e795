/*
 * Sends the DCLISMOD business-mode query and collapses the bank's list of modes into one string.
 * pack delegates the whole message to BusModUtil.packSearch with the fixed code N02030 and the biz
 * code, so it ignores the incoming request. parse decodes the reply and rejects any result other
 * than SUC0000 with a service exception that carries the bank's message. It then reads
 * response.body.ntqmdlstz from the decoded JSON.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Sets;

import java.util.HashSet;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.BusModUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.MsgParser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

/**
 * 业务模式查询（DCLISMOD），返回以逗号分隔的业务模式编号。
 */
public class ClientIdQueryImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ClientIdQueryImpl.class);

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "DCLISMOD";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String rqstStr = BusModUtil.packSearch("N02030", getBizCode());
        logger.info("业务模式查询发送给银行的最终数据：" + rqstStr);
        return rqstStr;
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {

        // The raw reply is decoded once, and the decoded text is reused both for the status check
        // and for the JSON walk below.
        rspStr = MsgParser.getReceMsg(rspStr);
        BankResponse response = MsgParser.getResponse(rspStr);
        // The status comparison ignores case, so suc0000 also passes.
        if (!"SUC0000".equalsIgnoreCase(response.getResponseCode()))  {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常：%s。", "ClientIdQueryImpl_0", "ebg-receipt-banks-cmb-ecny", new Object[0]), response.getResponseMessage()));
        }
        JSONObject request = JSONObject.parseObject(rspStr);
        JSONObject resp = request.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        // An absent or empty ntqmdlstz array yields a fail response instead of an empty success
        // string.
        JSONArray array = body.getJSONArray("ntqmdlstz");
        if (array == null || array.size() == 0 ) {
            return BankReceiptResponseEB.fail();
        }
        if (array != null && array.size() > 0) {
            StringBuilder result = new StringBuilder();
            // A comma is appended only between entries: busmod values A, B and C give A,B,C, and a
            // single entry gives just its own value with no comma.
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                result.append(object.getString("busmod"));
                if (i < array.size() - 1) {
                    result.append(',');
                }
            }
            return BankReceiptResponseEB.success(result.toString());
        }
        return BankReceiptResponseEB.fail();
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
