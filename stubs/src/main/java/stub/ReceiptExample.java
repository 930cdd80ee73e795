/*
 * Stand-in for the host program (not the host's code): plays the host's part for the bank login in
 * host.properties. It loads this bank version, fills the request context, and offers one receipt
 * task to the version's handlers, first to fetch the list, then to download.
 * Usage: ReceiptExample <account> <yyyy-MM-dd> [settings file]
 */
package stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.receipt.banks.cmb.ecny.service.receipt.info.CmbEcnyFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptExample {

    public static void main(String[] args) throws Exception {
        OPAMetaDataTemplate metaData = login(BankServer.load(args.length > 2 ? args[2] : "stubs/host.properties"));
        System.out.println("version " + metaData.getBankVersionID() + " " + metaData.getBankVersionName() + ", uri " + metaData.getUri());
        List<BankLoginConfig> loginFields = new ArrayList<>(metaData.getBankLoginExtraConfig());
        loginFields.addAll(metaData.getBankLoginReceiptBaseConfig());
        loginFields.forEach(field -> System.out.println("login field " + field.getKey() + ": " + field.getName()));
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            System.out.println("property " + item.getKey() + ": " + item.getName());
        }
        try {
            BankReceiptHandleRequest task = task(metaData, args[0], LocalDate.parse(args[1]));
            List<DownloadListDetail> rows = runTask(metaData, task);
            CmbEcnyFileParser parser = new CmbEcnyFileParser();
            for (DownloadListDetail row : rows) {
                parser.parse(row.getFileName());
                System.out.println("receipt " + row.getFileName() + " <- " + row.getFileLink()
                        + " (account " + parser.getAccNo() + ", receipt no " + parser.getReceiptNo() + ")");
            }
            System.out.println(rows.size() + " receipts downloaded");
        } catch (RuntimeException e) {
            System.out.println("failed: " + e.getMessage());
            System.exit(1);
        }
    }

    /** Loads the version and makes the settings' bank login the current one. */
    public static OPAMetaDataTemplate login(Properties settings) {
        CmbEcnyMetaDataImpl metaData = new CmbEcnyMetaDataImpl();
        metaData.metaDataInit();
        metaData.baseConfigInit();
        RequestContext context = new RequestContext();
        context.setBankLoginID(settings.getProperty("bank_login_id"));
        context.setCustomID(settings.getProperty("custom_id"));
        context.setMetaData(metaData);
        context.setSettings(settings);
        RequestContextUtils.setRequestContext(context);
        return metaData;
    }

    public static BankReceiptHandleRequest task(OPAMetaDataTemplate metaData, String accNo, LocalDate transDate) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        // The task id is fixed at 1 here, where the host gives each of its tasks its own id.
        task.setTaskId(1);
        task.setAccNo(accNo);
        task.setTransDate(transDate);
        task.setBankLoginId(RequestContextUtils.getRequestContext().getBankLoginID());
        task.setBankVersionId(metaData.getBankVersionID());
        return task;
    }

    /** Fetches the task's list, saves it as the task's details, then downloads them. */
    public static List<DownloadListDetail> runTask(OPAMetaDataTemplate metaData, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        task.setTaskStatus(TaskStatus.PROCESSING.getId());
        List<DownloadListDetail> details = offer(metaData, task);
        for (DownloadListDetail detail : details) {
            detail.setTaskId(task.getTaskId());
            detail.setAccNo(task.getAccNo());
            detail.setTransDate(task.getTransDate());
        }
        SpringContextUtil.getBean(DownloadListDetailService.class).save(details);
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        return offer(metaData, task);
    }

    /** Offers the task to each handler the version registers, as the host does. */
    public static List<DownloadListDetail> offer(OPAMetaDataTemplate metaData, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        List<DownloadListDetail> rows = new ArrayList<>();
        for (Class<? extends IBankService> service : metaData.getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(service)) {
                IBankReceiptHandle handle = (IBankReceiptHandle) service.getDeclaredConstructor().newInstance();
                if (handle.match(task)) {
                    handle.init(task);
                    rows.addAll(handle.doBiz(task).getData());
                    if (handle.isBreak()) {
                        break;
                    }
                }
            }
        }
        return rows;
    }
}
