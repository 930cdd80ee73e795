/*
 * Reads the head and body of decrypted JSON responses for two receipt download steps.
 * receiptParse_ASYNCWAL checks the result code of an asynchronous detail query and returns
 * body.ctnkeyz2. When asycalhdz1 is non-empty it also appends its rtndat to the caller's list, and
 * it returns null for the configured no-data cases. receiptParse_DCTASKID returns body.fileurl. It
 * throws ReceiptException for PRTASYNC, for any other code than SUC0000, or for an empty url.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;

/**
 * 解析响应报文
 */
public class ReponseParser {

    /**
     * 获取异步下载明细的ctnkeyz2、rtndat
     *
     * @param receiptResponse
     * @return
     */
    public static JSONObject receiptParse_ASYNCWAL(String receiptResponse, List<String> list) {

        JSONObject request = JSONObject.parseObject(receiptResponse);
        JSONObject response = request.getJSONObject("response");
        JSONObject head = response.getJSONObject("head");
        String resultcode = head.getString("resultcode");
        String resultmsg = head.getString("resultmsg");
        // Only SUC0000 reaches the body; every other code either means no data (null) or an
        // exception.
        if (!"SUC0000".equals(resultcode)) {
            // resultmsg is null-checked before contains; a message holding the configured NOT_DATA
            // text, or the code DCASY02, both yield null, so callers must handle a null return.
            if ((EBGStringUtils.isNotEmpty(resultmsg) && resultmsg.contains(PropertiesConstantsUtils.getValue("NOT_DATA")))
                    || resultcode.equals("DCASY02")) {
                return null;
            }
            throw new ReceiptException(String.format(
                    ResManager.loadKDString("银行返回错误，错误代码：%1$s，错误描述：%2$s。", "ReponseParser_7",
                            "ebg-receipt-banks-cmb-ecny", new Object[0]),
                    resultcode, resultmsg));
        }
        JSONObject body = response.getJSONObject("body");
        JSONObject ctnkeyz2 = body.getJSONObject("ctnkeyz2");
        JSONObject asycalhdz1 = body.getJSONObject("asycalhdz1");
        // A missing or empty asycalhdz1 returns ctnkeyz2 without touching the list; ctnkeyz2
        // itself is null if the body lacks it.
        if (asycalhdz1 == null || asycalhdz1.size() == 0) {
            return ctnkeyz2;
        }
        String rtndat = asycalhdz1.getString("rtndat");
        // list is an output parameter; if asycalhdz1 has entries but no rtndat, a null is added.
        list.add(rtndat);
        return ctnkeyz2;
    }

    /**
     * 获取回单文件的下载地址fileurl
     */
    public static String receiptParse_DCTASKID(String receiptResponse) {

        JSONObject request = JSONObject.parseObject(receiptResponse);
        JSONObject response = request.getJSONObject("response");
        JSONObject head = response.getJSONObject("head");
        String resultcode = head.getString("resultcode");
        String resultmsg = head.getString("resultmsg");
        // PRTASYNC is tested before the generic check so its error text is the configured
        // BANK_PROCESS value rather than the bank's resultmsg.
        if ("PRTASYNC".equals(resultcode)) {
            throw new ReceiptException(
                    String.format(ResManager.loadKDString("银行返回错误，错误代码：%1$s，错误描述：%2$s。", "ReponseParser_7",
                                    "ebg-receipt-banks-cmb-ecny", new Object[0]),
                            resultcode, PropertiesConstantsUtils.getValue("BANK_PROCESS")));
        }
        if (!"SUC0000".equals(resultcode)) {
            throw new ReceiptException(String.format(
                    ResManager.loadKDString("银行返回错误，错误代码：%1$s，错误描述：%2$s。", "ReponseParser_7",
                            "ebg-receipt-banks-cmb-ecny", new Object[0]),
                    resultcode, resultmsg));
        }
        JSONObject body = response.getJSONObject("body");
        String fileurl = body.getString("fileurl");
        // Even with SUC0000, a missing or empty fileurl is treated as an error, so a non-null
        // return is always a non-empty url.
        if (StringUtils.isEmpty(fileurl)) {
            throw new ReceiptException(String.format(
                    ResManager.loadKDString("DCTASKID接口返回错误：%1$s，错误描述：%2$s-fileurl字段为空。",
                            "ReponseParser_9", "ebg-receipt-banks-cmb-ecny", new Object[0]),
                    resultcode, resultmsg));
        }
        return fileurl;
    }

}
