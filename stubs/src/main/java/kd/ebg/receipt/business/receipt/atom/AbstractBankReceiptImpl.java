/*
 * Stand-in for the host framework: one request to the bank. doBiz packs the request, lets the
 * service configure the connection, POSTs it, checks the HTTP status and parses the answer.
 */
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.bank.meta.template.OPAMetaDataTemplate;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String response);

    public abstract String getDeveloper();

    public abstract String getBizCode();

    public abstract String getBizDesc();

    public abstract HashSet getSuccessResponseCodes();

    /**
     * 银行地址加版本的uri，超时（秒）与字符集取自版本描述
     */
    public void configFactory(ConnectionFactory factory) {
        OPAMetaDataTemplate metaData = RequestContextUtils.getRequestContext().getMetaData();
        factory.setUrl(RequestContextUtils.getBankParameterValue("bank_address") + metaData.getUri());
        factory.setTimeOut(metaData.getTimeOut());
        factory.setCharset(metaData.getCharSet());
        factory.setHttpHeader("Content-Type", "text/plain");
    }

    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String message = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(factory.getUrl()).openConnection();
            connection.setConnectTimeout(factory.getTimeOut() * 1000);
            connection.setReadTimeout(factory.getTimeOut() * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            factory.getHttpHeaders().forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(factory.getCharset()));
            }
            int code = connection.getResponseCode();
            if (!getSuccessResponseCodes().contains(code)) {
                throw new EBServiceException(getBizCode() + " HTTP " + code, null);
            }
            try (InputStream in = connection.getInputStream()) {
                return parse(request, new String(in.readAllBytes(), factory.getCharset()));
            }
        } catch (IOException e) {
            throw new EBServiceException(getBizCode() + ": " + e, e);
        }
    }
}
