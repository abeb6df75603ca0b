/*
 * Loads the module's metadata the way the platform does and checks its bank id, its key names and
 * its support for reconciliation. It then makes one instance of every registered service class and
 * asks each which task it matches. This shows exactly one class for each of the four stages:
 * receipt listing and download, and statement listing and download. Last, it collects the three
 * setting lists the module offers and checks that every field of CITICBDCCommConfig marked with
 * EBConfigMark has a setting of the same key, and that receiptFileType offers PDF and OFD with PDF
 * as default.
 */
package kd.ebg.receipt.banks.citicb.dc;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.citicb.dc.service.receipt.CITICBDCCommConfig;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.BankReconciliationDownloadImpl;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.BankReconciliationFetchListImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.atom.reconciliation.IBankReconciliationHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

class CiticMetaDataImplTest {
    private static final String ACC = "7311010182600012345";
    /**
     * All stage requests use this account and day, so only the task status differs between them.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 3, 5);

    @Test
    void registersBankHandlersAndSettings() throws Exception {
        CiticMetaDataImpl metaData = new CiticMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();

        assertEquals("CITIC_DC", metaData.getBankVersionID());
        assertTrue(metaData.getKeyNames().contains("中信实业银行"));
        assertTrue(metaData.isSupportReconciliation());

        // Every registered class must have a no-argument constructor, or the test fails here, just
        // as the example's handler lookup would.
        List<IBankService> services = new ArrayList<>();
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            services.add(type.getDeclaredConstructor().newInstance());
        }
        // A single-element list proves exactly one match per stage, so the example's first-match
        // lookup cannot depend on registration order.
        assertEquals(singletonList(BankReceiptFetchListImpl.class), receiptHandlers(services, TaskStatus.PROCESSING));
        assertEquals(singletonList(BankReceiptDownloadImpl.class), receiptHandlers(services, TaskStatus.DOWNLOADING));
        assertEquals(singletonList(BankReconciliationFetchListImpl.class),
                statementHandlers(services, TaskStatus.PROCESSING));
        assertEquals(singletonList(BankReconciliationDownloadImpl.class),
                statementHandlers(services, TaskStatus.DOWNLOADING));

        List<BankLoginConfig> settings = new ArrayList<>(metaData.getBankLoginExtraConfig());
        settings.addAll(metaData.getBankLoginReceiptBaseConfig());
        settings.addAll(metaData.getReconciliationConfig());
        // toMap throws on a repeated key, so the test also fails if two setting lists offer the
        // same key.
        Map<String, BankLoginConfig> offered = settings.stream()
                .collect(Collectors.toMap(BankLoginConfig::getKey, Function.identity()));
        // Only fields carrying EBConfigMark are checked, and their mark's name must equal a
        // setting key.
        for (Field field : CITICBDCCommConfig.class.getDeclaredFields()) {
            EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
            if (mark != null) {
                assertTrue(offered.containsKey(mark.name()), mark.name() + " is offered as a setting");
            }
        }
        // The download compares the setting with exactly these values.
        assertEquals("PDF", offered.get("receiptFileType").getDefaultValue());
        assertEquals(Arrays.asList("PDF", "OFD"), offered.get("receiptFileType").getOptionValues());
    }

    private static List<Class<?>> receiptHandlers(List<IBankService> services, TaskStatus status) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest(1L, status.getId(), ACC, DAY, "login");
        // The instanceof check skips services of other kinds before the cast.
        return services.stream().filter(s -> s instanceof IBankReceiptHandle && ((IBankReceiptHandle) s).match(task))
                .map(Object::getClass).collect(Collectors.toList());
    }

    private static List<Class<?>> statementHandlers(List<IBankService> services, TaskStatus status) {
        BankReconciliationHandleRequest task = new BankReconciliationHandleRequest(1L, status.getId(), ACC, DAY, "login");
        return services.stream()
                .filter(s -> s instanceof IBankReconciliationHandle && ((IBankReconciliationHandle) s).match(task))
                .map(Object::getClass).collect(Collectors.toList());
    }
}
