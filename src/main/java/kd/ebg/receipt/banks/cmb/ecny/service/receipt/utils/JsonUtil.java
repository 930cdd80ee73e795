/*
 * Builds the JSON messages sent to the bank: the head, the request wrapper, the key-ordered text
 * that is signed, and that text with the signature block added at the top level.
 */
package kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * 报文组装工具
 */
public class JsonUtil {

    /**
     * Key order here is irrelevant, since serialJsonOrdered sorts every level before the text is
     * signed or sent.
     */
    public static JSONObject getHead(String funcode, String reqid) {
        JSONObject head = new JSONObject();
        head.put("funcode", funcode);
        head.put("reqid", reqid);
        return head;
    }

    /**
     * Gives {"request":{"head":...,"body":...}}, the object whose sorted text is signed.
     */
    public static JSONObject getrequest(JSONObject head, JSONObject body) {
        JSONObject request = new JSONObject();
        request.put("head", head);
        request.put("body", body);
        JSONObject result = new JSONObject();
        result.put("request", request);
        return result;
    }

    /**
     * 各层按键排序的紧凑JSON文本，即签名原文
     */
    public static String serialJsonOrdered(JSONObject object) {
        // MapSortField sorts the keys of nested maps too, so equal content always gives the same
        // text to sign. For example, "body" comes out before "head".
        return JSON.toJSONString(object, SerializerFeature.MapSortField);
    }

    /**
     * Places {"sigdat":...} beside "request" at the top level. After sorting, "request" precedes
     * "signature".
     */
    public static String getFinallyStr(JSONObject object, String sigdat) {
        JSONObject signature = new JSONObject();
        signature.put("sigdat", sigdat);
        return withSignature(object, signature);
    }

    public static String getPlateFromFinallyStr(JSONObject object, String sigdat, String platSigdat) {
        JSONObject signature = new JSONObject();
        signature.put("sigdat", sigdat);
        signature.put("platsigdat", platSigdat);
        return withSignature(object, signature);
    }

    private static String withSignature(JSONObject object, JSONObject signature) {
        // The top-level entries are copied into a new object, so the caller's object gets no
        // "signature" key. The nested head and body are the same objects, not copies.
        return serialJsonOrdered(new JSONObject().fluentPutAll(object).fluentPut("signature", signature));
    }
}
