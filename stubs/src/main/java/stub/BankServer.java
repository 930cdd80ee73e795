/*
 * Stand-in for the bank's open platform (not the bank's code): a JDK HttpServer that answers this
 * version's calls from the record in bank.properties. POST /cdcserver/api/v2 decrypts DATA (AES, or
 * SM4 with ALG=SM; plain JSON came through the customer's front machine), checks UID, FUNCODE and
 * the signatures, and answers DCLISMOD, ASYNCWAL and DCTASKID the way the request came.
 * GET /files/<taskid>.zip serves a print task's receipts.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.JsonUtil;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BankServer {
    private final Properties record;
    private final Map<String, byte[]> taskZips = new ConcurrentHashMap<>();
    private final AtomicInteger lastTask = new AtomicInteger();
    private HttpServer server;

    /** A refused request: its result code and message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public BankServer(Properties record) {
        this.record = record;
        Security.addProvider(new BouncyCastleProvider());
    }

    public static void main(String[] args) throws IOException {
        BankServer bank = new BankServer(load(args.length > 0 ? args[0] : "stubs/bank.properties"));
        System.out.println("stand-in bank listening on 127.0.0.1:" + bank.start(Integer.parseInt(bank.record.getProperty("port"))));
    }

    public static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(file))) {
            properties.load(reader);
        }
        return properties;
    }

    /** Starts on the port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        // Binds only to the loopback address, so unlike the bank's public platform this server
        // answers just callers on the same machine.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cdcserver/api/v2", this::api);
        server.createContext("/files/", this::file);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        String data = form.get("DATA");
        boolean plain = data.startsWith("{");
        boolean sm = "SM".equals(form.get("ALG"));
        JSONObject answer = new JSONObject();
        JSONObject head = new JSONObject();
        answer.put("response", new JSONObject().fluentPut("head", head));
        try {
            if (!record.getProperty("lgnnam").equals(form.get("UID"))) {
                throw new Refusal("UIDERR", "用户" + form.get("UID") + "未注册");
            }
            JSONObject message = JSON.parseObject(plain ? data : new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data), sm), StandardCharsets.UTF_8));
            if (!plain) {
                verify(message, sm, form.containsKey("INSPLAT"));
            }
            JSONObject request = message.getJSONObject("request");
            String funcode = request.getJSONObject("head").getString("funcode");
            if (!funcode.equals(form.get("FUNCODE"))) {
                throw new Refusal("FUNERR", "FUNCODE与报文头不符");
            }
            answer.getJSONObject("response").put("body", answer(funcode, request.getJSONObject("body"), exchange));
            head.put("resultcode", "SUC0000");
            head.put("resultmsg", "");
        } catch (Refusal e) {
            head.put("resultcode", e.code);
            head.put("resultmsg", e.getMessage());
        } catch (Exception e) {
            head.put("resultcode", "SYSERR");
            head.put("resultmsg", String.valueOf(e));
        }
        byte[] text = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        try {
            send(exchange, 200, plain ? text : Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, text, sm)));
        } catch (GeneralSecurityException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String funcode, JSONObject body, HttpExchange exchange) throws IOException {
        List<String> clientIds = Arrays.asList(record.getProperty("client_ids").split(","));
        JSONObject result = new JSONObject();
        if ("DCLISMOD".equals(funcode) && "N02030".equals(body.getString("buscod"))) {
            JSONArray modes = new JSONArray();
            clientIds.forEach(id -> modes.add(new JSONObject().fluentPut("busmod", id)));
            result.put("ntqmdlstz", modes);
        } else if ("ASYNCWAL".equals(funcode)) {
            if (!clientIds.contains(body.getString("clientId"))) {
                throw new Refusal("DCASY01", "数字钱包核心客户号" + body.getString("clientId") + "不存在");
            }
            List<String[]> found = new ArrayList<>();
            for (int i = 1; record.containsKey("receipt." + i); i++) {
                String[] receipt = record.getProperty("receipt." + i).split(",");
                LocalDate date = LocalDate.parse(receipt[1]);
                if (receipt[0].equals(body.getString("eacnbr")) && receipt[2].equals(body.getString("rrcflg"))
                        && !date.isBefore(LocalDate.parse(body.getString("begdat"))) && !date.isAfter(LocalDate.parse(body.getString("enddat")))) {
                    found.add(receipt);
                }
            }
            if (found.isEmpty()) {
                throw new Refusal("DCASY02", "无符合条件的记录");
            }
            int offset = body.containsKey("ctnkey") ? Integer.parseInt(body.getString("ctnkey")) : 0;
            int end = Math.min(offset + Integer.parseInt(record.getProperty("page_size")), found.size());
            String taskId = String.format("P%08d", lastTask.incrementAndGet());
            taskZips.put(taskId, zip(taskId, found.subList(offset, end), body.getString("primod").toLowerCase()));
            result.put("asycalhdz1", new JSONObject().fluentPut("rtndat", taskId));
            if (end < found.size()) {
                result.put("ctnkeyz2", new JSONObject().fluentPutAll(body).fluentPut("ctnkey", String.valueOf(end)));
            }
        } else if ("DCTASKID".equals(funcode) && taskZips.containsKey(body.getString("taskid"))) {
            result.put("fileurl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + body.getString("taskid") + ".zip");
        } else {
            throw new Refusal("DCERR01", "无法处理" + funcode + "请求：" + body);
        }
        return result;
    }

    private static byte[] zip(String taskId, List<String[]> receipts, String extension) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] r : receipts) {
                zip.putNextEntry(new ZipEntry(String.join("_", r[0], r[1].replace("-", ""), r[2], taskId, r[3]) + "." + extension));
                zip.write(("receipt " + r[3] + " amount " + r[4] + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] zip = taskZips.get(name.replaceFirst("\\.zip$", ""));
        send(exchange, zip == null ? 404 : 200, zip == null ? new byte[0] : zip);
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** AES/ECB, or SM4/CBC whose IV is the user name padded with 0 to 16. */
    private byte[] crypt(int mode, byte[] input, boolean sm) throws IOException, GeneralSecurityException {
        byte[] key = Files.readAllBytes(Path.of(record.getProperty("aes_key")));
        Cipher cipher = Cipher.getInstance(sm ? "SM4/CBC/PKCS5Padding" : "AES/ECB/PKCS5Padding", "BC");
        if (sm) {
            cipher.init(mode, new SecretKeySpec(key, "SM4"), new IvParameterSpec(userId()));
        } else {
            cipher.init(mode, new SecretKeySpec(key, "AES"));
        }
        return cipher.doFinal(input);
    }

    private byte[] userId() {
        return (record.getProperty("lgnnam") + "0000000000000000").substring(0, 16).getBytes(StandardCharsets.UTF_8);
    }

    private void verify(JSONObject message, boolean sm, boolean platform) throws IOException, GeneralSecurityException {
        JSONObject signature = (JSONObject) message.remove("signature");
        if (signature == null) {
            throw new Refusal("SIGERR", "报文没有签名");
        }
        byte[] text = JsonUtil.serialJsonOrdered(message).getBytes(StandardCharsets.UTF_8);
        String sigdat = signature.getString("sigdat");
        boolean good;
        if (sm) {
            good = sm2Verify("sm2_key", text, sigdat);
        } else {
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyFile("rsa_key")));
            Signature rsa = Signature.getInstance("SHA256withRSA");
            rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
            rsa.update(text);
            good = rsa.verify(Base64.getDecoder().decode(sigdat));
        }
        if (!good) {
            throw new Refusal("SIGERR", "用户签名验证失败");
        }
        if (platform && !sm2Verify("plat_key", sigdat.getBytes(StandardCharsets.UTF_8), signature.getString("platsigdat"))) {
            throw new Refusal("SIGERR", "平台签名验证失败");
        }
    }

    /** SM2 over SM3 with the user id, r||s, against the public key of the private scalar on file. */
    private boolean sm2Verify(String keyName, byte[] text, String signature) throws IOException {
        ECDomainParameters domain = new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1"));
        ECPublicKeyParameters key = new ECPublicKeyParameters(domain.getG().multiply(new BigInteger(1, keyFile(keyName))).normalize(), domain);
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(false, new ParametersWithID(key, userId()));
        signer.update(text, 0, text.length);
        return signature != null && signer.verifySignature(Base64.getDecoder().decode(signature));
    }

    private byte[] keyFile(String name) throws IOException {
        return Base64.getDecoder().decode(Files.readString(Path.of(record.getProperty(name))).trim());
    }
}
