package scenario;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Builds an SMS-DELIVER PDU (3GPP TS 23.040) as the radio hands it to Android: no SMSC, the
 * sender's address, a time stamp and the text in UCS-2.
 */
final class SmsPdu {

	private SmsPdu() {
	}

	static byte[] deliver(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no SMSC address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		boolean international = from.startsWith("+");
		String digits = international ? from.substring(1) : from;
		pdu.write(digits.length());
		pdu.write(international ? 0x91 : 0x81);
		writeSemiOctets(pdu, digits);
		pdu.write(0x00); // protocol identifier
		pdu.write(0x08); // UCS-2
		Calendar now = Calendar.getInstance();
		int[] stamp = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), 0};
		for (int value : stamp) {
			pdu.write((value % 10) << 4 | value / 10);
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
		for (int i = 0; i < digits.length(); i += 2) {
			int low = digits.charAt(i) - '0';
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | low);
		}
	}
}
