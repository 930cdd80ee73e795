/*
 * Feeds hand-built bank answers to the response parsers and checks what each returns or throws:
 * async-list paging, the task-id file URL and the client-number query. It also checks the account
 * and receipt number taken from a receipt file name, and the device info read from login settings.
 * Every answer shares the envelope that response() builds.
 */
package kd.ebg.receipt.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.api.ClientIdQueryImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.info.CmbEcnyFileParser;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.DeviceInfo;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.ReponseParser;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.utils.PropertiesConstantsUtils;

import org.junit.jupiter.api.Test;

import stub.ReceiptExample;

class ParsingTest {

    /**
     * Gives {"response":{"head":{"resultcode","resultmsg"},"body":...}}. The body is inserted as
     * raw JSON text, and code and message are not escaped, so they must not contain quotes.
     */
    private static String response(String resultcode, String resultmsg, String body) {
        return "{\"response\":{\"head\":{\"resultcode\":\"" + resultcode + "\",\"resultmsg\":\"" + resultmsg + "\"},\"body\":" + body + "}}";
    }

    @Test
    void asyncWalAnswerGivesTaskIdAndContinuationOrEndsOnNoData() {
        List<String> ids = new ArrayList<>();
        // The rtndat of asycalhdz1 is added to ids, and the ctnkeyz2 object comes back as the key
        // for the next page.
        JSONObject next = ReponseParser.receiptParse_ASYNCWAL(response("SUC0000", "", "{\"asycalhdz1\":{\"rtndat\":\"P1\"},\"ctnkeyz2\":{\"ctnkey\":\"2\"}}"), ids);
        assertEquals(List.of("P1"), ids);
        assertEquals("2", next.getString("ctnkey"));
        // DCASY02 ends the paging with null.
        assertNull(ReponseParser.receiptParse_ASYNCWAL(response("DCASY02", "", "{}"), ids));
        // DCASY09 whose message contains the NOT_DATA text also ends with null.
        assertNull(ReponseParser.receiptParse_ASYNCWAL(response("DCASY09", "查询" + PropertiesConstantsUtils.getValue("NOT_DATA"), "{}"), ids));
        // Neither ending added an id.
        assertEquals(List.of("P1"), ids);
        // Any other code throws, with the code and resultmsg put into one sentence.
        ReceiptException e = assertThrows(ReceiptException.class, () -> ReponseParser.receiptParse_ASYNCWAL(response("DCASY01", "客户号不存在", "{}"), ids));
        assertEquals("银行返回错误，错误代码：DCASY01，错误描述：客户号不存在。", e.getMessage());
    }

    @Test
    void dcTaskIdAnswerGivesFileUrlOrItsError() {
        // On SUC0000 the fileurl comes back unchanged.
        assertEquals("http://bank/files/P1.zip", ReponseParser.receiptParse_DCTASKID(response("SUC0000", "", "{\"fileurl\":\"http://bank/files/P1.zip\"}")));
        ReceiptException processing = assertThrows(ReceiptException.class, () -> ReponseParser.receiptParse_DCTASKID(response("PRTASYNC", "", "{}")));
        // For PRTASYNC the description is the BANK_PROCESS text, not the empty resultmsg.
        assertEquals("银行返回错误，错误代码：PRTASYNC，错误描述：" + PropertiesConstantsUtils.getValue("BANK_PROCESS") + "。", processing.getMessage());
        ReceiptException failed = assertThrows(ReceiptException.class, () -> ReponseParser.receiptParse_DCTASKID(response("DCTSK01", "任务不存在", "{}")));
        assertEquals("银行返回错误，错误代码：DCTSK01，错误描述：任务不存在。", failed.getMessage());
        // A success code with an empty fileurl still fails. The message joins the code, resultmsg
        // "ok" and a field-empty note.
        ReceiptException noUrl = assertThrows(ReceiptException.class, () -> ReponseParser.receiptParse_DCTASKID(response("SUC0000", "ok", "{\"fileurl\":\"\"}")));
        assertEquals("DCTASKID接口返回错误：SUC0000，错误描述：ok-fileurl字段为空。", noUrl.getMessage());
    }

    @Test
    void clientIdQueryJoinsNumbersAndRefusesFailures() {
        Properties settings = new Properties();
        settings.setProperty("CLOUD_TYPE", "PRE");
        ReceiptExample.login(settings);
        ClientIdQueryImpl query = new ClientIdQueryImpl();
        BankReceiptRequest request = BankReceiptRequest.builder().build();
        // The busmod of each ntqmdlstz entry is joined with commas in list order.
        assertEquals("C1,C2", query.parse(request, response("SUC0000", "", "{\"ntqmdlstz\":[{\"busmod\":\"C1\"},{\"busmod\":\"C2\"}]}")).getData());
        // An empty list is a failed response, not an exception.
        assertEquals(BankReceiptResponseEB.fail().getCode(), query.parse(request, response("SUC0000", "", "{\"ntqmdlstz\":[]}")).getCode());
        // A non-success code throws EBServiceException carrying resultmsg.
        EBServiceException e = assertThrows(EBServiceException.class, () -> query.parse(request, response("DCERR01", "无权限", "{}")));
        assertEquals("银行返回异常：无权限。", e.getMessage());
    }

    @Test
    void fileNameGivesAccountAndReceiptNumber() {
        CmbEcnyFileParser parser = new CmbEcnyFileParser();
        // Here the first underscore-separated field is the account, and the last one, without
        // .pdf, is the receipt number.
        parser.parse("0021000000000001_20261201_1_P00000001_R2026120100001.pdf");
        assertEquals("0021000000000001", parser.getAccNo());
        assertEquals("R2026120100001", parser.getReceiptNo());
    }

    @Test
    void deviceInfoHoldsTheSetParametersUnderTheirOwnNames() {
        Properties settings = new Properties();
        settings.setProperty("ipVal", "127.0.0.1");
        settings.setProperty("cmpName", "PC01");
        settings.setProperty("macVal", "");
        ReceiptExample.login(settings);
        // The empty macVal is left out: only parameters with a value appear, each under its own
        // name.
        assertEquals(Map.of("ipVal", "127.0.0.1", "cmpName", "PC01"), DeviceInfo.getDeviceInfo());
    }
}
