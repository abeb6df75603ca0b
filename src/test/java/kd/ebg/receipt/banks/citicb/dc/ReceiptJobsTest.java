/*
 * Drives the receipt listing and download stages through the example's stage runner against
 * BankFixture's bank. It checks the stored file names, including the name given to a repeated row,
 * and listing across more than one page. It also checks that each format lands in storage without
 * leftovers, that a day with no rows fails, and that a bank error code shows in the exception.
 * Each test saves its task under a fresh id before listing.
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
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import example.CiticReceiptExample;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

class ReceiptJobsTest {
    private static final LocalDate DAY = LocalDate.of(2026, 3, 5);
    private static final String OPP = "6222000011112222";

    @TempDir
    Path folder;

    @Test
    void listsReceiptsOverTwoPagesAndNamesTheBatchRepeat() throws IOException {
        StringBuilder csv = new StringBuilder();
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            csv.append(row(i, OPP, ACC, "100.00", "100000"));
            // Plain receipts are named account-date-brseqNo-flag.pdf.
            expected.add(ACC + "-20260305-" + brseqNo(i) + "-C.pdf");
            if (i == 4) {
                // A row lacking a receipt number gets no file but still counts in the bank's paging.
                csv.append(row(0, OPP, ACC, "5.00", "100000").replace(brseqNo(0), ""));
            }
        }
        // ACC is the payer here, so row() flags it D.
        csv.append(row(10, ACC, OPP, "20.50", "100000"));
        expected.add(ACC + "-20260305-" + brseqNo(10) + "-D.pdf");
        // The second copy of the identical row cannot reuse the first name and gets the form with
        // e in place of the receipt number, then flag, opposite account, amount and a sequence
        // number 1.
        csv.append(row(11, OPP, ACC, "1500.00", "400000")).append(row(11, OPP, ACC, "1500.00", "400000"));
        expected.add(ACC + "-20260305-" + brseqNo(11) + "-C.pdf");
        expected.add(ACC + "-20260305-e-C-" + OPP + "-1500.00-1.pdf");

        try (BankFixture bank = new BankFixture(folder, csv.toString(), "")) {
            List<DownloadListDetail> details = list(bank, BankFixture.newTaskId(), DAY);

            assertEquals(expected, details.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
            // Index 9 is the debit row 10, whose link joins the account, bill type 1 and brseqNo.
            assertEquals(ACC + "-1-" + brseqNo(10), details.get(9).getFileLink());
        }
    }

    @Test
    void downloadsEachReceiptInTheConfiguredFormat() throws IOException {
        String csv = row(1, OPP, ACC, "100.00", "100000") + row(2, ACC, OPP, "20.50", "100000");
        // The bank holds both a .pdf and an .ofd for each brseqNo, so either setting finds its
        // file.
        try (BankFixture bank = new BankFixture(folder, csv, "", brseqNo(1) + ".pdf", brseqNo(1) + ".ofd",
                brseqNo(2) + ".pdf", brseqNo(2) + ".ofd")) {
            for (String format : Arrays.asList("PDF", "OFD")) {
                bank.settings("tester", format);
                long taskId = BankFixture.newTaskId();
                // The listing is saved under the new task id before the download stage runs for
                // that id.
                SpringContextUtil.getBean(DownloadListDetailService.class).saveAll(taskId, list(bank, taskId, DAY));

                List<DownloadListDetail> downloaded = CiticReceiptExample.runReceiptStage(bank.metaData,
                        new BankReceiptHandleRequest(taskId, TaskStatus.DOWNLOADING.getId(), ACC, DAY, LOGIN));

                // For example PDF gives the pdf extension on the stored name.
                String ext = format.toLowerCase();
                Path stored = bank.storage("receipt", "20260305");
                assertEquals(2, downloaded.size());
                assertEquals("content of " + brseqNo(1) + "." + ext,
                        BankFixture.read(stored.resolve(ACC + "-20260305-" + brseqNo(1) + "-C." + ext)));
                assertEquals("content of " + brseqNo(2) + "." + ext,
                        BankFixture.read(stored.resolve(ACC + "-20260305-" + brseqNo(2) + "-D." + ext)));
            }
            // The ZIPs and their unpack folders are gone; only the receipts stay.
            assertEquals(4, bank.storage("receipt", "20260305").toFile().list().length);
        }
    }

    @Test
    void aDayWithoutReceiptsFailsTheTask() throws IOException {
        try (BankFixture bank = new BankFixture(folder, row(1, OPP, ACC, "100.00", "100000"), "")) {
            ReceiptException error = assertThrows(ReceiptException.class,
                    () -> list(bank, BankFixture.newTaskId(), DAY.plusDays(1)));
            assertTrue(error.getMessage().contains("回单文件列表为空"), error.getMessage());
        }
    }

    @Test
    void theBanksErrorCodeReachesTheCaller() throws IOException {
        try (BankFixture bank = new BankFixture(folder, row(1, OPP, ACC, "100.00", "100000"), "")) {
            // With an empty username the bank replacement answers with code ED10001, which must
            // appear in the exception message.
            bank.settings("", "PDF");
            ReceiptException error = assertThrows(ReceiptException.class, () -> list(bank, BankFixture.newTaskId(), DAY));
            assertTrue(error.getMessage().contains("ED10001"), error.getMessage());
        }
    }

    private static List<DownloadListDetail> list(BankFixture bank, long taskId, LocalDate date) {
        SpringContextUtil.getBean(DownloadTaskService.class).save(new DownloadListTask(taskId, ACC, date));
        return CiticReceiptExample.runReceiptStage(bank.metaData,
                new BankReceiptHandleRequest(taskId, TaskStatus.PROCESSING.getId(), ACC, date, LOGIN));
    }

    private static String brseqNo(int i) {
        // Eight date digits and i padded to 32 digits make 40 characters; for example i = 10 gives
        // 20260305, 30 zeros, then 10.
        return String.format("20260305%032d", i);
    }

    /**
     * Columns follow the header BankFixture writes. The bill type is always 1, and cdfg is C when
     * ACC is the payee and D otherwise.
     */
    private static String row(int i, String payer, String payee, String amount, String bizType) {
        return String.join(",", ACC, "20260305", brseqNo(i), "1", payer, payee, amount, bizType,
                payee.equals(ACC) ? "C" : "D") + "\n";
    }
}
