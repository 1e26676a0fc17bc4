// Stand-in for the searchlight's controller, a device: it receives the app's sentences
// "$PACR,APP,<letter>\r\n" on UDP port 2000, prints each command, and answers A to the sender's
// address, port 2000, with "$PACR,U<n>,<led>,<lat>,<N|S>,<lon>,<E|W>".
// Run: java stubs/Searchlight.java LAT N|S LON E|W   (ddmm.mmmm, dddmm.mmmm; LAT X for no fix)
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class Searchlight {
	public static void main(String[] args) throws Exception {
		String position = String.join(",", args.length == 4 ? args : new String[] {"X", "N", "X", "E"});
		boolean lit = false, powered = true;
		int answers = 0;
		try (DatagramSocket socket = new DatagramSocket(2000)) {
			byte[] buffer = new byte[1500];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String[] fields = new String(buffer, 0, packet.getLength(), "US-ASCII").trim().split(",");
				String command = fields.length == 3 && fields[0].equals("$PACR") && fields[1].equals("APP") ? fields[2] : "";
				System.out.println(packet.getAddress().getHostAddress() + " sent " + (command.isEmpty() ? "an unknown sentence" : command));
				if (command.equals("X")) {
					lit = !lit;
				} else if (command.equals("O")) {
					powered = !powered;
				} else if (command.equals("A")) {
					String answer = "$PACR,U" + ++answers + "," + (!powered ? "O" : lit ? "G" : "R") + "," + position;
					byte[] bytes = answer.getBytes("US-ASCII");
					Thread.sleep(50); // the app opens its port 2000 only after sending, as over WiFi
					socket.send(new DatagramPacket(bytes, bytes.length, packet.getAddress(), 2000));
					System.out.println("answered " + answer);
				}
			}
		}
	}
}
