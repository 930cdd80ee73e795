/*
 * Builds the form-encoded body for a bank request. getSendMsg serializes the business JSON in key
 * order, then branches on mode. In pre-cloud mode it sends that text as is. Otherwise it signs the
 * text with SM or RSA, depending on the configured sign type. It wraps the object and signature
 * into the final string, adding a second platform signature in SaaS mode, and encrypts the result
 * with the SM routine or AES. getFormParam places the output under a URL-encoded DATA key beside
 * UID and the optional flags, and createLinkString joins the pairs in sorted key order. Bank
 * parameters and charset are read from the current request context, so calls must run inside one.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;

/**
 * 拼装请求报文
 */
public class MsgPacker {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(MsgPacker.class);

    /**
     * 获取最终的完整数字人民币请求报文
     *
     * @param object  请求业务报文
     * @param bizCode 对接码
     * @return
     */
    public static String getSendMsg(JSONObject object, String bizCode) {
        EBContext.getContext().setType("request");
        String orgi = JsonUtil.serialJsonOrdered(object);
        logger.info("原始数据：" + orgi);

        //前置模式下直接发送原始数据，不在此处签名加密
        if (BankBusinessConfig.isPreCloud()) {
            return getFormParam(orgi, false, bizCode, logger);
        }

        // Computed once and reused for signing, for encryption and for the ALG flag, so the
        // signature family and the cipher family always match.
        boolean isSM = CmbEcnyMetaDataImpl.SIGN_TYPE_SM.equalsIgnoreCase(RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.signType));
        String signstr;
        if (isSM) {
            //用户签名
            signstr = SMUtil.signUser(orgi);
        } else {
            signstr = SignWithRSA.sign(orgi);
        }

        String content;
        if (!BankBusinessConfig.isSaasCloud()) {
            // Outside SaaS mode only the user signature goes into the wrapped string.
            content = JsonUtil.getFinallyStr(object, signstr);
        } else {
            // In SaaS mode the user signature text is itself signed with the platform key, and
            // both signatures go into the wrapped string.
            String plateFormSignStr = SMUtil.signKingdee(signstr);
            content = JsonUtil.getPlateFromFinallyStr(object, signstr, plateFormSignStr);
        }
        String result;
        if (isSM) {
            result = SMUtil.encrypt(content);
        } else {
            result = SignWithAES.encryptAES256Str(content);
        }
        // Passing isSM makes getFormParam add ALG=SM only when the SM routines were used; in
        // pre-cloud mode false is passed, so ALG is never sent there.
        return getFormParam(result, isSM, bizCode, logger);
    }

    /**
     * 获取最终的form表单参数
     *
     * @param param
     * @return
     */
    private static String getFormParam(String param, boolean isSM, String bizCode, EBGLogger logger) {
        Map<String, String> map = new HashMap<String, String>(16);
        String encoding = RequestContextUtils.getCharset();
        String loginName = RequestContextUtils.getBankParameterValue(CmbEcnyMetaDataImpl.LGNNAM);

        // UID is always present; INSPLAT, ALG and FUNCODE are added only under their conditions,
        // and an empty bizCode leaves FUNCODE out.
        map.put("UID", loginName);
        if (BankBusinessConfig.isSaasCloud()) {
            map.put("INSPLAT", "KINGDEE");
        }
        if (isSM) {
            map.put("ALG", "SM");
        }
        if (StringUtils.isNotEmpty(bizCode)) {
            map.put("FUNCODE", bizCode);
        }

        try {
            // Only DATA is URL-encoded here, in the request charset; if encoding throws, the
            // exception is dropped and the map simply has no DATA entry.
            map.put("DATA", URLEncoder.encode(param, encoding));
        } catch (Exception ignored) {
        }
        return createLinkString(map);
    }

    /**
     * 把所有参数按键排序，然后按照“参数=参数值”的模式用“&”字符拼接成字符串
     *
     * @param params
     * @return
     */
    public static String createLinkString(Map<String, String> params) {
        List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
        // Sorting by key makes the order independent of HashMap iteration; for example, {UID=u,
        // FUNCODE=f, DATA=d} becomes "DATA=d&FUNCODE=f&UID=u".
        entries.sort(Map.Entry.comparingByKey());
        StringBuilder prestr = new StringBuilder();
        String eqs = "=";
        for (int i = 0; i < entries.size(); i++) {
            Map.Entry<String, String> entry = entries.get(i);
            String key = entry.getKey();
            String value = entry.getValue();
            // The last pair gets no trailing "&"; an empty map yields an empty string, and a null
            // value is appended as the text "null".
            if (i == entries.size() - 1) {
                prestr.append(key).append(eqs).append(value);
            } else {
                prestr.append(key).append(eqs).append(value).append("&");
            }
        }
        return prestr.toString();
    }

}
