/*
 * Runs the statement listing and download stages through the example's stage runner against
 * BankFixture's bank. It checks that one month's bills, spread over more than one page, all land
 * in storage under the request's date with their bill number as link. It also checks that a month
 * with no bills fails the task and how the last day of a leap February is computed.
 */
package kd.ebg.receipt.banks.citicb.dc;

import static kd.ebg.receipt.banks.citicb.dc.BankFixture.ACC;
import static kd.ebg.receipt.banks.citicb.dc.BankFixture.LOGIN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.CiticReceiptExample;
import kd.ebg.receipt.banks.citicb.dc.service.reconciliation.api.BankReconciliationQueryImpl;
import kd.ebg.receipt.business.receipt.bank.task.reconciliation.BankReconciliationHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.reconciliation.ReconciliationDownloadListDetailService;
import kd.ebg.receipt.common.model.reconciliation.ReconciliationDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

class ReconciliationJobsTest {
    private static final LocalDate FEBRUARY = LocalDate.of(2026, 2, 15);

    @TempDir
    Path folder;

    @Test
    void fetchesAMonthOfBillsOverTwoPagesThenHandsThemToTheDownloadStep() throws IOException {
        StringBuilder csv = new StringBuilder();
        // B01 has an extra .xls, so one bill brings two files, and B12, dated in March, must not
        // be fetched.
        List<String> files = new ArrayList<>(Arrays.asList("B01.xls", "B12.pdf"));
        for (int i = 1; i <= 11; i++) {
            csv.append(String.format("%s,202602%02d,B%02d%n", ACC, i, i));
            files.add(String.format("B%02d.pdf", i));
        }
        csv.append(ACC).append(",20260301,B12\n");
        try (BankFixture bank = new BankFixture(folder, "", csv.toString(), files.toArray(new String[0]))) {
            long taskId = BankFixture.newTaskId();
            // The request date is 15 February, yet the listing covers all of February: B01 to B11,
            // while B12 on 1 March is left out.
            List<ReconciliationDetail> listed = CiticReceiptExample.runReconciliationStage(bank.metaData,
                    new BankReconciliationHandleRequest(taskId, TaskStatus.PROCESSING.getId(), ACC, FEBRUARY, LOGIN));
            SpringContextUtil.getBean(ReconciliationDownloadListDetailService.class).saveAll(taskId, listed);
            List<ReconciliationDetail> downloaded = CiticReceiptExample.runReconciliationStage(bank.metaData,
                    new BankReconciliationHandleRequest(taskId, TaskStatus.DOWNLOADING.getId(), ACC, FEBRUARY, LOGIN));

            // This expects twelve names, B01.pdf, B01.xls and B02.pdf to B11.pdf, compared in
            // sorted order.
            List<String> expected = files.stream().filter(name -> !name.startsWith("B12")).sorted()
                    .collect(Collectors.toList());
            assertEquals(expected, downloaded.stream().map(ReconciliationDetail::getFileName).sorted()
                    .collect(Collectors.toList()));
            // The folder is named by the request's full date, not by the month.
            Path stored = bank.storage("reconciliation", "20260215");
            assertEquals(new TreeSet<>(expected), new TreeSet<>(Arrays.asList(stored.toFile().list())));
            for (ReconciliationDetail detail : downloaded) {
                // The link is the bill number, e.g. B01 for both B01.pdf and B01.xls.
                assertEquals(detail.getFileName().substring(0, 3), detail.getFileLink());
                assertEquals("content of " + detail.getFileName(), BankFixture.read(stored.resolve(detail.getFileName())));
            }
        }
    }

    @Test
    void aMonthWithoutBillsFailsTheTask() throws IOException {
        // The only bill is on 1 February, so asking for April 2026 lists nothing and the stage
        // throws.
        try (BankFixture bank = new BankFixture(folder, "", ACC + ",20260201,B01\n", "B01.pdf")) {
            ReceiptException error = assertThrows(ReceiptException.class, () -> CiticReceiptExample.runReconciliationStage(
                    bank.metaData, new BankReconciliationHandleRequest(BankFixture.newTaskId(),
                            TaskStatus.PROCESSING.getId(), ACC, LocalDate.of(2026, 4, 10), LOGIN)));
            assertTrue(error.getMessage().contains("对账单数据为空"), error.getMessage());
        }
    }

    @Test
    void lastDayOfALeapYearFebruary() {
        // Takes a yyyyMM month; 2024 is a leap year, so February ends on the 29th.
        assertEquals("20240229", BankReconciliationQueryImpl.getLastDayOfMonth("202402"));
    }
}
