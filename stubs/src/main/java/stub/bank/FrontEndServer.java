/*
 * Replacement for the bank's front-end server, which cannot be had here. It answers the four
 * transactions this module sends (receipt list DLEDDRSQ, receipt file DLEDCDTD, statement list
 * DLADBDQY, statement file DLADCDOW) from a data folder, in GBK XML over HTTP on 127.0.0.1.
 *
 * Data folder: receipts.csv (accNo,transDate,brseqNo,billType,payerAccNo,payeeAccNo,tranAmt,bizType,cdfg),
 * statements.csv (accNo,billDate,billNo), each with a header line, and files/ holding
 * <brseqNo>.pdf, <brseqNo>.ofd and <billNo>.*. Start: FrontEndServer <port> <data folder>.
 */
package stub.bank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import kd.ebg.egf.common.utils.xml.JDomUtils;

public class FrontEndServer {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String SUCCESS = "AAAAAAA";

    private final List<String[]> receipts;
    private final List<String[]> statements;
    private final Path files;

    private FrontEndServer(Path dataFolder) throws IOException {
        receipts = readCsv(dataFolder.resolve("receipts.csv"));
        statements = readCsv(dataFolder.resolve("statements.csv"));
        files = dataFolder.resolve("files");
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Bank front-end replacement listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts serving the data folder; port 0 takes a free port. */
    public static HttpServer start(int port, Path dataFolder) throws IOException {
        FrontEndServer bank = new FrontEndServer(dataFolder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", bank::handle);
        server.start();
        return server;
    }

    private static List<String[]> readCsv(Path csv) throws IOException {
        if (!Files.exists(csv)) {
            return Collections.emptyList();
        }
        return Files.readAllLines(csv).stream().skip(1).filter(line -> !line.trim().isEmpty())
                .map(line -> line.trim().split(",", -1)).collect(Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Element answer;
        try {
            answer = answer(new SAXBuilder().build(exchange.getRequestBody()).getRootElement());
        } catch (Exception e) {
            answer = status("ED00001", "bad request: " + e.getMessage());
        }
        byte[] body = new XMLOutputter(Format.getRawFormat().setEncoding("GBK"))
                .outputString(new Document(answer)).getBytes(GBK);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=GBK");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Element answer(Element request) throws IOException {
        String action = request.getChildText("action");
        String userName = request.getChildText("userName");
        if (userName == null || userName.trim().isEmpty()) {
            return status("ED10001", "userName is empty");
        }
        switch (String.valueOf(action)) {
            case "DLEDDRSQ":
                return receiptList(request);
            case "DLEDCDTD":
                return receiptFile(request);
            case "DLADBDQY":
                return statementList(request);
            case "DLADCDOW":
                return statementFile(request);
            default:
                return status("ED10002", "unknown action " + action);
        }
    }

    private Element receiptList(Element request) {
        String accNo = request.getChildText("accNo");
        String billType = request.getChildText("billType");
        BigDecimal minAmt = new BigDecimal(request.getChildText("minAmt"));
        BigDecimal maxAmt = new BigDecimal(request.getChildText("maxAmt"));
        List<String[]> rows = receipts.stream()
                .filter(r -> r[0].equals(accNo) && inRange(r[1], request) && ("0".equals(billType) || r[3].equals(billType))
                        && new BigDecimal(r[6]).compareTo(minAmt) >= 0 && new BigDecimal(r[6]).compareTo(maxAmt) <= 0)
                .collect(Collectors.toList());
        int from = Integer.parseInt(request.getChildText("startNo")) - 1;
        int to = Math.min(rows.size(), from + Integer.parseInt(request.getChildText("pageSize")));
        Element answer = status(SUCCESS, "ok");
        JDomUtils.addChild(answer, "totalCount", String.valueOf(rows.size()));
        Element list = JDomUtils.addChild(answer, "list");
        for (String[] r : rows.subList(Math.min(from, to), to)) {
            Element row = JDomUtils.addChild(list, "row");
            JDomUtils.addChild(row, "brseqNo", r[2]);
            JDomUtils.addChild(row, "billType", r[3]);
            JDomUtils.addChild(row, "payerAccNo", r[4]);
            JDomUtils.addChild(row, "payeeAccNo", r[5]);
            JDomUtils.addChild(row, "tranAmt", r[6]);
            JDomUtils.addChild(row, "bizType", r[7]);
            JDomUtils.addChild(row, "cdfg", r[8]);
        }
        return answer;
    }

    private Element receiptFile(Element request) throws IOException {
        String accNo = request.getChildText("accNo");
        Element asked = request.getChild("list").getChild("row");
        String brSeqNo = asked.getChildText("brSeqNo");
        String billType = asked.getChildText("billType");
        Optional<String[]> receipt = receipts.stream()
                .filter(r -> r[0].equals(accNo) && r[2].equals(brSeqNo) && r[3].equals(billType)).findFirst();
        Path file = files.resolve(brSeqNo + ("2".equals(request.getChildText("fileType")) ? ".ofd" : ".pdf"));
        if (!receipt.isPresent() || !Files.isRegularFile(file)) {
            return status("ED20001", "no receipt " + brSeqNo + " of type " + billType + " for " + accNo);
        }
        byte[] zip = zip(Collections.singletonList(file));
        Element answer = status(SUCCESS, "ok");
        JDomUtils.addChild(answer, "fileName", brSeqNo + ".zip");
        JDomUtils.addChild(answer, "fileConTent", Base64.getEncoder().encodeToString(zip));
        JDomUtils.addChild(answer, "size", String.valueOf(zip.length));
        Element row = JDomUtils.addChild(JDomUtils.addChild(answer, "list"), "row");
        JDomUtils.addChild(row, "pdfName", file.getFileName().toString());
        return answer;
    }

    private Element statementList(Element request) {
        String accNo = request.getChildText("accountNo");
        List<String> billNos = statements.stream().filter(s -> s[0].equals(accNo) && inRange(s[1], request))
                .map(s -> s[2]).collect(Collectors.toList());
        int from = Math.min(billNos.size(), Integer.parseInt(request.getChildText("startRecord")));
        int to = Math.min(billNos.size(), from + Integer.parseInt(request.getChildText("pageNumber")));
        Element answer = status(SUCCESS, "ok");
        Element list = JDomUtils.addChild(answer, "list");
        for (String billNo : billNos.subList(from, to)) {
            JDomUtils.addChild(JDomUtils.addChild(list, "row"), "billNo", billNo);
        }
        return answer;
    }

    private Element statementFile(Element request) throws IOException {
        String accNo = request.getChildText("accountNo");
        String billNo = request.getChild("list").getChild("row").getChildText("billNo");
        List<Path> billFiles = new ArrayList<>();
        if (statements.stream().anyMatch(s -> s[0].equals(accNo) && s[2].equals(billNo))) {
            try (DirectoryStream<Path> found = Files.newDirectoryStream(files, billNo + ".*")) {
                found.forEach(billFiles::add);
            }
        }
        if (billFiles.isEmpty()) {
            return status("ED30001", "no statement " + billNo + " for " + accNo);
        }
        Element answer = status(SUCCESS, "ok");
        JDomUtils.addChild(answer, "fileConTent", Base64.getEncoder().encodeToString(zip(billFiles)));
        return answer;
    }

    private static boolean inRange(String date, Element request) {
        return date.compareTo(request.getChildText("startDate")) >= 0
                && date.compareTo(request.getChildText("endDate")) <= 0;
    }

    private static byte[] zip(List<Path> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path entry : entries) {
                zip.putNextEntry(new ZipEntry(entry.getFileName().toString()));
                Files.copy(entry, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Element status(String code, String text) {
        Element stream = new Element("stream");
        JDomUtils.addChild(stream, "status", code);
        JDomUtils.addChild(stream, "statusText", text);
        return stream;
    }
}
