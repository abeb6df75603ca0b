/*
 * Gives each test a bank replacement served over local HTTP from CSV rows and files written under
 * a temporary folder. It then writes a login properties file that points at the server's port,
 * points the ebg.config and ebg.storage system properties at the folder, loads the metadata and
 * sets the thread context. The server must be started before the settings are written, because
 * they carry its port. The system properties are JVM-wide, so the fixture created last decides
 * them, and close stops the server.
 */
package kd.ebg.receipt.banks.citicb.dc;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpServer;

import kd.ebg.egf.common.context.EBContext;
import stub.bank.FrontEndServer;

/**
 * The bank replacement started in-process on data written to a temporary folder, a bank login
 * whose settings point at it, and the module's metadata as the platform loads it.
 */
final class BankFixture implements AutoCloseable {
    static final String LOGIN = "citic-test";
    static final String ACC = "7311010182600012345";
    /**
     * Shared by every test in the JVM and starting after 1000, so tasks saved by different tests
     * never reuse an id.
     */
    private static final AtomicLong TASK_IDS = new AtomicLong(1000);

    final Path folder;
    final CiticMetaDataImpl metaData = new CiticMetaDataImpl();
    private final HttpServer server;

    /**
     * The CSV texts are placed after a header line and must end each row with a newline. Every
     * named file holds "content of <name>", which the tests compare with what lands in storage.
     */
    BankFixture(Path folder, String receiptsCsv, String statementsCsv, String... fileNames) throws IOException {
        this.folder = folder;
        Path data = folder.resolve("bank");
        Files.createDirectories(data.resolve("files"));
        write(data.resolve("receipts.csv"), "accNo,transDate,brseqNo,billType,payerAccNo,payeeAccNo,tranAmt,bizType,cdfg\n"
                + receiptsCsv);
        write(data.resolve("statements.csv"), "accNo,billDate,billNo\n" + statementsCsv);
        for (String fileName : fileNames) {
            write(data.resolve("files").resolve(fileName), "content of " + fileName);
        }
        // Port 0 lets the system pick a free port, which settings reads back from the server.
        server = FrontEndServer.start(0, data);
        settings("tester", "PDF");
        System.setProperty("ebg.config", folder.toString());
        System.setProperty("ebg.storage", folder.resolve("storage").toString());
        metaData.baseConfigInit();
        metaData.metaDataInit();
        EBContext.getContext().setBankVersionID(metaData.getBankVersionID());
        EBContext.getContext().setBankLoginID(LOGIN);
    }

    /**
     * Tests call this again to switch the username or receipt format between tasks; the file is
     * fully rewritten each time.
     */
    void settings(String username, String receiptFileType) throws IOException {
        write(folder.resolve(LOGIN + ".properties"), "ip=127.0.0.1\nexchangePort=" + server.getAddress().getPort()
                + "\nusername=" + username + "\nclientId=1\nreceiptFileType=" + receiptFileType + "\n");
    }

    static long newTaskId() {
        return TASK_IDS.incrementAndGet();
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * For example storage("receipt", "20260305") gives
     * <ebg.storage>/receipt/CITIC_DC/<ACC>/20260305.
     */
    Path storage(String kind, String date) {
        return Paths.get(System.getProperty("ebg.storage"), kind, "CITIC_DC", ACC, date);
    }

    private static void write(Path file, String text) throws IOException {
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
