// Stand-in for the Bluetooth label printer (PT-6x/68DC family) that com.telrovex.sdk talks to.
// It sits on Robolectric's Bluetooth shadows: shows up in a discovery, serves the SPP socket,
// parses what PrintUtils sends (ESC, CPCL, TSPL, as described at the top of PrintUtils) and
// answers queries, label results and faults the way PrintUtils reads them.
package com.telrovex.testprinter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.brinovia.spp.controler.FscSppCentralApi;
import com.brinovia.spp.controler.FscSppCentralApiImp;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.PrintUtils;
import com.telrovex.sdk.PrinterInstance;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Use from a Robolectric test: {@code TestPrinter printer = TestPrinter.install();} (or
 * install("PT-68DC") for the RFID path), connect with PrinterInstance.getInstance().connect(
 * printer.address()), then read labels(), texts(), codes(), setting("density"), epcs();
 * setPaperOut(true) / setCoverOpen(true) / setFlag(..) make the next labels fail.
 */
public class TestPrinter {
    public static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";
    /** Status flag bits of the label result frame, in the order PrintUtils.toStatus reads them. */
    public static final int SUSPEND = 1, PAPER_OUT = 1 << 1, MOVEMENT = 1 << 2, PRINT_HEAD = 1 << 3,
            CANCELLED = 1 << 4, ANTENNA = 1 << 5, WRITE_FAILURE = 1 << 6, LABEL_DATA = 1 << 7,
            NO_GAP = 1 << 8, COVER_OPEN = 1 << 9, HEAD_HOT = 1 << 10, RIBBON_UNKNOWN = 1 << 11,
            RIBBON_OUT = 1 << 12, BAD_CONTENT = 1 << 13;
    private static final String[] SETTINGS = {"", "density", "speed", "pageType", "quality", "cut", "blank", "labelMode", "labelHeight"};
    private static final Charset GBK = Charset.forName("GBK");
    private static TestPrinter current;
    /**
     * Every read and write on the link runs on this one lasting thread: the pipes under the socket
     * break when the last thread that used them ends, and an app left connected by an earlier test
     * would then see a drop and reconnect into the next test.
     */
    private static final ExecutorService LINK = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TestPrinter link");
        t.setDaemon(true);
        return t;
    });

    private final String name;
    private final String address;
    private final BluetoothDevice device;
    private final Application app;
    private final List<Bitmap> labels = new CopyOnWriteArrayList<>();
    private final List<String> texts = new CopyOnWriteArrayList<>();
    private final List<String> codes = new CopyOnWriteArrayList<>();
    private final List<String> epcs = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> settings = new ConcurrentHashMap<>();
    private final Map<Integer, Raster> stored = new HashMap<>();
    private final List<Raster> pending = new ArrayList<>();
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private volatile boolean running = true;
    private volatile boolean dropRequested;
    private volatile int flags;
    private volatile boolean rfidWriteFails;
    private volatile int calibrations;
    private volatile boolean updateMode;
    private int printed;
    private boolean wasDiscovering;
    private long announced;
    private volatile BluetoothSocket socket;
    private PipedInputStream sink;
    private PipedOutputStream feeder;
    private final byte[] buf = new byte[4096];
    private int pos, len;
    private final Thread thread;

    public static TestPrinter install() {
        return install("PT-66DC");
    }

    public static TestPrinter install(String name) {
        return install(name, "DC:0D:30:12:34:56");
    }

    /**
     * Turns Bluetooth on, grants the Bluetooth permissions, starts the SDK afresh
     * (BluetoothUtil.init, PrinterInstance.init; static singletons from earlier tests are dropped)
     * and powers the printer on. Call on the main thread before building activities.
     */
    public static TestPrinter install(String name, String address) {
        if (current != null) {
            current.uninstall();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowBluetoothDevice.reset();
        try {
            clearStatic(PrinterInstance.class, PrinterInstance.class);
            clearStatic(BluetoothUtil.class, Object.class);
            clearStatic(FscSppCentralApiImp.class, FscSppCentralApi.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        BluetoothUtil.init(app);
        PrinterInstance.init(app);
        PrinterInstance.getInstance().clearStopPrinting();
        PrintUtils.hashMap.clear();
        current = new TestPrinter(app, name, address);
        return current;
    }

    private static void clearStatic(Class<?> c, Class<?> type) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    private TestPrinter(Application app, String name, String address) {
        this.app = app;
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        thread = new Thread(this::run, "TestPrinter");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Waits up to ms for the condition, running the main looper meanwhile when called on it.
     */
    public static void waitUntil(Callable<Boolean> condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (true) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public String name() { return name; }

    public String address() { return address; }

    public BluetoothDevice device() { return device; }

    /** Each printed label (ESC label, CPCL or TSPL page) as black-on-white bitmap. */
    public List<Bitmap> labels() { return labels; }

    /** ESC text lines and CPCL TEXT strings. */
    public List<String> texts() { return texts; }

    /** Barcode and QR contents. */
    public List<String> codes() { return codes; }

    /** EPCs written to RFID tags, as hex. */
    public List<String> epcs() { return epcs; }

    /** density, speed, pageType, quality, cut, blank, labelMode, labelHeight; null when never set. */
    public Integer setting(String key) { return settings.get(key); }

    public int calibrations() { return calibrations; }

    public boolean updateMode() { return updateMode; }

    /** True while an SPP link to the app is up. */
    public boolean isLinked() { return socket != null; }

    public void setPaperOut(boolean on) { setFlag(PAPER_OUT, on); }

    public void setCoverOpen(boolean on) { setFlag(COVER_OPEN, on); }

    /** While a flag is set, labels are not printed and every result reports the flags. */
    public void setFlag(int flag, boolean on) { flags = on ? flags | flag : flags & ~flag; }

    public void setRfidWriteFails(boolean fails) { rfidWriteFails = fails; }

    /** The printer goes out of range: the app's reads end and a new link may be made. */
    public void dropLink() { dropRequested = true; }

    /** Powers the printer off; it also goes off by itself when the test is over. */
    public void uninstall() {
        running = false;
        try {
            thread.join(2000);
        } catch (InterruptedException ignored) {
            // going off anyway
        }
    }

    private boolean on() {
        return running && RuntimeEnvironment.application == app;
    }

    private void run() {
        try {
            while (on()) {
                checkDiscovery();
                BluetoothSocket s = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP));
                if (s.isConnected()) {
                    serve(s);
                }
                Thread.sleep(10);
            }
        } catch (Throwable ignored) {
            // the test is over
        }
    }

    private void checkDiscovery() {
        boolean d = BluetoothAdapter.getDefaultAdapter().isDiscovering();
        // Answers when a discovery starts and again each second while it runs.
        if (d && (!wasDiscovering || System.currentTimeMillis() - announced > 1000) && !dropRequested) {
            announced = System.currentTimeMillis();
            Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
            found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            found.putExtra(BluetoothDevice.EXTRA_NAME, name);
            found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
            app.sendBroadcast(found);
        }
        wasDiscovering = d;
    }

    private void serve(BluetoothSocket s) throws IOException {
        socket = s;
        sink = shadowOf(s).getOutputStreamSink();
        feeder = shadowOf(s).getInputStreamFeeder();
        pos = len = 0;
        dropRequested = false;
        try {
            write(new byte[]{0x05, 0x00, 0x10, 0x00, 0x0a, 0x00, 0x2c, 0x01});
            // The confirmation goes out on its own, before anything the app asks.
            for (int i = 0; i < 500 && s.getInputStream().available() > 0; i++) {
                sleep(2);
            }
            while (true) {
                command(read());
            }
        } catch (EOFException end) {
            if (!on()) {
                return;
            }
            // A fresh socket first, so that the app's reconnect does not find the closed one.
            ShadowBluetoothDevice.reset();
            if (dropRequested) {
                s.close();
                feeder.close();
            }
            socket = null;
        }
    }

    private int read() throws IOException {
        while (true) {
            if (pos < len) {
                return buf[pos++] & 0xff;
            }
            try {
                int n = sink.available();
                if (n > 0) {
                    len = LINK.submit(() -> sink.read(buf, 0, Math.min(n, buf.length))).get();
                    pos = 0;
                    continue;
                }
            } catch (Exception writerThreadEnded) {
                // the app's writing thread has ended; its next write starts a new one
            }
            if (!on() || dropRequested || !socket.isConnected()) {
                throw new EOFException();
            }
            checkDiscovery();
            sleep(2);
        }
    }

    private static void sleep(long ms) throws EOFException {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new EOFException();
        }
    }

    private byte[] read(int n) throws IOException {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) read();
        }
        return b;
    }

    private int read16() throws IOException {
        return read() | read() << 8;
    }

    private void write(byte[] b) {
        PipedOutputStream out = feeder;
        try {
            LINK.submit(() -> {
                out.write(b);
                out.flush();
                return null;
            }).get();
        } catch (Exception ignored) {
            // nobody reads the link any more
        }
    }

    private void frame(int code, int f, byte[] data) {
        int n = 5 + data.length;
        byte[] head = {0x1d, 0x28, 0x4c, (byte) n, (byte) (n >> 8), (byte) code, (byte) f, (byte) (f >> 8), (byte) printed, (byte) (printed >> 8)};
        byte[] all = new byte[head.length + data.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(data, 0, all, head.length, data.length);
        write(all);
    }

    private void finishLabel(Raster page) {
        int f = flags;
        if (f == 0 && page != null) {
            labels.add(page.toBitmap());
            printed++;
        }
        frame(0, f, new byte[0]);
    }

    private void command(int b) throws IOException {
        switch (b) {
            case 0x1B:
                int e = read();
                if (e == 0x61 || e == 0x2D) {
                    read();
                } else if (e == 0x64) {
                    // ESC d n is read with its count but ends only one text line here; an ESC/POS
                    // printer prints and feeds n lines.
                    read();
                    endLine();
                }
                break;
            case 0x1D:
                gs(read());
                break;
            case 0x1C:
                int fs = read();
                if (fs == 0x71) {
                    int n = read();
                    stored.put(n, readRaster());
                } else if (fs == 0x70) {
                    Raster r = stored.get(read());
                    read();
                    if (r != null) pending.add(r);
                }
                break;
            case 0x10:
                if (read() == 0x04) {
                    write(new byte[]{(byte) status(read())});
                }
                break;
            case 0x0A:
                endLine();
                break;
            case 0x0D:
                break;
            default:
                line.write(b);
        }
    }

    private int status(int n) {
        int f = flags;
        switch (n) {
            case 1: return 0x12 | (f != 0 ? 0x08 : 0);
            case 2: return 0x12 | ((f & COVER_OPEN) != 0 ? 0x04 : 0) | ((f & PAPER_OUT) != 0 ? 0x20 : 0) | (f != 0 ? 0x40 : 0);
            case 3: return 0x12 | ((f & HEAD_HOT) != 0 ? 0x40 : 0);
            default: return 0x12 | ((f & PAPER_OUT) != 0 ? 0x60 : 0);
        }
    }

    private void gs(int c) throws IOException {
        switch (c) {
            case 0x0C:
                Raster page = pending.isEmpty() ? null : Raster.stack(pending);
                pending.clear();
                finishLabel(page);
                break;
            case 0x76:
                read(2);
                pending.add(readRaster());
                break;
            // Character size, barcode height, barcode width and HRI position settings are read and
            // dropped. They change neither labels() nor codes(), while an ESC/POS printer applies
            // them to what it prints.
            case 0x21: case 0x68: case 0x77: case 0x48:
                read();
                break;
            case 0x6B:
                read();
                codes.add(new String(read(read()), GBK));
                break;
            case 0x56:
                // GS V reads the extra feed byte that function B carries, but nothing is cut or
                // fed and the printed count is left as it is.
                if (read() >= 0x41) read();
                break;
            case 0x72:
                write(new byte[]{(byte) (read() == 1 && (flags & PAPER_OUT) != 0 ? 0x0C : 0)});
                break;
            case 0x49:
                int n = read();
                // For n below 0x41 the reply is n itself. An ESC/POS printer answers GS I 1 to 3
                // with its own model, type or version ID byte.
                String info = n == 0x41 ? "PT68DC.V2.1.CA0320" : n == 0x43 ? name : "";
                write(n >= 0x41 ? ("_" + info + "\0").getBytes(GBK) : new byte[]{(byte) n});
                break;
            case 0x28:
                int fn = read();
                byte[] d = read(read16());
                if (fn == 'H') query(d); else if (fn == 'E') job(d);
                break;
            default:
                break;
        }
    }

    private Raster readRaster() throws IOException {
        int bw = read16(), h = read16();
        return new Raster(bw, h, read(bw * h));
    }

    private void query(byte[] d) {
        switch (d[0]) {
            case '2': write(new byte[]{0x02, (byte) 0xE4}); break;
            case '3': write(new byte[]{1, (byte) ((flags & RIBBON_OUT) != 0 ? 0 : 80)}); break;
            case '4': write(new byte[]{0, 0, (byte) 0x80, 0, 0x01, (byte) 0x90}); break;
            case '5': write(new byte[]{0, 30}); break;
            case '6': write(new byte[]{0, 96}); break;
            case '7':
                settings.put("frequency", (d[2] & 0xff) | (d[3] & 0xff) << 8);
                write(new byte[]{0});
                break;
            case '8': write(new byte[]{(byte) ((flags & ANTENNA) != 0 ? 1 : 0)}); break;
            case '9':
                if (d[1] == '0') updateMode = true;
                write(new byte[]{(byte) (d[1] == '0' ? 0 : 1)});
                break;
            default: break;
        }
    }

    private void job(byte[] d) {
        switch (d[0]) {
            case 5:
                settings.put(SETTINGS[d[1]], (d[2] & 0xff) | (d[3] & 0xff) << 8);
                break;
            case 0x11:
                calibrations++;
                frame(0, flags, new byte[0]);
                break;
            case 0x21:
                StringBuilder hex = new StringBuilder();
                for (int i = 2; i < d.length; i++) hex.append(String.format("%02X", d[i] & 0xff));
                if (!rfidWriteFails) epcs.add(hex.toString());
                frame(0, flags | (rfidWriteFails ? WRITE_FAILURE : 0), new byte[0]);
                break;
            case 0x22:
                frame(0, flags | LABEL_DATA, new byte[]{(byte) 0xE2, (byte) 0x80, 0x11, (byte) printed});
                break;
            default:
                break;
        }
    }

    private void endLine() throws IOException {
        String s = new String(line.toByteArray(), GBK);
        line.reset();
        if (s.startsWith("! ")) {
            cpcl(s);
        } else if (s.startsWith("SIZE ")) {
            tspl();
        } else if (!s.isEmpty()) {
            texts.add(s);
        }
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = read(); c != 0x0A; c = read()) {
            if (c != 0x0D) b.write(c);
        }
        return new String(b.toByteArray(), GBK);
    }

    private void cpcl(String header) throws IOException {
        String[] h = header.split(" ");
        boolean utility = h[1].equals("UTILITIES");
        // Only the height field of the CPCL header is used. The resolutions and the quantity are
        // ignored, so one label is recorded whatever quantity is asked, and the width stays 72
        // bytes unless PAGE-WIDTH sets it.
        Raster page = utility ? null : new Raster(72, Integer.parseInt(h[4]), null);
        List<String[]> draw = new ArrayList<>();
        for (String l = readLine(); !l.startsWith("PRINT"); l = readLine()) {
            String[] t = l.split(" ");
            if (t[0].equals("CALIBRATE")) {
                calibrations++;
                frame(0, flags, new byte[0]);
            } else if (t[0].equals("PAGE-WIDTH")) {
                page = new Raster((Integer.parseInt(t[1]) + 7) / 8, page.height, null);
            } else if (t[0].startsWith("TEXT")) {
                texts.add(l.split(" ", 6)[5]);
            } else if (t[0].endsWith("BARCODE") && t[1].equals("QR")) {
                codes.add(readLine().split(",", 2)[1]);
                readLine();
            } else if (t[0].endsWith("BARCODE")) {
                codes.add(l.split(" ", 8)[7]);
            } else if (t[0].equals("EG") || t[0].equals("BOX") || t[0].equals("LINE")) {
                draw.add(t);
            }
        }
        if (page == null) {
            return;
        }
        for (String[] t : draw) {
            int[] v = new int[5];
            for (int i = 0; i < (t[0].equals("EG") ? 4 : 5); i++) v[i] = Integer.parseInt(t[i + 1]);
            if (t[0].equals("EG")) {
                byte[] data = new byte[v[0] * v[1]];
                for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(t[5].substring(i * 2, i * 2 + 2), 16);
                page.blit(new Raster(v[0], v[1], data), v[2], v[3]);
            } else if (t[0].equals("LINE")) {
                page.line(v[0], v[1], v[2], v[3], v[4]);
            } else {
                page.line(v[0], v[1], v[2], v[1], v[4]);
                page.line(v[0], v[3], v[2], v[3], v[4]);
                page.line(v[0], v[1], v[0], v[3], v[4]);
                page.line(v[2], v[1], v[2], v[3], v[4]);
            }
        }
        finishLabel(page);
    }

    private void tspl() throws IOException {
        List<int[]> at = new ArrayList<>();
        List<Raster> images = new ArrayList<>();
        StringBuilder l = new StringBuilder();
        while (true) {
            int c = read();
            if (c != 0x0A && c != 0x0D) l.append((char) c);
            String s = l.toString();
            if (s.startsWith("BITMAP ") && s.split(",", -1).length == 6) {
                String[] v = s.substring(7).split(",");
                int bw = Integer.parseInt(v[2]), h = Integer.parseInt(v[3]);
                // The BITMAP mode field is not applied. Every image is ORed onto the page,
                // whatever overwrite, OR or XOR mode the command asks for.
                at.add(new int[]{Integer.parseInt(v[0]), Integer.parseInt(v[1])});
                images.add(new Raster(bw, h, read(bw * h)));
                l.setLength(0);
            } else if (c == 0x0A) {
                String[] t = s.split(" ");
                // PRINT ends the page whatever quantity it carries, so one label is recorded per
                // page, while a TSPL printer prints the number of copies asked.
                if (t[0].equals("PRINT")) break;
                // Of the line commands only DENSITY and SPEED are kept; SIZE and the others are
                // dropped. The page is then sized from the bitmaps' positions and extents instead
                // of from SIZE, with at least one byte by one row.
                if (t[0].equals("DENSITY") || t[0].equals("SPEED")) settings.put(t[0].toLowerCase(), Integer.parseInt(t[1]));
                l.setLength(0);
            }
        }
        int bw = 1, h = 1;
        for (int i = 0; i < images.size(); i++) {
            bw = Math.max(bw, (at.get(i)[0] + 7) / 8 + images.get(i).bytesWide);
            h = Math.max(h, at.get(i)[1] + images.get(i).height);
        }
        Raster page = new Raster(bw, h, null);
        for (int i = 0; i < images.size(); i++) page.blit(images.get(i), at.get(i)[0], at.get(i)[1]);
        finishLabel(page);
    }

    /** A 1-bit image, rows of bytesWide bytes, high bit leftmost, 1 = black. */
    static class Raster {
        final int bytesWide, height;
        final byte[] bits;

        Raster(int bytesWide, int height, byte[] bits) {
            this.bytesWide = bytesWide;
            this.height = height;
            this.bits = bits != null ? bits : new byte[bytesWide * height];
        }

        boolean get(int x, int y) {
            return x >= 0 && y >= 0 && x < bytesWide * 8 && y < height && (bits[y * bytesWide + x / 8] & (0x80 >> (x & 7))) != 0;
        }

        void set(int x, int y) {
            if (x >= 0 && y >= 0 && x < bytesWide * 8 && y < height) bits[y * bytesWide + x / 8] |= (byte) (0x80 >> (x & 7));
        }

        void blit(Raster r, int x0, int y0) {
            for (int y = 0; y < r.height; y++) {
                for (int x = 0; x < r.bytesWide * 8; x++) {
                    if (r.get(x, y)) set(x0 + x, y0 + y);
                }
            }
        }

        void line(int x1, int y1, int x2, int y2, int w) {
            int n = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
            for (int i = 0; i <= n; i++) {
                int x = n == 0 ? x1 : x1 + (x2 - x1) * i / n, y = n == 0 ? y1 : y1 + (y2 - y1) * i / n;
                for (int dy = 0; dy < Math.max(w, 1); dy++) {
                    for (int dx = 0; dx < Math.max(w, 1); dx++) set(x + dx, y + dy);
                }
            }
        }

        static Raster stack(List<Raster> parts) {
            int bw = 0, h = 0;
            for (Raster r : parts) {
                bw = Math.max(bw, r.bytesWide);
                h += r.height;
            }
            Raster all = new Raster(bw, h, null);
            int y = 0;
            for (Raster r : parts) {
                all.blit(r, 0, y);
                y += r.height;
            }
            return all;
        }

        Bitmap toBitmap() {
            int w = bytesWide * 8;
            int[] px = new int[w * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < w; x++) px[y * w + x] = get(x, y) ? 0xff000000 : 0xffffffff;
            }
            return Bitmap.createBitmap(px, w, height, Bitmap.Config.ARGB_8888);
        }
    }
}
