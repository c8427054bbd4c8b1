/*
 * Sends one client-mode packet to a time server, checks the answer, and stores the corrected
 * wall-clock time with the elapsedRealtime it belongs to. requestTime does the exchange and
 * returns false on any failure, leaving the earlier result in place. Until a request succeeds,
 * both getters return 0. The static helpers convert between milliseconds since 1970 and the
 * packet's 64-bit timestamps.
 */
package com.welsatec.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple NTP client (RFC 4330): one request over UDP port 123. The server's time is corrected by
 * half the round trip and paired with the elapsedRealtime of the moment the answer came.
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_VERSION = 3;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_MODE_SERVER = 4;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // Seconds from 1900-01-01, where NTP time starts, to 1970-01-01: 70 years with 17 leap days.
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Wall-clock milliseconds at the moment mNtpTimeReference was taken. A later time is this
     * value plus the ticks elapsed since that reference.
     */
    private long mNtpTime;
    private long mNtpTimeReference;

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // The first byte packs the mode in the low three bits and the version in the next
            // three: 3 | 3 << 3 = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            long requestTime = System.currentTimeMillis();
            // Ticks from elapsedRealtime are not moved by changes to the wall clock, so the round
            // trip is timed with them.
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));

            // The same buffer receives the answer and overwrites the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The answer's wall time is derived from the request time plus the measured ticks
            // rather than read again, so a clock change during the exchange cannot skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Rejects a short packet, a packet not in server mode, a stratum outside 1..15, or a
            // transmit timestamp that reads as 0.
            if (response.getLength() < NTP_PACKET_SIZE || mode != NTP_MODE_SERVER
                    || stratum < 1 || stratum > 15 || transmitTime == 0) {
                return false;
            }
            // offset = ((receive - originate) + (transmit - response)) / 2
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // Example: originate 1000, receive 1600, transmit 1600 and response 1200 give an
            // offset of (600 + 400) / 2 = 500 and a time of 1700. That is the server's transmit
            // time plus half the 200 ms round trip.
            mNtpTime = responseTime + clockOffset;
            mNtpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            // Timeouts from setSoTimeout, unknown hosts, and send or receive errors all end here
            // as false, leaving the stored time unchanged.
            return false;
        }
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        // The 32-bit fraction counts units of 2^-32 s. Multiplying by 1000 and shifting right by
        // 32 gives milliseconds, so 2^31 becomes 500.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) >>> 32);
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        // Each byte is masked with 0xffL before shifting, so a byte like 0x80 adds 128 instead of
        // sign-extending. The result always lies in 0..2^32-1.
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + OFFSET_1900_TO_1970;
        // This reverses readTimeStamp: 500 ms becomes (500 << 32) / 1000 = 2^31.
        long fraction = ((time % 1000L) << 32) / 1000L;
        for (int i = 0; i < 4; i++) {
            // Writes big-endian with shifts of 24, 16, 8 and 0; the byte cast keeps only the low
            // eight bits.
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
