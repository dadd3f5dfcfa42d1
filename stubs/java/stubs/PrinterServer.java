// Stand-in for a network (IP) receipt printer: listens on 127.0.0.1 (port 9100 unless given),
// keeps every job it receives (the bytes of one connection) and turns the job's ESC/POS raster
// pictures (GS v 0) into one PNG, <dir>/job-<n>.png, so that a person can see the receipt.
// Run: java -cp target/classes stubs.PrinterServer [port] [dir]
package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class PrinterServer extends Thread {
    public final List<byte[]> jobs = new ArrayList<>();
    public final List<File> pictures = new ArrayList<>();
    private final ServerSocket server;
    private final File dir;

    public static void main(String[] args) throws Exception {
        PrinterServer printer = start(args.length > 0 ? Integer.parseInt(args[0]) : 9100,
                new File(args.length > 1 ? args[1] : "printed"));
        System.out.println("Printer listening on 127.0.0.1:" + printer.server.getLocalPort());
        printer.join();
    }

    public static PrinterServer start(int port, File dir) throws IOException {
        PrinterServer printer = new PrinterServer(port, dir);
        printer.start();
        return printer;
    }

    private PrinterServer(int port, File dir) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        this.dir = dir;
        dir.mkdirs();
        setDaemon(true);
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[4096];
                // A job is recorded only once the client closes its connection, unlike a networked
                // printer, which prints bytes as they arrive.
                for (int n; (n = in.read(buffer)) > 0; ) job.write(buffer, 0, n);
                File picture = new File(dir, "job-" + (jobs.size() + 1) + ".png");
                BufferedImage image = raster(job.toByteArray());
                if (image != null) ImageIO.write(image, "png", picture);
                synchronized (this) {
                    jobs.add(job.toByteArray());
                    if (image != null) pictures.add(picture);
                    System.out.println("Printed job " + jobs.size() + ": " + job.size() + " bytes"
                            + (image != null ? ", " + picture : ""));
                }
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    /** The job's GS v 0 pictures, one under the other; null when the job has none. */
    public static BufferedImage raster(byte[] job) {
        List<int[]> blocks = new ArrayList<>();
        int width = 0, height = 0;
        for (int i = 0; i + 8 <= job.length; i++) {
            if (job[i] != 0x1D || job[i + 1] != 0x76 || job[i + 2] != 0x30) continue;
            // Byte i+3 of GS v 0 is the mode byte, which on ESC/POS printers selects double width
            // or height; it is ignored here, so every picture comes out at its raw size.
            int wb = (job[i + 4] & 0xFF) | (job[i + 5] & 0xFF) << 8;
            int h = (job[i + 6] & 0xFF) | (job[i + 7] & 0xFF) << 8;
            if (i + 8 + wb * h > job.length) break;
            blocks.add(new int[]{i + 8, wb, h});
            width = Math.max(width, wb * 8);
            height += h;
            i += 7 + wb * h;
        }
        if (blocks.isEmpty()) return null;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int top = 0;
        for (int[] block : blocks) {
            for (int y = 0; y < block[2]; y++)
                for (int x = 0; x < width; x++) {
                    boolean black = x < block[1] * 8 && (job[block[0] + y * block[1] + x / 8] & (0x80 >> (x % 8))) != 0;
                    image.setRGB(x, top + y, black ? 0x000000 : 0xFFFFFF);
                }
            top += block[2];
        }
        return image;
    }
}
