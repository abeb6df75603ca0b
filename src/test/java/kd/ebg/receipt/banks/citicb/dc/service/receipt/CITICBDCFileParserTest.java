/*
 * Reads back the fields coded in stored receipt names, first for a plain name and then for the
 * batch form used on repeated rows. In the plain form, e stands for the opposite account and the
 * amount. In the batch form, e stands for the receipt number.
 */
package kd.ebg.receipt.banks.citicb.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class CITICBDCFileParserTest {

    @Test
    void readsPlainReceiptName() {
        // A brseqNo of 30 characters or more holds the receipt number at characters 22 to 35.
        CITICBDCFileParser parser = new CITICBDCFileParser();
        parser.setFileName("7311010182600012345-20260305-2026030511111111111111RC0000000000010001-D.pdf");

        assertEquals("7311010182600012345", parser.getAccNo());
        assertEquals(LocalDate.of(2026, 3, 5), parser.getDate());
        // The first 22 characters are the date and fourteen ones, so characters 22 to 35 give
        // RC000000000001.
        assertEquals("RC000000000001", parser.getReceiptNo());
        assertEquals("D", parser.getCdFlag());
        assertEquals("e", parser.getOppAccNo());
        assertEquals("e", parser.getAmount());
    }

    @Test
    void readsBatchReceiptName() {
        CITICBDCFileParser parser = new CITICBDCFileParser();
        // This is the name ReceiptJobsTest expects for the second copy of a repeated row: e, flag
        // C, opposite account, amount and sequence 1.
        parser.setFileName("7311010182600012345-20260305-e-C-6222000011112222-1500.00-1.pdf");

        assertEquals("7311010182600012345", parser.getAccNo());
        assertEquals(LocalDate.of(2026, 3, 5), parser.getDate());
        assertEquals("C", parser.getCdFlag());
        assertEquals("6222000011112222", parser.getOppAccNo());
        assertEquals("1500.00", parser.getAmount());
    }
}
