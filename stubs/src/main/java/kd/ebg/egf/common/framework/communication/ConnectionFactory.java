/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.io.ByteStreams;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/** An HTTP connection to a bank's front-end server; bodies go both ways in GBK. */
public class ConnectionFactory {
    private static final String CHARSET = "GBK";

    private final String ip;
    private final int port;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public ConnectionFactory(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Posts the body to http://ip:port/ and gives back the answer's body. */
    public String post(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http", ip, port, "/").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(CHARSET));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ReceiptException("HTTP " + connection.getResponseCode() + " from " + ip + ":" + port);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(ByteStreams.toByteArray(in), CHARSET);
            }
        } catch (IOException e) {
            throw new ReceiptException("Cannot reach the front-end server " + ip + ":" + port + ": " + e, e);
        }
    }
}
