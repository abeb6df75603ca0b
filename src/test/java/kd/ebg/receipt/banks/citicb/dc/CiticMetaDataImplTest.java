package kd.ebg.receipt.banks.citicb.dc;

import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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

    @Test
    void registersBankHandlersAndSettings() throws Exception {
        CiticMetaDataImpl metaData = new CiticMetaDataImpl();
        metaData.baseConfigInit();
        metaData.metaDataInit();

        assertEquals("CITIC_DC", metaData.getBankVersionID());
        assertTrue(metaData.getKeyNames().contains("中信实业银行"));
        assertTrue(metaData.isSupportReconciliation());

        List<Class<?>> receiptProcessing = new ArrayList<>();
        List<Class<?>> receiptDownloading = new ArrayList<>();
        List<Class<?>> statementProcessing = new ArrayList<>();
        List<Class<?>> statementDownloading = new ArrayList<>();
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IBankReceiptHandle) {
                IBankReceiptHandle handle = (IBankReceiptHandle) service;
                if (handle.match(receiptTask(TaskStatus.PROCESSING))) {
                    receiptProcessing.add(type);
                }
                if (handle.match(receiptTask(TaskStatus.DOWNLOADING))) {
                    receiptDownloading.add(type);
                }
            }
            if (service instanceof IBankReconciliationHandle) {
                IBankReconciliationHandle handle = (IBankReconciliationHandle) service;
                if (handle.match(statementTask(TaskStatus.PROCESSING))) {
                    statementProcessing.add(type);
                }
                if (handle.match(statementTask(TaskStatus.DOWNLOADING))) {
                    statementDownloading.add(type);
                }
            }
        }
        assertEquals(singletonList(BankReceiptFetchListImpl.class), receiptProcessing);
        assertEquals(singletonList(BankReceiptDownloadImpl.class), receiptDownloading);
        assertEquals(singletonList(BankReconciliationFetchListImpl.class), statementProcessing);
        assertEquals(singletonList(BankReconciliationDownloadImpl.class), statementDownloading);

        List<BankLoginConfig> settings = new ArrayList<>(metaData.getBankLoginExtraConfig());
        settings.addAll(metaData.getBankLoginReceiptBaseConfig());
        settings.addAll(metaData.getReconciliationConfig());
        Set<String> offered = settings.stream().map(BankLoginConfig::getKey).collect(Collectors.toSet());
        for (Field field : CITICBDCCommConfig.class.getDeclaredFields()) {
            EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
            if (mark != null) {
                assertTrue(offered.contains(mark.name()), mark.name() + " is offered as a setting");
            }
        }
    }

    private static BankReceiptHandleRequest receiptTask(TaskStatus status) {
        return new BankReceiptHandleRequest(1L, status.getId(), "7311010182600012345", LocalDate.of(2026, 3, 5), "login");
    }

    private static BankReconciliationHandleRequest statementTask(TaskStatus status) {
        return new BankReconciliationHandleRequest(1L, status.getId(), "7311010182600012345", LocalDate.of(2026, 3, 5), "login");
    }
}
