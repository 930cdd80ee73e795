/*
 * Runs whole receipt tasks through ReceiptExample against a BankServer started once for the class.
 * The tests cover listing print tasks, downloading and unpacking zips, skipping rows already
 * handled, the no-data error, client-number lookup, each signing and encryption mode, signature
 * refusal and concurrent RSA signing. Each test logs in again from stubs/host.properties, pointed
 * at that server and a new temporary backup folder. bankRecord is shared with the server, so a
 * test that changes it must put it back.
 */
package kd.ebg.receipt.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.Base64;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.BusModUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.EcnyUtil;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.utils.SignWithRSA;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stub.BankServer;
import stub.ReceiptExample;

/**
 * Receipt tasks as the example runs them, against the stand-in bank on a free port.
 */
class ReceiptTaskTest {
    private static final String ACC = "0021000000000001";
    /**
     * The date the bank record answers with receipts; the next day has none.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);
    /**
     * This is the live record the server answers from, so a setProperty here changes later
     * answers.
     */
    private static Properties bankRecord;
    private static BankServer bank;
    private static String bankAddress;
    /**
     * Static, so every task in the run gets a distinct id. Rows saved under one task id are then
     * not found by another test's task.
     */
    private static long lastTaskId;
    /**
     * JUnit gives each test its own empty folder.
     */
    @TempDir
    Path bakPath;

    @BeforeAll
    static void startBank() throws IOException {
        bankRecord = BankServer.load("stubs/bank.properties");
        bank = new BankServer(bankRecord);
        // Port 0 lets the server pick a free port, which start returns.
        bankAddress = "http://127.0.0.1:" + bank.start(0);
    }

    @AfterAll
    static void stopBank() {
        bank.stop();
    }

    /** Logs in with stubs/host.properties, pointed at the bank and a fresh backup folder, then the "key=value" overrides. */
    private OPAMetaDataTemplate login(String... overrides) throws IOException {
        // Read fresh on each call, so one test's overrides never reach another.
        Properties settings = BankServer.load("stubs/host.properties");
        settings.setProperty("bank_address", bankAddress);
        settings.setProperty("bak_path", bakPath.toString());
        for (String override : overrides) {
            // The limit of 2 splits only at the first "=": "aes_key=" gives the key aes_key with
            // an empty value.
            String[] pair = override.split("=", 2);
            settings.setProperty(pair[0], pair[1]);
        }
        return ReceiptExample.login(settings);
    }

    private static BankReceiptHandleRequest task(OPAMetaDataTemplate metaData, LocalDate day, TaskStatus status) {
        BankReceiptHandleRequest task = ReceiptExample.task(metaData, ACC, day);
        // Pre-incremented, so the first task is 1.
        task.setTaskId(++lastTaskId);
        task.setTaskStatus(status.getId());
        return task;
    }

    @Test
    void fetchGivesOneZipPerPrintTaskOverBothFlagsAndPages() throws Exception {
        OPAMetaDataTemplate metaData = login();
        List<DownloadListDetail> details = ReceiptExample.offer(metaData, task(metaData, DAY, TaskStatus.PROCESSING));
        // rrcflg 1: three receipts over two pages of two; rrcflg 2: one
        assertEquals(3, details.size());
        // Each detail's link is one print-task id, P plus 8 digits. Three distinct ids means no
        // page was listed twice.
        assertEquals(3, details.stream().map(DownloadListDetail::getFileLink).filter(link -> link.matches("P\\d{8}")).distinct().count());
        // Names take the form account-yyyyMMdd-eight digits.zip.
        details.forEach(detail -> assertTrue(detail.getFileName().matches(ACC + "-20261201-\\d{8}\\.zip"), detail.getFileName()));
    }

    @Test
    void downloadSavesTheZipsAndGivesOneRowPerReceipt() throws Exception {
        OPAMetaDataTemplate metaData = login();
        List<DownloadListDetail> rows = ReceiptExample.runTask(metaData, task(metaData, DAY, TaskStatus.PROCESSING));
        // Files land under bak_path, then the login id, then the date as yyyyMMdd.
        Path dayFolder = bakPath.resolve("cmb_ecny_login").resolve("20261201");
        assertEquals(List.of("R2026120100001", "R2026120100002", "R2026120100003", "R2026120100004"),
                rows.stream().map(row -> row.getFileName().replaceAll(".*_|\\.pdf$", "")).sorted().collect(Collectors.toList()));
        for (DownloadListDetail row : rows) {
            assertTrue(Files.exists(dayFolder.resolve(row.getFileName())), row.getFileName());
            // Each row keeps the URL of the zip it came from.
            assertTrue(row.getFileLink().matches(bankAddress + "/files/P\\d{8}\\.zip"), row.getFileLink());
        }
        try (var files = Files.list(dayFolder)) {
            // The three downloaded zips stay beside the extracted receipts.
            assertEquals(3, files.filter(file -> file.toString().endsWith(".zip")).count());
        }
    }

    @Test
    void downloadSkipsUploadedMatchedAndFileRows() throws Exception {
        OPAMetaDataTemplate metaData = login();
        BankReceiptHandleRequest task = task(metaData, DAY, TaskStatus.DOWNLOADING);
        List<DownloadListDetail> details = List.of(new DownloadListDetail(), new DownloadListDetail(), new DownloadListDetail(), new DownloadListDetail());
        details.forEach(detail -> {
            detail.setTaskId(task.getTaskId());
            detail.setFileLink("P99999999");
        });
        // Each of the four rows has one reason to be skipped: uploaded, matched, or a direct PDF
        // or OFD link instead of a print-task id.
        details.get(0).setUploadFlag(1);
        details.get(1).setMatchFlag(1);
        details.get(2).setFileLink("http://bank/r.pdf");
        details.get(3).setFileLink("http://bank/r.ofd");
        // Saved through the service, so the download step finds them by task id.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(details);
        assertEquals(List.of(), ReceiptExample.offer(metaData, task));
    }

