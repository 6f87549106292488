/*
 * Wraps an HttpsURLConnection in the same way as the plain HTTP wrapper, and also forwards the TLS
 * accessors: cipher suite, certificates, principals, hostname verifier and socket factory. The
 * constructor records the URL and filtered stack info. getInputStream fixes the duration from the
 * last getResponseCode call up to the moment it starts opening the stream, making that call itself
 * if none happened, and then runs checkAndReport. Here only HTTP 200 counts as success: any other
 * code is reported as interfaceError, and a 200 slower than slowThreshold as interfaceSlow.
 */
package com.garneren.lib.asm.app.connection;

import com.garneren.lib.asm.AsmManager;
import com.garneren.lib.asm.app.AsmAppHook;
import com.garneren.lib.asm.report.AsmReporter;
import com.garneren.lib.asm.app.util.StackTraceFilter;
import com.garneren.lib.asm.bean.AsmContent;
import com.garneren.lib.asm.handler.AsmModule;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class TracedHttpsURLConnection extends HttpsURLConnection {

    /**
     * The wrapped HTTPS connection that the overrides forward to.
     */
    private HttpsURLConnection connection;
    private AsmContent content;
    /**
     * Start of timing in milliseconds; it stays 0 until getResponseCode has run.
     */
    private long responseTime;
    private List<Integer> codes = new ArrayList<>();


    public TracedHttpsURLConnection(HttpsURLConnection connection) {
        // HttpsURLConnection's constructor needs a URL, so the wrapped connection's URL is passed
        // up.
        super(connection.getURL());
        this.connection = connection;
        // Built at construction so that the captured stack includes the caller that opened the
        // connection.
        initContent();
    }

    @Override
    public String toString() {
        if (connection == null) {
            return "this connection object is null";
        }
        return connection.toString();
    }


    /**
     * TLS details such as the negotiated cipher suite come from the wrapped connection, which is
     * the one that connects.
     */
    @Override
    public String getCipherSuite() {
        return connection.getCipherSuite();
    }


    @Override
    public Certificate[] getLocalCertificates() {
        return connection.getLocalCertificates();
    }

    /**
     * Throws SSLPeerUnverifiedException when the peer has not been verified, for example before
     * connecting; the exception reaches the caller unchanged.
     */
    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        try {
            return connection.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            throw e;
        }
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        connection.addRequestProperty(field, newValue);
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }

    /**
     * Connecting leaves the clock untouched.
     */
    @Override
    public void connect() throws IOException {
        try {
            connection.connect();
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return connection.getContent();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        try {
            return connection.getContent(types);
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public String getContentEncoding() {
        return connection.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return connection.getContentLength();
    }

    @Override
    public String getContentType() {
        return connection.getContentType();
    }

    @Override
    public long getDate() {
        return connection.getDate();
    }

    /**
     * Wraps the error stream in ErrorStreamWrapper and falls back to the raw stream if building
     * the wrapper throws.
     */
    @Override
    public InputStream getErrorStream() {
        try {
            return new ErrorStreamWrapper(connection.getErrorStream());
        } catch (Exception e) {
            return connection.getErrorStream();
        }
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return connection.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override
    public Permission getPermission() throws IOException {
        return connection.getPermission();
    }

    @Override
    public String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override
    public int getResponseCode() throws IOException {
        // Every call restarts the clock, so a getResponseCode call made right before
        // getInputStream leaves a duration near 0.
        responseTime = System.currentTimeMillis();
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public String getResponseMessage() throws IOException {
        try {
            return connection.getResponseMessage();
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        connection.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            throw e;
        }
    }

    @Override
    public boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return connection.getDoOutput();
    }

    @Override
    public long getExpiration() {
        return connection.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return connection.getHeaderField(pos);
    }

    @Override
    public String getHeaderField(String key) {
        return connection.getHeaderField(key);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return connection.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return connection.getHeaderFieldKey(posn);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return connection.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // If no response code has been read yet, this wrapper's getResponseCode is called to start
        // the clock. That call sends the request, and an IOException from it leaves getInputStream
        // before anything is recorded or reported.
        if (responseTime == 0) {
            getResponseCode();
        }
        // The duration is fixed before the stream is opened, so it spans from getResponseCode to
        // this point. Example: getResponseCode at 1000 ms and getInputStream called at 1400 ms
        // gives 400, however long the stream then takes to open.
        content.setDuration((int) (System.currentTimeMillis() - responseTime));
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            // A failed stream is still checked, so a non-200 response can be reported before the
            // exception is rethrown.
            checkAndReport();
            throw e;
        }
        checkAndReport();
        return inputStream;

    }

    @Override
    public long getLastModified() {
        return connection.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    @Override
    public int getReadTimeout() {
        return connection.getReadTimeout();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    @Override
    public URL getURL() {
        return connection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return connection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        connection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        connection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        connection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        connection.setDoOutput(newValue);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        connection.setIfModifiedSince(newValue);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        connection.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        connection.setUseCaches(newValue);
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return connection.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return connection.getLocalPrincipal();
    }

    /**
     * Setting the verifier or socket factory here changes the wrapped connection, which is the one
     * that performs the connection.
     */
    @Override
    public void setHostnameVerifier(HostnameVerifier hv) {
        connection.setHostnameVerifier(hv);
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return connection.getHostnameVerifier();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        connection.setSSLSocketFactory(sf);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return connection.getSSLSocketFactory();
    }

    /**
     * Only the constructor calls this; the null check keeps a repeat call from replacing the
     * record.
     */
    private void initContent() {
        if (content == null) {
            content = new AsmContent();
            content.setUrl(connection.getURL().toString());
            AsmModule module = AsmManager.getInstance().getModule(AsmAppHook.class);
            // A Throwable created only to capture the current stack; it is not thrown.
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            // Without the AsmAppHook module, helpInfo is left unset.
            if (module != null) {
                String helpInfo = StackTraceFilter.filter(stackTrace, module.getApplication().getPackageName());
                content.setHelpInfo(helpInfo);
            }
        }
    }

    private void checkAndReport() {
        try {
            AsmModule module = AsmManager.getInstance().getModule(AsmAppHook.class);
            // A missing or disabled module suppresses the report, but the duration is already on
            // the record.
            if (module != null && module.isEnabled()) {
                // Unlike the 2xx range in the HTTP wrapper, only 200 passes here: 201, 204 or 304
                // are reported as interfaceError, together with the code and the response message.
                if (connection.getResponseCode() != HTTP_OK) {
                    content.setErrorCode(connection.getResponseCode());
                    content.setErrorType(connection.getResponseMessage());
                    content.setAsmDataType("interfaceError");
                    AsmReporter.report(content);
                    return;
                }
                // Reached only for a 200. Example: with slowThreshold 500, a duration of 501 gives
                // interfaceSlow, while exactly 500 is not reported.
                if (content.getDuration().intValue() > AsmManager.getInstance().getConfig().slowThreshold) {
                    content.setAsmDataType("interfaceSlow");
                    AsmReporter.report(content);
                    return;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

}
