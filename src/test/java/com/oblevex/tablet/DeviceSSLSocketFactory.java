package com.oblevex.tablet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Plays the TLS sockets of the Android devices that the support HTTP cache (CacheInstaller) was
 * written for: the platform's own socket does the work, and each one also offers the three methods
 * that the cache looks up by reflection before its handshake (setEnabledCompressionMethods,
 * setUseSessionTickets, setHostname). Without them the cache allows SSLv3 only, which TLS today
 * refuses. The three change nothing: the platform's createSocket already sets the host name.
 * AppHost.startServer makes this the default factory of HttpsURLConnection.
 */
public class DeviceSSLSocketFactory extends SSLSocketFactory {
    /**
     * The platform's factory, asked for at use: the JVM keeps the first one it hands out, and the
     * platform's TLS provider comes in with each test, after AppHost.startServer.
     */
    private static SSLSocketFactory platform() {
        // getDefault is typed as SocketFactory, hence the cast.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    @Override
    public Socket createSocket(Socket aSocket, String aHost, int aPort, boolean anAutoClose) throws IOException {
        // Only this layered form returns a DeviceSocket. The other forms give the platform's
        // socket without the three methods.
        return new DeviceSocket((SSLSocket) platform().createSocket(aSocket, aHost, aPort, anAutoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return platform().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return platform().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String aHost, int aPort) throws IOException {
        return platform().createSocket(aHost, aPort);
    }

    @Override
    public Socket createSocket(String aHost, int aPort, InetAddress aLocalHost, int aLocalPort) throws IOException {
        return platform().createSocket(aHost, aPort, aLocalHost, aLocalPort);
    }

    @Override
    public Socket createSocket(InetAddress aHost, int aPort) throws IOException {
        return platform().createSocket(aHost, aPort);
    }

    @Override
    public Socket createSocket(InetAddress anAddress, int aPort, InetAddress aLocalAddress, int aLocalPort) throws IOException {
        return platform().createSocket(anAddress, aPort, aLocalAddress, aLocalPort);
    }

    /** The platform's socket, with the device's three methods; public, as the cache's reflection needs. */
    public static class DeviceSocket extends SSLSocket {
        /**
         * Only the overridden methods reach this socket. Any other Socket method, such as
         * isConnected, acts on this wrapper, which has no connection of its own.
         */
        private final SSLSocket socket;

        DeviceSocket(SSLSocket aSocket) {
            socket = aSocket;
        }

        /**
         * The three are left empty because only their presence matters. They must stay public with
         * these names and parameter types, since reflection finds them by signature.
         */
        public void setEnabledCompressionMethods(String[] aMethods) {
        }

        public void setUseSessionTickets(boolean aUse) {
        }

        public void setHostname(String aHost) {
        }

        @Override
        public void startHandshake() throws IOException {
            // The handshake runs on the platform's socket, so the session and the protocol in use
            // come from it.
            socket.startHandshake();
        }

        @Override
        public SSLSession getSession() {
            return socket.getSession();
        }

        @Override
        public void setEnabledProtocols(String[] aProtocols) {
            // Whatever protocol list the cache picks is applied to the platform's socket
            // unchanged.
            socket.setEnabledProtocols(aProtocols);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        @Override
        public void setSoTimeout(int aTimeout) throws SocketException {
            socket.setSoTimeout(aTimeout);
        }

        @Override
        public boolean isClosed() {
            return socket.isClosed();
        }

        @Override
        public boolean isInputShutdown() {
            return socket.isInputShutdown();
        }

        @Override
        public boolean isOutputShutdown() {
            return socket.isOutputShutdown();
        }

        @Override
        public void close() throws IOException {
            // When it was created with anAutoClose true, this also closes the socket it was
            // layered on.
            socket.close();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return socket.getSupportedCipherSuites();
        }

        @Override
        public String[] getEnabledCipherSuites() {
            return socket.getEnabledCipherSuites();
        }

        @Override
        public void setEnabledCipherSuites(String[] aSuites) {
            socket.setEnabledCipherSuites(aSuites);
        }

        @Override
        public String[] getSupportedProtocols() {
            return socket.getSupportedProtocols();
        }

        @Override
        public String[] getEnabledProtocols() {
            return socket.getEnabledProtocols();
        }

        @Override
        public void addHandshakeCompletedListener(HandshakeCompletedListener aListener) {
            socket.addHandshakeCompletedListener(aListener);
        }

        @Override
        public void removeHandshakeCompletedListener(HandshakeCompletedListener aListener) {
            socket.removeHandshakeCompletedListener(aListener);
        }

        @Override
        public void setUseClientMode(boolean aMode) {
            socket.setUseClientMode(aMode);
        }

        @Override
        public boolean getUseClientMode() {
            return socket.getUseClientMode();
        }

        @Override
        public void setNeedClientAuth(boolean aNeed) {
            socket.setNeedClientAuth(aNeed);
        }

        @Override
        public boolean getNeedClientAuth() {
            return socket.getNeedClientAuth();
        }

        @Override
        public void setWantClientAuth(boolean aWant) {
            socket.setWantClientAuth(aWant);
        }

        @Override
        public boolean getWantClientAuth() {
            return socket.getWantClientAuth();
        }

        @Override
        public void setEnableSessionCreation(boolean aFlag) {
            socket.setEnableSessionCreation(aFlag);
        }

        @Override
        public boolean getEnableSessionCreation() {
            return socket.getEnableSessionCreation();
        }
    }
}