    @Test
    void aDayWithoutReceiptsEndsInTheNoDataError() throws Exception {
        OPAMetaDataTemplate metaData = login();
        // The day after DAY has no receipts, and the whole run fails with the no-data message
        // instead of giving an empty list.
        ReceiptException e = assertThrows(ReceiptException.class, () -> ReceiptExample.runTask(metaData, task(metaData, DAY.plusDays(1), TaskStatus.PROCESSING)));
        assertEquals("银行返回：无符合条件的数据。", e.getMessage());
    }

    @Test
    void clientNumberIsFetchedOnceThenSavedAndSeveralAreRefused() throws Exception {
        login();
        // The first lookup asks the bank.
        assertEquals("C100000001", EcnyUtil.getClientId(ACC));
        bankRecord.setProperty("client_ids", "C100000001,C100000002");
        try {
            // The bank would now name two clients, yet the same account still gives the first one,
            // so the value came from what was saved, not from a second request.
            assertEquals("C100000001", EcnyUtil.getClientId(ACC));
            // A new account asks the bank, and two numbers are refused with both listed.
            EBServiceException e = assertThrows(EBServiceException.class, () -> EcnyUtil.getClientId("0021000000000002"));
            assertTrue(e.getMessage().contains("有多个C100000001,C100000002"), e.getMessage());
        } finally {
            // Restored even on failure, so later tests see one client.
            bankRecord.setProperty("client_ids", "C100000001");
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"sign_type=SM rsa_key=stubs/keys/user_sm2.key", "CLOUD_TYPE=SAAS", "sign_type=SM rsa_key=stubs/keys/user_sm2.key CLOUD_TYPE=SAAS", "CLOUD_TYPE=PRE"})
    void eachMessageSecurityModeRoundTripsWithTheBank(String mode) throws Exception {
        OPAMetaDataTemplate metaData = login(mode.split(" "));
        // Every mode must give the same three details as the default run.
        assertEquals(3, ReceiptExample.offer(metaData, task(metaData, DAY, TaskStatus.PROCESSING)).size());
    }

    @Test
    void bankRefusesASignatureByAKeyItDoesNotHold() throws Exception {
        // The request is signed with the platform's key, which the bank does not hold, and the
        // client number is given in the settings.
        OPAMetaDataTemplate metaData = login("sign_type=SM", "rsa_key=stubs/keys/plat_sm2.key", "cmb_cmp_clientId." + ACC + "=C100000001");
        ReceiptException e = assertThrows(ReceiptException.class, () -> ReceiptExample.offer(metaData, task(metaData, DAY, TaskStatus.PROCESSING)));
        assertEquals("银行返回错误，错误代码：SIGERR，错误描述：用户签名验证失败。", e.getMessage());
    }

    @Test
    void aMissingKeyRecordGivesTheUploadHint() throws Exception {
        // An empty aes_key means no key file is recorded, and the client lookup stops with the
        // upload hint.
        login("aes_key=");
        EBServiceException e = assertThrows(EBServiceException.class, () -> EcnyUtil.getClientId(ACC));
        assertEquals("获取用户对称密钥文件失败，请先在银企连接通道菜单上传用户对称密钥文件。", e.getMessage());
    }

    @Test
    void formFieldsGoInKeyOrderAndPreSendsPlainText() throws Exception {
        login("sign_type=SM", "rsa_key=stubs/keys/user_sm2.key", "CLOUD_TYPE=SAAS");
        // SaaS form fields come in key order: ALG, DATA, FUNCODE, INSPLAT, UID. DATA must contain
        // no & or =.
        assertTrue(BusModUtil.packSearch("N02030", "DCLISMOD").matches("ALG=SM&DATA=[^&=]+&FUNCODE=DCLISMOD&INSPLAT=KINGDEE&UID=N002345678"));
        login("CLOUD_TYPE=PRE");
        // Pre mode sends no ALG or INSPLAT. DATA is the URL-encoded plain JSON with sorted keys,
        // so body comes first and buscod opens it.
        assertTrue(BusModUtil.packSearch("N02030", "DCLISMOD").matches("DATA=%7B%22request%22%3A%7B%22body%22%3A%7B%22buscod%22%3A%22N02030%22[^&]+&FUNCODE=DCLISMOD&UID=N002345678"));
    }

    @Test
    void requestsSignedAtOnceEachCarryTheirOwnKeysSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            List<Future<Boolean>> signers = new ArrayList<>();
            for (KeyPair pair : List.of(generator.generateKeyPair(), generator.generateKeyPair())) {
                // Two threads each sign 1000 times with their own key, and each signature must
                // verify against that thread's public key. Any signer state shared between calls
                // would fail this.
                signers.add(pool.submit(() -> {
                    Signature verifier = Signature.getInstance("SHA256WithRSA");
                    boolean allValid = true;
                    for (int i = 0; i < 1000; i++) {
                        // The private key is passed as Base64 of its PKCS#8 encoding.
                        String signature = SignWithRSA.sign(Base64.encode(pair.getPrivate().getEncoded()), "body");
                        verifier.initVerify(pair.getPublic());
                        verifier.update("body".getBytes("UTF-8"));
                        allValid &= verifier.verify(Base64.decode(signature));
                    }
                    return allValid;
                }));
            }
            for (Future<Boolean> signer : signers) {
                // get rethrows a failure inside a thread as ExecutionException, failing the test.
                assertTrue(signer.get());
            }
        } finally {
            // In finally, so the pool's threads stop even when an assertion fails.
            pool.shutdown();
        }
    }
}
