/*
 * Stand-in for a network printer: it takes raw print jobs (PJL/PCL) on TCP port 9100, one job per
 * connection, and keeps each job's bytes. Nothing is rendered. Its main also writes each job to a file.
 */
package standin;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterStandIn implements Closeable {

	public static final int PORT = 9100;

	/** Each job's bytes, in the order received. */
	public final List<byte[]> jobs = new CopyOnWriteArrayList<byte[]>();

	private final ServerSocket server = new ServerSocket();
	private final File dir;	// where main writes jobs; null keeps them in memory only

	/** Listens on the loopback address, port 9100, until closed. */
	public PrinterStandIn(File dir) throws IOException {
		this.dir = dir;
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		Thread t = new Thread(this::serve, "printer-stand-in");
		t.setDaemon(true);
		t.start();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
				byte[] job = in.readAllBytes();	// a job ends when the sender closes
				jobs.add(job);
				if (dir != null) {
					File f = new File(dir, "job-" + jobs.size() + ".pcl");
					Files.write(f.toPath(), job);
					System.out.println("job " + jobs.size() + ": " + job.length + " bytes -> " + f);
					// the text, with the printer's escape codes shown as <ESC>
					System.out.println(new String(job, StandardCharsets.ISO_8859_1).replace("\u001b", "<ESC>"));
				}
			} catch (IOException e) {
				if (!server.isClosed())
					System.err.println("printer stand-in: " + e);
			}
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	/** Runs until stopped; args[0] is the folder for the jobs (default target/print-jobs). */
	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "target/print-jobs");
		dir.mkdirs();
		new PrinterStandIn(dir);
		System.out.println("Printer stand-in on 127.0.0.1:" + PORT + ", jobs go to " + dir);
		Thread.currentThread().join();
	}
}
